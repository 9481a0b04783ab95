/*
 * Performs blocking HTTP GET and POST calls against a base server URL and returns status, headers
 * and body in an HttpResponse. Each call resolves its URL against the base and the sellerim.server
 * redirect, then opens a connection through openDnsConnection: by an HTTPDNS IP when that is
 * enabled, otherwise through the static proxy provider. It then applies timeouts and headers and
 * reads the whole body into memory. Errors are logged rather than thrown, so callers must check
 * httpCode and data. Headers added with addHeader go on every later request from the same
 * instance.
 */
package com.base.common;

import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {
    
    private String serverUrl;
    private int timeoutMillis;
    /**
     * Created on the first addHeader; null means no shared headers, which applyHeaders skips.
     */
    private Map<String, String> headers;
    
    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);            
    }
    
    public HttpRequest(String serverUrl) {
        // Uses 15000 ms for both the connect and the read timeout.
        this(serverUrl, 15000);
    }
    
    public HttpRequest(String serverUrl, int timeoutMillis) {
        Logger.logInfo("HttpRequest", threadTag()+"HttpRequest#serverUrl="+serverUrl+", "
                +"timeOut="+timeoutMillis);
        this.serverUrl = serverUrl;
        this.timeoutMillis = timeoutMillis;
    }
    
    public HttpResponse get(String url, Map<String, String> params) {
        String connectionUrl = resolveUrl(url);
        Logger.logDebug("HttpRequest", threadTag()+"startGet#connectionUrl="+connectionUrl);
        HttpResponse result = new HttpResponse();
        HttpURLConnection conn = null;
        try {
            conn = openDnsConnection(connectionUrl);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            applyHeaders(conn, headers);
            // Params are sent as request headers, not as a query string, and are applied after the
            // shared headers, so a param with the same key wins.
            applyHeaders(conn, params);
            conn.connect();
            
            // Read before the body: for 4xx or 5xx statuses getInputStream throws, so the result
            // keeps httpCode and headers but data stays null.
            result.httpCode = conn.getResponseCode();
            Logger.logDebug("HttpRequest", threadTag()+"startGet#httpCode="+result.httpCode);
            result.headers = conn.getHeaderFields();
            result.data  = readStream(new BufferedInputStream(conn.getInputStream()));
        } catch (Exception e) {
            Logger.logError("HttpRequest", threadTag()+"startGet#net error, Exception=", e);
        } finally {     
            if (conn != null) {
                conn.disconnect();
            }
        }
        
        // The check avoids building the string, since toString decodes the whole body.
        if (Logger.debugEnabled) {
            Logger.logDebug("HttpRequest", threadTag()+"startGet#result="+result);
        }
        return result;
    }
    
    public HttpResponse postString(String url, String data, Map<String, String> params) {
        // getBytes uses the platform default charset; null data throws here instead of being
        // treated as no body.
        return post(url, data.getBytes(), params);
    }
    
    public HttpResponse post(String url, byte[] data, Map<String, String> params) {
        String connectionUrl = resolveUrl(url);
        Logger.logDebug("HttpRequest", threadTag()+"startPost#connectionUrl="+connectionUrl);
        HttpResponse result = new HttpResponse();
        HttpURLConnection conn = null;
        try {
            conn = openDnsConnection(connectionUrl);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            // Set before applyHeaders, so a Content-Type in the shared headers or params replaces
            // this default.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            applyHeaders(conn, headers);
            applyHeaders(conn, params);
            conn.connect();
            // With null data no body is written.
            if (data != null) {             
                BufferedOutputStream out = new BufferedOutputStream(conn.getOutputStream());
                out.write(data);
                out.flush();
            }
            
            result.httpCode = conn.getResponseCode();
            Logger.logDebug("HttpRequest", threadTag()+"startPost#httpCode="+result.httpCode);
            result.headers = conn.getHeaderFields();
            result.data  = readStream(new BufferedInputStream(conn.getInputStream()));  
        } catch (Exception e) {
            Logger.logError("HttpRequest", threadTag()+"startPost#net error, Exception=", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        if (Logger.debugEnabled) {
            Logger.logDebug("HttpRequest", threadTag()+"startPost#result="+result);
        }
        return result;
    }
    
    private String resolveUrl(String connectionUrl) {
        String resolvedUrl = serverUrl;
        if (!TextUtils.isEmpty(connectionUrl)) {
            if (!connectionUrl.startsWith("http://") && !connectionUrl.startsWith("https://")) {
                connectionUrl = serverUrl + connectionUrl;
            }
            resolvedUrl = connectionUrl;
        }
        return redirect(resolvedUrl);
    }

    /** 系统属性 sellerim.server（如 http://127.0.0.1:8080）把每个请求指向该服务器，路径不变；未设置时不变 **/
    public static String redirect(String url) {
        String server = System.getProperty("sellerim.server");
        int start = url == null ? -1 : url.indexOf("://");
        if (TextUtils.isEmpty(server) || start < 0) {
            return url;
        }
        int path = url.indexOf('/', start + 3);
        return server + (path < 0 ? "/" : url.substring(path));
    }
    

    
    /**
     * Uses the provider's proxy when a provider is set and returns non-null, otherwise the default
     * route.
     */
    public static HttpURLConnection openConnection(String url) throws IOException {
        Proxy proxy  = null;
        if(proxyProvider != null){
            proxy = proxyProvider.getProxy();
        }
        return (HttpURLConnection)(proxy != null ? new URL(url).openConnection(proxy) : new URL(url).openConnection());
    }
    
    /**
     * setRequestProperty replaces any earlier value for the same key, so later maps override
     * earlier ones.
     */
    private void applyHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers != null) {
            for (String key : headers.keySet()) {
                conn.setRequestProperty(key, headers.get(key));
            }
        }
    }
    
    /**
     * Copies the stream into memory in 10240-byte chunks until read returns -1, so the full body
     * is held at once.
     */
    private byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[10240];
        for (int count; (count = in.read(buf)) != -1;) {
            baos.write(buf, 0, count);
        }
        return baos.toByteArray();
    }
    
    public static class HttpResponse {  
        /**
         * Stays 0 when no status was received.
         */
        public int httpCode = 0;
        public Map<String, List<String>> headers;
        public byte[] data = null;
        
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Response [");
            builder.append("httpCode=");
            builder.append(httpCode);
            builder.append(",\nheaders=");
            builder.append(headers);
            builder.append(",\ndata=");
            // Decodes the body with the platform default charset.
            builder.append(data != null ? new String(data) : "null");
            builder.append("]");
            return builder.toString();
        }
    }
    
    public interface ProxyProvider{
        Proxy getProxy();
    }
    
    /**
     * Static, so one provider applies to every HttpRequest and to direct openConnection calls.
     */
    private static ProxyProvider proxyProvider;
    
    public static void setProxyProvider(ProxyProvider proxyProvider) {
        HttpRequest.proxyProvider = proxyProvider;
    }
    
    //打印请求的线程id
    private String threadTag() {
        return "[TID:"+Thread.currentThread().getId()+"]";
    }
    /**
     * Never set to true in this class, so openDnsConnection takes the plain openConnection path.
     */
    private static boolean httpDnsEnabled = false;

    /**
     * Returns null when opening throws, since the exception is only printed; get and post then
     * fail inside their try and return an empty response.
     */
    public static HttpURLConnection openDnsConnection(String connectionUrl) {


        HttpURLConnection conn = null;

        try{

            if(httpDnsEnabled) {
                // 初始化httpDns服务
                HttpDnsService httpdns = HttpDns.getService(AppEngine.getApplication(), "YOUR_HTTPDNS_ACCOUNT_ID");

                URL url = new URL(connectionUrl);

                // 判断是http还是https


                if (url.getProtocol().equals("https")) {

                    // Opened by name first, so it stays the result when no IP comes back.
                    conn = openConnection(connectionUrl);

                    String ip = httpdns.getIpByHostAsync(url.getHost());
                    if (ip != null) {
                        Logger.logDebug("HttpRequest", "HTTPS Get IP: " + ip + " for host: " + url.getHost() + " from HTTPDNS successfully!");
                        // 通过HTTPDNS获取IP成功，进行URL替换和HOST头设置

                        String newUrl = connectionUrl.replaceFirst(url.getHost(), ip);
                        // This replacement connection bypasses the proxy provider, and it must
                        // carry the Host property before the handshake, because
                        // DnsHostnameVerifier reads it back to choose the name it checks.
                        conn = (HttpsURLConnection) new URL(newUrl).openConnection();
                        // 设置请求头中的host字段
                        conn.setRequestProperty("Host", url.getHost());
                        // 按原始域名校验证书
                        ((HttpsURLConnection) conn).setHostnameVerifier(new DnsHostnameVerifier((HttpsURLConnection) conn));
                    }

                } else {

                    conn = openConnection(connectionUrl);

                    String ip = httpdns.getIpByHostAsync(url.getHost());
                    if (ip != null) {
                        Logger.logDebug("HttpRequest", "HTTP Get IP: " + ip + " for host: " + url.getHost() + " from HTTPDNS successfully!");
                        // 通过HTTPDNS获取IP成功，进行URL替换和HOST头设置
                        String newUrl = connectionUrl.replaceFirst(url.getHost(), ip);
                        conn = (HttpURLConnection) new URL(newUrl).openConnection();
                        // For plain HTTP only the Host header carries the original name; there is
                        // no certificate to check.
                        conn.setRequestProperty("Host", url.getHost());
                    }

                }

            }else{
                // Without HTTPDNS the host is resolved normally, through the proxy when one is
                // provided.
                conn = openConnection(connectionUrl);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return conn;

    }

}
