/*
 * Shows a small popup above or below an anchor rectangle and, when the popup is tapped, copies the
 * text from the last show call to the clipboard, shows a toast and closes. The constructor
 * inflates and measures the layout once. Each show call then picks a background and top padding by
 * direction and places the window relative to the rectangle's top-left corner. It also stores the
 * text in mContent, which the click handler later reads.
 */
package com.pelvolin.sellerim.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.ToastUtils;
import com.pelvolin.sellerim.R;

/**
 * 复制弹窗
 */
public class CopyPopView extends PopupWindow implements View.OnClickListener{
    private Context context;
    private View rootView;
    private TextView copyText;
    private String mContent;

    public CopyPopView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context){
        rootView = View.inflate(context, R.layout.copy_pop_layout, null);
        rootView.setOnClickListener(this);
        copyText = (TextView)rootView.findViewById(R.id.copy_text);
        // A spec of size 0 with mode UNSPECIFIED lets the layout take its natural size, and the
        // window is then sized to match. The measure call must come before setWidth and setHeight,
        // because the measured sizes are zero until it runs.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rootView.measure(spec, spec);
        setContentView(rootView);
        setWidth(rootView.getMeasuredWidth());
        setHeight(rootView.getMeasuredHeight());
        setFocusable(true);
        // A background drawable is set together with focusable and outside-touchable, so a touch
        // outside the popup or the back key can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
    }

    /**
     * Direction 0 uses the up background with 5dp top padding and places the popup 35dp above the
     * rectangle's top. Any other value uses the down background with 10dp padding and places it
     * 40dp below the top. With LEFT|TOP gravity, x and y are offsets from the top-left of the
     * parent's window.
     */
    public void showAtLocation(View parent, Rect viewRect, int direction, String mContent) {
        this.mContent = mContent;
        if(direction == 0){
            copyText.setBackgroundResource(R.drawable.copy_pop_view_up);
            copyText.setPadding(0, CommonUtils.dpToPx(5f),0,0);
            showAtLocation(parent, Gravity.LEFT | Gravity.TOP, viewRect.left, viewRect.top - CommonUtils.dpToPx(35f));
        }else{
            copyText.setBackgroundResource(R.drawable.copy_pop_view_down);
            copyText.setPadding(0, CommonUtils.dpToPx(10f),0,0);
            showAtLocation(parent, Gravity.LEFT | Gravity.TOP, viewRect.left, viewRect.top + CommonUtils.dpToPx(40f));
        }
    }

    /**
     * Works like showAtLocation, but aligns the popup near the rectangle's right edge. For
     * example, with left 100 px, width 300 px and a density of 2, x = 100 + 300 - 108 = 292.
     */
    public void showAtLocationClient(View parent, Rect viewRect, int direction, String mContent) {
        this.mContent = mContent;
        if(direction == 0){
            copyText.setBackgroundResource(R.drawable.copy_pop_view_up);
            copyText.setPadding(0, CommonUtils.dpToPx(5f),0,0);
            showAtLocation(parent, Gravity.LEFT | Gravity.TOP, viewRect.left + viewRect.width() - CommonUtils.dpToPx(54f), viewRect.top - CommonUtils.dpToPx(35f));
        }else{
            copyText.setBackgroundResource(R.drawable.copy_pop_view_down);
            copyText.setPadding(0, CommonUtils.dpToPx(10f),0,0);
            showAtLocation(parent, Gravity.LEFT | Gravity.TOP, viewRect.left + viewRect.width() - CommonUtils.dpToPx(54f), viewRect.top + CommonUtils.dpToPx(40f));
        }
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // String.valueOf turns a null content into the text "null" instead of throwing.
        cmb.setText(String.valueOf(this.mContent));
        ToastUtils.showShortToast("已复制");
        dismiss();
    }
}
