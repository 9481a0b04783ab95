/*
 * Opens the full-screen image activity when a robot image is tapped. The URL comes from the view's
 * tag under R.id.image, which RobotMessageHolder sets when it shows an image, and only strings
 * starting with http are used. The URL is UTF-8 decoded and cut at the first '?', so a value
 * ending "a.png?w=200" opens "a.png". Decoding errors are printed and the tap then does nothing.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.text.TextUtils;
import android.view.View;

import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.gui.DetailsImgActivity;
import com.base.common.AppEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class RobotImageClickListener implements View.OnClickListener {
    final RobotMessageHolder holder;

    RobotImageClickListener(RobotMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        String imgUrlStr = (String) view.getTag(R.id.image);
        if (!TextUtils.isEmpty(imgUrlStr) && (imgUrlStr.startsWith("http") || imgUrlStr.startsWith("https"))) {
            try {
                imgUrlStr = URLDecoder.decode(imgUrlStr, "UTF-8");
                String[] urls = imgUrlStr.split("\\?");
                if (!TextUtils.isEmpty(urls[0])) {
                    imgUrlStr = urls[0];
                }
                // The activity is started from the application context.
                DetailsImgActivity.start(AppEngine.getApplication(), imgUrlStr);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
