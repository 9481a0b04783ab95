package com.base.ib.imagepicker.gui;

import android.support.v4.view.ViewPager;

class PhotoPageListener implements ViewPager.OnPageChangeListener {
    final ImagePhotoGalleryActivity activity;

    PhotoPageListener(ImagePhotoGalleryActivity photoGallery) {
        activity = photoGallery;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        activity.currentImage = activity.photoSelection.pendingImages.get(index);
        activity.currentPosition = index;
        activity.okCheckBox.setChecked(activity.checkedStates[activity.currentPosition]);
        activity.selectedDot.setSelected(false);
        activity.dotsContainer.getChildAt(index).setSelected(true);
        activity.selectedDot = activity.dotsContainer.getChildAt(index);
        activity.setGestureEnabled(index == 0);
    }
}
