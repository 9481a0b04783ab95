/*
 * Searches within a list of candidates passed in by the caller. startSearch puts the list into the
 * "searchList" extra. initView keeps that list in results when it is non-empty. A
 * SearchTextWatcher filters results on every edit, pushes the matches into resultAdapter and calls
 * showEmptyState to pick the content layer. The back arrow and the clear button are handled in
 * onClick.
 */
package com.pelvolin.sellerim.chat.gui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.ib.gui.BaseFragmentActivity;
import com.base.ib.utils.CommonUtils;
import com.base.ib.view.ContentLayout;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.gui.adapter.DividerItemDecoration;
import com.pelvolin.sellerim.chat.gui.adapter.SearchResultAdapter;
import com.pelvolin.sellerim.common.recyclerview.LoadRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜素
 */

public class ChatSearchActivity extends BaseFragmentActivity{
    private Context mContext;
    private ImageView backButton;
    private EditText inputEdit;
    private ImageButton clearButton;
    private LoadRecyclerView resultList;
    private LinearLayout inputLayout;
    SearchResultAdapter resultAdapter;
    private ContentLayout contentLayout;
    /**
     * This is the candidate list the watcher filters. It starts empty and is replaced by the
     * intent's list in initView only when that list has items.
     */
    List<SearchResultAdapter.ResultData> results = new ArrayList<>();

    /**
     * Created as a field initializer, before onCreate runs. It keeps a reference to this activity
     * so it can read results and resultAdapter.
     */
    TextWatcher textWatcher = new SearchTextWatcher(this);

    public static void startSearch(Context context, List<SearchResultAdapter.ResultData> list){
        Intent intent = new Intent(context, ChatSearchActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when the given context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The list object must really implement Serializable, as ArrayList does, or this cast
        // throws; its elements must be serializable too.
        intent.putExtra("searchList",(Serializable)list);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so the flag is already false while the base class's
        // onCreate runs.
        animationEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_search);
        mContext = this;
        initView();
    }

    private void initView() {
        backButton = (ImageView)findViewById(R.id.title_back);
        inputEdit = (EditText)findViewById(R.id.det_input);
        inputLayout = (LinearLayout)findViewById(R.id.input_layout);
        clearButton = (ImageButton)findViewById(R.id.search_clear);
        resultList = (LoadRecyclerView) findViewById(R.id.listview);
        contentLayout = (ContentLayout) findViewById(R.id.content_layout);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(CommonUtils.dpToPx(4));
        gradientDrawable.setColor(mContext.getResources().getColor(R.color.filter_un_select));
        inputLayout.setBackgroundDrawable(gradientDrawable);

        // The activity itself is the click listener; clicks arrive at the onClick override below.
        backButton.setOnClickListener(this);
        inputEdit.addTextChangedListener(textWatcher);
        clearButton.setOnClickListener(this);

        resultList.hideFooter();
        resultList.addItemDecoration(new DividerItemDecoration(mContext,LinearLayoutManager.VERTICAL));
        resultAdapter = new SearchResultAdapter(this,results);
        resultList.setAdapter(resultAdapter);

        if(getIntent()!= null){
            List<SearchResultAdapter.ResultData> list = (List<SearchResultAdapter.ResultData>) getIntent().getSerializableExtra("searchList");
            // A missing or empty extra leaves results as the empty list, and then the watcher does
            // nothing on any input.
            if(!CommonUtils.isListEmpty(list))
            results = list;
        }
    }


    /**
     * Layer 1 is used when the query is empty or there are matches. Otherwise layer 2 shows the
     * empty view with its retry button and tips hidden. For example, content "ab" with no matches
     * selects layer 2, while content "" selects layer 1.
     */
    final void showEmptyState(String content, List<SearchResultAdapter.ResultData> list) {
        if(TextUtils.isEmpty(content) || !CommonUtils.isListEmpty(list)){
            contentLayout.setViewLayer(1);
            return;
        }
        contentLayout.setViewLayer(2);
        contentLayout.getEmptyView().findViewById(R.id.refresh_try_again).setVisibility(View.GONE);
        TextView emptyText = contentLayout.getEmptyMainView();
        emptyText.setText("抱歉，没有你要找的人");
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.search_empty_image,0,0);
        contentLayout.getEmptyTipsView().setVisibility(View.GONE);

    }



    @Override
    public void onClick(View v) {
        // The base class handles the click first; then this activity's own buttons are checked.
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.search_clear:
                // Setting empty text fires the watcher. It clears the adapter and selects layer 1
                // when there are candidates.
                inputEdit.setText("");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
