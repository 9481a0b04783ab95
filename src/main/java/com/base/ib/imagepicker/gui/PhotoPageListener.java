/*
 * Keeps ImagePhotoGalleryActivity in step with the visible pager page; only page selection is
 * handled, and the scroll callbacks do nothing.
 */
package com.base.ib.imagepicker.gui;

import android.support.v4.view.ViewPager;

class PhotoPageListener implements ViewPager.OnPageChangeListener {
    final ImagePhotoGalleryActivity activity;

    PhotoPageListener(ImagePhotoGalleryActivity photoGallery) {
        activity = photoGallery;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // The current image and the checkbox state are looked up by page index in pendingImages
        // and checkedStates.
        activity.currentImage = activity.photoSelection.pendingImages.get(index);
        activity.currentPosition = index;
        activity.okCheckBox.setChecked(activity.checkedStates[activity.currentPosition]);
        // Moves the highlight from the previously selected dot to the dot at this index.
        activity.selectedDot.setSelected(false);
        activity.dotsContainer.getChildAt(index).setSelected(true);
        activity.selectedDot = activity.dotsContainer.getChildAt(index);
        // Swipe-back is enabled only while the first page, index 0, is shown.
        activity.setGestureEnabled(index == 0);
    }
}
