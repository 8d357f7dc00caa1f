/*
 * Collects the app and device fields shared by every report request and flattens them into a
 * string map through toMap. Subclasses add their own entries by overriding addExtras, which toMap
 * calls last, so subclass keys always follow the five common ones.
 */
package app.report.params;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CommonParams {
    public int appVerCode;
    public String appVerName;
    public String platform;
    public String deviceType;
    public String phoneModel;

    public int getAppVerCode() {
        return appVerCode;
    }

    public void setAppVerCode(int appVerCode) {
        this.appVerCode = appVerCode;
    }

    public String getAppVerName() {
        return appVerName;
    }

    public void setAppVerName(String appVerName) {
        this.appVerName = appVerName;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    /**
     * Empty by default. Whatever an override puts here lands after the common keys, and reusing a
     * common key replaces that value but keeps its original position.
     */
    public void addExtras(HashMap<String, String> params) {
        // Hook for subclasses to add their own parameters.
    }

    public HashMap<String, String> toMap() {
        // LinkedHashMap keeps insertion order, so iteration yields platform, deviceType,
        // appVerCode, appVerName, phoneModel, then the extras. String fields that were never set
        // are stored as null values.
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("platform", platform);
        params.put("deviceType", deviceType);
        // Concatenation renders the int in decimal, so 3 becomes "3" and a code that was never set
        // gives "0".
        params.put("appVerCode", appVerCode + "");
        params.put("appVerName", appVerName);
        params.put("phoneModel", phoneModel);
        addExtras(params);
        return params;
    }
}
