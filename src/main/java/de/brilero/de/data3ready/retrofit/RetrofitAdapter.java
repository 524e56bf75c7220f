/*
 * Builds and hands out the app's Retrofit service interfaces, each backed by one of several OkHttp
 * client setups that differ in which interceptors they run, their cache directory and their
 * timeouts. Both services and the shared clients are created lazily on the first getter call and
 * reused afterwards, so nothing touches the network stack or the cache directory until a service
 * is asked for. Every service uses the one Gson instance built in the constructor and the same
 * base URL. The profile and auth services build private clients inline instead of using the shared
 * ones.
 */
package de.brilero.de.data3ready.retrofit;

import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.brilero.de.data3ready.account.retrofit.SrtlAuthApiService;
import de.brilero.de.data3ready.config.model.page.ModuleConfigImpl;
import de.brilero.de.data3ready.config.model.page.ModuleItemImpl;
import de.brilero.de.data3ready.config.model.page.PageConfigImpl;
import de.brilero.de.data3ready.config.retrofit.ConfigApiService;
import de.brilero.de.data3ready.config.retrofit.RecommendationApiService;
import de.brilero.de.data3ready.generic.deserializer.ContentItemDeserializer;
import de.brilero.de.data3ready.generic.deserializer.GameItemDeserializer;
import de.brilero.de.data3ready.generic.deserializer.GenreAndSagaRecoResponseDeserializer;
import de.brilero.de.data3ready.generic.deserializer.ModuleConfigDeserializer;
import de.brilero.de.data3ready.generic.deserializer.ModuleItemDeserializer;
import de.brilero.de.data3ready.generic.deserializer.PageConfigDeserializer;
import de.brilero.de.data3ready.helper.FilterGsonConverter;
import de.brilero.de.data3ready.radio.retrofit.RadioApiService;
import de.brilero.de.data3ready.retrofit.interceptors.DynamicUrlInterceptor;
import de.brilero.de.data3ready.retrofit.interceptors.HttpInterceptor;
import de.brilero.de.data3ready.retrofit.interceptors.ProfileAuthInterceptor;
import de.brilero.de.data3ready.retrofit.interceptors.RTLAuthHeaderInterceptor;
import de.brilero.de.data3ready.translation.retrofit.TranslationApiService;
import de.brilero.de.data3ready.vod.model.ContentItemImpl;
import de.brilero.de.data3ready.vod.model.GameItemImpl;
import de.brilero.de.data3ready.vod.retrofit.AnalyticsApiService;
import de.brilero.de.data3ready.vod.retrofit.CensorUsernameService;
import de.brilero.de.data3ready.vod.retrofit.ContentApiService;
import de.brilero.de.data3ready.vod.retrofit.EntitlementApiService;
import de.brilero.de.data3ready.vod.retrofit.HighScoreApiService;
import de.brilero.de.data3ready.vod.retrofit.LegalPageApiService;
import de.brilero.de.data3ready.vod.retrofit.LotteryApiService;
import de.brilero.de.data3ready.vod.retrofit.ProfileApiService;
import de.brilero.vod.api.account.model.GenreAndSagaRecommendationsImpl;
import de.brilero.vod.api.component.Component;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitAdapter implements Component {
    /**
     * Retrofit resolves the relative paths in every service interface against this URL, and
     * Retrofit rejects a base URL that does not end in '/'.
     */
    private final String RETROFIT_3READY_BASE_URL = "https://demo.backend.example/";

    /**
     * Given in seconds. getOkHttpClientWithTimeout uses it for both the read timeout and the
     * connect timeout of the recommendation client.
     */
    private final long RECOMMENDATION_TIMEOUT = 15;
    /**
     * Built once and shared by every service's converter, so a type adapter registered in the
     * constructor applies to all responses.
     */
    private final Gson gson;

    //RetrofitAPIs
    private ContentApiService contentApiService;
    private RadioApiService radioApiService;
    private EntitlementApiService entitlementApiService;
    private HighScoreApiService highScoreApiService;
    private CensorUsernameService censorUsernameService;
    private LotteryApiService lotteryApiService;
    private ConfigApiService configApiService;
    private RecommendationApiService recommendationApiService;
    private RecommendationApiService recommendationApiServiceWithoutTimeoutAndReplacing;
    private TranslationApiService translationApiService;
    private LegalPageApiService legalPageApiService;
    private ProfileApiService profileApiService;
    private AnalyticsApiService analyticsApiService;
    private SrtlAuthApiService srtlAuthApiService;

    /**
     * Each cached client below is null until its getter first runs, and is then reused by every
     * service that asks for it.
     */
    private OkHttpClient okHttpClientWithoutUrlInterceptor;

    private OkHttpClient okHttpClient;
    private OkHttpClient okHttpClientWithTimeout;
    private OkHttpClient okHttpClientWithoutSpecifiedHeaders;

    private final Context context;

    private final boolean isPreviewMode;

    private final String appVersion;

    /**
     * The context is kept to reach its cache directory when clients are built later. isPreviewMode
     * goes to HttpInterceptor and ProfileAuthInterceptor, and appVersion goes to
     * RTLAuthHeaderInterceptor.
     */
    public RetrofitAdapter(Context context, boolean isPreviewMode, String appVersion) {
        super();

        // Responses that decode to these types go through the custom deserializers, and String[]
        // fields go through FilterGsonConverter. Any other type falls back to Gson's default
        // reflection.
        gson = new GsonBuilder()
                .registerTypeAdapter(ContentItemImpl.class, new ContentItemDeserializer())
                .registerTypeAdapter(GameItemImpl.class, new GameItemDeserializer())
                .registerTypeAdapter(ModuleItemImpl.class, new ModuleItemDeserializer())
                .registerTypeAdapter(ModuleConfigImpl.class, new ModuleConfigDeserializer())
                .registerTypeAdapter(String[].class, new FilterGsonConverter())
                .registerTypeAdapter(PageConfigImpl.class, new PageConfigDeserializer())
                .registerTypeAdapter(GenreAndSagaRecommendationsImpl.class, new GenreAndSagaRecoResponseDeserializer())
                .create();

        this.context = context;
        this.isPreviewMode = isPreviewMode;
        this.appVersion = appVersion;
    }

    /**
     * Leanest shared client: it has neither DynamicUrlInterceptor nor HttpInterceptor, so requests
     * go out with the URL and headers the service interface produced.
     */
    private OkHttpClient getOkHttpClientWithoutUrlInterceptor() {
        if (okHttpClientWithoutUrlInterceptor == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.level(HttpLoggingInterceptor.Level.BASIC);

            // Each client gets its own cache directory because OkHttp does not allow two Cache
            // instances on one directory. The size is 10 * 1024 * 1024 = 10,485,760 bytes.
            // Application interceptors run in the order they are added, and the Stetho network
            // interceptor sees only requests that actually reach the network, not cache hits.
            okHttpClientWithoutUrlInterceptor = new OkHttpClient().newBuilder()
                    .cache(new Cache(new File(context.getCacheDir(), "http_without_url_interceptor"), 10 * 1024 * 1024))
                    .addInterceptor(new ConnectivityStateInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .build();
        }

        return okHttpClientWithoutUrlInterceptor;
    }

    /**
     * Default client for most services. It applies DynamicUrlInterceptor, then HttpInterceptor
     * with the preview flag, before the connectivity check and logging.
     */
    private OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.level(HttpLoggingInterceptor.Level.BASIC);

            // BASIC logging records only request and response lines, with no headers or bodies.
            okHttpClient = new OkHttpClient().newBuilder()
                    .cache(new Cache(new File(context.getCacheDir(), "http_default"), 10 * 1024 * 1024))
                    .addInterceptor(new DynamicUrlInterceptor())
                    .addInterceptor(new HttpInterceptor(context, isPreviewMode))
                    .addInterceptor(new ConnectivityStateInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .build();
        }

        return okHttpClient;
    }

    /**
     * Same interceptor chain as getOkHttpClient, but with its own read and connect timeouts. The
     * seconds passed on the first call fix the client. Later calls return that client and do not
     * apply their argument.
     */
    private OkHttpClient getOkHttpClientWithTimeout(long seconds) {
        if (okHttpClientWithTimeout == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.level(HttpLoggingInterceptor.Level.BASIC);

            // With RECOMMENDATION_TIMEOUT = 15, both connecting and waiting for data between reads
            // are limited to 15 seconds, and exceeding either fails the call.
            okHttpClientWithTimeout = new OkHttpClient().newBuilder()
                    .cache(new Cache(new File(context.getCacheDir(), "http_with_timeout"), 10 * 1024 * 1024))
                    .addInterceptor(new DynamicUrlInterceptor())
                    .addInterceptor(new HttpInterceptor(context, isPreviewMode))
                    .addInterceptor(new ConnectivityStateInterceptor())
                    .readTimeout(seconds, TimeUnit.SECONDS)
                    .connectTimeout(seconds, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .build();
        }

        return okHttpClientWithTimeout;
    }

    /**
     * Like getOkHttpClient but without HttpInterceptor. It keeps DynamicUrlInterceptor,
     * connectivity checking and logging.
     */
    private OkHttpClient getOkHttpClientWithoutSpecifiedHeaders() {
        if (okHttpClientWithoutSpecifiedHeaders == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.level(HttpLoggingInterceptor.Level.BASIC);

            okHttpClientWithoutSpecifiedHeaders = new OkHttpClient().newBuilder()
                    .cache(new Cache(new File(context.getCacheDir(), "http_without_specified_headers"), 10 * 1024 * 1024))
                    .addInterceptor(new DynamicUrlInterceptor())
                    .addInterceptor(new ConnectivityStateInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .build();

        }

        return okHttpClientWithoutSpecifiedHeaders;
    }

    /**
     * Every service getter follows this pattern: on first call it builds a Retrofit instance with
     * the shared base URL and Gson converter plus a chosen client, then creates the interface
     * proxy and keeps it. Only getSrtlAuthApiService also adds a call adapter.
     */
    public ContentApiService getContentApiService() {
        if (contentApiService == null) {
            contentApiService = new Retrofit.Builder()
                    .baseUrl(RETROFIT_3READY_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(getOkHttpClient())
                    .build()
                    .create(ContentApiService.class);
        }

        return contentApiService;
    }

    /**
     * Uses the client without HttpInterceptor, unlike the content, entitlement, high score,
     * censor, lottery and config services, which share getOkHttpClient.
     */
    public RadioApiService getRadioApiService() {
        if (radioApiService == null) {
            radioApiService = new Retrofit.Builder()
                    .baseUrl(RETROFIT_3READY_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(getOkHttpClientWithoutSpecifiedHeaders())
                    .build()
                    .create(RadioApiService.class);
        }
        return radioApiService;
    }

    public EntitlementApiService getEntitlementApiService() {
        if (entitlementApiService == null) {
            entitlementApiService = new Retrofit.Builder()
                    .baseUrl(RETROFIT_3READY_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(getOkHttpClient())
                    .build()
                    .create(EntitlementApiService.class);
        }
        return entitlementApiService;
    }

    public HighScoreApiService getHighScoreApiService() {
        if (highScoreApiService == null) {
            highScoreApiService = new Retrofit.Builder()
                    .baseUrl(RETROFIT_3READY_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(getOkHttpClient())
                    .build()
                    .create(HighScoreApiService.class);
        }
        return highScoreApiService;
    }

    public CensorUsernameService getCensorUsernameService() {
        if (censorUsernameService == null) {
            censorUsernameService = new Retrofit.Builder()
                    .baseUrl(RETROFIT_3READY_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(getOkHttpClient())
                    .build()
                    .create(CensorUsernameService.class);
        }
        return censorUsernameService;
    }

    public LotteryApiService getLotteryApiService() {
        if (lotteryApiService == null) {
            lotteryApiService = new Retrofit.Builder()
                    .baseUrl(RETROFIT_3READY_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(getOkHttpClient())
                    .build()
                    .create(LotteryApiService.class);
        }
        return lotteryApiService;
    }

    public ConfigApiService getConfigApiService() {
        if (configApiService == null) {
            configApiService = new Retrofit.Builder()
                    .baseUrl(RETROFIT_3READY_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(getOkHttpClient())
                    .build()
                    .create(ConfigApiService.class);
        }
        return configApiService;
    }

    /**
     * The only service on the timeout client. Its proxy and the client are both kept, so the
     * 15-second limits hold for the life of this adapter.
     */
    public RecommendationApiService getRecommendationApiService() {
        if (recommendationApiService == null) {
            recommendationApiService = new Retrofit.Builder()
                    .baseUrl(RETROFIT_3READY_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(getOkHttpClientWithTimeout(RECOMMENDATION_TIMEOUT))
                    .build()
                    .create(RecommendationApiService.class);
        }
        return recommendationApiService;
    }

    /**
     * Same interface as getRecommendationApiService, but sent through the client without
     * DynamicUrlInterceptor and HttpInterceptor and with OkHttp's default timeouts, so the two
     * getters return different proxies.
     */
    public RecommendationApiService getRecommendationSimpleApiService() {
        if (recommendationApiServiceWithoutTimeoutAndReplacing == null) {
            recommendationApiServiceWithoutTimeoutAndReplacing = new Retrofit.Builder()
                    .baseUrl(RETROFIT_3READY_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(getOkHttpClientWithoutUrlInterceptor())
                    .build()
                    .create(RecommendationApiService.class);
        }

        return recommendationApiServiceWithoutTimeoutAndReplacing;
    }

    /**
     * Translation, legal page and analytics services share the client that runs neither
     * DynamicUrlInterceptor nor HttpInterceptor.
     */
    public TranslationApiService getTranslationApi() {
        if (translationApiService == null) {
            translationApiService = new Retrofit.Builder()
                    .baseUrl(RETROFIT_3READY_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(getOkHttpClientWithoutUrlInterceptor())
                    .build()
                    .create(TranslationApiService.class);
        }

        return translationApiService;
    }

    public LegalPageApiService getLegalPageApiService() {
        if (legalPageApiService == null) {
            legalPageApiService = new Retrofit.Builder()
                    .baseUrl(RETROFIT_3READY_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(getOkHttpClientWithoutUrlInterceptor())
                    .build()
                    .create(LegalPageApiService.class);
        }

        return legalPageApiService;
    }

    /**
     * Builds a client for this service alone instead of reusing a shared one. The client is not
     * stored in a field; only the resulting proxy is kept.
     */
    public ProfileApiService getProfileApiService() {
        if (profileApiService == null) {
            // ProfileAuthInterceptor is added first, so it sees each request before
            // DynamicUrlInterceptor. The cache is 2 * 1024 * 1024 = 2,097,152 bytes in its own
            // directory, and unlike the shared clients there is no logging interceptor.
            OkHttpClient profileHttpClient = new OkHttpClient().newBuilder()
                    .cache(new Cache(new File(context.getCacheDir(), "http_profile"), 2 * 1024 * 1024))
                    .addInterceptor(new ProfileAuthInterceptor(context, isPreviewMode))
                    .addInterceptor(new DynamicUrlInterceptor())
                    .addInterceptor(new ConnectivityStateInterceptor())
                    .addNetworkInterceptor(new StethoInterceptor())
                    .build();

            profileApiService = new Retrofit.Builder()
                    .baseUrl(RETROFIT_3READY_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(profileHttpClient)
                    .build()
                    .create(ProfileApiService.class);
        }

        return profileApiService;
    }

    public AnalyticsApiService getAnalyticsApiService() {
        if (analyticsApiService == null) {
            analyticsApiService = new Retrofit.Builder()
                    .baseUrl(RETROFIT_3READY_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(getOkHttpClientWithoutUrlInterceptor())
                    .build()
                    .create(AnalyticsApiService.class);
        }

        return analyticsApiService;
    }

    /**
     * The private client here has no cache and no logging. RTLAuthHeaderInterceptor runs last
     * among the application interceptors, after the URL and connectivity steps.
     */
    public SrtlAuthApiService getSrtlAuthApiService() {
        if (srtlAuthApiService == null) {
            OkHttpClient srtlAuthHttpClient = new OkHttpClient().newBuilder()
                    .addInterceptor(new DynamicUrlInterceptor())
                    .addInterceptor(new ConnectivityStateInterceptor())
                    .addInterceptor(new RTLAuthHeaderInterceptor(appVersion))
                    .addNetworkInterceptor(new StethoInterceptor())
                    .build();

            // RxJava2CallAdapterFactory lets this interface's methods return RxJava 2 types. The
            // other services have only Retrofit's built-in adapter, so their methods must return
            // Call.
            srtlAuthApiService = new Retrofit.Builder()
                    .baseUrl(RETROFIT_3READY_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(srtlAuthHttpClient)
                    .build()
                    .create(SrtlAuthApiService.class);

        }

        return srtlAuthApiService;
    }
}
