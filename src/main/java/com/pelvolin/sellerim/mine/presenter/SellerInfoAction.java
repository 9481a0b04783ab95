/*
 * Turns the seller-info reply into view state: a failed HTTP check shows layer 3, and a code other
 * than 1000 shows a server error. Empty data is left to checkEmptyData; otherwise layer 1 shows
 * the seller info.
 */
package com.pelvolin.sellerim.mine.presenter;

import com.base.common.MapBean;
import com.base.ib.rxHelper.ResponseHelper;
import com.pelvolin.sellerim.mine.model.SellerInfoBean;

import rx.functions.Action1;

class SellerInfoAction implements Action1<MapBean> {
    final MyTabPresenter presenter;

    SellerInfoAction(MyTabPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(MapBean mapBean) {
        onSellerInfo(mapBean);
    }

    public void onSellerInfo(MapBean mapBean) {
        if (!ResponseHelper.checkHttpCode(presenter.view.getContentLayout(), mapBean.getHttpCode()))
            if ("1000".equals(mapBean.getCode())) {
                // The field is replaced before the empty check, so even an empty reply overwrites
                // the cached info.
                presenter.sellerInfo = (SellerInfoBean) mapBean.getOfType("data");
                if (ResponseHelper.checkEmptyData(presenter.view.getContentLayout(), mapBean.getMsg(), presenter.sellerInfo))
                    return;
                presenter.view.showLayer(1);
                presenter.view.showSellerInfo(presenter.sellerInfo);
            } else
                ResponseHelper.showServerError(presenter.view.getContentLayout(), mapBean);
        else
            presenter.view.showLayer(3);
    }
}
