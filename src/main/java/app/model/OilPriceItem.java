/*
 * One region of the bundled oil price asset, filled by Gson. Every grade has two price strings,
 * the regular one and the alternative one that OilPriceRepository shows on odd days.
 */
package app.model;

public class OilPriceItem {
    public String name;
    public String price92;
    public String altPrice92;
    public String price95;
    public String altPrice95;
    public String price98;
    public String altPrice98;
    public String priceDiesel;
    public String altPriceDiesel;

    public String getName() {
        return name;
    }

    public String getPrice92() {
        return price92;
    }

    public String getAltPrice92() {
        return altPrice92;
    }

    public String getPrice95() {
        return price95;
    }

    public String getAltPrice95() {
        return altPrice95;
    }

    public String getPrice98() {
        return price98;
    }

    public String getAltPrice98() {
        return altPrice98;
    }

    public String getPriceDiesel() {
        return priceDiesel;
    }

    public String getAltPriceDiesel() {
        return altPriceDiesel;
    }
}
