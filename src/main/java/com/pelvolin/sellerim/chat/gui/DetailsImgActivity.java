/*
 * Full-screen viewer for one message image. start puts the URL into the "img_url" extra. init
 * loads it through GlideImageManager into a DetailsImgTarget when the URL is non-empty.
 * scaleBitmap shrinks bitmaps wider than 1000 pixels to that width and keeps the aspect ratio. The
 * back arrow calls onBackPressed.
 */
package com.pelvolin.sellerim.chat.gui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.base.ib.gui.SwipeBackActivity;
import com.base.ib.imageLoader.GlideImageManager;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.R;

/**
 * 消息图片查看
 */

public class DetailsImgActivity extends SwipeBackActivity {


    private ImageView backButton;
    ImageView imageView;
    private String imageUrl ;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, DetailsImgActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("img_url",url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_img);
        init();
    }

    public void init(){
        backButton = (ImageView)findViewById(R.id.details_back);
        backButton.setOnClickListener(this);

        imageView = (ImageView) findViewById(R.id.details_img);
        imageUrl = getIntent().getStringExtra("img_url");
        // A missing or empty URL starts no load, so the image view keeps whatever the layout gives
        // it.
        if(!TextUtils.isEmpty(imageUrl)) {
            GlideImageManager.getInstance().loadBitmapForActivity(this, imageUrl, new DetailsImgTarget(this));
        }
    }


    public Bitmap scaleBitmap(Bitmap bitmap) {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        int sreenWidth = CommonUtils.getWidth();
        Bitmap bitmapCopy = bitmap;

        // Only bitmaps wider than 1000 px are scaled, by 1000 / width on both axes. For example,
        // 2000×1500 gives a scale of 0.5 and a result of 1000×750. Narrower bitmaps are returned
        // as the same object.
        if(originWidth > 1000) {
            float scale = 1000.0f / originWidth;
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            bitmapCopy = Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, m, true);
        }
        return bitmapCopy;

    }
    @Override
    public void onClick(View v) {
        if (R.id.details_back == v.getId()) {
           onBackPressed();
        }
    }
}
