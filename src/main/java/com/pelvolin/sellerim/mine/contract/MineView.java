package com.pelvolin.sellerim.mine.contract;

import com.base.ib.view.ContentLayout;
import com.pelvolin.sellerim.mine.model.SellerInfoBean;

/**
 * "我的"页视图
 */
public interface MineView {
    Object getLifecycleHost();

    void showLayer(int layer);

    ContentLayout getContentLayout();

    void showSellerInfo(SellerInfoBean bean);

    void showCapability(String count);
}
