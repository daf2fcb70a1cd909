/*
 * Runs HTTP requests for the Request/Response layer on a shared Apache HttpClient and turns each
 * answer into a Response. performRequest queues the work on a fixed thread pool and, through the
 * base class, posts the start and complete callbacks to the main thread. performRequestSync checks
 * the URL, attaches the parameters, answers from a static cache when it can, and otherwise builds
 * the method, headers and body, executes the request and parses the JSON body. Connection, timeout
 * and other failures become a JSON object with err_msg and err_code before parsing. The pool,
 * cache, HttpParams object and client are static, so every instance shares them.
 */
package com.umeng.comm.core.nets.dispatcher;

import android.net.http.AndroidHttpClient;
import android.text.TextUtils;

import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.RequestParams;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 集成httpclient, 用于与服务器通信的执行器
 * 
 */
public class NetworkFlinger extends AbsHttpStack {

    private static final String TAG = NetworkFlinger.class.getName();

    /**
     * 超时时间
     */
    public static final int SO_TIMEOUT = 1000 * 120, CONN_TIMEOUT = 1000 * 120;

    /**
     * The pool has one thread per available processor. With 4 cores, at most 4 requests run at
     * once and later ones wait in the executor's queue.
     */
    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(Runtime
            .getRuntime().availableProcessors());

    /**
     * Holds responses keyed by Request.getCacheKey(). Entries are only ever added in this class,
     * so a cached key keeps returning the same Response object for the life of the process.
     */
    private static Map<String, Response> mCachedRequests = new ConcurrentHashMap<String, Response>();

    /**
     * One params object is rewritten by defaultHttpParams and attached to every request.
     */
    private static HttpParams mDefaultParams = new BasicHttpParams();

    /**
     * One client is shared by all pool threads and all instances.
     */
    private static HttpClient mHttpClient = AndroidHttpClient.newInstance("android");

    @Override
    public <T extends Response> void performRequest(final Request<T> request) {
        mExecutorService.execute(new Runnable() {

            @Override
            public void run() {
                // Cancellation is checked only before the request starts. A request cancelled at
                // this point gets neither a start nor a complete callback; one cancelled later
                // still completes.
                if (request.isCancel()) {
                    return;
                }
                // Both callbacks go through the same main-looper handler, so the start callback
                // runs before the complete callback.
                requestStart(request);
                T response = performRequestSync(request);
                requestComplete(request, response);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Response> T performRequestSync(Request<T> request) {
        T response = null;
        // ensure the request is valid
        if (request == null) {
            Log.e(TAG, "### The Http request is null.");
            // With no request, parseResponse answers a plain Response carrying the -1 error.
            response = nullResponse(request);
            return response;
        }
        // 判断请求的地址是否合法
        if (!isUrlValid(request.getBaseUrl()) || "null".equals(request.getBaseUrl())) {
            Log.e("", " =====>  无效的网络请求的地址: url = " + request.getBaseUrl());
            // Code -1 with the invalid-request message is parsed by the request's own
            // createResponse, as if it had come from the server.
            response = nullResponse(request);
            return response;
        }

        
        // 如果有些请求是相同的，只要已缓存的话就不用发送请求
        request.attachParams();
        String key = request.getCacheKey();
        // A hit returns the stored Response instance itself, so all callers with that key share
        // one object. The unchecked cast assumes every request with a given key expects the same
        // Response type.
        if (request.shouldCache() && mCachedRequests.containsKey(key)) {
            response = (T)mCachedRequests.get(key);
        } else {
            // 发送请求并等待返回，将返回的JSON解析成Response
            JSONObject respJsonObj = dispatchRequest(request);
            response = (T)parseResponse(request, respJsonObj);
            // Only errCode 0 is stored, so error answers (-1, -101, -102 or a server error code)
            // are requested again next time.
            if (request.shouldCache() && response != null && response.errCode == 0) {
                mCachedRequests.put(key, response);
            }
        }

        return response;
    }
    
    /**
     * Builds the local error JSON and parses it like a server answer. The cast is unchecked
     * because parseResponse is typed to Response.
     */
    private <T extends Response> T nullResponse(Request<T> request) {
        return (T)parseResponse(request, prepareErrJsonObject(ResFinder.getString("umeng_comm_invalid_req"), -1));
    }

    /**
     * 分发HTTP请求<br/>
     * 
     * @param req
     * @return
     */
    protected JSONObject dispatchRequest(Request<?> req) {
        JSONObject respJsonObj = null;
        // Logging happens before the send, so a request that later fails still appears in the log.
        printRequestToLog(req);
        try {
            // Gives null when the status is not 200 or the body is empty. That null is passed to
            // parseResponse unchanged instead of being turned into an error object.
            respJsonObj = request(req);
        } catch (HttpHostConnectException e) {
            Log.e(TAG, "无法连接到服务器,请检查您的网络~");
            String errMsg = ResFinder.getString("umeng_comm_http_conn_failed");
            // The generic failure branch below uses the same -101, so only err_msg tells a refused
            // connection apart from other failures.
            respJsonObj = prepareErrJsonObject(errMsg, -101);
        } catch (ConnectTimeoutException | SocketTimeoutException e) {
            Log.e(TAG, "服务器连接超时,请检查您的网络~");
            String errMsg = ResFinder.getString("umeng_comm_http_time_out");
            // Covers both the connect timeout and the read (socket) timeout, each 120 000 ms.
            respJsonObj = prepareErrJsonObject(errMsg, -102);
        } catch (Exception e) {
            // Catches everything else, including a body that is not valid JSON (JSONException from
            // parseHttpResponse) and I/O errors.
            String errMsg = ResFinder.getString("umeng_comm_http_req_failed");
            e.printStackTrace();
            respJsonObj = prepareErrJsonObject(errMsg, -101);
        }

        return respJsonObj;
    }

    /**
     * 当请求失败时，构造一个错误响应对象
     */
    private JSONObject prepareErrJsonObject(String errMsg, int errCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("err_msg", errMsg);
            json.put("err_code", errCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 发送HTTP请求
     * 
     * @param req
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     * @throws JSONException
     */
    private JSONObject request(Request<?> req) throws ClientProtocolException, IOException,
            JSONException {
        // The order is method and URL, then headers, then body, and only then execution.
        HttpRequestBase httpRequestBase = createHttpRequestBase(req);
        addHttpHeaders(httpRequestBase, req.getHeaders());
        // multipart 请求
        attachMultipartParams(req, httpRequestBase);
        // Execute the request！！！！
        HttpResponse response = mHttpClient.execute(httpRequestBase);
        return parseHttpResponse(response);
    }

    /**
     * 根据具体请求方式创建HttpRequestBase
     */
    protected HttpRequestBase createHttpRequestBase(Request<?> req) {
        HttpRequestBase httpRequestBase = null;
        switch (req.getHttpMethod()) {
            case PUT:
                httpRequestBase = new HttpPut(req.generateUrl());
                break;
            case POST:
                httpRequestBase = new HttpPost(req.generateUrl());
                break;
            case GET:
                httpRequestBase = new HttpGet(req.generateUrl());
                break;
            case DELETE:
                httpRequestBase = new HttpDelete(req.generateUrl());
                break;
        }
        // Every request gets the same shared params object rather than a copy.
        httpRequestBase.setParams(defaultHttpParams());
        return httpRequestBase;
    }

    /**
     * Creates default HTTP parameters.
     * 
     * @return
     */
    private static HttpParams defaultHttpParams() {

        // Each call writes the same fixed values again, so repeated calls from several threads
        // leave the same settings: 1000 * 120 = 120 000 ms, two minutes, for both connecting and
        // reading.
        HttpConnectionParams.setConnectionTimeout(mDefaultParams, CONN_TIMEOUT);
        HttpConnectionParams.setSoTimeout(mDefaultParams, SO_TIMEOUT);
        HttpConnectionParams.setTcpNoDelay(mDefaultParams, true);
        HttpConnectionParams.setStaleCheckingEnabled(mDefaultParams, false);

        HttpProtocolParams.setVersion(mDefaultParams, HttpVersion.HTTP_1_1);
        /* 启用握手阶段的等待 */
        HttpProtocolParams.setUseExpectContinue(mDefaultParams, true);
        return mDefaultParams;
    }

    /**
     * Multipart请求
     * 
     * @param req
     * @param httpRequestBase
     * @throws UnsupportedEncodingException
     */
    protected void attachMultipartParams(Request<?> req, HttpRequestBase httpRequestBase)
            throws UnsupportedEncodingException {
        // 检查参数
        if (isPostOrPut(req)) {
            // The cast holds because only POST and PUT reach it, and both are entity-enclosing.
            // GET and DELETE are sent without a body.
            addMultipartEntityParams((HttpEntityEnclosingRequestBase)httpRequestBase, req);
        }
    }

    /**
     * 判断请求的返回是否成功
     * 
     * @param response
     * @return
     */
    private boolean isReqSuccess(HttpResponse response) {
        // Only exactly 200 counts as success. A 201 or 204, for example, takes the failure path
        // and yields null.
        return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
    }

    /**
     * 解析由服务器返回的JSON
     * 
     * @param response
     * @return
     * @throws IOException
     * @throws JSONException
     */
    protected JSONObject parseHttpResponse(HttpResponse response) throws IOException,
            JSONException {
        // Stays null for a non-200 status, a missing entity or an empty body.
        JSONObject json = null;
        // 判断请求的返回是否成功
        if (isReqSuccess(response)) {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream is = entity.getContent();
                // The decoder follows the server's Content-Encoding header. gzip is the encoding
                // asked for by addHttpHeaders.
                Header header = response.getFirstHeader("Content-Encoding");
                if (isGZipCompressed(header)) {
                    Log.i(TAG, "  Use GZIPInputStream get data....");
                    is = new GZIPInputStream(is);
                } else if (isDeflate(header)) {
                    Log.i(TAG, "  Use InflaterInputStream get data....");
                    is = new InflaterInputStream(is);
                }
                String jsonStr = NetworkUtils.convertStreamToString(is);
                // An empty body yields null instead of a JSONException.
                if (!TextUtils.isEmpty(jsonStr)) {
                    // Malformed text throws JSONException here, which dispatchRequest turns into
                    // error code -101.
                    json = new JSONObject(jsonStr);
                }

            }
        } else {
            // an error answer's body is read to its end, so its connection goes back to the pool
            EntityUtils.consumeQuietly(response.getEntity());
        }

        return json;
    }

    private boolean isGZipCompressed(Header header) {
        // The whole header value must equal "gzip", ignoring case. A list value such as "gzip,
        // deflate" does not match.
        return header != null && header.getValue().equalsIgnoreCase("gzip");
    }

    private boolean isDeflate(Header header) {
        return header != null && header.getValue().equalsIgnoreCase("deflate");
    }

    /**
     * 添加同名参数
     * 
     * @param entity
     * @param paramName
     * @param list
     * @throws UnsupportedEncodingException
     */
    @SuppressWarnings("deprecation")
    private void addListParams(MultipartEntity entity, String paramName,
            List<String> list) throws UnsupportedEncodingException {

        // Each item becomes its own part under the same name. For example, tags=["a","b"] yields
        // two parts both named tags.
        for (String item : list) {
            entity.addPart(paramName, new StringBody(item));
        }
    }

    /**
     * 在HTTP请求中是否有除Content以外的参数(Form)
     * 
     * @param req
     * @return
     */
    private boolean hasBodyParams(Request<?> req) {
        // Any body or file parameter switches the request to multipart.
        return req.getParams().getBodyParams().size() > 0
                || req.getParams().getFileParams().size() > 0;
    }

    /**
     * 如果Request中有自定义参数则使用Multipart,否则就用普通方式
     * 
     * @param httpBase
     * @param req
     * @throws UnsupportedEncodingException
     */
    @SuppressWarnings("deprecation")
    private void addMultipartEntityParams(HttpEntityEnclosingRequestBase httpBase, Request<?> req)
            throws UnsupportedEncodingException {
        // A null toJson() becomes an empty string, so the form branch sends content= with no
        // value.
        String json = req.toJson() == null ? "" : req.toJson().toString();
        Map<String, Object> params = req.getParams().getBodyParams();
        // In the multipart branch the request's toJson() content is not sent; only the body and
        // file parameters are.
        if (hasBodyParams(req)) {
            MultipartEntity entity = new MultipartEntity();

            // 添加同名参数
            addBodyParams(entity, params);
            // 添加二进制参数
            addBinaryParams(entity, req.getParams().getFileParams());
            httpBase.setEntity(entity);
        } else {
            // Without extra parameters the whole payload is one url-encoded form field named
            // content, holding the request's JSON encoded as UTF-8.
            List<NameValuePair> valuePair = new ArrayList<NameValuePair>(1);
            valuePair.add(new BasicNameValuePair("content", json));
            httpBase.setEntity(new UrlEncodedFormEntity(valuePair, "UTF-8"));
        }
    }

    /**
     * 添加普通参数(非二进制参数)
     * 
     * @param entity
     * @param params
     * @throws UnsupportedEncodingException
     */
    @SuppressWarnings({
            "deprecation", "unchecked"
    })
    private void addBodyParams(MultipartEntity entity, Map<String, Object> params)
            throws UnsupportedEncodingException {
        // List values expand into repeated parts. Any other value is sent as its toString() text
        // in the platform default charset.
        for (String key : params.keySet()) {
            Object item = params.get(key);
            if (isListParams(item)) {
                Log.e(TAG, "### 同名参数列表 :" + item);
                addListParams(entity, key, (List<String>)item);
            } else {
                entity.addPart(key,
                        new StringBody(params.get(key).toString(), Charset.defaultCharset()));
            }
        }
    }

    /**
     * 添加二进制参数
     * 
     * @param entity
     * @param listParams
     */
    @SuppressWarnings("deprecation")
    private void addBinaryParams(MultipartEntity entity, List<RequestParams.FilePair> listParams) {
        for (RequestParams.FilePair p : listParams) {
            byte[] binaryData = p.mBinaryData;
            // Null or empty binary data is skipped, so no part is added for it.
            if (binaryData != null && binaryData.length >= 1) {
                // A missing file name is replaced by the current time in milliseconds, written as
                // a decimal string.
                String fileName = TextUtils.isEmpty(p.mFileName) ? (System.currentTimeMillis() + "")
                        : p.mFileName;
                ByteArrayBody body = new ByteArrayBody(binaryData, fileName);
                entity.addPart(p.mParamName, body);
            }
        }
    }

    /**
     * 添加Http头部
     */
    private void addHttpHeaders(AbstractHttpMessage httpUriRequest, Map<String, String> headers) {
        // These two headers are always added first. addHeader appends, so a caller header with the
        // same name produces a second header rather than replacing this one.
        httpUriRequest.addHeader("Accept-Encoding", "gzip");
        httpUriRequest.addHeader("Keep-Alive", "true");
        
        // Null or empty header maps leave only the two default headers.
        if (headers == null || headers.size() <= 0) {
            return;
        }
        // 使用<Key, Value>的方式添加Header
        for (String key : headers.keySet()) {
            httpUriRequest.addHeader(key, headers.get(key));
        }
    }

    private boolean isListParams(Object param) {
        return param instanceof List;
    }

    /**
     * Only rejects null or empty. performRequestSync also rejects the literal text "null"
     * separately.
     */
    protected boolean isUrlValid(String baseUrl) {
        return !TextUtils.isEmpty(baseUrl);
    }

    private boolean isPostOrPut(Request<?> req) {
        return req.getHttpMethod() == Request.HttpType.POST
                || req.getHttpMethod() == Request.HttpType.PUT;
    }

    /**
     * 打印请求数据到log<br/>
     * 
     * @param request
     */
    protected void printRequestToLog(Request<?> request) {
        // Body parameters and headers are written to the debug log as they are, next to the URL
        // and method.
        Log.d(TAG, "### HTTP请求 : url = " + request.getBaseUrl() + ", 请求方法 : "
                + request.getHttpMethod().toString() + ", params : " + request.getParams().getBodyParams()
                + ", headers = " + request.getHeaders());

    }
}
