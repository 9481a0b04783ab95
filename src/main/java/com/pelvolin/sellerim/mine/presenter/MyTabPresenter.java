/*
 * Loads the seller profile and sets the reception limit for the tab view, keeping the last seller
 * info in a cache. Each request shows loading layer 0 first, then passes its reply and its error
 * to this package's Action classes, which read the view and sellerInfo fields directly.
 */
package com.pelvolin.sellerim.mine.presenter;

import com.base.ib.rxHelper.BasePresenter;
import com.base.ib.rxLifecycleHelper.LifecycleBinder;
import com.pelvolin.sellerim.mine.gui.MyTabFragment;
import com.pelvolin.sellerim.mine.model.SellerInfoBean;
import com.pelvolin.sellerim.mine.model.SellerInfoData;
import com.pelvolin.sellerim.mine.model.SetCapabilityData;
import com.pelvolin.sellerim.mine.contract.MineView;

public class MyTabPresenter extends BasePresenter {
    MineView view;
    SellerInfoBean sellerInfo;

    public MyTabPresenter(MyTabFragment view) {
        super(view);
        this.view = view;
    }

    public SellerInfoBean getSellerInfo() {
        // Never returns null: if nothing has loaded, it creates and keeps an empty bean, which a
        // later load replaces.
        if (null == sellerInfo)
            sellerInfo = new SellerInfoBean();
        return sellerInfo;
    }

    @Override
    public String getPageName() {
        return "page_mytab";
    }

    @Override
    public void onEnter() {
        super.onEnter();
        loadSellerInfo();
    }

    public void loadSellerInfo() {
        view.showLayer(0);
        SellerInfoData.getSellerInfoDataNet().compose(LifecycleBinder.bindWithLayout(view.getContentLayout(), view.getLifecycleHost())).subscribe(new SellerInfoAction(this), new LoadErrorAction(this));
    }

    public void setCapability(final String count) {
        view.showLayer(0);
        // Bound only to the host, not to the content layout as in loadSellerInfo.
        SetCapabilityData.getSetCapabilityDataNet(count).compose(LifecycleBinder.bindToHost(view.getLifecycleHost())).subscribe(new CapabilityAction(this, count), new
                CapabilityErrorAction(this));
    }

}
