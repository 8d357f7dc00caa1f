/*
 * Answers connectivity questions, such as whether a network is up, which kind it is and the
 * device's IPv4 address, using the system connectivity and Wi-Fi services. Methods that take no
 * context use the top activity from ActivityManager, so their answer depends on that activity.
 */
package app.service;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import com.landalix.wzyj.R;

import app.base.core.ActivityManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtils {
    /**
     * The values getNetworkType returns.
     */
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 2;

    /**
     * Returns the first IPv4 address that isn't loopback, in the order the interfaces enumerate.
     * Any exception, or no such address, gives the empty string.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            // A null context counts as connected, while getNetworkType reports none for a null
            // context.
            return true;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    public static boolean checkNetworkOrToast() {
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        if (topActivity == null) {
            // With no top activity this returns false without trying to show a message.
            return false;
        }
        if (isNetworkConnected(topActivity)) {
            return true;
        }
        showMessage(topActivity, topActivity.getString(R.string.network_msg));
        return false;
    }

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isCurrentNetworkConnected() {
        return isNetworkConnected(ActivityManager.getInstance().getTopActivity());
    }

    public static String getCurrentIpAddress() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ActivityManager.getInstance().getTopActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Wi-Fi is chosen when it is available, whether or not it is connected, and its integer
        // address goes through formatIpAddress. Otherwise an available mobile network falls back
        // to scanning the interfaces, and if neither is available the result is the empty string.
        return wifiInfo != null && wifiInfo.isAvailable() ? formatIpAddress(((WifiManager) ActivityManager.getInstance().getTopActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress()) : mobileInfo != null && mobileInfo.isAvailable() ? getLocalIpAddress() : "";
    }

    public static String formatIpAddress(int ipAddress) {
        // The int stores the lowest byte first, and that byte becomes the first octet: for
        // example, 0x0100A8C0 gives 192.168.0.1. Masking with 255 keeps the shift of a negative
        // value from leaking sign bits.
        return (ipAddress & 255) + "." + ((ipAddress >> 8) & 255) + "." + ((ipAddress >> 16) & 255) + "." + ((ipAddress >> 24) & 255);
    }

    public static int getNetworkType(Context context) {
        NetworkInfo activeNetworkInfo;
        if (context == null) {
            return TYPE_NONE;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null || (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) == null || !activeNetworkInfo.isConnected()) {
            return TYPE_NONE;
        }
        // A connected network of any type other than Wi-Fi or mobile also reports TYPE_NONE.
        int networkType = activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE ? TYPE_MOBILE : TYPE_NONE;
        Log.e("cocos2d-x", "Network strNetworkType : " + networkType);
        return networkType;
    }
}
