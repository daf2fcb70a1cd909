package com.umeng.comm.core.nets;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.dispatcher.AbsHttpStack;
import com.umeng.comm.core.nets.dispatcher.NetworkFlinger;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个HTTP请求: 路径、方法、参数和结果监听器。请求通过共享的 {@link NetworkFlinger} 执行。
 * 
 * @param <T> 服务器返回的JSON解析成的Response类型
 */
public class Request<T extends Response> {

    public enum HttpType {
        GET, POST, PUT, DELETE
    }

    /**
     * One NetworkFlinger is shared by every request of every type.
     */
    private static AbsHttpStack sHttpStack = new NetworkFlinger();

    protected HttpType mHttpType = HttpType.GET;
    /**
     * Read once, at construction. A later change in CommConfig does not reach requests that
     * already exist; setBaseUrl overrides the value per request.
     */
    protected String mBaseUrl = CommConfig.getBaseUrl();
    protected String mPath;
    protected FetchListener<T> mListener;
    protected Class<T> mResponseClass;
    protected RequestParams mParams = new RequestParams();
    /** 公共参数(如登录后的access_token), 总是放在URL中 */
    protected Map<String, Object> mUrlParams = new LinkedHashMap<String, Object>();
    private boolean mCancel;

    public Request(String path) {
        mPath = path;
    }

    public Request(String path, FetchListener<T> listener) {
        this(path);
        mListener = listener;
    }

    public Request(HttpType type, String path, FetchListener<T> listener) {
        this(path, listener);
        // The other constructors leave the method at GET.
        mHttpType = type;
    }

    /**
     * 值为null的参数不发送
     */
    public void addBodyParams(String key, Object value) {
        if (value != null) {
            // Putting a key again replaces its value but keeps its first position.
            mParams.getBodyParams().put(key, value);
        }
    }

    public void setRequestListener(FetchListener<T> listener) {
        mListener = listener;
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * 异步执行, 监听器的回调在UI线程中执行
     */
    public void performAsync(Class<T> responseClass) {
        // Must be set before dispatch, because createResponse builds the reply from this class.
        mResponseClass = responseClass;
        sHttpStack.performRequest(this);
    }

    /**
     * 同步执行(需要在子线程中调用); 设置了监听器时也在当前线程回调它
     */
    public T perform(Class<T> responseClass) {
        mResponseClass = responseClass;
        // Both callbacks run after the request has finished, onStart first.
        T response = sHttpStack.performRequestSync(this);
        requestStart();
        requestComplete(response);
        return response;
    }

    public void requestStart() {
        if (mListener != null) {
            mListener.onStart();
        }
    }

    public void requestComplete(T response) {
        if (mListener != null) {
            mListener.onComplete(response);
        }
    }

    /**
     * 根据perform时传入的类型创建Response, 由调用者解析; 没有JSON时返回null
     */
    public T createResponse(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            // Needs a public (JSONObject) constructor. parseJsonResult is not called here.
            return mResponseClass.getConstructor(JSONObject.class).newInstance(json);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + mResponseClass, e);
        }
    }

    public void cancel() {
        mCancel = true;
    }

    public boolean isCancel() {
        return mCancel;
    }

    /**
     * 添加公共参数: 登录用户的access_token
     */
    public void attachParams() {
        // The token is read at attach time, so a request attached before login carries none.
        String token = CommConfig.getAccessToken();
        if (token != null) {
            mUrlParams.put("access_token", token);
        }
    }

    public String getCacheKey() {
        // The key covers method, full URL and body map. For example, a POST to v2/feed/comment
        // with feed_id f1 gives "POST <url> {feed_id=f1}". File params are not part of it.
        return mHttpType + " " + generateUrl() + " " + mParams.getBodyParams();
    }

    public boolean shouldCache() {
        // Caching is off unless a subclass overrides this.
        return false;
    }

    public HttpType getHttpMethod() {
        return mHttpType;
    }

    /**
     * base url与path之间只有一个"/"; GET和DELETE没有请求体, 所以body参数也放到URL中
     */
    public String generateUrl() {
        // Exactly one slash joins the parts. For example, base "a//" and path "/v2/x" give
        // "a/v2/x". A trailing slash on the path is kept.
        StringBuilder url = new StringBuilder(mBaseUrl.replaceAll("/+$", ""));
        url.append('/').append(mPath.replaceAll("^/+", ""));
        // URL params come first, then body params. A body key equal to a URL key overwrites that
        // value in the URL's position.
        Map<String, Object> query = new LinkedHashMap<String, Object>(mUrlParams);
        if (mHttpType == HttpType.GET || mHttpType == HttpType.DELETE) {
            query.putAll(mParams.getBodyParams());
        }
        char separator = '?';
        for (Map.Entry<String, Object> entry : query.entrySet()) {
            Object value = entry.getValue();
            // A List becomes repeated keys: [1, 2] under topic_ids gives
            // "topic_ids=1&topic_ids=2". An empty list emits nothing, and a null element emits
            // "null".
            for (Object item : value instanceof List ? (List<?>) value : Collections.singletonList(value)) {
                url.append(separator).append(encode(entry.getKey())).append('=')
                        .append(encode(String.valueOf(item)));
                separator = '&';
            }
        }
        return url.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this is not reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 本SDK的请求没有额外的HTTP头
     */
    public Map<String, String> getHeaders() {
        return null;
    }

    public RequestParams getParams() {
        return mParams;
    }

    /**
     * 没有body参数的POST/PUT请求以content字段发送的JSON, 默认没有
     */
    public JSONObject toJson() {
        return null;
    }
}
