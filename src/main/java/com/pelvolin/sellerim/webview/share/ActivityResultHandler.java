package com.pelvolin.sellerim.webview.share;

import android.content.Intent;

/**
 * 页面的宿主把结果交给网页
 */
public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
