/*
 * Sends blocking HTTP GET and POST requests through the shared Volley queue and turns the server's
 * JSON replies into JSONObject or JSONArray values. Each send method builds a StringRequest whose
 * success and error listener are one RequestFuture, adds it to the queue, then waits on the
 * future, so callers get the body as a String or an AppException. Signed POSTs carry a timeAt
 * stamp and an MD5 sign in the URL query, computed over the sorted query parameters. They carry
 * another pair in the form body, computed over the sorted form parameters. The parse methods check
 * the reply's code field against 0 before handing back its data.
 */
package com.lanlaro.ct.api;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.OperationCanceledException;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.lanlaro.ct.AppException;
import com.lanlaro.ct.umeng.UmengUtil;
import com.lanlaro.ct.util.AppInfo;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
    private final static String TAG = "HttpUtil";
    /**
     * Five-second timeout; every request here pairs it with zero retries and no backoff, so a slow
     * server fails after one attempt.
     */
    private final static int TIMEOUT_MS = 5 * 1000;

    // "code":0
    private final static int CODE_SUCCESS = 0;
    private static RequestQueue requestQueue;

    static {
        // Read once when the class loads, so VolleyHolder.init must have run before HttpUtil is
        // first used; otherwise getQueue throws and class initialization fails.
        requestQueue = VolleyHolder.getQueue();
    }

    private HttpUtil() {
    }

    /**
     * Cancels queued or running requests carrying this tag, as set by getWithTag or postWithTag;
     * get, post and postForm set no tag, so their requests are not reached.
     */
    public static void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }

    public static String get(String url, Map<String, String> params) throws AppException {
        return getWithTag(url, params, null);
    }

    /**
     * Targets API 16 because android.os.OperationCanceledException, thrown on interrupt below,
     * first appears at that level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static String getWithTag(String url, Map<String, String> params, Object tag) throws AppException {

        // Taken before sending and passed to the server in the time header.
        final long startTime = System.currentTimeMillis();

        // A null map becomes empty, for which buildQueryString returns an empty string, leaving
        // url unchanged.
        if (params == null) {
            params = new HashMap<>();
        }

        if (params != null) {
            url += buildQueryString(params);
        }
        // The future serves as both listener and error listener, so get() below either returns the
        // body or throws ExecutionException wrapping the Volley error.
        RequestFuture<String> future = RequestFuture.newFuture();
        final Request<String> request = new StringRequest(Request.Method.GET, url, future, future) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Built each time Volley asks for headers: time holds the send time, c the channel
                // from UmengUtil, vc the version code and deviceJson the device info from AppInfo.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Accept-Language", "zh-CN,zh;q=0.8");
                headers.put("time", String.valueOf(startTime));
                headers.put("c", UmengUtil.getChannel());
                headers.put("User-Agent", AppInfo.getUserAgent());
                headers.put("vc", String.valueOf(AppInfo.getVersionCode()));

                String deviceJson = AppInfo.getDeviceInfoJson();
                headers.put("deviceJson", deviceJson);

                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // Decodes with the charset named in the response headers, defaulting to UTF-8;
                    // an unsupported charset name falls back to the platform default.
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    parsed = new String(response.data);
                }
                // A null cache entry keeps Volley from caching the reply.
                return Response.success(parsed, null);
            }
        };
        if (tag != null) {
            request.setTag(tag);
        }
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 0.0F));
        requestQueue.add(request);

        try {
            // Blocks the caller until Volley delivers; Volley delivers results on the main thread,
            // so this must be called from a background thread.
            return future.get();
        } catch (InterruptedException e) {
            // On interrupt the request is cancelled and the unchecked OperationCanceledException
            // reports it to the caller.
            request.cancel();
            throw new OperationCanceledException();
        } catch (ExecutionException e) {
            DebugLog.logWarning(TAG, e.getMessage());
            // The ExecutionException wraps the VolleyError (timeout, no connection, error status)
            // and is rethrown as a network AppException.
            throw AppException.network(e);
        }
    }

    /**
     * 生成签名
     */
    private static String buildSignature(List<Map.Entry<String, String>> list, String timeAt) {

        // 生成待签名的字符串，以 key 的字典序排列参数名和参数值，然后按顺序连接
        StringBuilder builder = new StringBuilder();
        // Entries must already be sorted by key, and values go in raw, not URL-encoded. Example:
        // a=1, b=2 with timeAt 1000 gives "a=1&b=2&timeAt=1000&key=" followed by the fixed key,
        // and AppUtils.md5Upper of that string is the sign; an empty list leaves only the timeAt
        // and key parts.
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i).getKey());
            builder.append("=");
            builder.append(list.get(i).getValue());
            builder.append("&");
        }
        builder.append("timeAt=");
        builder.append(timeAt);
        builder.append("&");
        builder.append("key=");
        builder.append("YOUR_SIGN_KEY");

        return AppUtils.md5Upper(builder.toString());
    }

    /**
     * 为 url 追加 timeAt 和签名，用于 POST 请求
     */
    private static String buildSignedUrl(String url, final String timeAt) {
        Uri requestUri = Uri.parse(url);
        Map<String, String> params = new HashMap<>();
        // Query values come back decoded, and for a repeated name only the first value is kept.
        for (String name : requestUri.getQueryParameterNames()) {
            params.put(name, requestUri.getQueryParameter(name));
        }
        List<Map.Entry<String, String>> list = new ArrayList<>(params.entrySet());
        // Sorted with String.compareTo on the keys, the order buildSignature expects.
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            // 升序排序
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });


        if (list.size() > 0) {
            url += "&timeAt=" + timeAt + "&sign=" + buildSignature(list, timeAt);
        } else {
            url += "?timeAt=" + timeAt + "&sign=" + buildSignature(list, timeAt);
        }
        return url;
    }

    public static JSONArray parseJsonArray(String response) throws AppException {
        JSONArray result = null;
        try {
            // Malformed text becomes a json AppException after a warning is logged.
            result = new JSONArray(response);
        } catch (JSONException e) {
            DebugLog.logWarning(TAG, e.getMessage());
            throw AppException.json(e);
        }
        return result;
    }

    public static JSONObject parseJsonObject(String response) throws AppException {
        JSONObject result = null;
        try {
            result = new JSONObject(response);
        } catch (JSONException e) {
            DebugLog.logWarning(TAG, e.getMessage());
            throw AppException.json(e);
        }
        return result;
    }

    /**
     * Values are encoded with Uri.encode but keys are not, a trailing '&' is left, and order
     * follows the map's iteration. Example: {q: "a b"} gives "?q=a%20b&"; a null or empty map
     * gives "".
     */
    public static String buildQueryString(Map<String, String> params) {
        String queryString = "";

        if (params == null || params.isEmpty()) {
            return queryString;
        }

        StringBuilder builder = new StringBuilder("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(Uri.encode(entry.getValue()));
            builder.append("&");
        }

        return builder.toString();
    }

    public static JSONArray parseArrayResult(String response) throws AppException {
        JSONObject root = null;
        try {
            root = new JSONObject(response);
        } catch (JSONException e) {
            DebugLog.logWarning(TAG, e.getMessage());
            throw AppException.json(e);
        }
        // A missing or non-numeric code reads as -1 and so counts as failure; the info text
        // becomes the AppException message along with the code.
        int code = root.optInt("code", -1);

        if (code != CODE_SUCCESS) {
            throw AppException.logic(new Exception(root.optString("info")), code);
        }

        // Returns null when data is absent or not an array.
        return root.optJSONArray("data");
    }

    public static JSONObject parseObjectResult(String response) throws AppException {
        JSONObject root = null;
        try {
            root = new JSONObject(response);
        } catch (JSONException e) {
            DebugLog.logWarning(TAG, e.getMessage());
            throw AppException.json(e);
        }

        int code = root.optInt("code", -1);
        String info = root.optString("info");
        // Logs code and info at error level on every call, successes included.
        DebugLog.logError(TAG, "@parseResultObject code:" + code + ", info:" + info);

        if (code != CODE_SUCCESS) {
            throw AppException.logic(new Exception(info), code);
        }

        // Returns null when data is absent or not an object.
        return root.optJSONObject("data");
    }

    public static String post(String url, Map<String, String> params) throws AppException {
        return postWithTag(url, params, null);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static String postWithTag(String url, final Map<String, String> params, Object tag) throws AppException {
        // One timestamp feeds the URL stamp, the body stamp and the time header, so all three
        // carry the same value.
        final long timestamp = System.currentTimeMillis();
        // The URL's own query parameters get their own timeAt and sign, separate from the body's.
        String signedUrl = buildSignedUrl(url, "" + timestamp);
        RequestFuture<String> future = RequestFuture.newFuture();
        Request<String> request = new StringRequest(Request.Method.POST, signedUrl, future, future) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // The sorted copy is taken before timeAt and sign are put into the map, so the
                // body sign covers only the caller's keys plus the timeAt argument.
                List<Map.Entry<String, String>> list = new ArrayList<>(params.entrySet());
                Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
                    // 升序排序
                    public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                        return o1.getKey().compareTo(o2.getKey());
                    }
                });

                // These puts write into the caller's map, which afterwards also holds timeAt and
                // sign.
                params.put("timeAt", String.valueOf(timestamp));


                params.put("sign", buildSignature(list, String.valueOf(timestamp)));


                DebugLog.logWarning(TAG, "params===" + params.toString());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Accept-Language", "zh-CN,zh;q=0.8");
                headers.put("time", String.valueOf(timestamp));
                headers.put("c", UmengUtil.getChannel());
                headers.put("User-Agent", AppInfo.getUserAgent());
                headers.put("vc", String.valueOf(AppInfo.getVersionCode()));

                String deviceJson = AppInfo.getDeviceInfoJson();
                headers.put("deviceJson", deviceJson);

                return headers;
            }
        };

        if (tag != null) {
            request.setTag(tag);
        }


        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 0.0F));
        requestQueue.add(request);

        try {
            return future.get();
        } catch (InterruptedException e) {
            request.cancel();
            throw new OperationCanceledException();
        } catch (ExecutionException e) {
            throw AppException.network(e);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static String postForm(String url, final Map<String, String> params) throws AppException {
        RequestFuture<String> future = RequestFuture.newFuture();
        Request<String> request = new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 0.0F));
        requestQueue.add(request);

        try {
            return future.get();
        } catch (InterruptedException e) {
            request.cancel();
            throw new OperationCanceledException();
        } catch (ExecutionException e) {
            throw AppException.network(e);
        }
    }

}
