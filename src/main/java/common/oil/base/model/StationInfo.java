/*
 * One station found by the nearby search on the find tab: its position, name and address.
 */
package common.oil.base.model;

public class StationInfo {
    public double latitude;
    public double longitude;
    public String name;
    public String address;

    public StationInfo(double latitude, double longitude, String name, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
