/*
 * App start-up once the privacy terms are agreed. It records that agreement in GTConfig
 * ("userfirstPrivate"), so the welcome screen does not ask again and the find tab may search.
 */
package app.meltedex.core.util;

import android.app.Activity;

import gw.com.sdk.app.GTConfig;

public class AppInitializer {
    public static AppInitializer instance;

    public static AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void init(Activity activity) {
        GTConfig.instance().setBooleanValue("userfirstPrivate", true);
    }
}
