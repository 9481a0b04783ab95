package com.pelvolin.sellerim.chat.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 有输入时显示发送按钮，否则显示"+"入口
 */
class InputTextWatcher implements TextWatcher {

    final Inputmodule module;

    InputTextWatcher(Inputmodule module) {
        this.module = module;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean empty = TextUtils.isEmpty(s.toString().trim());
        module.sendButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        module.functionEntry.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
