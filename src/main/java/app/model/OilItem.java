/*
 * One oil price card on the home tab: the grade name, the price shown, its change from the other
 * price (as text) and the card's background image.
 */
package app.model;

public class OilItem {
    public String name;
    public String price;
    public String gain;
    public int backgroundRes;

    public OilItem(String name, String price, String gain, int backgroundRes) {
        this.name = name;
        this.price = price;
        this.gain = gain;
        this.backgroundRes = backgroundRes;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getGain() {
        return gain;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }
}
