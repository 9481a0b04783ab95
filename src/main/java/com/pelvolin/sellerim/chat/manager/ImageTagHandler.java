/*
 * Makes inline images in HTML text clickable. For img tags it finds the ImageSpan on the last
 * character of the output, reads its source, and places a ClickableSpan on that same character.
 * Tapping that span opens DetailsImgActivity with the image URL, stripped of its query.
 */
package com.pelvolin.sellerim.chat.manager;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.pelvolin.sellerim.chat.gui.DetailsImgActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xml.sax.XMLReader;

public class ImageTagHandler implements Html.TagHandler{

    private Context context;

    public ImageTagHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        // img标签则设置可点击的Span，点击查看大图
        if(tag.toLowerCase().equals("img")) {
            // Expects at least one character and an ImageSpan covering the last one; the first
            // span found supplies the source.
            int len = output.length();
            ImageSpan[] images = output.getSpans(len-1, len, ImageSpan.class);
            String imgURL = images[0].getSource();
            output.setSpan(new ImageLinkSpan(context,imgURL), len-1, len,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private class ImageLinkSpan extends ClickableSpan {
        private Context context;
        private String url;

        public ImageLinkSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public void onClick(View view) {
            if(!TextUtils.isEmpty(url)
                    && (url.startsWith("http")
                    || url.startsWith("https"))){
                try {
                    String decodeUrl = URLDecoder.decode(url,"UTF-8");
                    // Decoding happens first, so an encoded %3F also counts as the split point.
                    // Everything from the first "?" is dropped, so a decoded value ending in
                    // a.jpg?w=100 opens the part ending in a.jpg.
                    String[] decodeArrs = decodeUrl.split("\\?");
                    String bigUrl;
                    if(!TextUtils.isEmpty(decodeArrs[0])){
                        bigUrl = decodeArrs[0];
                    }else{
                        bigUrl = decodeUrl;
                    }
                    DetailsImgActivity.start(context, bigUrl);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
