/*
 * Static network layer that builds, signs and sends requests through one shared HttpRequest and
 * turns JSON replies into MapBean. A ParamsProvider supplies static, dynamic and custom
 * parameters. request merges these with the body parameters. GET puts signed parameters, with
 * ${name} templates filled in, into the URL and sends the common parameters as encoded headers.
 * POST adds an apisign to a form-encoded body. EventBus events tagged before request, after
 * request and after response let other code observe each call.
 */
package com.base.ib.network;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.base.common.AppEngine;
import com.base.common.Controller;
import com.base.common.HttpRequest;
import com.base.common.Logger;
import com.base.common.MapBean;
import com.base.ib.request.RequestManager;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.PelvolinJni;
import com.base.ib.utils.UrlParamParser;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * <li>核心通信层</li>
 */
public class NetEngine {

	/**
	 * Snapshots taken in setParamsProvider; they stay null until that is called.
	 */
	private static Map<String, String> staticParams;
	private static Map<String, String> customParams;
	private static ParamsProvider paramsProvider;

	/**
	 * Application context, also read by ProxyProvider.
	 */
	static Context context = AppEngine.getApplication();

	public interface ParamsProvider {
		
		public Map<String, String> getStaticParams();
		
		public Map<String, String> getDynamicParams();

		Map<String, String> getCustomParams();

	}

	/**
	 * <li>由Client来设置Params</li>
	 */
	public static void setParamsProvider(ParamsProvider paramsProvider) {
		// Must be called before any request, because getRequestParams calls putAll(staticParams)
		// and HashMap.putAll(null) throws. Static and custom params are captured once here, while
		// dynamic params are fetched on every request.
		NetEngine.paramsProvider = paramsProvider;
		staticParams = getStaticParams();
		customParams = getCustomParams();
	}
	
	/**
	 * 返回 staticParams＋dynamicParams
	 */
	public static Map<String, String> getRequestParams(){
		// Static params are added last, so they override dynamic ones with the same key.
		Map<String, String> requestParams = getDynamicParams();
		requestParams.putAll(staticParams);
		
		return requestParams;
	}

	private static Map<String, String> getStaticParams() {
		Map<String, String> params = new HashMap<String, String>();
		if (paramsProvider != null) {
			params.putAll(paramsProvider.getStaticParams());
		}
		return params;
	}

	private static Map<String, String> getDynamicParams() {
		Map<String, String> params = new HashMap<String, String>();
		if (paramsProvider != null) {
			params.putAll(paramsProvider.getDynamicParams());
		}
		return params;
	}

	public static Map<String, String> getCustomParams() {
		Map<String, String> params = new HashMap<String, String>();
		if (paramsProvider != null) {
			params.putAll(paramsProvider.getCustomParams());
		}
		return params;
	}

	/**
	 * 
	 * @return 获取签名apiSign
	 */
	public static String getApiSign(Map<String, String> params) {
		// The signature is the MD5 of the sorted, unencoded query plus the keySign() suffix; for
		// {b=2, a=1} the hashed text is "a=1&b=2" followed by that suffix.
		String append = PelvolinJni.keySign();
		String query = buildQuery(params, true, false);
		String apiSign = CommonUtils.md5(query + append);
		return apiSign;
	}

	/************************* HttpRequest ****************************/

	private static HttpRequest httpRequest;
	
	static {
		// Every request through this HttpRequest asks ProxyProvider for a proxy, and every request
		// carries the system agent plus the stat header as User-Agent.
		HttpRequest.setProxyProvider(new ProxyProvider());
		
		httpRequest = new HttpRequest("https://api.shop.example/");
	    httpRequest.addHeader("User-Agent", System.getProperty("http.agent") + "/" + CommonUtils.getStatHeader());
	}

	public enum HttpMethod {
		GET, POST
	};

	/********************** EventBus **************************/

	public static class RequestEvent {
		public HttpRequest.HttpResponse response;
		public HttpMethod method;
		public String url;
		public Map<String, String> headers;
		public String postData;
		public MapBean bean;

		public RequestEvent(HttpMethod method, String url, String postData, Map<String, String> headers, HttpRequest.HttpResponse response, MapBean bean) {
			this.method = method;
			this.url = url;
			this.postData = postData;
			this.headers = headers;
			this.response = response;
			this.bean = bean;
		}
	}

	/**
	 * Sends one request synchronously on the caller's thread and posts a before event and an after
	 * event, the latter carrying the raw response.
	 */
	public static HttpRequest.HttpResponse doRequest(HttpMethod method, String url, String postData, Map<String, String> aHeader) {
		if (Logger.debugEnabled) {
			Logger.logInfo(NetEngine.class.getSimpleName(), threadTag() + "doRequest# HttpMethod=" + method + "\nrelativeUrl=" + url + "\npostData=" + postData + "\naHeader=" + aHeader);
		}

		EventBus.getDefault().post(new RequestEvent(method, url, postData, aHeader, null, null), "event_before_request");

		HttpRequest.HttpResponse response;
		if (HttpMethod.GET.equals(method)) {
			response = httpRequest.get(url, aHeader);
		} else {
			response = httpRequest.postString(url, postData, aHeader);
		}
		
		EventBus.getDefault().post(new RequestEvent(method, url, postData, aHeader, response, null), "event_after_request");

		if (Logger.debugEnabled) {
			Logger.logInfo(NetEngine.class.getSimpleName(), threadTag() + "doRequest# Response=" + response);
		}

		return response;
	}

	public static MapBean post(String relativeUrl, Map<String, String> params) {
		return request(HttpMethod.POST, relativeUrl, params);
	}

	public static MapBean request(HttpMethod method, String relativeUrl, Map<String, String> bodyParams) {
		
		Map<String, String> requestParams = getRequestParams();

		// 合并
		Map<String, String> params = new HashMap<String, String>(requestParams);
		// Body params override the common params when keys collide.
		if (bodyParams != null) {
			params.putAll(bodyParams);
		}
		
		String url = null;
		Map<String, String> headers = null;
		HttpRequest.HttpResponse response = null;
		String data = null;

		long timeBeforeRequest = SystemClock.elapsedRealtime();
		if (HttpMethod.GET.equals(method)) {
			url = buildUrl(relativeUrl, bodyParams, params);
			// For GET, only the common params travel as headers, with keys and values URL-encoded.
			headers = encodeParams(requestParams);
			response = doRequest(method, url, null, headers);
		} else {
			// The sign covers every merged param and is computed before apisign itself is added.
			params.put("apisign", getApiSign(params));
			data = buildQuery(params, true, true);
			url = relativeUrl;
			response = doRequest(method, url, data, null);
		}

		// Timings and the normalized final URL are stored on the bean for observers of the
		// after-response event.
		MapBean bean = convertResponse(response);
		bean.putLong("key_before_request", timeBeforeRequest);	// 请求执行前
		bean.putLong("key_after_request", SystemClock.elapsedRealtime());	// 请求执行后
		bean.putString("key_absolute_url", RequestManager.getInstance().normalizeUrl(url));	// 真正的URL
		
		EventBus.getDefault().post(new RequestEvent(method, url, data, headers, response, bean), "event_after_response");

		return bean;
	}

	/**
	 * Adds the qimiext parameter, fills each ${name} query value from the custom params or,
	 * failing that, from the merged params, then signs the result and rebuilds the query sorted
	 * and encoded. A nested $${inner} is resolved first: "${pre$${uid}post}" with uid=42 becomes
	 * the lookup key "pre42post".
	 */
	public static String buildUrl(String url, Map<String, String> bodyParams, Map<String, String> params) {
		if(!TextUtils.isEmpty(url)){
			url = appendQimiExt(url);
			boolean replace = false;
			Map<String, String> map = new HashMap<String, String>();
			Map<String, String> parseParams = UrlParamParser.getInstance().parseParams(url);
			for (String key : parseParams.keySet()) {
				String value = parseParams.get(key);
				
				if (value != null && value.startsWith("${") && value.endsWith("}")) {
					String param = value.substring(2, value.length() - 1);//去掉${和}
					int start = param.indexOf("$${");
					if(start != -1){//含有$${
						// end is the first "}" after the nested marker's position in param, so the
						// inner name runs up to the first closing brace.
						int end = param.indexOf("}");
						if(end != -1){
							String contentParam = param.substring(start+3, end);//去掉$${和}
							String customParam = getCustomParam(contentParam);
							String contentValue = TextUtils.isEmpty(customParam) ? params.get(contentParam) : customParam;
							
							String prefix = param.substring(0, start);
							if(end < param.length()-1){
								param = prefix+contentValue+param.substring(end+1);
							}else{
								param = prefix+contentValue;
							}
						}
					}
					
					// getCustomParam returns "" when no custom params exist, which falls through
					// to the merged params.
					value = getCustomParam(param);
					value = TextUtils.isEmpty(value) ? params.get(param) : value;
					replace = true;
				}
				map.put(key, value);
			}
			
			// Body params are merged only when the URL held no template; they override the URL's
			// own query values.
			if (!replace && bodyParams != null) {
				map.putAll(bodyParams);
			}
			
			// With no query params and no body params the URL is returned unsigned; otherwise the
			// old query is stripped and replaced.
			if (map != null && !map.isEmpty()) {
				String apiSign = getApiSign(map);
				map.put("apisign", apiSign);
				int hasParams = url.indexOf("?");
				if (hasParams > -1) {
					url = url.substring(0, hasParams);
				}
				url = url + "?" + buildQuery(map, true, true);
			}
		}

		return url;
	}
	
	/**
	 * Like buildUrl, but it decodes each value first, uses only the common params, adds no sign,
	 * keeps the key order unsorted, and rewrites the URL only when a template was found.
	 */
	public static String resolveTemplateUrl(String url  ) {
		if(!TextUtils.isEmpty(url)){
			boolean replace = false;
			Map<String, String> map = new HashMap<String, String>();

			Map<String, String> params = getRequestParams();
			
			Map<String, String> parseParams = UrlParamParser.getInstance().parseParams(url);
			for (String key : parseParams.keySet()) {
				String value = parseParams.get(key);
				try {
					value = URLDecoder.decode(value, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (value != null && value.startsWith("${") && value.endsWith("}")) {
					String param = value.substring(2, value.length() - 1);//去掉${和}
					value = getCustomParam(param);
					value = TextUtils.isEmpty(value) ? params.get(param) : value;
					replace = true;
				}
				map.put(key, value);
			}
			
			if (replace && map !=null && !map.isEmpty()) {
				int hasParams = url.indexOf("?");
				if (hasParams > -1) {
					url = url.substring(0, hasParams);
				}
				url = url + "?" + buildQuery(map, false, true);
			}
		}

		return url;
	}
	

	/**
	 * Appends the value for the first qimiExtParams key found in the URL and removes that key, so
	 * each value is attached to at most one URL.
	 */
	private static String appendQimiExt(String url) {
		MapBean qimiExt = Controller.qimiExtParams;
		for (String key : qimiExt.keySet()) {
			if (url.contains(key)) {
				if (url.contains("?")) {
					url += "&qimiext=" + qimiExt.getString(key);
				} else {
					url += "?qimiext=" + qimiExt.getString(key);
				}
				Controller.qimiExtParams.remove(key);
				break;
			}
		}
		return url;
	}
	
	private static String getCustomParam(String key) {
		if (customParams != null && key != null) {
			return customParams.get(key);
		}
		return "";
	}

	/**
	 * The HTTP code is always set. If the body is not JSON or lacks "code", the exception is
	 * logged and the bean keeps only the HTTP code. The bytes are decoded with the platform
	 * default charset.
	 */
	public static MapBean convertResponse(HttpRequest.HttpResponse response) {
		MapBean bean = new MapBean();
		bean.setHttpCode(response.httpCode);
		if (response.data != null) {

			try {
				String jsonStr = new String(response.data);
				JSONObject json = new JSONObject(jsonStr);
				bean.setCode(json.getString("code"));
				bean.setMsg(json.optString("info"));
				bean.putString("KEY_QIMI_URI", json.optString("qimi_uri"));
				bean.putString("KEY_IMG_ICON", json.optString("imgicon"));
				bean.putJson(json);

				if (json != null) {
					Logger.logWarn(NetEngine.class.getSimpleName(), json.toString());
				}

			} catch (Exception e) {
				Logger.logError(NetEngine.class.getSimpleName(), threadTag() + "doRequestWithCommonParams# Exception=", e);
			}
		}
		
		return bean;
	}

	public static String buildEncodedQuery(Map<String, String> params) {
		String query = buildQuery(params, false, true);
		return query;
	}

	/**
	 * Each pair is prefixed with "&" and the first character is dropped; null values become empty,
	 * so {b=null, a=1} sorted and encoded gives "a=1&b=". A null or empty map, or an encoding
	 * exception, gives "".
	 */
	public static String buildQuery(Map<String, String> params, boolean sort, boolean encode) {
		String result = "";
		if (params != null && !params.isEmpty()) {
			try {
				ArrayList<String> keys = new ArrayList<String>(params.keySet());

				if (sort) {
					Collections.sort(keys);
				}

				StringBuilder query = new StringBuilder();
				if (encode) {
					for (String key : keys) {
						query.append("&");
						query.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(nullToEmpty(params.get(key)), "UTF-8")); // encode掉
					}
				} else {
					for (String key : keys) {
						query.append("&");
						query.append(key).append("=").append(nullToEmpty(params.get(key)));
					}
				}

				result = query.substring(1);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * Encodes keys and values with UTF-8; if an exception occurs, the pairs encoded so far are
	 * returned.
	 */
	public static Map<String, String> encodeParams(Map<String, String> params) {
		Map<String, String> newMap = new HashMap<String, String>();
		try {
			for (String key : params.keySet()) {
				newMap.put(URLEncoder.encode(key, "UTF-8"), URLEncoder.encode(nullToEmpty(params.get(key)), "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newMap;
	}
	
	private static String nullToEmpty(String value) {
		if (value == null) {
			return "";
		}

		return value;
	}

	private static String threadTag() {
		return "[TID:" + Thread.currentThread().getId() + "]";
	}

}
