/*
 * Turns an image file into a Base64 JPEG string in two stages. decodeSampledBitmap reads the file
 * at a reduced size chosen by calculateInSampleSize, then compressBitmapToStream lowers the JPEG
 * quality until the bytes fit a size budget. compressImageToBase64 chains the two with an 800x800
 * bound and a 100 KB budget, and any failure gives an empty result.
 */
package com.base.ib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.base.common.Logger;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor {
   /**
    * @param srcPath 图片路径
    */
   public static String compressImageToBase64(String srcPath) {
       String encodedImageStr = "";
       if (!TextUtils.isEmpty(srcPath)) {
           try {
               // If the file cannot be decoded, the bitmap is null and the next call throws; the
               // catch below turns that into the empty-string result.
               Bitmap bitmap = decodeSampledBitmap(srcPath, 800, 800);
               ByteArrayOutputStream baos = compressBitmapToStream(bitmap, 100);
               byte[] imageBytes = baos.toByteArray();
               encodedImageStr = Base64.encodeToString(imageBytes, Base64.DEFAULT);
           } catch (Exception e) {
           }
       }
       return encodedImageStr;
   }

   /**
    * @Description: 根据给定高宽，将图片读入内存
    */
   public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
       final BitmapFactory.Options options = new BitmapFactory.Options();
       // The first decode only fills outWidth and outHeight without allocating pixels, so the
       // sample size can be chosen before the real decode.
       options.inJustDecodeBounds = true;// decode options
       BitmapFactory.decodeFile(filePath, options);// decode bitmap(1)
       options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);// calculate inSampleSize
       options.inJustDecodeBounds = false;// decode Bitmap
       Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);// decode bitmap(2)
       // After the second decode the out fields hold the sampled dimensions, not the file's
       // original ones.
       Logger.logInfo("bitmap", "最终压缩:" + options.outHeight + " x " + options.outWidth);
       return bitmap;
   }

   /**
    * 根据给定宽高，计算缩减比例
    */
   public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
           int reqHeight) {

       final int height = options.outHeight;
       final int width = options.outWidth;
       int inSampleSize = 1;

       // Example: a 3000x2000 image against 800x800 gives round(3.75)=4 and round(2.5)=3, and the
       // larger ratio, 4, is used. An image already inside both bounds keeps 1.
       if (height > reqHeight || width > reqWidth) {
           final int heightRatio = Math.round((float) height / (float) reqHeight);
           final int widthRatio = Math.round((float) width / (float) reqWidth);
           inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
       }
       return inSampleSize;

   }

   /**
    * 将bitmap压缩成制定大小的字节数
    *
    * @param targetSizeKB 已KB为单位
    */
   public static ByteArrayOutputStream compressBitmapToStream(Bitmap image, int targetSizeKB) {
       int options = 100;
       ByteArrayOutputStream baos = new ByteArrayOutputStream();
       image.compress(Bitmap.CompressFormat.JPEG, options, baos);
       // Quality drops by 2 per pass from 100, so at most 50 re-encodes run, and the loop stops at
       // quality 0 even if the output is still over budget. Integer division means 100.9 KB counts
       // as 100 and passes.
       while ((baos.toByteArray().length / 1024) > targetSizeKB && options > 0) {
           baos.reset();// 清空baos
           options -= 2;
           image.compress(Bitmap.CompressFormat.JPEG, options, baos);
       }
       return baos;
   }


}
