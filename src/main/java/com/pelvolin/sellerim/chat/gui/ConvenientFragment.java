/*
 * One tab of quick-reply phrases. onCreateView reads the cached ShortCut under "shortCut" and
 * picks its personal groups when this fragment's tag is "0", or its common groups otherwise. It
 * wraps each item's title and nodes as an ExpandableGroup in items. initViews then gives items to
 * a ShortCutAdapter on a vertical list with dividers. With nothing cached, the list is empty.
 */
package com.pelvolin.sellerim.chat.gui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.common.Logger;
import com.base.common.MemoryCache;
import com.base.ib.gui.BaseFragment;
import com.base.ib.rxHelper.RxFragment;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.ShortCut;
import com.pelvolin.sellerim.chat.gui.adapter.DividerItemDecoration;
import com.pelvolin.sellerim.chat.gui.adapter.ExpandableAdapter;
import com.pelvolin.sellerim.chat.gui.adapter.ShortCutAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 即时通讯模块中会话列表的快捷回复tab页
 */

public class ConvenientFragment extends RxFragment {
    private Context mContext;
    private RecyclerView recyclerView;
    private ShortCutAdapter adapter;
    /**
     * Filled in onCreateView before initViews passes it to the adapter, so it must be complete
     * before the adapter is created.
     */
    private List<ExpandableAdapter.ExpandableGroup<String, ShortCut.Nodes>> items = new ArrayList<>();

    public static BaseFragment newInstance(){

        ConvenientFragment fragment = new ConvenientFragment();

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.logInfo("ConvenientFragment","tag:"+getTag());
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_convenient, container, false);
        ShortCut shortCut = (ShortCut) MemoryCache.get("shortCut");
        if(shortCut != null){
            // ConvenientReplyActivity adds each fragment with its index as the tag. Tag "0"
            // selects personal phrases; "1", or any other tag including null, selects common
            // phrases.
            if("0".equals(getTag())){
                for (ShortCut.ShortCutItem shortCutItem : shortCut.personal){
                    items.add(new ExpandableAdapter.ExpandableGroup<String,ShortCut.Nodes>(shortCutItem.title,shortCutItem.nodes));
                }
            }else{
                for (ShortCut.ShortCutItem shortCutItem : shortCut.common){
                    items.add(new ExpandableAdapter.ExpandableGroup<String,ShortCut.Nodes>(shortCutItem.title,shortCutItem.nodes));
                }
            }

        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView)view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Declares that adapter changes do not change the RecyclerView's own size, which lets it
        // skip re-measuring.
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext,LinearLayoutManager.VERTICAL);
        // Overrides the divider thickness to 1.5 dp, converted to pixels.
        dividerItemDecoration.setDividerHeight(CommonUtils.dpToPx(1.5f));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new ShortCutAdapter(mContext);
        adapter.setData(items);
        recyclerView.setAdapter(adapter);
    }
}
