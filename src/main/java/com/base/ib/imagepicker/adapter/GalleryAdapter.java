/*
 * Shows the images pending in the ImageScanner singleton as swipeable pages, inflating one layout
 * per page. Each page's bitmap loads asynchronously through Glide into a PagerImageTarget, which
 * calls back into scaleBitmap so that images wider than the screen are shrunk before display. The
 * page count is read live from the pending list, so a change to that list reaches the pager only
 * after a data-set change notification.
 */
package com.base.ib.imagepicker.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.ib.imagepicker.ImageScanner;
import com.base.ib.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.pelvolin.base.res.R;

/**
 * @Description: 画廊适配器
 */
public class GalleryAdapter extends PagerAdapter {

    private Activity activity;

    public GalleryAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return ImageScanner.getInstance().pendingImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself, so identity
        // comparison is enough.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LinearLayout pagerView=(LinearLayout) activity.getLayoutInflater().inflate(R.layout.jp_pager_item, null);
        ImageView imageView=(ImageView)pagerView.findViewById(R.id.pager_img);
        // The load is asynchronous, so the page is returned empty and the target fills in the
        // bitmap later.
        Glide.with(activity).load(ImageScanner.getInstance().pendingImages.get(position).path).asBitmap().into(new PagerImageTarget(this, imageView));
        container.addView(pagerView,0);
        return pagerView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    /**
     * Only shrinks, keeping the aspect ratio. For example, a 2160-px-wide bitmap on a 1080-px
     * screen gets a factor of 0.5 on both axes. A bitmap no wider than the screen is returned as
     * the same object.
     */
    public Bitmap scaleBitmap(Bitmap imgBitmap){
        int bitmapWidth = imgBitmap.getWidth();
        int bitmapHeight = imgBitmap.getHeight();
        int screenWidth=CommonUtils.getWidth();
        if(bitmapWidth>screenWidth){
            float scaleWidth=(float)screenWidth/bitmapWidth;

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth); /*长和宽放大缩小的比例*/

            return Bitmap.createBitmap(imgBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        }
        return imgBitmap;
    }

}
