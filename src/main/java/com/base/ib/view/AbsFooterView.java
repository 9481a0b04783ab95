/*
 * Abstract FrameLayout base for load-more footers; it only has attribute-taking constructors, so
 * subclasses are built from layout XML or an explicit AttributeSet.
 */
package com.base.ib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * <p>Title: AbsFooterView.java<／p>
 * <p>Description: 上拉加载的底部View<／p>
 */
public abstract class AbsFooterView extends FrameLayout {
	public AbsFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbsFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

}
