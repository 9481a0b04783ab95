/*
 * Card that shows one sales metric: both constructors inflate the same layout into this
 * FrameLayout and cache its title, time, number and icon views, and bindData fills them from a
 * SalesBean.
 */
package com.pelvolin.sellerim.workSpace.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.ib.imageLoader.GlideImageManager;
import com.base.ib.view.RoundAngleImageView;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.workSpace.model.WorkSpaceBean;

public class SalesView extends FrameLayout {

    private TextView title;
    private TextView timeView;
    private TextView numView;
    private RoundAngleImageView iconView;

    public SalesView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SalesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        // Inflated without a parent and then added, so the lookups below find children of this
        // view.
        View view = View.inflate(getContext(), R.layout.view_sales_layout,null);
        addView(view);
        title = (TextView)findViewById(R.id.title);
        timeView = (TextView)findViewById(R.id.time);
        numView = (TextView)findViewById(R.id.num);
        iconView = (RoundAngleImageView)findViewById(R.id.icon);
    }

    public void bindData(Fragment fragment, WorkSpaceBean.SalesBean bean){
        // INVISIBLE hides the time text but keeps its space, so the card keeps its height; the
        // bean's time value is never shown.
        timeView.setVisibility(INVISIBLE);
        title.setText(bean.getTitle());
        numView.setText(bean.getNum());
        // Loading through the fragment ties the image request to that fragment's lifecycle, so the
        // caller must pass the hosting fragment.
        GlideImageManager.getInstance().loadImageForFragment(fragment,bean.getIcon(),iconView);
    }
}
