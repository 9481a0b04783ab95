/*
 * Presenter for the workspace screen: loading happens on start and on every reload request from
 * the view, showing layer 0 first and then delivering the network result to a new
 * WorkSpaceCallback.
 */
package com.pelvolin.sellerim.workSpace.presenter;

import com.base.ib.rxHelper.BasePresenter;
import com.pelvolin.sellerim.workSpace.contract.WorkSpaceView;
import com.pelvolin.sellerim.workSpace.gui.WorkSpaceFragment;
import com.pelvolin.sellerim.workSpace.model.WorkSpaceData;

public class WorkSpacePresenter extends BasePresenter {
    WorkSpaceView view;
    public WorkSpacePresenter(WorkSpaceFragment view) {
        super(view);
        this.view = view;
    }

    @Override
    public String getPageName() {
        return "page_workSpace";
    }

    @Override
    public void onStart() {
        super.onStart();
        loadData();
    }

    public void loadData(){
        view.showLayer(0);
        // Binding through the content layout and the fragment's lifecycle target ties the
        // subscription to the view's lifecycle.
        WorkSpaceData.getWorkSpaceDataNet().compose(com.base.ib.rxLifecycleHelper.LifecycleBinder.bindWithLayout(view.getContentLayout(),view.getLifecycleTarget()))
        .subscribe(new WorkSpaceCallback(this));
    }
}
