/*
 * Builds and caches the OkHttp clients and Retrofit Api proxies used for network calls.
 * getCommonClient assembles a shared interceptor chain that tags every URL with a platform query
 * parameter, saves the session cookie from responses and attaches it to requests aimed at
 * CommonApi.BASE_URL. The create methods lazily build either a plain client or a disk-cached
 * client on top of that chain and wrap it in Retrofit with Gson conversion and RxJava2 call
 * adapters. Clients and proxies are kept in static fields, so each is built at most once per
 * process and then reused. The nested trust manager and hostname verifier delegate to the platform
 * defaults.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz;

import android.text.TextUtils;

import com.dalrenix.gongzhuzhuawawa.ResetApplication;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.common.CommonApi;

import util.NetworkUtils;
import app.util.UserSession;
import app.util.AppConfig;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;

/**
 * Retrofit 管理类
 * 1.配置拦截器/cache/公共参数配置、BaseUrl配置
 */
public final class RetrofitService {
    /**
     * Built by initOkHttpClient and shared by createAPI and createAPIPHP, so both proxies use the
     * same disk cache and interceptors.
     */
    private static OkHttpClient okHttpClient = null;//缓存
    private static OkHttpClient okHttpNoCacheClient = null;//非缓存
    /**
     * Each proxy is created on the first call of its synchronized factory method; volatile makes
     * the stored reference visible to other threads.
     */
    private static volatile Api apiNoCache = null;
    private static volatile Api api = null;
    private static volatile Api apiphp = null;

    public static final RetrofitService INSTANCE = new RetrofitService();

    /**
     * 缓存时间
     */
    private static final int CACHE_STALE_SEC = 60 * 60 * 24 * 2;

    /**
     * 查询缓存的Cache-Control设置，为if-only-cache时只查询缓存而不会请求服务器，max-stale可以配合设置缓存失效时间
     */
    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;

    /**
     * 查询网络的Cache-Control设置，头部Cache-Control设为max-age=0时则不会使用缓存而请求服务器
     */
    private static final String CACHE_CONTROL_NETWORK = "max-age=0";

    private RetrofitService() {

    }

    /**
     * 公共参数设置
     *
     * @return OkHttpClient.Builder
     */
    private final OkHttpClient.Builder getCommonClient() {
        // A fresh builder on every call, so the cached and non-cached clients each get their own
        // copy of the interceptors added below.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();


        //每个请求追加 platformType 参数
        builder.interceptors().add(chain -> {
            Request originalRequest = chain.request();
            Request request = originalRequest.newBuilder()
                    .url(originalRequest.url().newBuilder()
                            .addQueryParameter("platformType",
                                   "ANDROID")
                            .build())
                    .build();
            return chain.proceed(request);
        });

        //保存响应中的会话 cookie
        builder.interceptors().add(chain -> {
            // Proceeds first and then reads the response; when several Set-Cookie headers contain
            // the session key, the loop keeps the last one, and the whole header string is what
            // gets saved.
            Response response = chain.proceed(chain.request());
            List<String> headersSet = response.headers("Set-Cookie");

            if (headersSet != null && headersSet.size() > 0) {
                String cookie = "";
                for (int i = 0, size = headersSet.size(); i < size; i++) {
                    if (headersSet.get(i).contains("platform-portal-sid")) {
                        cookie = headersSet.get(i);
                    }
                }

                if (!TextUtils.isEmpty(cookie)) {
                    UserSession.INSTANCE.saveCookies(cookie);
                }
            }

            return response;
        });

        //拦截 cookie，只添加到发往 API 的请求头
        builder.interceptors().add(chain -> {
            Request originalRequest = chain.request();
            String cookies = UserSession.INSTANCE.getCookies();
            Request request;
            // The Cookie header is added only when a cookie is stored and the URL starts with
            // BASE_URL, so requests to any other host go out without it; header() replaces any
            // Cookie already on the request.
            if (TextUtils.isEmpty(cookies) || !originalRequest.url().toString().startsWith(CommonApi.BASE_URL)) {
                request = originalRequest;
            } else {
                request = originalRequest.newBuilder().header("Cookie", cookies).build();
            }
            return chain.proceed(request);
        });
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE logs nothing; raising the level is enough to turn on request and response
        // logging.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);  //log设置
        return builder.addInterceptor(interceptor);
    }

    /**
     * 创建OkHttpClient
     */
    private final void initNoCacheOkHttpClient() {
        // Only createAPINoCache calls this, while holding its lock, so the check and assignment
        // run for one thread at a time.
        if (okHttpNoCacheClient == null) {
            OkHttpClient.Builder builder = INSTANCE.getCommonClient();

            builder.connectTimeout(10L, TimeUnit.SECONDS).build();

            okHttpNoCacheClient = builder.build();

        }
    }

    /**
     * 获取Retrfit接口  接口
     */
    public final synchronized Api createAPINoCache() {
        // Built once; later calls return the same proxy, which uses the client without a disk
        // cache.
        if (apiNoCache == null) {
            initNoCacheOkHttpClient();

            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpNoCacheClient)
                    .baseUrl(CommonApi.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiNoCache = retrofit.create(Api.class);
        }
        return apiNoCache;
    }

    /**
     * 创建OkHttpClient
     * 初始化OkHttpClient
     */
    public final void initOkHttpClient() {

        // The cache is 100*1024*1024 bytes (100 MB) in an HttpCache folder under the app cache
        // directory; OkHttp evicts entries once that size is exceeded.
        if (okHttpClient == null) {
            //设置缓存目录
            File cacheDirectory = new File(ResetApplication.getAppInstance().getCacheDir(), "HttpCache");
            //设置缓存
            Cache cache = new Cache(cacheDirectory, 100 * 1024 * 1024);
            Interceptor interceptor = chain -> {
                Request request = chain.request();
                //网络不可用
                if (!NetworkUtils.isNetworkAvailable(ResetApplication.getAppInstance())) {
                    //取缓存
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                }
                Response response = chain.proceed(request);
                String cacheControl;
                //网络可用
                if (NetworkUtils.isNetworkAvailable(ResetApplication.getAppInstance())) {
                    // Online, the request's own cache directives are copied onto the response, so
                    // a caller-set value such as max-age=0 decides how the response is cached, not
                    // the server's headers.
                    cacheControl = request.cacheControl().toString();
                    response = response.newBuilder()
                            .header("Cache-Control", cacheControl)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    cacheControl = "public, only-if-cached, max-stale=" + CACHE_STALE_SEC;
                    response = response.newBuilder()
                            .header("Cache-Control", cacheControl)
                            .removeHeader("Pragma")
                            .build();
                }
                return response;
            };
            OkHttpClient.Builder builder = INSTANCE.getCommonClient();
            // The same lambda is registered as both a network and an application interceptor, so
            // it runs twice per network request: once in front of the cache and once between the
            // cache and the server.
            builder.cache(cache)
                    .addNetworkInterceptor(interceptor)
                    .addInterceptor(interceptor).connectTimeout(10L, TimeUnit.SECONDS).
                    build();
            okHttpClient = builder.build();
        }
    }

    /**
     * 获取Retrfit接口  接口
     */
    public final synchronized Api createAPI() {
        // Shares okHttpClient with createAPIPHP; only the base URL differs between the two
        // proxies.
        if (api == null) {
            initOkHttpClient();

            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(CommonApi.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            api = retrofit.create(Api.class);
        }
        return api;
    }

    public final synchronized Api createAPIPHP() {
        if (apiphp == null) {
            initOkHttpClient();

            // The base URL comes from AppConfig.getChatUrl(). The cookie interceptor checks for
            // BASE_URL, so these requests carry no Cookie unless the chat URL begins with that
            // prefix.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(AppConfig.getChatUrl())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiphp = retrofit.create(Api.class);
        }
        return apiphp;
    }

    /**
     * 创建SSLSocketFactory
     * 创建可信任SSL证书工场
     */
    public final SSLSocketFactory createSSLSocketFactory() {
        // Returns null if the TLS context cannot be set up; the exception is only printed. The
        // context validates certificates through SystemTrustManager, meaning the platform trust
        // store.
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new SystemTrustManager()}, new SecureRandom());
            sslSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sslSocketFactory;
    }

    /**
     * Accessors for the cache constants; CACHE_CONTROL_CACHE reads "only-if-cached,
     * max-stale=172800".
     */
    public final String getCACHE_CONTROL_CACHE() {
        return CACHE_CONTROL_CACHE;
    }

    public final String getCACHE_CONTROL_NETWORK() {
        return CACHE_CONTROL_NETWORK;
    }

    public final int getCACHE_STALE_SEC() {
        return CACHE_STALE_SEC;
    }

    /**
     * Initialising the factory with a null KeyStore loads the system default trust anchors, and
     * the first X509TrustManager found is returned. A factory error, or the absence of such a
     * manager, ends in IllegalStateException.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Because T is erased, the cast does nothing at runtime and the original Throwable is thrown
     * unchanged. This lets a checked CertificateException leave methods that declare no throws
     * clause.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * 重写HostnameVerifier
     * 使用系统默认的主机名校验
     */
    public static final class SystemHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * 重写 checkClientTrusted和 checkServerTrusted
     * 使用系统默认的证书链校验
     */
    public static final class SystemTrustManager implements X509TrustManager {
        /**
         * Resolved when the trust manager is constructed, so construction itself can throw
         * IllegalStateException.
         */
        private final X509TrustManager delegate = defaultTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
            try {
                delegate.checkClientTrusted(chain, authType);
            } catch (CertificateException e) {
                // The CertificateException propagates unchanged to the TLS layer even though this
                // method declares no checked exception.
                RetrofitService.<RuntimeException>rethrow(e);
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
            try {
                delegate.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                RetrofitService.<RuntimeException>rethrow(e);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }


}
