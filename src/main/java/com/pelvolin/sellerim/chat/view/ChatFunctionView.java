/*
 * Panel of extra chat actions shown as a grid. init inflates chat_function_view, fills a GridView
 * from a fixed four-item list and routes taps to a ChatFunctionItemClickListener that holds a
 * reference to this view. showTipDialog builds a confirm/cancel dialog whose buttons are handled
 * by separate listener classes that are also given this view. setViewContainer only stores the
 * container it receives.
 */
package com.pelvolin.sellerim.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.base.ib.view.CustomDialog;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.AddMoreBean;
import com.pelvolin.sellerim.chat.gui.adapter.AddMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatFunctionView extends RelativeLayout {

    private String uid = "0";
    private View viewContainer;
    private AddMoreAdapter adapter;

    public ChatFunctionView(Context context){
        super(context);
        mContext = context;
        init();
    }

    public ChatFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * This field initializer runs after super() returns but before the constructor body, so the
     * listener exists before init wires it up; mContext is still null at that moment.
     */
    AdapterView.OnItemClickListener itemClickListener = new ChatFunctionItemClickListener(this);
    private Context mContext;

    public void init() {
        View chatFunctionView = View.inflate(mContext, R.layout.chat_function_view, null);
        addView(chatFunctionView);

        GridView addmoreContainer = (GridView) findViewById(R.id.add_more_container);
        // The adapter receives the item list once, and the items are not rebuilt later.
        adapter = new AddMoreAdapter(buildMoreItems(), mContext);
        addmoreContainer.setAdapter(adapter);
        addmoreContainer.setOnItemClickListener(itemClickListener);
    }

    /**
     * Grid positions follow this list order, from the picture entry at position 0 to the order
     * entry at position 3, so adding or reordering entries shifts which position each entry
     * occupies.
     */
    private List<AddMoreBean> buildMoreItems(){
        List<AddMoreBean> addMoreItems = new ArrayList<>();
        addMoreItems.add(new AddMoreBean(R.drawable.picture_icon, "图片"));
        addMoreItems.add(new AddMoreBean(R.drawable.take_pic_icon, "拍照"));
        addMoreItems.add(new AddMoreBean(R.drawable.change_to_client, "云杉客服"));
        addMoreItems.add(new AddMoreBean(R.drawable.my_order_icon, "订单"));
        return addMoreItems;
    }

    public void setViewContainer(View viewContainer) {
        this.viewContainer = viewContainer;
    }

    /**
     * 提示对话框
     */
    final void showTipDialog() {
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(mContext);
        builder.setTitle("提示")
                .setGravity(3)
                .setMessage("\t\t\t\t买家咨询的平台业务，您可以推送云杉客服入口给买家。\n" +
                        "\t\t\t\t点击确认，买家侧会展示“联系云杉客服”入口。")
                .setPositiveButton("确定", new ChatFunctionLogoutListener(this))
                .setNegativeButton("取消", new ChatFunctionCancelListener(this));
        CustomDialog dialog = builder.create();
        // Touching outside the dialog does not cancel it, so the user has to answer through a
        // button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


}
