/*
 * Contract the workspace fragment fulfils for its presenter: base view operations plus rendering
 * one loaded WorkSpaceBean.
 */
package com.pelvolin.sellerim.workSpace.contract;

import com.base.ib.rxHelper.RxFragment;
import com.base.ib.rxHelper.BaseView;
import com.base.ib.view.ContentLayout;
import com.pelvolin.sellerim.workSpace.model.WorkSpaceBean;

public interface WorkSpaceView extends BaseView<RxFragment,ContentLayout> {
    void showWorkSpace(WorkSpaceBean workSpaceBean);
}
