/*
 * Shows the seller profile tab, with the avatar, user and shop names, a reception-limit line and
 * menu links, plus logout and limit dialogs. It creates MyTabPresenter in onCreate and acts as its
 * MineView: the presenter calls showLayer, showSellerInfo and showCapability, and reads the
 * content layout and lifecycle host to bind its requests. Dialog listeners in this package call
 * the presenter field directly, and the content layout's reload action fetches the seller info
 * again.
 */
package com.pelvolin.sellerim.mine.gui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.base.ib.imageLoader.GlideImageManager;
import com.base.ib.rxHelper.RxFragment;
import com.base.ib.view.ContentLayout;
import com.base.ib.view.CustomDialog;
import com.base.ib.view.RoundAngleImageView;
import com.google.android.flexbox.FlexboxLayout;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.common.view.ItemTextView;
import com.pelvolin.sellerim.mine.model.SellerInfoBean;
import com.pelvolin.sellerim.mine.presenter.MyTabPresenter;
import com.pelvolin.sellerim.mine.contract.MineView;

public class MyTabFragment extends RxFragment implements View.OnClickListener, ContentLayout.OnReloadListener, MineView {
    /**
     * Package-visible so the dialog listeners in this package can reach it; it stays null until
     * onCreate runs.
     */
    MyTabPresenter presenter;

    private ContentLayout contentLayout;
    private RoundAngleImageView avatarView;
    private TextView userNameView;
    private TextView shopNameView;
    private TextView exitView;
    private TextView countView;
    private FlexboxLayout menuLayout;

    /**
     * Returns the fragment itself, which the presenter passes to LifecycleBinder when it
     * subscribes to requests.
     */
    @Override
    public Object getLifecycleHost() {
        return getFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built here, before onCreateView has bound any views, so contentLayout
        // and the text views are still null at this point.
        presenter = new MyTabPresenter(this);
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_use_mine_layout, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        contentLayout = (ContentLayout) view.findViewById(R.id.mContentLayout);
        contentLayout.setOnReloadListener(this);
        avatarView = (RoundAngleImageView) view.findViewById(R.id.img);
        userNameView = (TextView) view.findViewById(R.id.userName);
        shopNameView = (TextView) view.findViewById(R.id.shopName);
        exitView = (TextView) view.findViewById(R.id.exit);
        countView = (TextView) view.findViewById(R.id.count);
        menuLayout = (FlexboxLayout) view.findViewById(R.id.mFlexBoxLayout);

        exitView.setOnClickListener(this);
        countView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit:
                CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(getActivity());
                builder.setTitle(R.string.logout_text).setMessage(R.string.sure_to_logout).setPositiveButton(R.string
                        .logout_text, new LogoutClickListener(this)).setNegativeButton(R.string.cancel, new CancelClickListener(this));
                CustomDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            case R.id.count:
                View view = View.inflate(getContext(), R.layout.dialog_setting_count_layout, null);
                final EditText input = (EditText) view.findViewById(R.id.countEditText);
                // getSellerInfo never returns null: if no seller info has loaded yet, it creates
                // an empty bean, so the field is filled with that bean's default limit instead of
                // failing.
                input.setText("" + presenter.getSellerInfo().getMaxCapability());
                CustomDialog.DialogBuilder countBuilder = new CustomDialog.DialogBuilder(getContext());
                // Unlike the logout dialog, this one can be dismissed with back or a touch
                // outside, which saves nothing; only the confirm button sends the value, through
                // CapabilityInputListener.
                countBuilder.setCancelable(true).setGravity(Gravity.CENTER_VERTICAL).setCanceledOnTouchOutside(true).setTitle("设置").setContentView(view).setNegativeButton("取消", new
                        CountCancelClickListener(this)).setPositiveButton("确定", new
                        CapabilityInputListener(this, input));
                countBuilder.create().show();
                break;
        }
    }

    @Override
    public void onReload() {
        presenter.loadSellerInfo();
    }

    /**
     * Any other request, such as showing content, or loading while the current layer is not 1,
     * replaces the current layer through setViewLayer.
     */
    @Override
    public void showLayer(int layer) {
        // while content is shown, loading only overlays it instead of switching layers
        if (layer == 0 && contentLayout.getCurrentLayer() == 1)
            contentLayout.showLayer(layer);
        else
            contentLayout.setViewLayer(layer);
    }

    public RxFragment getFragment() {
        return this;
    }

    @Override
    public ContentLayout getContentLayout() {
        return contentLayout;
    }

    @Override
    public void showSellerInfo(SellerInfoBean bean) {
        // Cleared first so that each reload rebuilds the menu from the start instead of adding
        // duplicates.
        menuLayout.removeAllViews();
        userNameView.setText(bean.getNickName());
        shopNameView.setText(bean.getShopName());
        countView.setText("接待上限：" + bean.getMaxCapability() + "人");
        GlideImageManager.getInstance().loadImageForFragment(this, bean.getAvatar(), avatarView);
        // Each menu entry becomes one full-width ItemTextView holding its title and url, added in
        // list order.
        for (int i = 0; i < bean.getMenus().size(); i++) {
            ItemTextView itemTextView = new ItemTextView(getActivity());
            itemTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemTextView.setData(bean.getMenus().get(i).getTitle(), bean.getMenus().get(i).getUrl());
            menuLayout.addView(itemTextView);
        }
    }

    @Override
    public void showCapability(String count) {
        // Used after a successful limit change; it keeps the same text format as showSellerInfo,
        // so only the number changes.
        countView.setText("接待上限：" + count + "人");
    }
}
