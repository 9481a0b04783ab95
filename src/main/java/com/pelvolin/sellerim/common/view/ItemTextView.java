/*
 * Puts an inflated layout in a FrameLayout and shows a caption that opens a URL through the app's
 * controller when tapped.
 */
package com.pelvolin.sellerim.common.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.common.Controller;
import com.pelvolin.sellerim.R;

public class ItemTextView extends FrameLayout{

    private TextView title;

    public ItemTextView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView(){
        View view = View.inflate(getContext(), R.layout.view_other_layout, null);
        addView(view);
        title = (TextView) findViewById(R.id.title);
    }

    /**
     * Each call replaces both the caption and the click listener, so a tap opens the jumpUrl from
     * the most recent call.
     */
    public void setData(String msg, String jumpUrl){
        title.setText(msg);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller.startActivityByUrl(jumpUrl);
            }
        });
    }
}
