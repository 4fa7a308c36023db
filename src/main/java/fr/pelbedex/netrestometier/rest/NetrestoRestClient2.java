/*
 * Sends GET, POST and DELETE requests asynchronously, and image uploads synchronously, to paths
 * joined onto one server base URL, using a single lazily built OkHttpClient shared by every call.
 * Each asynchronous method first makes sure the calling thread has a Looper, then builds the full
 * URL and enqueues the call. It hands the outcome to a RequestCallBack as a RequestResponse: the
 * raw body with success true, or "{}" with success false when the transport fails. getUrlParams
 * and getUrlParamsExtra build query fragments that callers append to their paths by hand.
 */
package fr.pelbedex.netrestometier.rest;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.setting.ServerInfos;
import fr.pelbedex.netrestometier.install.InstallInfos;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.json.JsonRequestCommunicator;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds only static members, so every caller shares the same base URL and HTTP client.
 */
public class NetrestoRestClient2 {

    private static final String TAG = NetrestoRestClient2.class.getSimpleName();

    /**
     * Set once when the class is initialised, so a later change to the server setting is not seen
     * by this class.
     */
    private static final String BASE_URL = ServerInfos.getServerBaseUrl();

    /**
     * Each fragment starts with '&' so it can follow a query that already exists; with token "T",
     * domain 4, site 9 and version code 120, getUrlParams gives
     * "&token=T&idDomain=4&idSite=9&appVersion=120".
     */
    private static String URL_PARAMS = "&token=%s&idDomain=%s&idSite=%s&appVersion=%s";
    private static String URL_PARAMS_EXTRA = "&appVersionName=%s&os=%s";

    /**
     * Shared by all requests and created on first use by getClient.
     */
    private static OkHttpClient client;

    /**
     * Plain concatenation with no slash handling, so the separator between base and path must come
     * from one of the two strings, as the leading "/" in SyncHandShakeRest paths does.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }

    public static String getUrlParams(Context context) {
        InstallInfos infos = InstallUtils.getInstance(context).getInstallInfos();
        // Values are formatted in as they are, without URL encoding.
        return String.format(URL_PARAMS, infos.getToken(), infos.getIdDomain(), infos.getIdSite(), HaccpApplication.getInstance().getVersionCode());
    }

    public static String getUrlParamsExtra(Context context) {
        // Adds the version name and the Android release string, e.g. "&appVersionName=2.1&os=11".
        return String.format(URL_PARAMS_EXTRA, HaccpApplication.getInstance().getVersionName(), Build.VERSION.RELEASE);
    }

    /**
     * Builds the client once with 60-second read and write timeouts and the builder's default
     * connect timeout; later calls return the same instance, so its connection pool is reused
     * across requests.
     */
    private static OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            httpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
            httpClientBuilder.writeTimeout(60, TimeUnit.SECONDS);
            client = httpClientBuilder.build();
        }
        return client;
    }

    /**
     * Looper.prepare throws if the thread already has a Looper, so the null check is what lets
     * every request method call this on the same thread again and again.
     */
    private static void initLooper() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }

    /**
     * Delegates with an empty map, so only the query already inside url is sent.
     */
    public static void get(final String url, RequestCallBack cb) {
        get(url, new HashMap<String, String>(), cb);
    }

    /**
     * url may carry its own query string, as SyncHandShakeRest passes; HttpUrl.parse keeps it and
     * addQueryParameter appends the encoded params after it. The joined URL must parse as an http
     * or https URL.
     */
    public static void get(final String url, final HashMap<String, String> params, final RequestCallBack callBack) {
        initLooper();
        HttpUrl matchingUrl = HttpUrl.parse(getAbsoluteUrl(url));
        HttpUrl.Builder httpBuilder = matchingUrl.newBuilder();
        // Parameters follow the map's iteration order, and a HashMap gives no fixed order.
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                httpBuilder.addQueryParameter(key, params.get(key));
            }
        }
        matchingUrl = httpBuilder.build();
        final Request request = new Request.Builder()
                .url(matchingUrl)
                .build();

        // enqueue returns at once; both callbacks below run on an OkHttp worker thread, not on the
        // caller's thread.
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.d(TAG, "ok");
                // string() reads the whole body into memory. Any HTTP status, including 4xx and
                // 5xx, arrives here and is reported with success true; only transport errors reach
                // onFailure.
                String value = response.body().string();
                Logger.d(TAG, value);
                RequestResponse res = new RequestResponse(value, true);
                if (callBack != null) {
                    callBack.run(res);
                }
                response.body().close();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(TAG, "GET request fail Exception", e);
                // the query string carries the auth token, keep it out of the logs
                String loggedUrl = url != null && url.indexOf('?') >= 0 ? url.substring(0, url.indexOf('?')) : url;
                Logger.e(TAG, "GET request fail url: " + loggedUrl);
                // String.valueOf prints "null" when params is null.
                Logger.e(TAG, "GET request fail params: " + String.valueOf(params));
                // "{}" gives the callback a parseable empty JSON object in place of a body.
                RequestResponse res = new RequestResponse("{}", false);
                if (callBack != null) {
                    callBack.run(res);
                }
            }
        });
    }

    /**
     * Unlike get, params go into a url-encoded form body; each value becomes text through
     * String.valueOf, so a Long 5 is sent as "5" and a null value as "null".
     */
    public static void post(final String url, final Map<String, ?> params, final RequestCallBack callBack) {
        initLooper();
        // The parse-and-rebuild adds no parameters; any query already in url is kept as it is.
        HttpUrl matchingUrl = HttpUrl.parse(getAbsoluteUrl(url));
        HttpUrl.Builder httpBuilder = matchingUrl.newBuilder();
        matchingUrl = httpBuilder.build();
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                builder.add(key, String.valueOf(params.get(key)));
            }
        }
        RequestBody formBody = builder.build();
        Request request = new Request.Builder().url(matchingUrl).post(formBody).build();

        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.d(TAG, "ok");
                String value = response.body().string();
                Logger.d(TAG, value);
                RequestResponse res = new RequestResponse(value, true);
                if (callBack != null) {
                    callBack.run(res);
                }
                response.body().close();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(TAG, "fail");
                RequestResponse res = new RequestResponse("{}", false);
                if (callBack != null) {
                    callBack.run(res);
                }
            }
        });
    }

    /**
     * DELETE with no body; params go into the query string the same way as in get.
     */
    public static void delete(final String url, final Map<String, String> params, final RequestCallBack callBack) {
        initLooper();
        HttpUrl matchingUrl = HttpUrl.parse(getAbsoluteUrl(url));
        HttpUrl.Builder httpBuilder = matchingUrl.newBuilder();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                httpBuilder.addQueryParameter(key, params.get(key));
            }
        }
        matchingUrl = httpBuilder.build();
        Request request = new Request.Builder().url(matchingUrl).delete().build();

        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.d(TAG, "ok");
                // As in get, any HTTP status counts as success here.
                String value = response.body().string();
                Logger.d(TAG, value);
                RequestResponse res = new RequestResponse(value, true);
                if (callBack != null) {
                    callBack.run(res);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(TAG, "fail");
                RequestResponse res = new RequestResponse("{}", false);
                if (callBack != null) {
                    callBack.run(res);
                }
            }
        });
    }

    // upload synchrone
    // -------------------------------------
    public static void uploadImage(String url, File file, Map<String, String> params, RequestCallBack callBack) {
        // execute() blocks the calling thread until the response arrives, so this must run off the
        // Android main thread; the result reaches callBack through JsonRequestCommunicator before
        // the method returns.
        JsonRequestCommunicator json = new JsonRequestCommunicator();
        try {
            Log.d(TAG, "uploading file " + file);
            OkHttpClient client = getClient();
            MediaType mediaType = null;
            // Case-sensitive suffix test: "a.png" is sent as image/png, while "a.PNG" or "a.gif"
            // are sent as image/jpeg.
            if (file.getName().endsWith("png")) {
                mediaType = MediaType.parse("image/png");
            } else {
                mediaType = MediaType.parse("image/jpeg");
            }
            MultipartBody.Builder multiBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // Callers must pass a non-null map, possibly empty; its entries become text parts
            // ahead of the file part.
            for (String key : params.keySet()) {
                multiBuilder.addFormDataPart(key, params.get(key));
            }
            // The file goes in the part named "uploaded_file" with its own name as filename;
            // RequestBody.create reads it from disk when the request body is written.
            multiBuilder.addFormDataPart("uploaded_file", file.getName(),
                    RequestBody.create(mediaType, file));
            RequestBody requestBody = multiBuilder.build();
            // Unlike the other methods, the joined URL is handed to the builder as a string rather
            // than through HttpUrl.parse.
            url = getAbsoluteUrl(url);
            Request request = new Request.Builder().url(url).post(requestBody).build();
            Response response = client.newCall(request).execute();
            json.onResponse(callBack, response.body().string(), true);
        } catch (Exception e) {
            Logger.e(TAG, "upload image error", e);
            json.onConnectionError(callBack, "{}");
        }
    }
}
