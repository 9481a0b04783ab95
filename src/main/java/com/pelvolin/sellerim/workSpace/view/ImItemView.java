/*
 * Compact cell that shows one IM metric: it inflates its layout into itself once at construction,
 * then setData displays an item's title and number.
 */
package com.pelvolin.sellerim.workSpace.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.workSpace.model.WorkSpaceBean;

public class ImItemView extends FrameLayout{
    private TextView title;
    private TextView numView;
    public ImItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView(){
        View view = View.inflate(getContext(), R.layout.view_im_layout,null);
        // Adding the inflated view before the lookups matters: findViewById on this searches only
        // attached children.
        addView(view);
        title = (TextView)findViewById(R.id.title);
        numView = (TextView)findViewById(R.id.num);
    }

    public void setData(WorkSpaceBean.ImBean.ItemsBean bean){
        title.setText(bean.getTitle());
        numView.setText(bean.getNum());
    }
}
