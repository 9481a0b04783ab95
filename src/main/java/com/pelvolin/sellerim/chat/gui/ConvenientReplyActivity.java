/*
 * A bottom sheet of quick replies with a personal tab and a public tab. onCreate shows the sheet
 * immediately when ShortCut data is cached under "shortCut". Otherwise loadShortCut starts
 * ChatTasks.loadShortCut with a ShortCutLoadCallback, and reload retries the same call.
 * setupFragments creates two ConvenientFragments and selectTab switches between them, keeping them
 * alive by hiding rather than removing them. Back, the close button and the dimmed background all
 * run the slide-out animation, whose ReplyAnimationListener finishes the activity when it ends.
 */
package com.pelvolin.sellerim.chat.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.MemoryCache;
import com.base.common.MyAsyncTask;
import com.base.ib.callback.BaseCallback;
import com.base.ib.gui.BaseFragmentActivity;
import com.base.ib.utils.CommonUtils;
import com.base.ib.view.ContentLayout;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.ShortCut;
import com.pelvolin.sellerim.chat.manager.ChatTasks;

/**
 * 快捷回复页面
 */

public class ConvenientReplyActivity extends BaseFragmentActivity implements View.OnClickListener, ContentLayout.OnReloadListener {

    private Animation slideInAnim;
    private Animation slideOutAnim;
    private RelativeLayout contentView;
    private RelativeLayout titleLayout;
    private LinearLayout dataContent;
    /**
     * Package-visible so ReplyAnimationListener can hide it when the slide-out starts.
     */
    View bgView;
    private TextView personalTab;
    private TextView publicTab;
    private SparseArray<Fragment> fragments;
    private FragmentManager fragmentManager;
    private ImageView closeButton;
    ContentLayout contentLayout;
    private View personalIndicator;
    private View publicIndicator;
    private MyAsyncTask loadTask;
    private BaseCallback taskCallback;
    /**
     * The selected tab index; -1 means no tab has been shown yet.
     */
    int currentTab = -1;



    public static void start(Context context) {
        Intent intent = new Intent(context, ConvenientReplyActivity.class);
        // No FLAG_ACTIVITY_NEW_TASK is added here, so the context should be an Activity, because
        // Android requires the flag for other contexts.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        animationEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_reply);
        initView();
        ShortCut shortCut = (ShortCut) MemoryCache.get("shortCut");
        if(shortCut == null){
            loadShortCut();
        }else{
            showPanel();
            setupFragments();
        }

    }

    private void initView() {
        fragmentManager = getSupportFragmentManager();
        contentLayout = (ContentLayout)findViewById(R.id.mContentLayout);
        contentLayout.setOnReloadListener(this);
        contentView = (RelativeLayout) findViewById(R.id.content);
        titleLayout = (RelativeLayout)findViewById(R.id.rl_title);
        dataContent = (LinearLayout)findViewById(R.id.data_content);
        bgView = findViewById(R.id.bg_view);
        personalTab = (TextView)findViewById(R.id.personal);
        publicTab = (TextView)findViewById(R.id.all_public);
        closeButton = (ImageView)findViewById(R.id.close_pop);
        personalIndicator = findViewById(R.id.personal_tab);
        publicIndicator = findViewById(R.id.public_tab);

        personalTab.setOnClickListener(this);
        publicTab.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        setupAnimations();

    }

    private void setupAnimations() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dataContent.getLayoutParams();
        // The panel height is 70% of CommonUtils.getHeight(). For example, 1920 * 7 / 10 gives
        // 1344. Multiplying first keeps integer division from truncating, since 7 / 10 alone would
        // be 0.
        params.height = CommonUtils.getHeight() *7 /10;
        dataContent.setLayoutParams(params);
        closeButton.setOnClickListener(this);
        bgView.setOnClickListener(this);
        slideInAnim = AnimationUtils.loadAnimation(mContext,R.anim.buttom_in);
        // Fill-after keeps each animation's end position. The panel therefore stays in place after
        // sliding in and stays off-screen after sliding out until finish runs.
        slideInAnim.setFillAfter(true);
        slideOutAnim = AnimationUtils.loadAnimation(mContext,R.anim.buttom_out);
        slideOutAnim.setFillAfter(true);
        // Only the slide-out has a listener, so finishing the activity is tied to the end of that
        // animation.
        slideOutAnim.setAnimationListener(new ReplyAnimationListener(this));
    }

    final void showPanel(){
        bgView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        dataContent.startAnimation(slideInAnim);
    }

    /**
     * 缓存中没有短语时加载短语
     */
    private void loadShortCut() {
        // The idle check stops a second load from starting while one is still running, for example
        // after repeated reload taps.
        if(MyAsyncTask.isIdle(loadTask)){

            contentLayout.showLayer(0);
            // Kept in a field, so the callback stays referenced while the task runs.
            taskCallback = new ShortCutLoadCallback(this);
            loadTask = ChatTasks.loadShortCut(taskCallback);
        }
    }

    @Override
    public void onReload() {
        loadShortCut();
    }

    final void setupFragments(){
        fragments = new SparseArray<>();
        fragments.put(0,ConvenientFragment.newInstance());
        fragments.put(1,ConvenientFragment.newInstance());
        // Reuses currentTab if one is already set; otherwise opens tab 0.
        selectTab(currentTab != -1 ?currentTab:0);


    }

    public void selectTab(int index){
        // Reselecting the current tab does nothing, and so does any index of 2 or more, since only
        // two fragments exist.
        if(currentTab != index && index < fragments.size() ){
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            //当前tab页首次加载是-1
            if(currentTab != -1){
                Fragment current = fragments.get(currentTab);
                // The old tab is hidden, not removed, so its view and list state survive the
                // switch.
                transaction.hide(current);
                current.setUserVisibleHint(false);
            }

            Fragment fragment = fragments.get(index);
            try {
                // The first time a fragment is shown it is added with its index as the tag, which
                // ConvenientFragment reads to choose its phrase set. After that it is only shown
                // again.
                if (!fragment.isAdded()) {
                    transaction.add(R.id.fragment_container, fragment, String.valueOf(index));
                } else if (fragment.isHidden()) {
                    transaction.show(fragment);
                }
                fragment.setUserVisibleHint(true);
                // Committing while allowing state loss avoids an exception when state is already
                // saved, but then the change may not survive a restore.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            currentTab = index;
            updateTabColors(currentTab);

        }
    }

    private void updateTabColors(int index){
        // Both tabs are reset to grey first, so any index other than 0 or 1 leaves neither
        // highlighted.
        personalTab.setTextColor(getResources().getColor(R.color.common_grey_33));
        publicTab.setTextColor(getResources().getColor(R.color.common_grey_33));
        personalIndicator.setVisibility(View.INVISIBLE);
        publicIndicator.setVisibility(View.INVISIBLE);
        switch (index){
            case 0:
                personalTab.setTextColor(getResources().getColor(R.color.common_app));
                personalIndicator.setVisibility(View.VISIBLE);
                break;
            case 1:
                publicTab.setTextColor(getResources().getColor(R.color.common_app));
                publicIndicator.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.bg_view:
            case R.id.close_pop:
                onBackPressed();
                break;
            case R.id.personal:
                selectTab(0);
                break;
            case R.id.all_public:
                selectTab(1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Stops a running slide-in first. contentView is made visible only by showPanel, so while
        // the sheet is hidden or still loading, back finishes the activity directly without an
        // animation.
        dataContent.clearAnimation();
        if(contentView.isShown()){
            dataContent.startAnimation(slideOutAnim);
        }else {
            finish();
        }
    }

}
