/*
 * One entry of the bundled location asset, filled by Gson: a city name and its coordinates.
 */
package app.model;

public class CityInfo {
    public String name;
    public double latitude;
    public double longitude;

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
