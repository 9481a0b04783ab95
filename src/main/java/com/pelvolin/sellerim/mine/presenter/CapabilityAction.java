/*
 * Handles the reply to a reception-limit change: it restores layer 1, then, if the HTTP check
 * passes and the code is 1000, updates the cached seller info and the limit text.
 */
package com.pelvolin.sellerim.mine.presenter;

import com.base.common.MapBean;
import com.base.ib.rxHelper.ResponseHelper;
import com.base.ib.utils.ToastUtils;

import rx.functions.Action1;

class CapabilityAction implements Action1<MapBean> {
    final MyTabPresenter presenter;
    final String count;

    CapabilityAction(MyTabPresenter presenter, String count) {
        this.presenter = presenter;
        this.count = count;
    }

    @Override
    public void call(MapBean mapBean) {
        onCapabilitySet(mapBean);
    }

    public void onCapabilitySet(MapBean mapBean) {
        presenter.view.showLayer(1);
        if (!ResponseHelper.checkHttpCodeWithToast(mapBean.getMsg(), mapBean.getHttpCode())) {
            if ("1000".equals(mapBean.getCode())) {
                // Skipped if seller info was never loaded or created; count already passed the 1
                // to 100 check in CapabilityInputListener, so parseInt succeeds.
                if (null != presenter.sellerInfo)
                    presenter.sellerInfo.setMaxCapability(Integer.parseInt(count));
                presenter.view.showCapability(count);
            }
            ToastUtils.showToast(mapBean.getMsg());
        }
    }
}
