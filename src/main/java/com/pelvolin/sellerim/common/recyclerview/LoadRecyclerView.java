package com.pelvolin.sellerim.common.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 竖直列表，自带 LinearLayoutManager；列表到底(isEnd)后不再加载更多
 */
public class LoadRecyclerView extends RecyclerView {

    private boolean end;
    private boolean footerShown = true;

    public LoadRecyclerView(Context context) {
        this(context, null);
    }

    public LoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /** 标记没有更多数据 **/
    public boolean isEnd() {
        end = true;
        return end;
    }

    public void hideFooter() {
        footerShown = false;
    }
}
