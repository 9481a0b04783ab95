/*
 * Supplies banner pages as ImageViews built from a list of SlideBean, loading each picture through
 * GlideImageManager and tagging each view with its bean. In loop mode with more than one slide,
 * the page count is Integer.MAX_VALUE and each position is reduced modulo the list size, so paging
 * never reaches an end. A click reads the tagged bean back, records statistics events and, when a
 * jump URL is present, opens it through Controller.
 */
package com.base.ib.banner;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.common.Controller;
import com.base.common.Logger;
import com.base.ib.bean.SlideBean;
import com.base.ib.imageLoader.GlideImageManager;
import com.base.ib.statist.Statist;
import com.pelvolin.base.R;
import com.stat.agent.StatSdkAgent;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private List<SlideBean> mData;
    private int padding;
    private boolean refreshAll;

    private boolean loop;

    /**
     * @param data    轮播图
     * @param loop    是否循环滚动
     * @param padding 图片左右留白
     */
    public BannerPagerAdapter(List<SlideBean> data, boolean loop, int padding) {
        this.mData = data;
        this.loop = loop;
        this.padding = padding;
    }

    @Override
    public int getCount() {
        // Example: loop with 3 slides gives Integer.MAX_VALUE, while loop with 1 slide, or no
        // loop, gives the list size, so a single slide cannot be swiped.
        int count = 1;
        if (loop) {
            count = mData.size() > 1 ? Integer.MAX_VALUE : mData.size();
        } else {
            count = mData.size();
        }
        return count;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // When refreshAll is true, every page reports POSITION_NONE, so the pager rebuilds all
        // views on a data change.
        return refreshAll ? POSITION_NONE : super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (loop) {
            // Example: position 7 with 3 slides maps to slide 1.
            position %= mData.size();
        }
        ImageView imgView = new ImageView(container.getContext());
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setPadding(padding, 0, padding, 0);
        String pic = mData.get(position).pic;
        try {
            GlideImageManager.getInstance().loadImageWithOptions(container.getContext(), pic, 17, imgView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bean is stored under R.id.image so onClick can tell which slide was tapped.
        imgView.setTag(R.id.image, mData.get(position));
        imgView.setOnClickListener(this);
        container.addView(imgView);
        return imgView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The ImageView returned by instantiateItem serves as its own page key.
        return view.equals(object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void onClick(View v) {
        StatSdkAgent.onEvent(v.getContext(), "banner");
        SlideBean data = (SlideBean) v.getTag(R.id.image);
        String activityname = data.activityname;
        String server_jsonstr = data.server_jsonstr;
        String jump_url = data.jump_url;
        Statist.logEventWithData(activityname, jump_url, server_jsonstr);
        Logger.logInfo("imagepageradapter", "jump_url=" + jump_url);
        // Statistics are logged on every click, but navigation happens only for a non-empty
        // jump_url.
        if (!TextUtils.isEmpty(jump_url))
            Controller.startActivityByUrl(jump_url);
    }
}
