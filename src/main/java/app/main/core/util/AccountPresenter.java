/*
 * Sends the account requests (verification code, register, log in, verify, reset password,
 * unregister) to the account server named by the string resource wzyj_account_server. Each
 * request is a form POST on a worker thread; the callback is told on the main thread: success
 * with the reply's JSON text when its code is 0, otherwise failure with the reply's msg or the
 * I/O error's message.
 */
package app.main.core.util;

import android.app.Activity;

import com.landalix.wzyj.R;

import app.main.core.base.net.RequestCallback;
import gw.com.sdk.app.AppMain;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class AccountPresenter {

    /**
     * @param type 0 for registering, 1 for a forgotten password
     */
    public void sendVerificationCode(Activity activity, String phone, int type, RequestCallback callback) {
        // The type goes as its decimal text, so the form body carries "type=0" or "type=1".
        post(activity, "/code", callback, "phone", phone, "type", String.valueOf(type));
    }

    public void register(Activity activity, String phone, String password, String code, RequestCallback callback) {
        post(activity, "/register", callback, "phone", phone, "password", password, "code", code);
    }

    public void login(Activity activity, String phone, String password, RequestCallback callback) {
        post(activity, "/login", callback, "phone", phone, "password", password);
    }

    /**
     * On success the reply's "data" is the token that resetPassword takes.
     */
    public void verifyCode(Activity activity, String phone, String code, RequestCallback callback) {
        post(activity, "/verify", callback, "phone", phone, "code", code);
    }

    public void resetPassword(Activity activity, String phone, String token, String password, String again, RequestCallback callback) {
        post(activity, "/reset", callback, "phone", phone, "token", token, "password", password, "again", again);
    }

    /**
     * Deletes the signed-in account (now_account).
     */
    public void unregister(Activity activity, RequestCallback callback) {
        // An account never saved gives "", which send posts as an empty phone value.
        post(activity, "/unregister", callback, "phone", PrefsHelper.getInstance().getString("now_account", ""));
    }

    /**
     * @param fields name, value, name, value...
     */
    private void post(Activity activity, String path, RequestCallback callback, String... fields) {
        // The address is built on the calling thread from the resource and the path; for login it
        // is the server string followed by "/login".
        String address = AppMain.getAppString(R.string.wzyj_account_server) + path;
        // Each call starts its own thread, so two requests run at once and their callbacks may
        // come back in either order.
        new Thread(() -> {
            String reply;
            try {
                reply = send(address, fields);
            } catch (IOException e) {
                // Some I/O errors carry no message; their toString, which names the exception
                // class, is shown instead.
                String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                activity.runOnUiThread(() -> callback.onReqFailed(msg));
                return;
            }
            activity.runOnUiThread(() -> {
                try {
                    JSONObject object = new JSONObject(reply);
                    // A reply without "code" counts as 1, so it is a failure: {"code":0} succeeds,
                    // while {"msg":"wrong code"} fails with "wrong code".
                    if (object.optInt("code", 1) == 0) {
                        callback.onReqSuccess(reply);
                    } else {
                        // optString gives "" when the reply has no msg, so the failure message can
                        // be empty.
                        callback.onReqFailed(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object is a failure, told with the parser's
                    // message.
                    callback.onReqFailed(e.getMessage());
                }
            });
        }).start();
    }

    private static String send(String address, String... fields) throws IOException {
        StringBuilder body = new StringBuilder();
        // Fields are read in name and value pairs, and a trailing name without a value is dropped:
        // ("phone","138","type","0") gives phone=138&type=0. Only the values are URL-encoded, and
        // a null value is sent as empty.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Each timeout is 10 seconds; running past it throws SocketTimeoutException, an
            // IOException, which post reports as a failure.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200 becomes an IOException such as "HTTP 500", and the body is not
            // read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
                return new String(reply.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on success and on a throw alike, so the connection is released either way.
            connection.disconnect();
        }
    }
}
