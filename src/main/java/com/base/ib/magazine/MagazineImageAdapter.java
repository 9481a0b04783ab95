/*
 * Supplies one rounded, clickable ImageView per ImageBean to a ViewPager and opens the bean's URL
 * when a page is tapped. Views removed by destroyItem are pushed onto a stack and reused by
 * instantiateItem. A position-keyed SparseArray holds the attached views, so
 * MagazineGalleryViewPager can scale them by position. Each view carries its bean in the
 * R.id.image tag, which onClick reads back.
 */
package com.base.ib.magazine;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.common.Controller;
import com.base.ib.bean.ImageGroupBean.ImageBean;
import com.base.ib.imageLoader.RoundedTransformation;
import com.base.ib.statist.Statist;
import com.base.ib.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelvolin.lib.res.R;

import java.util.List;
import java.util.Stack;

public class MagazineImageAdapter extends PagerAdapter implements View.OnClickListener {
	private List<ImageBean> mData;
	/**
	 * Views currently attached, keyed by adapter position; entries are added in instantiateItem
	 * and removed in destroyItem.
	 */
	private SparseArray<View> views;
	/**
	 * Detached ImageViews waiting to be reused; they keep their click listener.
	 */
	private Stack<View> recycledViews;

	public MagazineImageAdapter(List<ImageBean> data) {
		mData = data;
		views = new SparseArray<>();
		recycledViews = new Stack<>();
	}

	public int getDataSize() {
		return mData == null ? 0 : mData.size();
	}

	/**
	 * Returns null for a position that is not currently instantiated.
	 */
	public View getViewAt(int position) {
		return views.get(position);
	}

	@Override
	public int getCount() {
		int cnt = 0;
		if (mData == null) {
			cnt = 0;
		} else if (mData.size() == 1) {
			cnt = 1;
		} else {
			cnt = mData.size();
		}
		return cnt;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// The removed view is kept for reuse, and its position entry is dropped so getViewAt stops
		// returning it.
		recycledViews.push((View) object);
		views.remove(position);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, int position) {
		View view = null;
		// A recycled view is reused whenever one is available; a new ImageView is built only when
		// the stack is empty.
		if (!recycledViews.isEmpty()) {
			view = recycledViews.pop();
		}
		if (view == null) {
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(this);
			view = imageView;
		}
		try {
			// Loads with 6dp rounded corners and caches on disk; a failure to start loading is
			// printed and the view is still added.
			Glide.with(container.getContext()).load(mData.get(position).getImage()).dontAnimate().transform(new RoundedTransformation(container.getContext(), CommonUtils.dpToPx(6.0f))).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) view);
		}catch (Exception e){
			e.printStackTrace();
		}

		view.setTag(R.id.image, mData.get(position));

		// Inserted at index 0, so the new page is drawn before (beneath) the pages already in the
		// container.
		container.addView(view, 0);
		views.put(position, view);

		return view;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public void onClick(View v) {
		// The bean comes from the tag set in instantiateItem, so a recycled view always reports
		// the page it currently shows.
		ImageBean imageBean = (ImageBean) v.getTag(R.id.image);

		String activityname = imageBean.getActivityname();
		// 第三个参数传入的是服务器需要的字段
		String server_jsonstr = imageBean.getServer_jsonstr();
		// The tap is logged before navigation, even when the URL is empty.
		Statist.logEventWithData(activityname, imageBean.getUrl(), server_jsonstr);

		String url = imageBean.getUrl();

		if (!TextUtils.isEmpty(url)) {
			Controller.startActivityByUrl(url);
		}

	}
}
