package com.base.ib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvolin.lib.base.R;

/**
 * A footer that looks up its area, progress bar and text by id. The lookups happen in
 * onFinishInflate, because children exist only once inflation has finished.
 */
public class LoadMoreFooterView extends AbsFooterView {

    private TextView mTextView;
    private View mFooterArea;
    private ProgressBar mProgressView;

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These stay null if the view is built in code rather than inflated.
        mFooterArea = this.findViewById(R.id.list_footer_area);
        mProgressView = (ProgressBar) this.findViewById(R.id.list_footer_progress);
        mTextView = (TextView) this.findViewById(R.id.list_footer_text);
    }


}
