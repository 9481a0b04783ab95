/*
 * Subscriber action that routes the workspace response to the view: it checks the HTTP status,
 * then the response code, then whether the data is empty, and only when all pass switches the view
 * to layer 1 and renders the bean.
 */
package com.pelvolin.sellerim.workSpace.presenter;

import com.base.common.MapBean;
import com.base.ib.rxHelper.ResponseHelper;
import com.pelvolin.sellerim.workSpace.model.WorkSpaceBean;

import rx.functions.Action1;

class WorkSpaceCallback implements Action1<MapBean> {
    final WorkSpacePresenter presenter;

    WorkSpaceCallback(WorkSpacePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(MapBean bean) {
        handleResult(bean);
    }

    public void handleResult(MapBean bean){
        // When checkHttpCode returns true, the view is simply set to layer 3 and the body is not
        // inspected.
        if (!ResponseHelper.checkHttpCode(presenter.view.getContentLayout(), bean.getHttpCode())) {
            // Only code "1000" is treated as success; any other code goes to showServerError with
            // the whole MapBean.
            if ("1000".equals(bean.getCode())) {
                WorkSpaceBean dataBean = bean.getOfType("data");
                // checkEmptyData receives the server message; when it returns true the view gets
                // no layer change or data here.
                if (!ResponseHelper.checkEmptyData(presenter.view.getContentLayout(), bean.getMsg(), dataBean)) {
                    presenter.view.showLayer(1);
                    presenter.view.showWorkSpace(dataBean);
                }
            } else {
                ResponseHelper.showServerError(presenter.view.getContentLayout(), bean);
            }
        } else {
            presenter.view.showLayer(3);
        }
    }
}
