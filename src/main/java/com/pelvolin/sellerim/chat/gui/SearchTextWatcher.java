/*
 * Filters the search screen's candidates after each edit; only afterTextChanged does any work.
 */
package com.pelvolin.sellerim.chat.gui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.chat.gui.adapter.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

class SearchTextWatcher implements TextWatcher {
    final ChatSearchActivity searchActivity;

    SearchTextWatcher(ChatSearchActivity activity) {
        this.searchActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // With no candidates the edit is ignored, and the adapter and content layer stay as they
        // are.
        if(!CommonUtils.isListEmpty(searchActivity.results)) {
            List<SearchResultAdapter.ResultData> results = new ArrayList<>();
            results.clear();
            // An empty query produces an empty result list. Clearing the text therefore hides
            // every row, and showEmptyState selects layer 1.
            if(!TextUtils.isEmpty(s.toString())) {
                for (SearchResultAdapter.ResultData data : searchActivity.results) {
                    if (data.containContent(s.toString())) {
                        results.add(data);
                    }
                }
            }
            searchActivity.showEmptyState(s.toString(),results);
            searchActivity.resultAdapter.setList(results);
            // The adapter receives the query itself along with the filtered rows.
            searchActivity.resultAdapter.setFilterText(s.toString());
        }
    }
}
