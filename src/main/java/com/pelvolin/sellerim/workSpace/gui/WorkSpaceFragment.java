/*
 * Android fragment that renders the seller workspace screen: it creates a WorkSpacePresenter,
 * inflates a layout holding a ContentLayout and three FlexboxLayout containers, and implements
 * WorkSpaceView so the presenter can switch layers and hand it a loaded WorkSpaceBean.
 * showWorkSpace fills the shop and account text fields, then rebuilds each container from the
 * bean's sales, im items and entry lists. The ContentLayout reports reload requests back through
 * onReload, which asks the same presenter to fetch again.
 */
package com.pelvolin.sellerim.workSpace.gui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.ib.rxHelper.RxFragment;
import com.base.ib.utils.CommonUtils;
import com.base.ib.view.ContentLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.common.view.ItemTextView;
import com.pelvolin.sellerim.workSpace.contract.WorkSpaceView;
import com.pelvolin.sellerim.workSpace.presenter.WorkSpacePresenter;
import com.pelvolin.sellerim.workSpace.model.WorkSpaceBean;
import com.pelvolin.sellerim.workSpace.view.ImItemView;
import com.pelvolin.sellerim.workSpace.view.SalesView;

public class WorkSpaceFragment extends RxFragment implements ContentLayout.OnReloadListener,WorkSpaceView {

    /**
     * Created once in onCreate and kept for the fragment's life; onReload reuses this instance, so
     * it must exist before any reload is triggered.
     */
    private WorkSpacePresenter presenter;

    private ContentLayout contentLayout;
    private FlexboxLayout salesLayout;
    private FlexboxLayout imLayout;
    private FlexboxLayout otherLayout;

    @Override
    public Object getLifecycleTarget() {
        // The presenter passes this value to the lifecycle binder, so the request subscription is
        // tied to this fragment.
        return asRxFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter keeps this fragment both as its base-class view and as its WorkSpaceView.
        presenter = new WorkSpacePresenter(this);
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's own layout parameters from the XML are not
        // applied; the framework attaches the returned view itself.
        View view = View.inflate(getContext(), R.layout.fragment_workspace_layout,null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        contentLayout = (ContentLayout)view.findViewById(R.id.mContentLayout);
        // Registering here routes the layout's reload action to onReload.
        contentLayout.setOnReloadListener(this);
        salesLayout = (FlexboxLayout)view.findViewById(R.id.salesLayout);
        imLayout = (FlexboxLayout)view.findViewById(R.id.imLayout);
        otherLayout = (FlexboxLayout)view.findViewById(R.id.otherLayout);
        shopNameView = (TextView)view.findViewById(R.id.shopName);
        counterNameView = (TextView)view.findViewById(R.id.counterName);
        imTimeView = (TextView)view.findViewById(R.id.imTextView);
    }

    @Override
    public void showLayer(int layer) {
        contentLayout.setViewLayer(layer);
    }

    public RxFragment asRxFragment() {
        return this;
    }

    @Override
    public ContentLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Declared here but assigned in initViews; showWorkSpace relies on them being set, so it must
     * run only after onCreateView.
     */
    private TextView shopNameView;
    private TextView counterNameView;
    private TextView imTimeView;
    @Override
    public void showWorkSpace(WorkSpaceBean workSpaceBean) {
        shopNameView.setText(workSpaceBean.getShopName());
        counterNameView.setText("账号名称:" + workSpaceBean.getUserName());
        imTimeView.setText(workSpaceBean.getIm().getTime());
        // Each container is cleared before being refilled, so a second call, for example after a
        // reload, replaces the cells instead of appending duplicates.
        salesLayout.removeAllViews();

        // The sales, im and entry lists are iterated by size, so none of them may be null; an
        // empty list just leaves its container empty.
        for (int index = 0; index < workSpaceBean.getSales().size(); index ++) {
            SalesView salesView = new SalesView(getContext());
            // Each sales cell is half of CommonUtils.getWidth() less 1dp in pixels; with a width
            // of 1080 and dpToPx(1.0F) returning 3, that is 540 - 3 = 537 pixels.
            salesView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtils.getWidth() / 2 - CommonUtils.dpToPx(1.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
            // The fragment is passed so the cell's icon load is tied to this fragment.
            salesView.bindData(this,workSpaceBean.getSales().get(index));
            salesLayout.addView(salesView);
        }

        imLayout.removeAllViews();
        for (int index = 0; index < workSpaceBean.getIm().getItems().size(); index ++) {
            ImItemView imView = new ImItemView(getContext());
            // IM cells take a quarter of the width less three times 1dp: with 1080 and 3 pixels
            // per dp, 270 - 9 = 261 pixels.
            imView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtils.getWidth() / 4 - CommonUtils.dpToPx(1.0F) * 3, ViewGroup.LayoutParams.WRAP_CONTENT));
            imView.setData(workSpaceBean.getIm().getItems().get(index));
            imLayout.addView(imView);
        }

        otherLayout.removeAllViews();
        for (int index = 0; index < workSpaceBean.getEntry().size(); index ++) {
            ItemTextView itemView = new ItemTextView(getContext());
            // Entry rows fill the container's width, one per entry, each bound to that entry's
            // title and url.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setData(workSpaceBean.getEntry().get(index).getTitle(), workSpaceBean.getEntry().get(index).getUrl());
            otherLayout.addView(itemView);
        }
    }

    @Override
    public void onReload() {
        // Starts a fresh request; loadData resets the layer and attaches a new callback each time.
        presenter.loadData();
    }
}
