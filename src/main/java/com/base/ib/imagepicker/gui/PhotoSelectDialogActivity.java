/*
 * Dialog-style entry point for taking a photo or picking from the gallery, configured through
 * string intent extras. onCreate copies the upload URL, the loading flag and the skip-upload flag
 * into ImagePickerManager, then reads the selection count and mode. initView then either waits for
 * a tap or auto-clicks the preset option. Each option requests permissions through
 * RXPermissionManager and hands the result to CameraPermissionCallback or GalleryOpenCallback.
 * onActivityResult turns the returned Uri into a path and reports it, or null on failure or
 * cancel, before finishing.
 */
package com.base.ib.imagepicker.gui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.ib.imagepicker.manager.ImagePickerManager;
import com.base.ib.permissions.RXPermissionManager;
import com.base.ib.utils.CameraHelper;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.ToastUtils;
import com.pelvolin.base.R;

import java.util.ArrayList;

/**
 * 选择相机或者相册页面
 */
public class PhotoSelectDialogActivity extends Activity implements View.OnClickListener {
    /**
     * Values of img_select_type: 0 shows the dialog, 1 starts the camera at once and 2 starts the
     * gallery at once.
     */
    private final int selectModeNone = 0;
    private final int selectModeCamera = 1;
    private final int selectModeGallery = 2;
    private int selectType = selectModeNone;
    /**
     * Set by CameraPermissionCallback when a capture starts and read back in onActivityResult.
     */
    Uri imageUri;
    /**
     * Selection limit from the selectCount extra, passed on to ImagePickerActivity as num.
     */
    int number = 1;
    private int onlySelect = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jp_photo_select_dialog);
        String url = getIntent().getStringExtra("img_upload_url");
        if (!TextUtils.isEmpty(url)) {
            ImagePickerManager.getInstance().setUrl(url);
        }
        // These extras are strings parsed with Integer.parseInt, with a default used when a key is
        // absent; a value of 1 turns the loading indicator on.
        int loading = Integer.parseInt(getIntent().getExtras().getString("img_show_loading", "0"));
        ImagePickerManager.getInstance().setShowProgress(loading == 1);

        selectType = Integer.parseInt(getIntent().getExtras().getString("img_select_type", "0"));
        number = Integer.parseInt(getIntent().getExtras().getString("selectCount", "1"));
        onlySelect = Integer.parseInt(getIntent().getExtras().getString("onlySelect", "0"));
        // An onlySelect value of 1 tells the manager to skip the upload.
        ImagePickerManager.getInstance().setSkipUpload(onlySelect == 1);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Zero transition animations here and in finish make the dialog appear and disappear
        // without animation.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    private void initView() {
        LinearLayout contentLy = (LinearLayout) findViewById(R.id.photo_select_dialogContent);
        contentLy.setOnClickListener(this);

        LinearLayout ly = (LinearLayout) findViewById(R.id.photo_select_dialogLy);
        ViewGroup.LayoutParams lp = ly.getLayoutParams();
        // Width is the screen width less 26dp on each side; if dpToPx(26) gives 78px, a 1080px
        // screen yields 1080 - 156 = 924px.
        lp.width = CommonUtils.getWidth() - CommonUtils.dpToPx(26.0F) * 2;
        ly.setLayoutParams(lp);

        TextView take = (TextView) findViewById(R.id.photo_select_take);
        TextView gallery = (TextView) findViewById(R.id.photo_select_gallery);
        take.setOnClickListener(this);
        gallery.setOnClickListener(this);

        // A preset mode clicks the matching option straight away, so the permission flow starts
        // without waiting for a tap.
        if (selectType == selectModeCamera)
            take.performClick();
        else if (selectType == selectModeGallery)
            gallery.performClick();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photo_select_take) {
            // The camera path needs mounted external storage; without it, only a toast is shown
            // and the dialog stays open.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                takePhoto();
            } else {
                ToastUtils.showShortToast("没有检测到SD卡,无法拍照");
            }
        } else if (v.getId() == R.id.photo_select_gallery) {
            pickFromGallery();
        } else if (v.getId() == R.id.photo_select_dialogContent) {
            finish();
            ImagePickerManager.getInstance().onPhotosSelected(null);
        }
    }

    private void takePhoto() {
        RXPermissionManager.getInstance(this).requestForPermission(new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE})
                .compose(RXPermissionManager.getInstance(this).defaultHandler(this))
                .subscribe(new CameraPermissionCallback(this));
    }

    private void pickFromGallery() {
        RXPermissionManager.getInstance(this).requestForPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .compose(RXPermissionManager.getInstance(this).defaultHandler(this))
                .subscribe(new GalleryOpenCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 1: camera, 2: gallery
        if (resultCode == RESULT_OK && (requestCode == 2 || requestCode == 1)) {
            if (requestCode == 2 && data != null && data.getData() != null) {
                imageUri = data.getData();
            }
            String path = new CameraHelper(this).getImagePathFromUri(imageUri);
            // An empty path after conversion is reported as an error with a null selection.
            if (!TextUtils.isEmpty(path)) {
                ArrayList<String> list = new ArrayList<>();
                list.add(path);
                ImagePickerManager.getInstance().onPhotosSelected(list);
            } else {
                ToastUtils.showLongToast("选择图片文件出错");
                ImagePickerManager.getInstance().onPhotosSelected(null);
            }
        } else if (resultCode == RESULT_CANCELED) {
            ToastUtils.showLongToast("取消选择图片");
            ImagePickerManager.getInstance().onPhotosSelected(null);
        } else {
            ToastUtils.showLongToast("选择图片文件出错");
            ImagePickerManager.getInstance().onPhotosSelected(null);
        }
        // Every branch reports to the manager first, then the dialog closes.
        finish();
    }
}
