/*
 * Shows a full-screen preview of the images pending in the ImageScanner singleton, paged with one
 * dot per image and a checkbox to drop or restore the current one. Every pending image starts
 * selected. selectedImages and checkedStates track the choice by page index, and PhotoPageListener
 * updates currentImage, currentPosition and the dots on each page change. Submitting sends the
 * chosen paths to ImagePickerManager and broadcasts on PickerEventBus. Leaving any other way
 * writes a reduced selection back to the scanner.
 */
package com.base.ib.imagepicker.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.ib.gui.SwipeBackActivity;
import com.base.ib.imagepicker.ImageScanner;
import com.base.ib.imagepicker.adapter.GalleryAdapter;
import com.base.ib.imagepicker.manager.ImagePickerManager;
import com.base.ib.imagepicker.manager.PickerEventBus;
import com.base.ib.imagepicker.model.PhotoItem;
import com.base.ib.utils.CommonUtils;
import com.base.ib.view.HackyViewPager;
import com.pelvolin.base.R;

import java.util.ArrayList;

public class ImagePhotoGalleryActivity extends SwipeBackActivity {

    /**
     * Images still chosen in this preview; it starts with every pending image and may replace the
     * scanner's pending list in syncSelection.
     */
    public ArrayList<PhotoItem> selectedImages;
    /**
     * Set on submit so that onDestroy empties the pending list instead of syncing it back.
     */
    public boolean submitted;
    PhotoItem currentImage;
    int currentPosition;
    LinearLayout dotsContainer;
    CheckBox okCheckBox;
    View selectedDot;
    ImageScanner photoSelection;
    /**
     * Per-page checked flags, indexed like pendingImages, so the checkbox can be restored when a
     * page is shown again.
     */
    boolean[] checkedStates;
    /**
     * Number of pending images at entry, shown as the denominator of the submit label.
     */
    private int num;
    private TextView submitButton;
    private ImageView backButton;
    private HackyViewPager viewPager;


    public static void launch(Context c) {
        Intent intent = new Intent(c, ImagePhotoGalleryActivity.class);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_gallery);
        init();
    }

    public void init() {
        this.photoSelection = ImageScanner.getInstance();
        // Sized from pendingImages at entry, so the flags, dots and selectedImages share the same
        // index order.
        this.checkedStates = new boolean[photoSelection.pendingImages.size()];
        num = photoSelection.pendingImages.size();


        viewPager = (HackyViewPager) findViewById(R.id.pager);
        dotsContainer = ((LinearLayout) findViewById(R.id.dots));
        submitButton = ((TextView) findViewById(R.id.submit));
        submitButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.gallery_back);
        backButton.setOnClickListener(this);
        okCheckBox = (CheckBox) findViewById(R.id.gallery_ok);
        okCheckBox.setOnClickListener(this);
        okCheckBox.setChecked(true);
        selectedImages = new ArrayList<PhotoItem>();
        for (int i = 0; i < checkedStates.length; i++) {
            checkedStates[i] = true;
            selectedImages.add(photoSelection.pendingImages.get(i));
        }
        // With three pending images the label shows the send text followed by 3/3.
        updateSubmitText();
        addDots();
        GalleryAdapter pageradapter = new GalleryAdapter(this);
        viewPager.setAdapter(pageradapter);
        setPageListener();
        // With an empty pending list, currentImage stays null.
        if (selectedImages.size() > 0) {
            this.currentImage = selectedImages.get(0);
        }
    }

    public void addDots() {
        dotsContainer.removeAllViews();
        // Each dot is 6dp square with 7dp on either side, and one dot is built per pending image.
        int dotsize = CommonUtils.dpToPx(6.0F);
        int margin = CommonUtils.dpToPx(7.0F);

        for (int i = 0; i < photoSelection.pendingImages.size(); i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotsize, dotsize);
            params.setMargins(margin, 0, margin, 0);
            dot.setBackgroundResource(R.drawable.dot_bg);
            dot.setLayoutParams(params);

            // The first dot starts highlighted and is kept in selectedDot so PhotoPageListener can
            // clear it on the next page change.
            if (i == 0) {
                dot.setSelected(true);
                this.selectedDot = dot;
            } else {
                dot.setSelected(false);
            }
            dotsContainer.addView(dot);
        }
    }

    public void setPageListener() {
        viewPager.setOnPageChangeListener(new PhotoPageListener(this));
    }

    @Override
    public void onClick(View target) {
        if (target.getId() == R.id.gallery_back) {
            onBackPressed();
        } else if (target.getId() == R.id.gallery_ok) {
            // The checkbox has already toggled itself when the click listener runs, so its new
            // state decides whether the current image is removed or re-added and its per-page flag
            // updated.
            if (!okCheckBox.isChecked()) {
                okCheckBox.setChecked(false);
                selectedImages.remove(currentImage);
                checkedStates[currentPosition] = false;
            } else {
                okCheckBox.setChecked(true);
                selectedImages.add(currentImage);
                checkedStates[currentPosition] = true;
            }
            updateSubmitText();
            // The submit button is disabled once every page has been unchecked, and enabled again
            // when any page is rechecked.
            if (selectedImages.size() == 0) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
        } else if (target.getId() == R.id.submit) {
            // Broadcasts on the bus and marks the submit so that onDestroy clears the pending list
            // rather than syncing it.
            PickerEventBus.getInstance().notifyPhotoListFinished();
            submitted = true;
            ArrayList<String> paths = new ArrayList<>();
            // With nothing selected, no result is reported here and the screen just finishes.
            if (!CommonUtils.isListEmpty(selectedImages)) {
                for (int i = 0; i < selectedImages.size(); i++) {
                    // Falls back to the thumbnail path when an item has no full path.
                    paths.add(TextUtils.isEmpty(selectedImages.get(i).getPath()) ?
                            selectedImages.get(i).getThumbPath() : selectedImages.get(i).getPath());
                }
                ImagePickerManager.getInstance().onPhotosSelected(paths);
            }
            finish();
        }
    }

    public void syncSelection() {
        // Only a change in size counts as a change in selection; the pending list is then replaced
        // by selectedImages and listeners are told it was updated.
        if (selectedImages.size() != photoSelection.pendingImages.size()) {
            photoSelection.pendingImages = selectedImages;
            PickerEventBus.getInstance().notifyPhotoListUpdated();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        syncSelection();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without a submit, the reduced selection is written back; after a submit, the shared
        // pending list is emptied and the flag is reset.
        if (!submitted) {
            syncSelection();
        } else {
            if (!CommonUtils.isListEmpty(photoSelection.pendingImages)) {
                photoSelection.pendingImages.clear();
            }
            submitted = false;
        }
    }

    private void updateSubmitText() {
        submitButton.setText("发送" + selectedImages.size() + "/" + num);
    }
}
