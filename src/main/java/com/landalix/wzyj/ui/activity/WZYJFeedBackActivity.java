/*
 * Runs the feedback screen, where a user writes feedback, enters a name and email, optionally
 * attaches an image, and submits. initViews wires the views, initData shows the current account's
 * phone, and every click goes through onClick, including clicks on the image popup's buttons.
 * updateSubmitState enables or disables the submit button, and code outside the class reaches it
 * through the static refreshSubmitState. An image is added by going from the popup to a permission
 * request, then to the camera or gallery, then to onActivityResult; the static photoFile and
 * photoUri carry the capture target from openCamera to the result. Submitting only shows a success
 * dialog, and closing that dialog finishes the activity.
 */
package com.landalix.wzyj.ui.activity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.landalix.wzyj.R;

import app.base.core.DebugLog;
import app.meltedex.listener.FeedbackTextWatcher;
import app.meltedex.listener.EmailTextWatcher;
import app.meltedex.listener.NameTextWatcher;
import app.main.core.util.PrefsHelper;
import app.main.core.util.ListUtils;
import app.main.core.util.MarginHelper;
import app.main.core.widget.SuccessDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WZYJFeedBackActivity extends WZYJBaseActivity implements View.OnClickListener {
    public ImageView addImageView;
    public EditText nameEdit, emailEdit;
    public TextView countText, phoneText, submitButton, tab1Text, tab2Text;
    public ConstraintLayout titleLayout;
    /**
     * A new popup is built each time showImagePopup runs. The cancel, camera-granted and
     * album-granted paths call dismiss on it, which holds because their views exist only inside
     * that popup.
     */
    public PopupWindow imagePopup;
    //拍照相关变量
    public static final int REQUEST_CAMERA_PERMISSION = 0;
    /**
     * These two codes are passed to startActivityForResult and matched in onActivityResult. The
     * permission codes 0 and 1 are matched in onRequestPermissionsResult instead.
     */
    public static final int REQUEST_PICK_IMAGE = 99;
    public static final int REQUEST_CAPTURE_IMAGE = 100;
    public static final int REQUEST_STORAGE_PERMISSION = 1;
    /**
     * Both fields are static, so the capture target outlives any one instance. openCamera sets
     * them when external storage is mounted and clears photoUri otherwise, and a successful
     * gallery pick also overwrites photoUri.
     */
    public static File photoFile;
    public static Uri photoUri;

    @Override
    public int getLayoutId() {
        return R.layout.wzyj_activity_feedback;
    }

    @Override
    public void initViews() {
        titleLayout = findViewById(R.id.cl_title);
        ImageView backImage = findViewById(R.id.iv_back);
        EditText reasonEdit = findViewById(R.id.et_reason);
        countText = findViewById(R.id.tv_count);
        emailEdit = findViewById(R.id.et_qq_mail);
        nameEdit = findViewById(R.id.et_name);
        phoneText = findViewById(R.id.tv_phone);
        addImageView = findViewById(R.id.iv_add_image);
        submitButton = findViewById(R.id.tv_submit);
        tab1Text = findViewById(R.id.tv_tab_1);
        tab2Text = findViewById(R.id.tv_tab_2);

        backImage.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        // Submit starts out clickable here and stays so until the first refreshSubmitState call
        // checks the name and email fields.
        submitButton.setOnClickListener(this);
        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);

        //设置标题栏margin值
        adjustTitleMargin();

        // Each watcher is given the activity. The static getCountText and refreshSubmitState are
        // the public ways to reach countText and the private submit-state logic.
        reasonEdit.addTextChangedListener(new FeedbackTextWatcher(this));
        emailEdit.addTextChangedListener(new EmailTextWatcher(this));
        nameEdit.addTextChangedListener(new NameTextWatcher(this));
    }

    @Override
    public void initData() {
        // The current account's phone is read from preferences under now_account, defaulting to an
        // empty string, and is shown after ListUtils.formatPhone.
        String phoneNumber = PrefsHelper.getInstance().getString("now_account", "");
        phoneText.setText(ListUtils.formatPhone(phoneNumber));
    }

    @Override
    public void onClick(View v) {
        // One handler serves both the page views and the popup's camera, album and cancel views.
        // The popup cases can fire only while a window from showImagePopup is showing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add_image:
                showImagePopup();
                break;
            case R.id.cancel:
                imagePopup.dismiss(); //隐藏弹框
                break;
            case R.id.tv_submit:
                //显示提交成功的弹窗。
                showSubmitSuccess();
                break;
            case R.id.tv_tab_1:
                switchTab(0);
                break;
            case R.id.tv_tab_2:
                switchTab(1);
                break;
            case R.id.camera:
                requestCameraPermission();
                break;
            case R.id.album:
                requestStoragePermission();
                break;
        }
    }

    /**
     * 获取文本框字数计算显示
     */
    public static TextView getCountText(WZYJFeedBackActivity feedBackActivity) {
        return feedBackActivity.countText;
    }

    /**
     * 刷新提交按钮绑定监听事件
     */
    public static void refreshSubmitState(WZYJFeedBackActivity feedBackActivity) {
        // This static bridge lets a caller that holds only the activity reference re-run the
        // private updateSubmitState.
        feedBackActivity.updateSubmitState();
    }

    /**
     * 刷新提交按钮状态与点击事件
     */
    private void updateSubmitState() {
        // Both checks must pass: a non-blank name and an email accepted by isEmailValid. The
        // disabled branch removes the listener as well as clickability, so the enabled branch has
        // to attach it again each time.
        if (isEmailValid() && isNameFilled()) {
            submitButton.setOnClickListener(this);
            submitButton.setClickable(true);
            submitButton.setTextColor(getResources().getColor(R.color.wzyj_white));
            submitButton.setBackground(AppCompatResources.getDrawable(activity, R.drawable.wzyj_button_style_1));
        } else {
            submitButton.setOnClickListener(null);
            submitButton.setClickable(false);
            submitButton.setTextColor(getResources().getColor(R.color.wzyj_color_FFB761));
            submitButton.setBackground(AppCompatResources.getDrawable(activity, R.drawable.wzyj_button_style_2));
        }
    }

    /**
     * Tab切换
     */
    private void switchTab(int position) {
        // Only position 0 selects the first tab; any other value selects the second. The choice
        // only swaps backgrounds and text colours and is not stored anywhere.
        if (position == 0) {
            tab1Text.setBackground(AppCompatResources.getDrawable(activity, R.drawable.wzyj_button_style_4));
            tab1Text.setTextColor(getResources().getColor(R.color.wzyj_white));
            tab2Text.setBackground(AppCompatResources.getDrawable(activity, R.drawable.wzyj_button_style_5));
            tab2Text.setTextColor(getResources().getColor(R.color.wzyj_color_FFB761));
        } else {
            tab1Text.setBackground(AppCompatResources.getDrawable(activity, R.drawable.wzyj_button_style_5));
            tab1Text.setTextColor(getResources().getColor(R.color.wzyj_color_FFB761));
            tab2Text.setBackground(AppCompatResources.getDrawable(activity, R.drawable.wzyj_button_style_4));
            tab2Text.setTextColor(getResources().getColor(R.color.wzyj_white));
        }
    }

    private void showPermissionDialog(String permission) {
        // The positive button opens this app's system details page, using the application-details
        // settings action with a package: URI built from getPackageName. The negative button only
        // closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(permission) // 设置提示信息
                .setPositiveButton("设置", (dialog, which) -> { // 设置确定按钮
                    // 打开应用详情设置页
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                })
                .setNegativeButton("取消", (dialog, which) -> { // 设置取消按钮
                })
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as delivered when the request is interrupted, is ignored. Index 0
        // is the permission each request is for (the camera request also asks for storage), so
        // only it is read below.
        if (grantResults.length == 0) return;
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION://存储权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//存储权限被允许
                    // Granting storage closes the popup and opens the gallery directly.
                    imagePopup.dismiss();
                    openGallery();
                } else {//存储权限被禁止
                    // The first denial only flips the stored flag to false. Every later denial
                    // shows the settings dialog. For example, deny once and nothing appears; deny
                    // again and the dialog shows.
                    if (PrefsHelper.getInstance().getBoolean("first_req_permission_sd", true)) {
                        PrefsHelper.getInstance().putBoolean("first_req_permission_sd", false);
                    } else {
                        showPermissionDialog("需要开启储存权限才能使用此功能");
                    }
                }
                break;
            case REQUEST_CAMERA_PERMISSION://相机权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//相机权限已被允许
                    imagePopup.dismiss();
                    openCamera(this);
                } else {//相机权限被禁止
                    // The camera uses the same first-denial rule as storage, but with its own
                    // preference key, so each permission is counted separately.
                    if (PrefsHelper.getInstance().getBoolean("first_req_permission_camera", true)) {
                        PrefsHelper.getInstance().putBoolean("first_req_permission_camera", false);
                    } else {
                        showPermissionDialog("需要开启相机权限才能使用此功能");
                    }
                }
                break;
        }

    }

    /**
     * 设置窗口透明度
     */
    private void setWindowAlpha(Float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A value below 1 dims the window behind the popup. showImagePopup passes 0.8 and the
        // popup's dismiss listener passes 1 to restore full brightness.
        lp.alpha = alpha; // 0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 打开相机
     */
    public void requestCameraPermission() {
        // The check runs only above API 22, where runtime permissions exist. At API 22 or lower
        // the permission is held from install, so the camera opens at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            //判断未授权权限
            if (ContextCompat.checkSelfPermission(this, CAMERA) != PERMISSION_GRANTED) {
                // When the camera is not yet granted, storage is asked for in the same request. The
                // camera opens later, from onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{CAMERA, READ_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION);
            } else {
                // Dismissing the popup also fires its dismiss listener, which sets the window
                // alpha back to 1 before the camera starts.
                imagePopup.dismiss(); //隐藏弹框
                openCamera(this);
            }
        } else {
            imagePopup.dismiss(); //隐藏弹框
            openCamera(this);
        }
    }

    /**
     * 请求文件读写权限
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // If storage is not granted, the gallery opens only after the user grants it, from
            // onRequestPermissionsResult with REQUEST_STORAGE_PERMISSION.
            if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {  //判断权限,是否已经授予
                ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
            } else {
                imagePopup.dismiss(); //隐藏弹框
                openGallery();
                DebugLog.log("已经获取了权限");
            }
        } else {
            DebugLog.log("这个说明系统版本在6.0之下，不需要动态获取权限。");
            imagePopup.dismiss(); //隐藏弹框
            openGallery();
        }
    }

    /**
     * 判断SdCard是否挂载
     */
    public static boolean isSdCardMounted() {
        // Only the exact MEDIA_MOUNTED state counts as mounted; a read-only mount reports a
        // different state and returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 开启相机获取照片
     */
    public static void openCamera(Activity activity) {
        Intent actionCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定图片存放位置，指定到file文件
        photoUri = null;
        if (isSdCardMounted()) {
            //以当前时间命名图片文件
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
            // The file goes in the external storage root. Its name is the current time as
            // year_month_day_hour_minute_second plus .jpg, so names have one-second resolution.
            photoFile = new File(Environment.getExternalStorageDirectory(), sdf.format(new Date()) + ".jpg");
            photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
            // A content: URI from the app's file provider, passed as EXTRA_OUTPUT, tells the camera
            // app where to write the full image. When storage is not mounted, no output is given
            // and photoUri stays null.
            actionCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
        //执行startActivityForResult
        activity.startActivityForResult(actionCamera, REQUEST_CAPTURE_IMAGE);
    }

    //开启相册
    private void openGallery() {
        Intent getImage = new Intent();
        getImage.setType("image/*");
        getImage.setAction(Intent.ACTION_GET_CONTENT);
        // 这句话起一个预判作用,判断能否执行打开相册的意图,如果可以执行再去startActivityForResult
        if (getImage.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(getImage, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so photoUri changes here only on success.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //相册
                case REQUEST_PICK_IMAGE:
                    if (data != null) {
                        photoUri = data.getData();
                        // The check is a plain substring test on the URI text, so any gallery URI
                        // containing the word video gets the error toast instead of being handed
                        // with addImageView to Glide.
                        if (photoUri.toString().contains("video")) { //不能选视频
                            showToast(getString(R.string.wzyj_image_error_hint));
                        } else {
                            Glide.with(this).load(photoUri).into(addImageView);
                        }
                    }
                    break;

                //拍摄图片
                case REQUEST_CAPTURE_IMAGE:
                    // This branch reads the static photoUri set by openCamera; the Intent returned
                    // by the camera is not consulted. With no output file there is nothing to show.
                    if (photoUri == null) {
                        break;
                    }
                    if (photoUri.toString().contains("video")) {
                        showToast(getString(R.string.wzyj_image_error_hint));
                    } else {
                        Glide.with(this).load(photoUri).into(addImageView);
                    }
                    break;
            }
        }
    }

    /**
     * 选择图片图弹窗
     */
    private void showImagePopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.wzyj_popupwindow_userimgedit, null);
        // The popup takes the full parent width and wraps its content's height.
        // The final true makes the popup focusable, so it receives touches and key events first.
        imagePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        imagePopup.setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.color.wzyj_color_00000000));
        // Touches outside the popup do not close it; it closes through the cancel button, through
        // the camera or album paths once permission is already held, or by other dismissal.
        imagePopup.setOutsideTouchable(false);
        imagePopup.setContentView(contentView);

        TextView cameraButton = contentView.findViewById(R.id.camera);
        TextView albumButton = contentView.findViewById(R.id.album);
        TextView cancelTextView = contentView.findViewById(R.id.cancel);
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);

        //显示窗口
        //popupWindow从屏幕底部弹出
        View rootView = LayoutInflater.from(this).inflate(R.layout.wzyj_activity_feedback, null);
        // BOTTOM gravity with zero offsets pins the popup to the bottom edge of the screen.
        imagePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.8f);
        //关闭的时候窗口恢复原亮度
        imagePopup.setOnDismissListener(() -> setWindowAlpha(1f));
    }

    /**
     * 显示提交成功弹窗
     */
    private void showSubmitSuccess() {
        // The title and message are fixed strings. Closing the dialog in any way finishes the
        // activity.
        SuccessDialog successDialog = new SuccessDialog(activity, "提交成功！", "请静候反馈～");
        successDialog.setOnDismissListener(dialog -> { //当弹框关闭时，关闭当前的activity
            finish();
        });
        successDialog.show();
    }

    /**
     * 设置标题栏距离状态栏高度
     */
    private void adjustTitleMargin() {
        // This pushes the title bar below the status bar, using the status bar height that
        // MarginHelper reports for titleLayout.
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;

        // When the existing params are already MarginLayoutParams, they are edited in place, so
        // the new top margin applies on the view's next layout pass.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            // 如果不是 MarginLayoutParams 类型，则创建一个新的 MarginLayoutParams
            marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        }

        // marginLayoutParams.setMargins( a,  b,  c, d) a:left;b:top;c:right;d:bottom
        marginLayoutParams.setMargins(0, MarginHelper.getInstance().getStatusBarHeight(titleLayout), 0, 0);
        titleLayout.setLayoutParams(marginLayoutParams);
    }

    // 检查邮箱文本框是否格式符合规范
    private boolean isEmailValid() {
        boolean isEmailFormatValid;
        String emailContent = emailEdit.getText().toString().trim();
        Pattern emailReg = Patterns.EMAIL_ADDRESS;
        Matcher matcher = emailReg.matcher(emailEdit.getText().toString());
        isEmailFormatValid = matcher.matches();

        boolean isNotQQMail = emailContent.length() > 0 && !emailContent.endsWith("@qq.com");//非空且不是qq邮箱
        return !isNotQQMail && emailContent.length() != 0 && isEmailFormatValid;
    }

    // 检查name文本框是否为空
    private boolean isNameFilled() {
        // The text is trimmed first, so a name made only of spaces counts as empty.
        return nameEdit.getText().toString().trim().length() != 0;
    }
}
