/*
 * Gzip-compresses text and returns the bytes as an ISO-8859-1 string, which maps each byte to one
 * char so the binary result fits in a String.
 */
package com.base.ib.statist.support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    /**
     * 对字符串进行gzip压缩，压缩后的字节以ISO-8859-1编码成字符串返回；null或空串原样返回
     *
     * @param source 待压缩的字符串
     * @return 压缩后的字符串
     * @throws IOException
     */
    public static String compress(String source) throws IOException {
        if (source != null && source.length() > 0) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(bos);
            gos.write(source.getBytes());
            // Closing the gzip stream writes its trailer into bos; reading bos before this would
            // give incomplete data.
            gos.close();
            bos.close();
            source = bos.toString("ISO-8859-1");
        }
        return source;
    }
}
