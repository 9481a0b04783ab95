/*
 * Handles taps on a UserTextItem's contentImage. It reads the URL that bindMessage stored under
 * the R.id.image tag and keeps only web URLs. It then URL-decodes the URL, drops any query string
 * and opens DetailsImgActivity with the result.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.text.TextUtils;
import android.view.View;

import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.gui.DetailsImgActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class ImageUrlClickListener implements View.OnClickListener {

    final UserTextItem holder;

    ImageUrlClickListener(UserTextItem holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        String url = (String) v.getTag(R.id.image);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Only tags beginning with "http" go on; any other value makes the tap do nothing.
        if (!(url.startsWith("http") || url.startsWith("https"))) {
            return;
        }

        try {
            String content = URLDecoder.decode(url, "UTF-8");
            // The split happens after decoding, so an encoded query also counts. For example, a
            // URL ending in "a.jpg%3Fw%3D1" decodes to "a.jpg?w=1" and is cut to end at "a.jpg".
            String[] arr = content.split("\\?");
            if (!TextUtils.isEmpty(arr[0])) {
                url = arr[0];
            } else {
                url = content;
            }
            DetailsImgActivity.start(holder.mContext, url);

        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

}
