package de.brilero.de.data3ready.retrofit.interceptors;

import android.net.Uri;
import android.text.TextUtils;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.Config;
import de.brilero.vod.api.logger.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor that replaces the url of a request with the endpoint configured for the key
 * given between &lt; &gt; in the request path.
 * The path parameters are taken from the [key:value] pairs of the request path segment and
 * replace the matching placeholders of the configured endpoint.
 * <p>
 * You only need to add all your query parameters as usual and the interceptor will
 * get the wanted url and replace the parameter keys with the wanted value.
 * For the example: endpoint_vod = "BLABLA/episodes/:id"
 * <p>
 * use case:
 * <pre>@GET("&lt;endpoint_vod&gt;[id:{id}]")</pre>
 * <pre>wantedUrl = "BLABLA/episodes/1234"</pre>
 * <p>
 * Format of the pairs:
 * <ul>
 *     <li>[key1:{value1}][key2:{value2}]</li>
 * </ul>
 * <p>
 * POST requests to the player host are passed on unchanged.
 */
public class DynamicUrlInterceptor implements Interceptor {

    private static final String TAG = DynamicUrlInterceptor.class.getName();

    private static final String POST = "POST";
    private static final String FILTER = "filter";

    // matches :key in the configured url, but not the scheme separator after http/https
    private final static Pattern PARAM_PATTERN_OLD = Pattern.compile("(?<!https|http):([A-Za-z0-9_]*)");
    // matches ${key}$ in the configured url
    private final static Pattern PARAM_PATTERN = Pattern.compile("\\$\\{(.*?)\\}\\$");
    // [key:value]
    private static final Pattern MAP_PATTERN = Pattern.compile("\\[([^:]+)\\:([^]]+)\\]*");
    // get key from <endpoint_vod>
    private static final Pattern ENUM_KEY_PATTERN = Pattern.compile("<([A-Za-z0-9_]*)>");
    private static final String RTL_TECH_PLAYER_URL_HOST = "playerbff";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // POST requests to a host containing "playerbff" keep their url. Every other request is
        // rewritten, and a missing endpoint key throws IOException before anything is sent.
        request = request.method().equals(POST) && request.url().url().getHost().contains(RTL_TECH_PLAYER_URL_HOST) ? request.newBuilder().build() : request.newBuilder().url(getWantedUrl(request)).build();
        try {
            return chain.proceed(request);
        } catch (Exception e) {
            // Logs and rethrows, so the caller still receives the original failure.
            Log.e(TAG, e);
            throw e;
        }
    }

    /**
     * Order matters. getCallEnumKey checks that there is exactly one path segment before
     * getPathParamsMap reads segment 0. Placeholders are filled before the query is appended, so a
     * "?" already in the configured url decides the separator.
     */
    private String getWantedUrl(Request request) throws IOException {
        String name = getCallEnumKey(request);
        HashMap<String, String> map = getPathParamsMap(request);
        String url = getWantedUrlByKey(name);
        url = replaceParams(url, map);
        String urlWithpathParamsQuery = url + getQueryParams(request, url);
        // POST lottery index requests are sent without the filter query
        if (name.equals("vod_lottery_index") && request.method().equals(POST) && urlWithpathParamsQuery.contains(FILTER)) {
            try {
                // Cuts from the character before the first "filter" to the end. For example,
                // "a/index?filter=x" becomes "a/index". If "filter" is at index 0, substring(-1)
                // throws and the url is returned unchanged.
                return urlWithpathParamsQuery.substring(0, urlWithpathParamsQuery.indexOf(FILTER) - 1);
            } catch (Exception e) {
                return urlWithpathParamsQuery;
            }
        }

        return urlWithpathParamsQuery;
    }

    /**
     * The relative Retrofit path must be a single segment, such as "<endpoint_vod>[id:1234]". Only
     * letters, digits and underscores are accepted between < and >.
     */
    protected String getCallEnumKey(Request request) throws IOException {
        HttpUrl originalUrl = request.url();
        List<String> segments = originalUrl.pathSegments();
        if (segments.size() != 1) {
            throw new IOException("There should only be 1 path segment! ex: <endpoint_vod>[id:{id}] Actual: " + originalUrl.pathSegments());
        }

        String pathSegment = segments.get(0);
        Matcher matcher = ENUM_KEY_PATTERN.matcher(pathSegment);
        if (!matcher.find()) {
            throw new IOException("The retrofit path segment must contain the enum value between < >");
        }
        return matcher.group(1);
    }

    /**
     * Completes the wantedUrl with all the request query parameters
     *
     * @param request the original request
     * @param url     the wanted url the query is appended to
     * @return empty or query
     */
    private String getQueryParams(Request request, String url) {
        HttpUrl originalUrl = request.url();
        Uri originalUri = Uri.parse(originalUrl.toString());
        // Only the query of this builder is used; the original scheme, host and path are
        // discarded.
        Uri.Builder wantedUriBuilder = originalUri.buildUpon().clearQuery();

        for (int i = 0; i < originalUrl.querySize(); i++) {
            String name = originalUrl.queryParameterName(i);
            String value = originalUrl.queryParameterValue(i);
            // Parameters are re-added in their original order, and repeated names are kept as
            // separate entries.
            wantedUriBuilder.appendQueryParameter(name, value);
        }

        String query = wantedUriBuilder.build().getEncodedQuery();
        // Returns "" when the request has no query parameters, so nothing is appended.
        return TextUtils.isEmpty(query) ? "" : getQuerySign(url) + query;
    }

    private String getQuerySign(final String url) {
        // For example, "a/b?x=1" gets "&" and "a/b" gets "?".
        return url.contains("?") ? "&" : "?";
    }

    /**
     * Returns the endpoint that has been configured in the api config
     *
     * @param key enum key
     * @return endpoint
     */
    public static String getWantedUrlByKey(final String key) throws IOException {
        // The endpoint map is read from Config on every call. A null map or an unknown key fails
        // the request with IOException.
        final Config config = Components.get(Config.class);
        final HashMap<String, String> endpointsMap = config.getApiConfig().getTheEndpointMap();
        if (endpointsMap == null || !endpointsMap.containsKey(key)) {
            throw new IOException("There is no endpoint for the key:" + key);
        }
        return endpointsMap.get(key);
    }

    /**
     * The ":key" pass runs first and its output is scanned for "${key}$". Every placeholder found
     * must have an entry in params, or IOException is thrown. A port such as ":8080" also matches
     * and needs a map entry.
     */
    private String replaceParams(final String inputString, final HashMap<String, String> params) throws IOException {
        String oldRegexReplacedString = replaceParams(PARAM_PATTERN_OLD, inputString, params);
        return replaceParams(PARAM_PATTERN, oldRegexReplacedString, params);
    }

    private String replaceParams(final Pattern pattern, final String inputString, final HashMap<String, String> params) throws IOException {
        final Matcher matcher = pattern.matcher(inputString);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            final String key = matcher.group(1);
            final String value = params.get(key);
            if (value == null) {
                throw new IOException("Key " + key + " has no value in map! input:" + inputString + " map: " + params);
            }
            // The value is quoted so "$" and "\" are inserted literally.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    private HashMap<String, String> getPathParamsMap(Request request) {
        HttpUrl originalUrl = request.url();
        List<String> pathSegments = originalUrl.pathSegments();
        // Index 0 exists because getCallEnumKey has already required exactly one segment.
        String pathSegment = pathSegments.get(0);
        return createMap(pathSegment);
    }

    /**
     * Creates a map with all matching [key:value] from the string entry
     * E.g. [key1:{value1}]
     *
     * @param entry string containing all key:value pairs.
     * @return map with key value pairs
     */
    private static HashMap<String, String> createMap(String entry) {
        // The segment is already decoded by HttpUrl. For example,
        // "<endpoint_vod>[id:1234][page:2]" gives {id=1234, page=2}. A repeated key keeps its last
        // value.
        final Matcher matcher = MAP_PATTERN.matcher(entry);
        HashMap<String, String> hashMap = new HashMap<>();
        while (matcher.find()) {
            hashMap.put(matcher.group(1), matcher.group(2));
        }
        return hashMap;
    }
}
