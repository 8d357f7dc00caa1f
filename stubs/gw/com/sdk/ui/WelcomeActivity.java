/*
 * Stand-in for the host SDK's launcher screen base. onCreate sets the subclass layout, records
 * currentActivity and starts the subclass permission flow; the init hooks are empty and initData
 * opens the main page. Permission results are handed to permissionUtil, which reports them to
 * the listener it was given.
 */
package gw.com.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import www.com.library.util.PermissionUtil;

public abstract class WelcomeActivity extends AppCompatActivity {
    public Activity currentActivity;
    public PermissionUtil permissionUtil;

    public abstract int getLayoutId();

    public abstract void startPermissionFlow(PermissionUtil.OnRequestPermissionResult onRequestPermissionResult);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        currentActivity = this;
        startPermissionFlow(null);
    }

    public void initVariables() {
    }

    public void initViews() {
    }

    public void initAfterPermissions() {
    }

    public void initData() {
        openMainPage();
    }

    /**
     * The SDK's own main page is not part of this stand-in; subclasses open theirs.
     */
    public void openMainPage() {
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionUtil != null) {
            permissionUtil.onRequestPermissionsResult(requestCode, grantResults);
        }
    }
}
