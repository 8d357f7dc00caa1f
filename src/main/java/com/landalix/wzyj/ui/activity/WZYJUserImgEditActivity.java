/*
 * Lets the user view and replace the avatar saved for the current account. initViews reads the
 * account name and its encoded image from PrefsHelper. A tap on the image or the add label opens a
 * bottom popup offering camera, album or cancel. Each choice checks its runtime permission first:
 * if it is held, the camera or album intent starts at once; otherwise onRequestPermissionsResult
 * starts it after the grant. onActivityResult shows the returned picture, decodes it into the
 * shared bitmap field and saves it through uploadAvatar under the same account key. The static
 * imageUri carries the camera's target file from openCamera to the capture result.
 */
package com.landalix.wzyj.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.landalix.wzyj.R;
import com.landalix.wzyj.view.WZYJGlideRoundImage;

import app.meltedex.core.base.log.LogUtil;
import app.meltedex.core.util.ImageCodec;
import app.main.core.util.ListUtils;
import app.main.core.util.MarginHelper;
import app.main.core.util.PrefsHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WZYJUserImgEditActivity extends WZYJBaseActivity implements View.OnClickListener {

    /**
     * Codes 0 and 1 are runtime permission requests, matched in onRequestPermissionsResult. Codes
     * 2, 99 and 100 are startActivityForResult requests, matched in onActivityResult. Values only
     * need to be distinct within each group.
     */
    public static final int cameraPermissionRequest = 0;
    public static final int storagePermissionRequest = 1;
    public static final int cameraCaptureRequest = 100;
    public static final int albumPickRequest = 99;
    public static final int cropRequest = 2;
    /**
     * Static so that the static openCamera can set it. It holds the file the camera writes to, or
     * null when there is none, which the cameraCaptureRequest branch reads back, and each album
     * pick overwrites it.
     */
    public static Uri imageUri;
    public ConstraintLayout titleLayout;
    /**
     * Account name read from the now_account preference. ListUtils.getAvatarKey(account) turns it into the
     * preference key under which the avatar string is both read and written.
     */
    public String account;
    /**
     * Created anew on every showPopupWindow call. The camera, album and cancel paths all dismiss
     * it, so they expect the popup to have been shown at least once.
     */
    public PopupWindow popupWindow;
    /**
     * Last decoded picture. It is reset to null in initViews, so uploadAvatar writes nothing until
     * a pick or capture decodes successfully.
     */
    public Bitmap bitmap;
    public ImageView userImage;
    public ImageView backButton;

    @Override
    public void initViews() {
        titleLayout = findViewById(R.id.cl_title);
        userImage = findViewById(R.id.user_img);
        TextView addImage = findViewById(R.id.tv_add);
        backButton = findViewById(R.id.iv_back);

        account = PrefsHelper.getInstance().getString("now_account", "");
        // The avatar is stored as a string that ImageCodec.decode turns back into image data,
        // mirroring ImageCodec.encode in uploadAvatar. An empty string means nothing is saved yet,
        // and the bundled wzyj_user_icon is used instead.
        String imgStr = PrefsHelper.getInstance().getString(ListUtils.getAvatarKey(account), "");
        if (!imgStr.equals("")) {
            Glide.with(this)
                    .load(ImageCodec.decode(imgStr))
                    .transform(new CenterCrop(activity), new WZYJGlideRoundImage(activity, 180))
                    .into(userImage);
        } else {
            Glide.with(this)
                    .load(R.mipmap.wzyj_user_icon)
                    .into(userImage);
        }

        adjustTitleMargin();

        bitmap = null;

        userImage.setOnClickListener(this);
        addImage.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    @Override
    public void initData() {
        Glide.with(this)
                .load(R.mipmap.wzyj_return)
                .into(backButton);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // No break here, so tv_add falls through to user_img and both views open the same
            // popup.
            case R.id.tv_add:
                // 设置头像,弹出 [拍照] [从相册选取]对话框
            case R.id.user_img:
                showPopupWindow();
                break;
            // These three ids belong to views inside the popup layout. showPopupWindow registers
            // this activity as their listener, so their clicks also arrive here.
            case R.id.camera:
                requestCameraPermission();
                break;
            case R.id.album:
                requestStoragePermission();
                break;
            case R.id.cancel:
                popupWindow.dismiss();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        if (intent.resolveActivity(getPackageManager()) != null) {
            //从相册选取
            startActivityForResult(intent, albumPickRequest);
        }
    }

    /**
     * 把头像编码后按当前账号保存
     */
    private void uploadAvatar() {
        // A null bitmap (nothing picked yet, or decoding failed) leaves the saved avatar
        // unchanged.
        if (bitmap != null) {
            String base64Str = ImageCodec.encode(bitmap);
            // Written under the same key that initViews reads, so the new avatar appears the next
            // time this screen opens.
            PrefsHelper.getInstance().putString(ListUtils.getAvatarKey(account), base64Str, true);
        }
    }

    /**
     * 设置标题栏的上边距
     */
    private void adjustTitleMargin() {
        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams;
        // LayoutParams that already are MarginLayoutParams are changed in place. Otherwise a
        // MarginLayoutParams is built from them.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginParams = new ViewGroup.MarginLayoutParams(params);
        }
        // Only the top margin gets a value, the one MarginHelper computes for titleLayout. Left,
        // right and bottom are set to zero.
        marginParams.setMargins(0, MarginHelper.getInstance().getTopMargin(titleLayout), 0, 0);
        titleLayout.setLayoutParams(marginParams);
    }

    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.wzyj_popupwindow_userimgedit, null);
        // The final true makes the popup focusable, so it takes touch and key events while it is
        // shown. Width is the full parent width and height wraps the content.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.color.wzyj_color_00000000));
        //点击外部不消失
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(contentView);
        TextView camera = contentView.findViewById(R.id.camera);
        TextView album = contentView.findViewById(R.id.album);
        TextView cancel = contentView.findViewById(R.id.cancel);
        camera.setOnClickListener(this);
        album.setOnClickListener(this);
        cancel.setOnClickListener(this);

        View rootView = LayoutInflater.from(WZYJUserImgEditActivity.this).inflate(R.layout.wzyj_activity_userimgedit, null);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Dims the activity window to 0.8 alpha while the popup is open. The dismiss listener
        // restores 1.0 however the popup closes: cancel, a choice, or back.
        setWindowAlpha(0.8f);
        popupWindow.setOnDismissListener(() -> setWindowAlpha(1.0f));
    }

    /**
     * 调用裁剪
     */
    private void cropImage() {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);
        startActivityForResult(intent, cropRequest);
    }

    /**
     * Static and takes the activity as a parameter. The capture result still returns to that
     * activity's onActivityResult with cameraCaptureRequest.
     */
    public static void openCamera(Activity activity) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String photoName;
        // An output file is set only when external storage is mounted; otherwise imageUri is
        // cleared. The file name is the current time down to the second, so captures in different
        // seconds get different files, and the camera is given its content: URI from the app's
        // file provider.
        imageUri = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
            photoName = dateFormat.format(new Date());
            imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(Environment.getExternalStorageDirectory(), photoName + ".jpg"));
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        activity.startActivityForResult(cameraIntent, cameraCaptureRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code, leaving the current
        // image and bitmap as they were.
        if (resultCode != RESULT_OK)
            // result is not correct
            return;

        switch (requestCode) {
            case cropRequest: {
                if (data != null)
                    showSelectedImage(data.getData());
                break;
            }
            case albumPickRequest: {
                imageUri = data.getData();
                // Any URI whose string contains video is treated as not an image. It shows the
                // hint toast and nothing is saved.
                if (imageUri.toString().contains("video")) {
                    showToast(getString(R.string.wzyj_image_error_hint));
                } else {
                    //从相册选取后显示
                    Glide.with(this).load(imageUri)
                            .transform(new CenterCrop(activity), new WZYJGlideRoundImage(activity, 180))
                            .into(userImage);
                    // The picture is shown from the URI and decoded separately into bitmap.
                    // uploadAvatar then saves it, or does nothing if decoding returned null.
                    bitmap = loadBitmap(imageUri);
                    uploadAvatar();
                }
                break;
            }
            case cameraCaptureRequest: {
                // Reads imageUri, the file openCamera passed as EXTRA_OUTPUT, rather than anything
                // in data, because the camera wrote to that file. With no file there is nothing to
                // show or save.
                if (imageUri == null) {
                    break;
                }
                if (imageUri.toString().contains("video")) {
                    showToast(getString(R.string.wzyj_image_error_hint));
                } else {
                    //拍照后显示
                    Glide.with(this).load(imageUri)
                            .transform(new CenterCrop(activity), new WZYJGlideRoundImage(activity, 180))
                            .into(userImage);
                    bitmap = loadBitmap(imageUri);
                    uploadAvatar();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 加载图片并转成bitmap
     *
     * @param selectedImage 图片路径
     */
    private Bitmap loadBitmap(Uri selectedImage) {
        Bitmap image;
        BitmapFactory.Options options = new BitmapFactory.Options();
        int side = userImage.getLayoutParams().width;
        try {
            // Reads the image's size first, then decodes it at the largest power-of-two reduction
            // that still covers the avatar view, closing each stream. A null decode result and a
            // missing file both end in returning null.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= side && options.outHeight / (options.inSampleSize * 2) >= side) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
                image = BitmapFactory.decodeStream(in, null, options);
            }
            if (image != null) {
                return image;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 显示选择的图片
     *
     * @param selectedImage 图片位置
     */
    private void showSelectedImage(Uri selectedImage) {
        bitmap = loadBitmap(selectedImage);
        Glide.with(this)
                .load(selectedImage)
                .into(userImage);
    }

    //设置添加屏幕的背景透明度
    private void setWindowAlpha(Float alpha) {
        // Sets the alpha of the whole activity window, adds FLAG_DIM_BEHIND, and applies both by
        // writing the attributes back. 0.8 dims the window and 1.0 restores it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wzyj_activity_userimgedit;
    }

    /**
     * 动态获取摄像头权限
     */
    public void requestCameraPermission() {
        // The check runs only above API 22 (LOLLIPOP_MR1), where permissions are granted at run
        // time. On older versions the permission is held from install and the camera opens at
        // once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // 第 1 步：检查是否有相应的权限
            boolean isGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED;
            // 第 2 步：判断是否已经赋予权限，如果已经赋予权限，则直接执行相关代码
            if (isGranted) {
                // Already granted: the popup is dismissed and the camera starts without going
                // through onRequestPermissionsResult.
                popupWindow.dismiss();
                openCamera(this);
                return;
            }
            // 第 3 步：请求权限，同时请求存储权限
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    cameraPermissionRequest);
        } else {
            popupWindow.dismiss();
            openCamera(this);
        }
    }

    /**
     * 动态获取存储权限
     */
    public void requestStoragePermission() {
        // Same version gate as requestCameraPermission. Below API 23 a log line is written and
        // the album opens at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // 第 1 步：检查是否有相应的权限
            boolean isGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            // 第 2 步：判断是否已经赋予权限，如果已经赋予权限，则直接执行相关代码
            if (isGranted) {
                //已经获取了权限！
                popupWindow.dismiss();
                openAlbum();
                LogUtil.i("已经获取了权限");
                return;
            }
            // 第 3 步：请求权限
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    storagePermissionRequest);
        } else {
            LogUtil.i("这个说明系统版本在6.0之下，不需要动态获取权限。");
            popupWindow.dismiss();
            openAlbum();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted, so nothing happens. Index
        // 0 is the permission each request is for (the camera request also asks for storage).
        if (grantResults.length == 0)
            return;

        if (requestCode == storagePermissionRequest) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                popupWindow.dismiss();
                openAlbum();
            } else {
                // The first refusal only clears the stored first_req_permission_sd flag. From the
                // second refusal on, even across launches, a dialog points the user to the app
                // settings.
                if (PrefsHelper.getInstance().getBoolean("first_req_permission_sd", true)) {
                    PrefsHelper.getInstance().putBoolean("first_req_permission_sd", false);
                } else {
                    showPermissionDialog("需要开启储存权限才能使用此功能");
                }
            }
        }
        if (requestCode == cameraPermissionRequest) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                popupWindow.dismiss();
                openCamera(this);
            } else {
                // Same first-refusal rule as storage, tracked by its own
                // first_req_permission_camera flag.
                if (PrefsHelper.getInstance().getBoolean("first_req_permission_camera", true)) {
                    PrefsHelper.getInstance().putBoolean("first_req_permission_camera", false);
                } else {
                    showPermissionDialog("需要开启相机权限才能使用此功能");
                }
            }
        }
    }

    //提示对话框（需要开启权限，表示动态获取权限不成功）
    private void showPermissionDialog(String msg) {
        // The positive button opens this app's details page in system settings, using a package:
        // URI built from getPackageName(). The negative button just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }).setNegativeButton("取消", (dialog, which) -> {

        }).create()
                .show();
    }
}
