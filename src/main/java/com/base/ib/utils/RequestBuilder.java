/*
 * Sends a multipart/form-data POST directly over HttpURLConnection. Each params entry becomes a
 * text part, the file at filePath follows as the part named file, and a closing boundary ends the
 * body. The reply's status, headers and body are gathered into an HttpResponse, which is returned
 * even when the request fails.
 */
package com.base.ib.utils;

import com.base.common.HttpRequest;
import com.base.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * multipart/form-data 上传：签名参数作为表单字段，文件作为 file 字段
 */
public class RequestBuilder {

    /**
     * Written unescaped between parts, so it must not occur inside any field value or the file
     * content.
     */
    private static final String BOUNDARY = "----SellerIMBoundary7d4a6d158c9";

    public static HttpRequest.HttpResponse postFile(String url, Map<String, String> params, String filePath, String fileName) {
        HttpRequest.HttpResponse result = new HttpRequest.HttpResponse();
        HttpURLConnection conn = null;
        try {
            conn = HttpRequest.openConnection(HttpRequest.redirect(url));
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // Values are written as-is in UTF-8, and each part ends with CRLF before the next
            // boundary line.
            for (Map.Entry<String, String> e : params.entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            byte[] buf = new byte[8192];
            try (InputStream in = new FileInputStream(filePath)) {
                // The file is streamed in 8KB chunks through the same buffer later reused for the
                // reply, so it is never held in memory whole.
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.flush();
            result.httpCode = conn.getResponseCode();
            result.headers = conn.getHeaderFields();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // For an error status HttpURLConnection throws here, so httpCode and headers are
            // filled but data is not set.
            InputStream response = conn.getInputStream();
            for (int n; (n = response.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            result.data = body.toByteArray();
        } catch (Exception e) {
            // Failures, including a missing file, are only logged; callers must check httpCode
            // instead of expecting an exception.
            Logger.logError("RequestBuilder", "postFile# error", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
