/*
 * Stand-in for the host SDK's Application class: keeps the running application for static
 * access, hands out a Handler on the main looper and reads string resources.
 */
package gw.com.sdk.app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class AppMain extends Application {
    public static AppMain app;
    public Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static AppMain getApp() {
        return app;
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static String getAppString(int id) {
        return app.getString(id);
    }
}
