/*
 * Builds and sends blocking HTTP GET requests to the news server and turns the JSON answers into
 * model objects. Each request method starts from commonParams(), adds or overwrites its own keys,
 * and builds the url with buildUrl(api, params), which puts the news host in front of the API
 * path. getJson then wraps get() and parses the body. A failure at any layer (bad url, non-200
 * status, IOException, body that is not a JSON object) comes back to the caller as null. report()
 * is the one call that goes to the separate report host, and it only tells whether a body came
 * back.
 */
package com.cmcm.newssdk.onews.transport;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.model.CityList;
import com.cmcm.newssdk.onews.model.NewsResult;
import com.cmcm.newssdk.onews.model.ONewsAction;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.RssTimeOutConfig;
import com.cmcm.newssdk.onews.model.VideoUrl;
import com.cmcm.newssdk.onews.util.Logger;
import com.cmcm.newssdk.util.LanguageUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP access to the news server: host from NewsSdk, API paths from NewsSdk, JSON answers.
 * Every call blocks; callers run it off the UI thread.
 */
public class NewsTransport {

    /**
     * Holds no fields of its own, so all callers share only the NewsSdk state it reads.
     */
    private static final NewsTransport INSTANCE = new NewsTransport();

    public static NewsTransport getInstance() {
        return INSTANCE;
    }

    /**
     * Parameters every news request carries: product, language, supported types and the device.
     */
    public Map<String, String> commonParams() {
        // The LinkedHashMap keeps query order stable: pid, lan, v, ch, ctype, action, display,
        // then the device keys, then the host extras. A later put on an existing key replaces its
        // value but keeps its first position.
        NewsSdk sdk = NewsSdk.INSTAMCE;
        Context ctx = sdk.getAppContext();
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("pid", sdk.getProductId());
        p.put("lan", LanguageUtils.getLanguage());
        p.put("v", NewsSdk.SDK_VERSION);
        p.put("ch", String.valueOf(sdk.getChannelId()));
        p.put("ctype", sdk.getSupportedCType());
        p.put("action", ONewsAction.toActionString(sdk.getSupportedAction()));
        p.put("display", sdk.getSupportedDisplay());
        // Device parameters are added after the SDK keys, so any device key with the same name
        // replaces that SDK value.
        p.putAll(sdk.OS().toParams(ctx));
        if (sdk.getExtraRequestParamsBuilder() != null) {
            // Host extras go in last, so they override any common key of the same name.
            p.putAll(sdk.getExtraRequestParamsBuilder().build());
        }
        return p;
    }

    /**
     * Host and API path are joined with no separator and no '?' is added. If the path ends in '?',
     * the first parameter follows it directly; otherwise every parameter, the first included, is
     * prefixed with '&'.
     */
    public String buildUrl(String api, Map<String, String> params) {
        String host = NewsSdk.INSTAMCE.getNewsHost();
        return buildUrl(host + api, params, false);
    }

    public static String buildUrl(String base, Map<String, String> params, boolean addQuestionMark) {
        StringBuilder sb = new StringBuilder(base);
        if (addQuestionMark && base.indexOf('?') < 0) {
            sb.append('?');
        }
        // The last character of base is read here, so base must not be empty. A base already
        // holding "?x=1" gets '&' before the first new parameter.
        boolean first = sb.charAt(sb.length() - 1) == '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
        }
        return sb.toString();
    }

    /**
     * GETs the url and returns the body, or null on any failure.
     */
    public String get(String url) {
        // Only urls starting with "http" pass this check, which includes "https"; anything else
        // returns null before a connection is opened.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return null;
        }
        RssTimeOutConfig cfg = NewsSdk.INSTAMCE.getCachedRssTimeOutCfg();
        HttpURLConnection conn = null;
        try {
            if (Logger.DEBUG) {
                Logger.debug("NewsTransport", "GET " + url);
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Without a cached timeout config the defaults are 10000 ms to connect and 15000 ms to
            // read.
            conn.setConnectTimeout(cfg != null ? cfg.getConnectTimeout() : 10000);
            conn.setReadTimeout(cfg != null ? cfg.getReadTimeout() : 15000);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            // Any status other than 200, such as 204 or a redirect code handed back, yields null.
            if (code != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // The whole body is buffered in memory and decoded as UTF-8, whatever charset the
                // response declares.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            if (Logger.DEBUG) {
                Logger.debug("NewsTransport", "request failed: " + e);
            }
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Returns null when get() fails or when the body is not a JSON object, for example a JSON
     * array or an empty string, since JSONObject throws and the exception is caught.
     */
    private JSONObject getJson(String url) {
        String body = get(url);
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A page of the scenario's list. mode is "first", "refresh" or "more"; offset is the x_seq
     * of the last news already shown (load more only).
     */
    public NewsResult getNewsList(ONewsScenario scenario, String mode, int count, int offset) {
        Map<String, String> p = commonParams();
        p.put("scenario", scenario.getStringValue());
        // The scenario's own ctype replaces the SDK-wide value that commonParams put in.
        p.put("ctype", scenario.getSupportedCType());
        p.put("mode", mode);
        p.put("count", String.valueOf(count));
        // offset is sent only in "more" mode and is ignored for "first" and "refresh".
        if ("more".equals(mode)) {
            p.put("offset", String.valueOf(offset));
        }
        JSONObject o = getJson(buildUrl(NewsSdk.INSTAMCE.API_FESRSH(), p));
        return o == null ? null : NewsResult.fromJson(o);
    }

    public NewsResult getDetails(ONewsScenario scenario, List<String> contentIds, boolean report) {
        Map<String, String> p = commonParams();
        p.put("scenario", scenario.getStringValue());
        // Ids are comma-joined, e.g. ["a","b"] gives "a,b". The report key is left out entirely
        // when report is false.
        p.put("contentid", TextUtils.join(",", contentIds));
        if (report) {
            p.put("report", "1");
        }
        JSONObject o = getJson(buildUrl(NewsSdk.INSTAMCE.API_DETAILS(), p));
        return o == null ? null : NewsResult.fromJson(o);
    }

    public NewsResult getRelatedNews(ONewsScenario scenario, String contentId, byte category, int count) {
        Map<String, String> p = commonParams();
        p.put("scenario", scenario.getStringValue());
        p.put("contentid", contentId);
        // The byte is sent as a signed decimal, e.g. (byte) -1 gives "-1".
        p.put("category", String.valueOf(category));
        p.put("count", String.valueOf(count));
        JSONObject o = getJson(buildUrl(NewsSdk.INSTAMCE.API_RELATED(), p));
        return o == null ? null : NewsResult.fromJson(o);
    }

    public NewsResult getRecommendNews(ONewsScenario scenario, String extraParam, String extraBigFrom) {
        Map<String, String> p = commonParams();
        p.put("scenario", scenario.getStringValue());
        // Null or empty extra values leave their keys out of the query.
        if (!TextUtils.isEmpty(extraParam)) {
            p.put("extra", extraParam);
        }
        if (!TextUtils.isEmpty(extraBigFrom)) {
            p.put("bigfrom", extraBigFrom);
        }
        JSONObject o = getJson(buildUrl(NewsSdk.INSTAMCE.API_INTEREST(), p));
        return o == null ? null : NewsResult.fromJson(o);
    }

    public VideoUrl getVideoUrl(String vid, String token) {
        Map<String, String> p = commonParams();
        p.put("vid", vid);
        p.put("token", token);
        JSONObject o = getJson(buildUrl(NewsSdk.INSTAMCE.API_VIDEO(), p));
        return o == null ? null : VideoUrl.fromJson(o);
    }

    public CityList getCities() {
        JSONObject o = getJson(buildUrl(NewsSdk.INSTAMCE.API_CITY(), commonParams()));
        return o == null ? null : CityList.fromJson(o);
    }

    public RssTimeOutConfig getTimeOutConfig() {
        JSONObject o = getJson(buildUrl(NewsSdk.INSTAMCE.API_TIMEOUTCONF(), commonParams()));
        return o == null ? null : RssTimeOutConfig.fromJson(o);
    }

    public String requestChannels() {
        // Returns the raw body without parsing it; null on failure.
        return get(buildUrl(NewsSdk.INSTAMCE.API_CHANNELS(), commonParams()));
    }

    /**
     * Sends a report to the report host; the answer is not used.
     */
    public boolean report(Map<String, String> params) {
        String host = NewsSdk.INSTAMCE.getNewsReportHost();
        // With no report host configured, nothing is sent and the result is false.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        Map<String, String> p = commonParams();
        // Caller parameters override common keys of the same name.
        p.putAll(params);
        // The report host is the full base, so '?' is added when it is missing. An empty 200 body
        // gives "" rather than null and therefore counts as success.
        return get(buildUrl(host, p, true)) != null;
    }
}
