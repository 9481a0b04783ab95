/*
 * Renders one chat message that carries an OrderInfoBean as a goods card, in one of three styles
 * picked by the message type. initView must run before initListener and bindItem, because both use
 * the views it looks up. bindMessage first hides every optional section and then shows only the
 * ones the type needs, so a reused view never keeps sections from an earlier message. The link
 * read during binding stays on the holder for GoodsClickListener to open.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.bean.OrderInfoBean;
import com.pelvolin.sellerim.chat.gui.adapter.MessageHolder;
import com.base.ib.imageLoader.GlideImageManager;

public class GoodsMessageHolder implements MessageHolder<Message> {

    private ImageView goodsIcon;
    private TextView titleText;
    private TextView priceText;
    private TextView numText;
    private TextView statusText;
    private TextView centerText;
    private TextView bottomTimeText;
    private TextView originPriceText;
    private LinearLayout priceLayout;
    private RelativeLayout centerLayout;

    private View mView;
    private Message message;

    private Context mContext;

    /**
     * The context is used to load the goods image and to read colour resources in bindMessage.
     */
    public GoodsMessageHolder(Context mContext) {
        this.mContext=mContext;
    }

    @Override
    public int getLayoutId() {
        return R.layout.send_good_item;
    }

    @Override
    public void initView(View view) {
        this.mView = view;
        goodsIcon = (ImageView) view.findViewById(R.id.goods_icon);
        titleText = (TextView) view.findViewById(R.id.goods_title);
        priceText = (TextView) view.findViewById(R.id.price);
        statusText = (TextView) view.findViewById(R.id.order_status);
        centerText = (TextView) view.findViewById(R.id.center_text);
        bottomTimeText = (TextView) view.findViewById(R.id.bottom_time);
        priceLayout = (LinearLayout) view.findViewById(R.id.price_layout);
        originPriceText = (TextView) view.findViewById(R.id.origin_price);
        centerLayout = (RelativeLayout) view.findViewById(R.id.rl_center);
        numText = (TextView) view.findViewById(R.id.num);
    }

    @Override
    public void initListener() {
        // The whole item is clickable. The listener reads linkqimi from this holder when tapped,
        // so it needs no update on rebind.
        mView.setOnClickListener(new GoodsClickListener(this));
    }

    @Override
    public void bindItem(Message message, int position) {
        bindMessage(message, position);
    }

    /**
     * Package-visible so GoodsClickListener can read it. It is replaced on each bind that has an
     * OrderInfoBean.
     */
    String linkqimi;

    public void bindMessage(Message message, int position) {
        this.message = message;
        final OrderInfoBean orderInfoBean = message.getBriefMessage();
        // With no bean the method returns before any reset, so the views and linkqimi keep
        // whatever the previous bind left.
        if (orderInfoBean == null)
            return;

        linkqimi = orderInfoBean.getLinkqimi();

        // Resets all optional sections first. Each case below turns on only its own sections,
        // which matters because one view may be rebound to a different message type.
        statusText.setVisibility(View.GONE);
        centerLayout.setVisibility(View.GONE);
        bottomTimeText.setVisibility(View.GONE);
        priceLayout.setVisibility(View.GONE);
        /** 加载商品图片 */
        GlideImageManager.getInstance().loadImage(mContext, orderInfoBean.getImg(), 0, goodsIcon);
        // The title is set here so that a type not matched below still shows it. The cases set it
        // again along with their line limit.
        titleText.setText(orderInfoBean.getTitle());
        // Any type other than the three below shows only the image and title, since every optional
        // section was hidden above.
        switch (message.getMsgType()) {
            case "briefOrder":
                // Order card: a one-line title, the status, price and quantity in the centre row,
                // and the date at the bottom.
                titleText.setMaxLines(1);
                titleText.setText(orderInfoBean.getTitle());
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(orderInfoBean.getStatus());

                centerLayout.setVisibility(View.VISIBLE);
                // Text size and colour are set in each case that uses centerText, because a reused
                // view may still carry the other case's styling. For example, price 12.5 is shown
                // as "¥12.5".
                centerText.setText("¥" + orderInfoBean.getPrice());
                centerText.setTextSize(14);
                centerText.setTextColor(mContext.getResources().getColor(R.color.common_grey_33));
                // Quantity is wrapped in "共" and "件", so a quantity of 3 reads "共3件".
                numText.setText("共" + orderInfoBean.getQuantity() + "件");
                bottomTimeText.setVisibility(View.VISIBLE);
                bottomTimeText.setText(orderInfoBean.getDate());
                break;
            case "briefAfterSale":
                // After-sale card: the centre row shows the two SKU fields joined by one space, in
                // smaller grey text, with the date below. No status or price is shown.
                titleText.setMaxLines(1);
                titleText.setText(orderInfoBean.getTitle());
                centerLayout.setVisibility(View.VISIBLE);
                centerText.setTextColor(mContext.getResources().getColor(R.color.common_grey));
                centerText.setTextSize(12);
                centerText.setText(orderInfoBean.getSku1() + " " +orderInfoBean.getSku2());
                bottomTimeText.setVisibility(View.VISIBLE);
                bottomTimeText.setText(orderInfoBean.getDate());
                break;
            case "briefGoodsItem":
                // Goods card: the title may take two lines, and the current and original prices
                // replace the centre row and date.
                titleText.setMaxLines(2);
                titleText.setText(orderInfoBean.getTitle());
                priceLayout.setVisibility(View.VISIBLE);
                priceText.setText("¥" + orderInfoBean.getPrice());
                originPriceText.setText("¥" + orderInfoBean.getOriginalPrice());
                break;

        }
    }
}
