/*
 * Grid screen for choosing up to num images from device storage. onCreate only requests
 * read-storage permission; GalleryPermissionCallback then calls loadContent, which sets up the
 * layout, registers on PickerEventBus and loads images in a background task, after which initView
 * builds the grid. The choice lives in the ImageScanner singleton's pendingImages list, which the
 * preview screen shares. Send reports the paths to ImagePickerManager, and onDestroy reports null
 * unless shouldSendResult was cleared.
 */
package com.base.ib.imagepicker.gui;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.base.common.MyAsyncTask;
import com.base.ib.imagepicker.ImageScanner;
import com.base.ib.imagepicker.adapter.PhotoGridAdapter;
import com.base.ib.imagepicker.manager.ImagePickerManager;
import com.base.ib.imagepicker.manager.PickerEventBus;
import com.base.ib.imagepicker.model.PhotoItem;
import com.base.ib.permissions.RXPermissionManager;
import com.base.ib.rxHelper.RxActivity;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.ToastUtils;
import com.base.ib.view.ContentLayout;
import com.base.ib.view.JPBaseTitle;
import com.pelvolin.base.R;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * 预览图片的gridview页面
 */
public class ImagePickerActivity extends RxActivity implements PhotoGridAdapter.OnCheckListener, ContentLayout.OnReloadListener {

    private ArrayList<PhotoItem> imageItems;
    private GridView gridView;
    private TextView sendButton;
    private TextView previewButton;
    private PhotoGridAdapter gridAdapter;
    private JPBaseTitle titleBar;
    private ContentLayout contentLayout;

    private ImageScanner photoSelection;

    /**
     * Maximum number of selectable images; it defaults to 1 and is replaced by the "num" extra in
     * loadContent.
     */
    int num = 1;


    /**
     * Cleared once a result has been delivered or the finish event arrives, so that onDestroy does
     * not also report a null selection.
     */
    boolean shouldSendResult = true;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set here; until permission is granted and loadContent runs, fields such as
        // photoSelection stay null, which onDestroy checks for.
        RXPermissionManager.getInstance(this)
                .requestForPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .subscribe(new GalleryPermissionCallback(this), new PermissionErrorHandler(this));
    }


    final void loadContent() {
        setContentView(R.layout.photo_list);
        PickerEventBus.getInstance().register(this);

        titleBar = (JPBaseTitle)findViewById(R.id.baseTitle);
        titleBar.setCenterTextString("选择图片");
        num = getIntent().getIntExtra("num", num);
        // photoSelection must be assigned before LoadAlbumTask starts, because loadImages reads it
        // on the background thread.
        photoSelection = ImageScanner.getInstance();
        photoSelection.init(this);

        contentLayout = (ContentLayout) findViewById(R.id.mContentLayout);
        contentLayout.getEmptyMainView().setText("暂无照片");
        contentLayout.getEmptyTipsView().setText("快去拍照一张吧");
        contentLayout.setOnReloadListener(this);

        new LoadAlbumTask().start();
    }


    @Override
    public void onReload() {
        // The content layout's reload action reruns the same album load.
        new LoadAlbumTask().start();
    }

    public void initView() {

        gridView = ((GridView) findViewById(R.id.gridview));
        previewButton = ((TextView) findViewById(R.id.preview));
        previewButton.setOnClickListener(this);
        // Both buttons start disabled because nothing is chosen when the grid is first built;
        // updateButtonStates enables them once pendingImages is non-empty.
        previewButton.setEnabled(false);
        // A translucent form of the #666666 colour that the button gets when enabled.
        previewButton.setTextColor(Color.parseColor("#6e666666"));
        sendButton = ((TextView) findViewById(R.id.ok_button));
        sendButton.setText("发送");
        sendButton.setOnClickListener(this);
        sendButton.setEnabled(false);
        gridAdapter = new PhotoGridAdapter(imageItems, this);
        gridAdapter.setCheckListener(this);
        gridView.setAdapter(gridAdapter);
    }

    @Override
    protected void onDestroy() {
        // Empties the shared pending list and releases the scanner so no selection carries over
        // into a later picker session.
        if (photoSelection != null && !CommonUtils.isListEmpty(photoSelection.pendingImages)) {
            photoSelection.pendingImages.clear();
        }
        ImageScanner.getInstance().release();
        PickerEventBus.getInstance().unregister(this);
        if (shouldSendResult) {
            ImagePickerManager.getInstance().onPhotosSelected(null);
        }
        super.onDestroy();
    }

    @Override
    public void onCheck(int position, boolean checked, CheckBox ckb) {
        // At the limit the checkbox is forced off: an item that is already chosen is removed,
        // otherwise a toast states the limit. For example, with num 3 and three chosen, tapping a
        // fourth shows the toast and leaves three.
        if (photoSelection.pendingImages.size() >= num) {
            ckb.setChecked(false);
            // 已选中则取消选择
            if (photoSelection.pendingImages.contains(imageItems.get(position))) {
                photoSelection.pendingImages.remove(imageItems.get(position));
            } else {
                ToastUtils.showShortToast("最多只能选" + num + "张哦");
            }
            updateSendText();
            updateButtonStates();
        } else {
            // Below the limit, checked is treated as the state before the tap: true removes the
            // item and clears the box, false adds it and ticks the box.
            if (checked) {
                ckb.setChecked(false);
                photoSelection.pendingImages.remove(imageItems.get(position));
            } else {
                ckb.setChecked(true);
                photoSelection.pendingImages.add(imageItems.get(position));
            }
            updateSendText();
            updateButtonStates();
        }
    }

    public void updateSendText() {
        StringBuffer buffer = new StringBuffer("发送");
        // The count is appended in parentheses only when at least one image is chosen; with none,
        // the label is just the base text.
        if (photoSelection.pendingImages.size() > 0) {
            buffer.append("(");
            buffer.append(photoSelection.pendingImages.size());
            buffer.append("张)");
        }
        sendButton.setText(buffer.toString());
    }

    public void updateButtonStates() {
        boolean hasSelected = photoSelection.pendingImages.size() > 0;
        if (hasSelected) {
            sendButton.setEnabled(true); //发送按钮可以点
            sendButton.setTextColor(Color.WHITE);
            previewButton.setEnabled(true); //预览按钮可以点
            previewButton.setTextColor(Color.parseColor("#666666"));
        } else {
            sendButton.setEnabled(false);
            sendButton.setTextColor(Color.WHITE);
            previewButton.setTextColor(Color.parseColor("#6e666666"));

        }
    }


    @Override
    public void onClick(View target) {
        if (target.getId() == R.id.preview) {
            // 点击预览
            if (photoSelection.pendingImages.size() > 0) {
                ImagePhotoGalleryActivity.launch(this);
            }
        } else if (target.getId() == R.id.ok_button) {
            // 点击发送
            ArrayList<String> paths = new ArrayList<>();
            // Only a non-empty selection is reported and clears shouldSendResult; an empty one
            // goes straight to finish, and onDestroy then reports null.
            if (!CommonUtils.isListEmpty(photoSelection.pendingImages)) {
                for (int i = 0; i < photoSelection.pendingImages.size(); i++) {
                    paths.add(TextUtils.isEmpty(photoSelection.pendingImages.get(i).getPath()) ?
                            photoSelection.pendingImages.get(i).getThumbPath() : photoSelection.pendingImages.get(i).getPath());
                }
                ImagePickerManager.getInstance().onPhotosSelected(paths);
                shouldSendResult = false;
            }
            finish();
        }
    }


    /**
     * Event-bus subscriber for the finishPhotoListActivity tag; it closes this screen without the
     * null report in onDestroy.
     */
    @Subscriber(tag = "finishPhotoListActivity")
    public void finishPhotoListActivity(String msg) {
        shouldSendResult = false;
        finish();
    }

    /**
     * Loads the image list off the main thread: onPreExecute switches the content layout to layer
     * 0, loadImages fills imageItems, and showResult chooses layer 2 for an empty list, or layer 1
     * followed by initView otherwise.
     */
    class LoadAlbumTask extends MyAsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return loadImages(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            contentLayout.setViewLayer(0);
        }

        protected Void loadImages(Void... unused) {
            imageItems = photoSelection.getImages(false);
            return null;
        }

        protected void showResult(Void result) {
            super.onPostExecute(result);
            if (CommonUtils.isListEmpty(imageItems)) {
                contentLayout.setViewLayer(2);
            } else {
                contentLayout.setViewLayer(1);
                initView();
            }
        }
    }
}
