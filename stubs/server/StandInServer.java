/*
 * Serves every path from one context. handle merges the query and any form or JSON body into one
 * field map, and route picks a builder by the first path segment, though any path ending in .png
 * or .jpg goes to the image drawer first. A builder's null becomes a 404, and a RuntimeException
 * becomes a 500 that carries the exception text. The data files are read again on each request, so
 * answers follow edits to them without a restart.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Local stand-in for the remote hosts the app calls, which cannot be reached here: OpenWeatherMap
 * (current weather, city search, 3-hour and daily forecasts, UV), AccuWeather's XML widget feed,
 * mylnikov cell/wifi geolocation, the Google geocoder, the weather backend (air quality, time zone,
 * zodiac signs, horoscope, version check) and its city search, the lock-screen theme store (list
 * and theme zips), the theme CDN (recommended apps, daily-wallpaper apps, lock config), the
 * wallpaper catalogue, the games list, the weather video list, the news feed SDK server, Yahoo
 * trending terms and search, and the ad backend (ad config, promotions, statistics).
 * One HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1; the first path segment names the host
 * it stands in for. Every answer is computed from the request and the small files in
 * stubs/server/data (system property "standin.data" may point elsewhere). Images are plain PNGs
 * drawn from the colour in their path.
 */
public class StandInServer {

    /** Property read by the app, and the path it gets under this server: same shape as its default URL. */
    private static final String[][] PROPS = {
            {"openweather.url", "owm/"}, {"openweathermap.url", "owm/"}, {"mylnikov.url", "mylnikov/"},
            {"accuweather.url", "accu/widget/htc2/"}, {"geocoder.url", "geocoder/maps/api/geocode/json"},
            {"onews.url", "onews/"}, {"onews.cn.url", "onewscn/"}, {"onews.test.url", "onewstest/"},
            {"onews.album.url", "onewsalbum/"}, {"onews.in.url", "onewsin/"}, {"onews.nr.url", "onewsnr/static/nr/"},
            {"newsvideo.url", "newsvideo/weather/video"}, {"newsvideo.debug.url", "newsvideodebug/weather/video"},
            {"yahoo.trending.url", "trending/"}, {"yahoo.search.url", "yahoosearch/search"},
            {"locker.url", "locker"}, {"themes.url", "themes"}, {"themes.cn.url", "themescn"},
            {"lockconfig.url", "lockconfig"}, {"lockconfig.cn.url", "lockconfigcn"},
            {"themestore.url", "themestore"}, {"images.url", "images"},
            {"games.url", "games/game.json"}, {"games.debug.url", "gamesdebug/game.json"},
            {"backend.url", "backend/"}, {"goweather.url", "goweather/"}, {"adcommon.url", "ad/"},
            {"imgcdn.url", "imgcdn"},
    };

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;

    private StandInServer(int port) throws IOException {
        dataDir = findDataDir();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free port. */
    public static StandInServer start() {
        return start(0);
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Points every base-URL property the app reads at this server. */
    public void setProperties() {
        setProperties(baseUrl());
    }

    /**
     * base is "http://127.0.0.1:port" (no trailing slash). Hosts that no setting names (the
     * Facebook ad SDK's) are kept out: https goes through a proxy on a closed local port and fails.
     */
    public static void setProperties(String base) {
        for (String[] p : PROPS) {
            System.setProperty(p[0], base + "/" + p[1]);
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- plumbing

    private static File findDataDir() {
        String p = System.getProperty("standin.data");
        if (p != null) {
            return new File(p);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File d = new File(dir, "stubs/server/data");
            if (d.isDirectory()) {
                return d;
            }
            dir = dir.getParentFile();
        }
        return new File("stubs/server/data");
    }

    private JsonElement data(String name) {
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("missing data file " + name, e);
        }
    }

    private static final class Reply {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int code, String type, String s) {
        return new Reply(code, type, s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return text(404, "text/plain", "not found");
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            readBody(ex, q);
            String[] parts = path.replaceFirst("^/+", "").split("/", 2);
            String prefix = parts[0];
            String rest = parts.length > 1 ? parts[1] : "";
            String self = baseUrl() + "/" + prefix + "/";
            r = route(prefix, rest, q, self);
        } catch (RuntimeException e) {
            r = text(500, "text/plain", String.valueOf(e));
        }
        if (r == null) {
            r = notFound();
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    /** Adds the fields of a form or JSON object body to the query fields. */
    private static void readBody(HttpExchange ex, Map<String, String> q) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) {
            return;
        }
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (s.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(s).getAsJsonObject().entrySet()) {
                    q.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: no fields
            }
        } else {
            q.putAll(parseQuery(s));
        }
    }

    private Reply route(String prefix, String rest, Map<String, String> q, String self) {
        if (rest.endsWith(".png") || rest.endsWith(".jpg")) {
            return image(rest);
        }
        switch (prefix) {
            case "owm":
                return openWeather(rest, q);
            case "backend":
                return backend(rest.replaceFirst("^/+", ""), q, self);
            case "goweather":
                if ("goweatherex/city/search".equals(rest)) {
                    Map<String, String> find = new LinkedHashMap<>();
                    find.put("q", q.get("k"));
                    find.put("type", "like");
                    find.put("units", "metric");
                    return openWeather("data/2.5/find", find);
                }
                return null;
            case "accu":
                return rest.endsWith("weather-data.asp") ? accuWeather(q) : null;
            case "ad":
                return adBackend(rest, q, self);
            case "mylnikov":
                return geoLocation(rest, q);
            case "geocoder":
                return geocode(q);
            case "onews": case "onewscn": case "onewstest": case "onewsalbum": case "onewsin":
                return news(rest, q, self);
            case "trending":
                return trending(rest, q);
            case "yahoosearch":
                return searchPage(q);
            case "themestore":
                return themeStore(rest, q, self);
            case "themes": case "themescn":
                return themeCdn(rest, self);
            case "lockconfig": case "lockconfigcn":
                return "locker/theme/config.json".equals(rest) ? lockConfig() : null;
            case "images":
                return wallpapers(rest, q, self);
            case "games": case "gamesdebug":
                return games(rest, q, self);
            case "newsvideo": case "newsvideodebug":
                return "weather/video".equals(rest) ? videos(q, self) : null;
            default:
                return null;
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            m.put(dec(k), dec(v));
        }
        return m;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static int intArg(Map<String, String> q, String key, int def) {
        try {
            return Integer.parseInt(q.get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static double dblArg(Map<String, String> q, String key, double def) {
        try {
            return Double.parseDouble(q.get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static double r2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    private static String str(JsonObject o, String k, String def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def;
    }

    private static List<JsonObject> objects(JsonElement arr) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr.getAsJsonArray()) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    private static String slug(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }

    private static String imageUrl(String self, int w, int h, String color) {
        return self + "img/" + w + "x" + h + "/" + color + ".png";
    }

    // ---------------------------------------------------------------- images

    /** "img/WxH/rrggbb.png" draws that size and colour; any other name gets a colour from its hash. */
    private static Reply image(String rest) {
        int w = 64;
        int h = 64;
        int rgb = rest.hashCode() & 0xffffff;
        String[] seg = rest.split("/");
        if (seg.length >= 3 && "img".equals(seg[seg.length - 3])) {
            String[] wh = seg[seg.length - 2].split("x");
            try {
                w = Math.max(1, Math.min(2048, Integer.parseInt(wh[0])));
                h = Math.max(1, Math.min(2048, Integer.parseInt(wh[1])));
                rgb = Integer.parseInt(seg[seg.length - 1].replaceAll("\\..*", ""), 16);
            } catch (Exception e) {
                return notFound();
            }
        }
        return new Reply(200, "image/png", png(w, h, rgb));
    }

    /** A vertical gradient from the colour at the top to 60% of it at the bottom. */
    static byte[] png(int w, int h, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        byte[] row = new byte[1 + w * 3];
        for (int y = 0; y < h; y++) {
            double f = 1.0 - 0.4 * y / Math.max(1, h - 1);
            byte r = (byte) ((int) (((rgb >> 16) & 0xff) * f));
            byte g = (byte) ((int) (((rgb >> 8) & 0xff) * f));
            byte b = (byte) ((int) ((rgb & 0xff) * f));
            for (int x = 0; x < w; x++) {
                row[1 + 3 * x] = r;
                row[2 + 3 * x] = g;
                row[3 + 3 * x] = b;
            }
            raw.write(row, 0, row.length);
        }
        Deflater d = new Deflater(Deflater.BEST_SPEED);
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        ihdr[8] = 8;
        ihdr[9] = 2;
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = new byte[8];
        putInt(head, 0, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(t, 0, head, 4, 4);
        out.write(head, 0, 8);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    // ---------------------------------------------------------------- weather model

    /** Weather of one city at one instant, derived from its climate line in cities.json. */
    static final class Wx {
        double temp;
        double tmin;
        double tmax;
        double pressure;
        double humidity;
        double wind;
        double deg;
        double uv;
        double rain;
        int clouds;
        int cond;
        boolean day;
        long sunrise;
        long sunset;
    }

    /** OWM condition id, main, description, OWM icon, AccuWeather day icon, night icon. */
    private static final String[][] CONDS = {
            {"800", "Clear", "clear sky", "01", "01", "33"},
            {"801", "Clouds", "few clouds", "02", "02", "34"},
            {"802", "Clouds", "scattered clouds", "03", "04", "36"},
            {"803", "Clouds", "broken clouds", "04", "06", "38"},
            {"804", "Clouds", "overcast clouds", "04", "07", "07"},
            {"300", "Drizzle", "light intensity drizzle", "09", "12", "12"},
            {"500", "Rain", "light rain", "10", "12", "39"},
            {"501", "Rain", "moderate rain", "10", "18", "18"},
            {"211", "Thunderstorm", "thunderstorm", "11", "15", "15"},
            {"600", "Snow", "light snow", "13", "22", "22"},
            {"701", "Mist", "mist", "50", "11", "11"},
            {"721", "Haze", "haze", "50", "05", "37"},
            {"741", "Fog", "fog", "50", "11", "11"},
    };

    private static String[] cond(int id) {
        for (String[] c : CONDS) {
            if (Integer.parseInt(c[0]) == id) {
                return c;
            }
        }
        return CONDS[0];
    }

    private static boolean wet(int cond) {
        return cond < 700;
    }

    private static double tz(JsonObject c) {
        return c.get("tz").getAsDouble();
    }

    private static long localDay(JsonObject c, long t) {
        return Math.floorDiv(t + (long) (tz(c) * 3600), 86400L);
    }

    /** Solar declination in degrees on a day of the year. */
    private static double declination(int doy) {
        return 23.44 * Math.sin(2 * Math.PI * (284 + doy) / 365.0);
    }

    /**
     * Unlike the real weather feeds, weather here is a pure function of the city's climate line
     * and the instant, so the same city and instant always give the same values. The day's mean is
     * t plus a times a seasonal cosine that peaks near day 200 north of the equator and near day
     * 19 south of it. The temperature swings around that mean by 3 + (100 − h)/20 and peaks at
     * 15:00 local time, so h 60 gives ±5. The condition comes from the city's list w once per
     * local half-day. Snow above 3 degrees then turns to light rain, and rain or drizzle below 0
     * turns to light snow.
     */
    static Wx weatherAt(JsonObject c, long t) {
        double lat = c.get("lat").getAsDouble();
        double lon = c.get("lon").getAsDouble();
        long id = c.get("id").getAsLong();
        long local = t + (long) (tz(c) * 3600);
        long dayNum = Math.floorDiv(local, 86400L);
        double hour = Math.floorMod(local, 86400L) / 3600.0;
        int doy = java.time.LocalDate.ofEpochDay(dayNum).getDayOfYear();
        double season = Math.cos(2 * Math.PI * (doy - (lat >= 0 ? 200 : 19)) / 365.25);
        double tDay = c.get("t").getAsDouble() + c.get("a").getAsDouble() * season;
        double hum = c.get("h").getAsDouble();
        double swing = 3 + (100 - hum) / 20.0;
        Wx w = new Wx();
        w.temp = tDay + swing * Math.cos(2 * Math.PI * (hour - 15) / 24);
        w.tmin = tDay - swing;
        w.tmax = tDay + swing;
        JsonArray ws = c.getAsJsonArray("w");
        long slot = dayNum * 2 + (hour >= 12 ? 1 : 0);
        w.cond = ws.get((int) Math.floorMod(slot * 7 + id, (long) ws.size())).getAsInt();
        if (w.cond >= 600 && w.cond < 700 && w.temp > 3) {
            w.cond = 500;
        } else if (w.cond >= 300 && w.cond < 600 && w.temp < 0) {
            w.cond = 600;
        }
        switch (w.cond) {
            case 800: w.clouds = 5; break;
            case 801: w.clouds = 20; break;
            case 802: w.clouds = 45; break;
            case 803: w.clouds = 75; break;
            case 701: case 721: case 741: w.clouds = 60; break;
            default: w.clouds = 92; break;
        }
        w.humidity = Math.max(10, Math.min(100, Math.round(hum + (wet(w.cond) ? 12 : w.cond == 800 ? -8 : 0))));
        w.pressure = Math.round(1018 - w.clouds / 10.0 - (wet(w.cond) ? 6 : 0));
        w.wind = r2(1.5 + Math.abs(lat) / 25 + (w.cond == 211 ? 4 : wet(w.cond) ? 2 : 0) + 0.5 * Math.floorMod(slot + id, 4L));
        w.deg = Math.floorMod(id * 37 + slot * 53, 360L);
        w.rain = w.cond == 501 ? 8.5 : w.cond == 211 ? 12 : w.cond == 500 ? 2.5 : w.cond == 300 ? 0.8 : 0;
        double decl = declination(doy);
        // Sunrise and sunset come from the solar declination and the hour angle at the city's
        // latitude, with local noon taken as 12 − lon/15 UTC. Neither the equation of time nor
        // refraction is applied, so these times can sit some minutes off the ones real services
        // give. Polar day or night is clamped to a 24-hour or a zero-length day.
        double cosH = -Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(decl));
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15.0;
        double noonUtc = 12 - lon / 15.0;
        long dayStartUtc = dayNum * 86400L;
        w.sunrise = dayStartUtc + Math.round((noonUtc - halfDay) * 3600);
        w.sunset = dayStartUtc + Math.round((noonUtc + halfDay) * 3600);
        w.day = t >= w.sunrise && t < w.sunset;
        double elev = 90 - Math.abs(lat - decl);
        // UV is the noon figure for the day's solar elevation, reduced by cloud cover, whatever
        // the hour, so it stays above zero at night, where a measured index is 0. For example, an
        // elevation of 60° with clear sky (clouds 5) gives 12 · sin(60°)^2.5 ≈ 8.37, times 0.97,
        // which rounds to 8.1.
        w.uv = elev <= 0 ? 0 : Math.round(12 * Math.pow(Math.sin(Math.toRadians(elev)), 2.5) * (1 - 0.6 * w.clouds / 100.0) * 10) / 10.0;
        return w;
    }

    private List<JsonObject> cities() {
        return objects(data("cities.json"));
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject nearest(double lat, double lon) {
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonObject c : cities()) {
            double d = distanceKm(lat, lon, c.get("lat").getAsDouble(), c.get("lon").getAsDouble());
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        return best;
    }

    /** Cities matching "name" or "name,CC": exact names only, or names that start with or contain it. */
    private List<JsonObject> searchCities(String q, boolean like) {
        List<JsonObject> out = new ArrayList<>();
        if (q == null || q.trim().isEmpty()) {
            return out;
        }
        String[] p = q.split(",");
        String name = p[0].trim().toLowerCase(Locale.ROOT);
        String cc = p.length > 1 ? p[p.length - 1].trim() : null;
        for (JsonObject c : cities()) {
            String n = c.get("name").getAsString().toLowerCase(Locale.ROOT);
            boolean hit = like ? n.contains(name) : n.equals(name);
            if (hit && (cc == null || cc.isEmpty() || cc.equalsIgnoreCase(c.get("country").getAsString()))) {
                out.add(c);
            }
        }
        out.sort((a, b) -> Boolean.compare(!a.get("name").getAsString().toLowerCase(Locale.ROOT).startsWith(name),
                !b.get("name").getAsString().toLowerCase(Locale.ROOT).startsWith(name)));
        return out;
    }

    private JsonObject cityByQuery(String q) {
        if (q == null) {
            return null;
        }
        try {
            long id = Long.parseLong(q.trim());
            for (JsonObject c : cities()) {
                if (c.get("id").getAsLong() == id) {
                    return c;
                }
            }
            return null;
        } catch (NumberFormatException e) {
            List<JsonObject> exact = searchCities(q, false);
            if (!exact.isEmpty()) {
                return exact.get(0);
            }
            List<JsonObject> like = searchCities(q, true);
            return like.isEmpty() ? null : like.get(0);
        }
    }

    // ---------------------------------------------------------------- OpenWeatherMap

    private static double temp(double c, String units) {
        if ("metric".equals(units)) {
            return r2(c);
        }
        if ("imperial".equals(units)) {
            return r2(c * 9 / 5 + 32);
        }
        return r2(c + 273.15);
    }

    private static double speed(double ms, String units) {
        return "imperial".equals(units) ? r2(ms * 2.2369) : ms;
    }

    private static JsonObject coord(double lat, double lon) {
        JsonObject o = new JsonObject();
        o.addProperty("lon", Math.round(lon * 10000) / 10000.0);
        o.addProperty("lat", Math.round(lat * 10000) / 10000.0);
        return o;
    }

    private static JsonArray owmWeather(Wx w) {
        String[] c = cond(w.cond);
        JsonObject o = new JsonObject();
        o.addProperty("id", w.cond);
        o.addProperty("main", c[1]);
        o.addProperty("description", c[2]);
        o.addProperty("icon", c[3] + (w.day ? "d" : "n"));
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** One observation in the shape of /weather, also used for the items of /forecast and /find. */
    private static JsonObject owmObservation(JsonObject c, long t, String units, double lat, double lon) {
        Wx w = weatherAt(c, t);
        JsonObject o = new JsonObject();
        o.add("coord", coord(lat, lon));
        o.add("weather", owmWeather(w));
        o.addProperty("base", "stations");
        JsonObject main = new JsonObject();
        main.addProperty("temp", temp(w.temp, units));
        main.addProperty("feels_like", temp(w.temp - w.wind * 0.3, units));
        main.addProperty("temp_min", temp(Math.min(w.temp, w.tmin + 1), units));
        main.addProperty("temp_max", temp(Math.max(w.temp, w.tmax - 1), units));
        main.addProperty("pressure", w.pressure);
        main.addProperty("humidity", (int) w.humidity);
        o.add("main", main);
        o.addProperty("visibility", w.cond >= 700 && w.cond < 800 ? 2000 : 10000);
        JsonObject wind = new JsonObject();
        wind.addProperty("speed", speed(w.wind, units));
        wind.addProperty("deg", w.deg);
        o.add("wind", wind);
        JsonObject clouds = new JsonObject();
        clouds.addProperty("all", w.clouds);
        o.add("clouds", clouds);
        if (w.rain > 0) {
            JsonObject rain = new JsonObject();
            rain.addProperty("3h", w.rain);
            o.add(w.cond == 600 ? "snow" : "rain", rain);
        }
        o.addProperty("dt", t);
        JsonObject sys = new JsonObject();
        sys.addProperty("country", c.get("country").getAsString());
        sys.addProperty("sunrise", w.sunrise);
        sys.addProperty("sunset", w.sunset);
        sys.addProperty("pod", w.day ? "d" : "n");
        o.add("sys", sys);
        o.addProperty("timezone", Math.round(tz(c) * 3600));
        o.addProperty("id", c.get("id").getAsLong());
        o.addProperty("name", c.get("name").getAsString());
        o.addProperty("cod", 200);
        return o;
    }

    private static JsonObject owmCity(JsonObject c, long now) {
        Wx w = weatherAt(c, now);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.get("id").getAsLong());
        o.addProperty("name", c.get("name").getAsString());
        o.add("coord", coord(c.get("lat").getAsDouble(), c.get("lon").getAsDouble()));
        o.addProperty("country", c.get("country").getAsString());
        o.addProperty("timezone", Math.round(tz(c) * 3600));
        o.addProperty("sunrise", w.sunrise);
        o.addProperty("sunset", w.sunset);
        return o;
    }

    private static JsonObject owmError(String cod, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("cod", cod);
        o.addProperty("message", message);
        return o;
    }

    private Reply owmNotFound() {
        Reply r = json(owmError("404", "city not found"));
        r.code = 404;
        return r;
    }

    /**
     * No appid is read, so a missing or wrong key still gets a full answer, where OpenWeatherMap
     * answers 401. When both lat and lon are present they win over q, and any point gets the
     * nearest city in cities.json however far away it is.
     */
    private Reply openWeather(String rest, Map<String, String> q) {
        long now = System.currentTimeMillis() / 1000L;
        String units = q.get("units");
        boolean byCoord = q.containsKey("lat") && q.containsKey("lon");
        double lat = dblArg(q, "lat", 0);
        double lon = dblArg(q, "lon", 0);
        JsonObject c = byCoord ? nearest(lat, lon) : cityByQuery(q.get("q"));
        if (rest.startsWith("v3/uvi/") && rest.endsWith("/current.json")) {
            String[] ll = rest.substring(7, rest.length() - 13).split(",");
            try {
                lat = Double.parseDouble(ll[0]);
                lon = Double.parseDouble(ll[1]);
            } catch (Exception e) {
                Reply r = json(owmError("400", "wrong location"));
                r.code = 400;
                return r;
            }
            Wx w = weatherAt(nearest(lat, lon), now);
            JsonObject o = new JsonObject();
            o.addProperty("time", iso(now));
            JsonObject loc = new JsonObject();
            loc.addProperty("latitude", lat);
            loc.addProperty("longitude", lon);
            o.add("location", loc);
            o.addProperty("data", w.uv);
            return json(o);
        }
        switch (rest) {
            case "data/2.5/weather": {
                if (c == null) {
                    return owmNotFound();
                }
                return json(owmObservation(c, now, units,
                        byCoord ? lat : c.get("lat").getAsDouble(), byCoord ? lon : c.get("lon").getAsDouble()));
            }
            case "data/2.5/find": {
                JsonArray list = new JsonArray();
                for (JsonObject m : searchCities(q.get("q"), !"accurate".equals(q.get("type")))) {
                    JsonObject o = owmObservation(m, now, units, m.get("lat").getAsDouble(), m.get("lon").getAsDouble());
                    o.remove("base");
                    o.remove("timezone");
                    o.remove("cod");
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("message", q.containsKey("type") ? q.get("type") : "accurate");
                o.addProperty("cod", "200");
                o.addProperty("count", list.size());
                o.add("list", list);
                return json(o);
            }
            case "data/2.5/forecast": {
                if (c == null) {
                    return owmNotFound();
                }
                int cnt = Math.max(1, Math.min(40, intArg(q, "cnt", 40)));
                long t0 = (now / 10800 + 1) * 10800;
                JsonArray list = new JsonArray();
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                for (int i = 0; i < cnt; i++) {
                    long t = t0 + i * 10800L;
                    JsonObject o = owmObservation(c, t, units, 0, 0);
                    for (String k : new String[]{"coord", "base", "timezone", "id", "name", "cod"}) {
                        o.remove(k);
                    }
                    o.getAsJsonObject("sys").remove("country");
                    o.addProperty("dt_txt", f.format(new Date(t * 1000L)));
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("cod", "200");
                o.addProperty("message", 0);
                o.addProperty("cnt", cnt);
                o.add("list", list);
                o.add("city", owmCity(c, now));
                return json(o);
            }
            case "data/2.5/forecast/daily": {
                if (c == null) {
                    return owmNotFound();
                }
                int cnt = Math.max(1, Math.min(16, intArg(q, "cnt", 7)));
                long day0 = localDay(c, now);
                long off = (long) (tz(c) * 3600);
                JsonArray list = new JsonArray();
                for (int i = 0; i < cnt; i++) {
                    long start = (day0 + i) * 86400L - off;
                    Wx noon = weatherAt(c, start + 12 * 3600);
                    Wx pm = weatherAt(c, start + 14 * 3600);
                    JsonObject d = new JsonObject();
                    d.addProperty("dt", start + 12 * 3600);
                    d.addProperty("sunrise", noon.sunrise);
                    d.addProperty("sunset", noon.sunset);
                    JsonObject tt = new JsonObject();
                    tt.addProperty("day", temp(pm.temp, units));
                    tt.addProperty("min", temp(noon.tmin, units));
                    tt.addProperty("max", temp(noon.tmax, units));
                    tt.addProperty("night", temp(weatherAt(c, start + 23 * 3600).temp, units));
                    tt.addProperty("eve", temp(weatherAt(c, start + 19 * 3600).temp, units));
                    tt.addProperty("morn", temp(weatherAt(c, start + 8 * 3600).temp, units));
                    d.add("temp", tt);
                    d.addProperty("pressure", pm.pressure);
                    d.addProperty("humidity", (int) pm.humidity);
                    noon.day = true;
                    d.add("weather", owmWeather(noon));
                    d.addProperty("speed", speed(pm.wind, units));
                    d.addProperty("deg", pm.deg);
                    d.addProperty("clouds", pm.clouds);
                    if (noon.rain > 0) {
                        d.addProperty(noon.cond == 600 ? "snow" : "rain", noon.rain * 4);
                    }
                    d.addProperty("uv", noon.uv);
                    list.add(d);
                }
                JsonObject o = new JsonObject();
                o.add("city", owmCity(c, now));
                o.addProperty("cod", "200");
                o.addProperty("message", 0.05);
                o.addProperty("cnt", cnt);
                o.add("list", list);
                return json(o);
            }
            default:
                return null;
        }
    }

    private static String iso(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t * 1000L));
    }

    // ---------------------------------------------------------------- AccuWeather widget feed (XML)

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String el(String name, Object v) {
        return "<" + name + ">" + xml(String.valueOf(v)) + "</" + name + ">";
    }

    private static String compass(double deg) {
        String[] d = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
        return d[(int) Math.floorMod(Math.round(deg / 22.5), 16L)];
    }

    private static String uvText(double uv) {
        return uv < 3 ? "Low" : uv < 6 ? "Moderate" : uv < 8 ? "High" : uv < 11 ? "Very High" : "Extreme";
    }

    private static String accuIcon(Wx w, boolean day) {
        String[] c = cond(w.cond);
        return day ? c[4] : c[5];
    }

    private Reply accuWeather(Map<String, String> q) {
        JsonObject c;
        if (q.containsKey("slat") && q.containsKey("slon")) {
            c = nearest(dblArg(q, "slat", 0), dblArg(q, "slon", 0));
        } else {
            c = cityByQuery(q.get("location"));
        }
        if (c == null) {
            return text(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><adc_database><failure>city not found</failure></adc_database>");
        }
        String units = intArg(q, "metric", 0) == 1 ? "metric" : "imperial";
        boolean metric = "metric".equals(units);
        long now = System.currentTimeMillis() / 1000L;
        double tzh = tz(c);
        TimeZone zone = TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d", tzh < 0 ? "-" : "+",
                (int) Math.abs(tzh), (int) Math.round(Math.abs(tzh) * 60) % 60));
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
        SimpleDateFormat ampm = new SimpleDateFormat("hh:mm a", Locale.US);
        SimpleDateFormat date = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        SimpleDateFormat hour = new SimpleDateFormat("MM/dd/yyyy hh a", Locale.US);
        for (SimpleDateFormat f : new SimpleDateFormat[]{hm, ampm, date, hour}) {
            f.setTimeZone(zone);
        }
        String speedUnit = metric ? " km/h" : " mph";
        double speedFactor = metric ? 3.6 : 2.2369;
        Wx w = weatherAt(c, now);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><adc_database>");
        sb.append("<units>").append(el("temp", metric ? "C" : "F")).append(el("speed", metric ? "KPH" : "MPH")).append("</units>");
        sb.append("<local>").append(el("city", c.get("name").getAsString()))
                .append(el("adminArea", c.get("name").getAsString()))
                .append(el("country", c.get("country").getAsString()))
                .append(el("lat", c.get("lat").getAsDouble())).append(el("lon", c.get("lon").getAsDouble()))
                .append(el("time", hm.format(new Date(now * 1000L))))
                .append(el("timeZone", tzh))
                .append(el("timeZoneAbbreviation", zone.getID())).append("</local>");
        sb.append("<currentconditions daylight=\"").append(w.day ? "True" : "False").append("\">")
                .append(el("observationtime", ampm.format(new Date(now * 1000L))))
                .append(el("pressure", metric ? w.pressure : r2(w.pressure * 0.02953)))
                .append(el("temperature", Math.round(temp(w.temp, units))))
                .append(el("realfeel", Math.round(temp(w.temp - w.wind * 0.3, units))))
                .append(el("humidity", (int) w.humidity + "%"))
                .append(el("weathertext", capitalize(cond(w.cond)[2])))
                .append(el("weathericon", accuIcon(w, w.day)))
                .append(el("windgusts", Math.round(w.wind * 1.5 * speedFactor) + speedUnit))
                .append(el("windspeed", Math.round(w.wind * speedFactor) + speedUnit))
                .append(el("winddirection", compass(w.deg)))
                .append(el("visibility", w.cond >= 700 && w.cond < 800 ? 2 : 10))
                .append("<uvindex index=\"").append(Math.round(w.uv)).append("\">").append(uvText(w.uv)).append("</uvindex>")
                .append("</currentconditions><forecast>");
        long day0 = localDay(c, now);
        long off = (long) (tzh * 3600);
        for (int i = 0; i < 7; i++) {
            long start = (day0 + i) * 86400L - off;
            Wx d = weatherAt(c, start + 14 * 3600);
            Wx n = weatherAt(c, start + 23 * 3600);
            Wx noon = weatherAt(c, start + 12 * 3600);
            double morn = weatherAt(c, start + 8 * 3600).temp;
            double eve = weatherAt(c, start + 19 * 3600).temp;
            sb.append("<day number=\"").append(i + 1).append("\">")
                    .append(el("obsdate", date.format(new Date((start + 12 * 3600) * 1000L))))
                    .append(el("sunrise", ampm.format(new Date(noon.sunrise * 1000L))))
                    .append(el("sunset", ampm.format(new Date(noon.sunset * 1000L))));
            for (int half = 0; half < 2; half++) {
                Wx h = half == 0 ? d : n;
                String tag = half == 0 ? "daytime" : "nighttime";
                sb.append("<").append(tag).append(">")
                        .append(el("txtshort", capitalize(cond(h.cond)[2])))
                        .append(el("weathericon", accuIcon(h, half == 0)))
                        .append(el("hightemperature", Math.round(temp(half == 0 ? h.tmax : eve, units))))
                        .append(el("lowtemperature", Math.round(temp(half == 0 ? morn : h.tmin, units))))
                        .append(el("realfeelhigh", Math.round(temp(h.tmax - h.wind * 0.3, units))))
                        .append(el("realfeellow", Math.round(temp(h.tmin - h.wind * 0.3, units))))
                        .append(el("windspeed", Math.round(h.wind * speedFactor)))
                        .append(el("winddirection", compass(h.deg)))
                        .append(el("windgust", Math.round(h.wind * 1.5 * speedFactor)))
                        .append(el("maxuv", half == 0 ? Math.round(h.uv) : 0))
                        .append(el("rainamount", h.cond != 600 ? h.rain : 0))
                        .append(el("snowamount", h.cond == 600 ? h.rain : 0))
                        .append(el("iceamount", 0))
                        .append("</").append(tag).append(">");
            }
            sb.append("</day>");
        }
        sb.append("</forecast><hourly>");
        long h0 = (now / 3600 + 1) * 3600;
        for (int i = 0; i < 24; i++) {
            long t = h0 + i * 3600L;
            Wx h = weatherAt(c, t);
            sb.append("<hour time=\"").append(hour.format(new Date(t * 1000L))).append("\">")
                    .append(el("weathericon", accuIcon(h, h.day)))
                    .append(el("temperature", Math.round(temp(h.temp, units))))
                    .append(el("realfeel", Math.round(temp(h.temp - h.wind * 0.3, units))))
                    .append(el("txtshort", capitalize(cond(h.cond)[2])))
                    .append("</hour>");
        }
        sb.append("</hourly></adc_database>");
        return text(200, "text/xml; charset=utf-8", sb.toString());
    }

    private static String capitalize(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    // ---------------------------------------------------------------- mylnikov geolocation

    private Reply geoLocation(String rest, Map<String, String> q) {
        List<JsonObject> pool = new ArrayList<>();
        long key;
        double spread;
        double range;
        if ("geolocation/cell".equals(rest)) {
            JsonObject mcc = data("mcc.json").getAsJsonObject();
            String cc = mcc.has(q.get("mcc")) ? mcc.get(q.get("mcc")).getAsString() : null;
            for (JsonObject c : cities()) {
                if (c.get("country").getAsString().equals(cc)) {
                    pool.add(c);
                }
            }
            int lac = intArg(q, "lac", -1);
            int cell = intArg(q, "cellid", -1);
            if (lac <= 0 || cell <= 0) {
                pool.clear();
            }
            key = lac * 31L + cell;
            spread = 0.0005;
            range = 500 + Math.floorMod(cell, 10) * 100;
        } else if ("geolocation/wifi".equals(rest)) {
            String bssid = q.containsKey("bssid") ? q.get("bssid").replaceAll("[^0-9A-Fa-f]", "") : "";
            if (bssid.length() == 12) {
                pool.addAll(cities());
            }
            key = bssid.length() == 12 ? Long.parseLong(bssid, 16) : 0;
            spread = 0.0001;
            range = 50 + Math.floorMod(key, 10) * 10;
        } else {
            return null;
        }
        JsonObject o = new JsonObject();
        if (pool.isEmpty()) {
            o.addProperty("result", 404);
            o.addProperty("message", "Object was not found");
            return json(o);
        }
        JsonObject c = pool.get((int) Math.floorMod(key, (long) pool.size()));
        JsonObject d = new JsonObject();
        d.addProperty("lat", Math.round((c.get("lat").getAsDouble() + (Math.floorMod(key, 200L) - 100) * spread) * 1e6) / 1e6);
        d.addProperty("lon", Math.round((c.get("lon").getAsDouble() + (Math.floorMod(key / 200, 200L) - 100) * spread) * 1e6) / 1e6);
        d.addProperty("range", range);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        d.addProperty("time", f.format(new Date()));
        o.addProperty("result", 200);
        o.add("data", d);
        return json(o);
    }

    // ---------------------------------------------------------------- Google geocoder

    private Reply geocode(Map<String, String> q) {
        // No key is read, where Google's geocoder answers REQUEST_DENIED without one. A latlng
        // gives exactly one result, the nearest city however far, unlike the real reverse lookup,
        // which lists several address levels. An address matches city names by substring. A
        // request with neither field falls through to ZERO_RESULTS, where Google answers
        // INVALID_REQUEST.
        List<JsonObject> found = new ArrayList<>();
        if (q.containsKey("latlng")) {
            String[] ll = q.get("latlng").split(",");
            try {
                found.add(nearest(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())));
            } catch (Exception e) {
                JsonObject o = new JsonObject();
                o.add("results", new JsonArray());
                o.addProperty("status", "INVALID_REQUEST");
                return json(o);
            }
        } else if (q.containsKey("address")) {
            found.addAll(searchCities(q.get("address").replace('+', ' '), true));
        }
        JsonArray results = new JsonArray();
        for (JsonObject c : found) {
            String country = new Locale("", c.get("country").getAsString()).getDisplayCountry(Locale.ENGLISH);
            JsonObject r = new JsonObject();
            JsonArray comps = new JsonArray();
            comps.add(component(c.get("name").getAsString(), c.get("name").getAsString(), "locality"));
            comps.add(component(country, c.get("country").getAsString(), "country"));
            r.add("address_components", comps);
            r.addProperty("formatted_address", c.get("name").getAsString() + ", " + country);
            JsonObject geo = new JsonObject();
            double lat = c.get("lat").getAsDouble();
            double lon = c.get("lon").getAsDouble();
            geo.add("location", latLng(lat, lon));
            geo.addProperty("location_type", "APPROXIMATE");
            JsonObject vp = new JsonObject();
            vp.add("northeast", latLng(r2(lat + 0.2), r2(lon + 0.2)));
            vp.add("southwest", latLng(r2(lat - 0.2), r2(lon - 0.2)));
            geo.add("viewport", vp);
            r.add("geometry", geo);
            r.addProperty("place_id", "city-" + c.get("id").getAsLong());
            JsonArray types = new JsonArray();
            types.add("locality");
            types.add("political");
            r.add("types", types);
            results.add(r);
        }
        JsonObject o = new JsonObject();
        o.add("results", results);
        o.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        return json(o);
    }

    private static JsonObject latLng(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        return o;
    }

    private static JsonObject component(String longName, String shortName, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("long_name", longName);
        o.addProperty("short_name", shortName);
        JsonArray t = new JsonArray();
        t.add(type);
        t.add("political");
        o.add("types", t);
        return o;
    }

    // ---------------------------------------------------------------- news feed SDK server

    /** Category byte of a scenario written as "0x00CCLLTT". */
    private static int scenarioCategory(String scenario) {
        try {
            return (int) ((Long.decode(scenario) >> 16) & 0xff);
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean inCategory(JsonObject n, int cat) {
        if (cat == 0) {
            return true;
        }
        for (JsonElement e : n.getAsJsonArray("cat")) {
            if (e.getAsInt() == cat) {
                return true;
            }
        }
        return false;
    }

    /** A news item as the SDK's ONews parser reads it; x_seq falls with the item's place in the file. */
    private static JsonObject onews(JsonObject n, int index, int total, String self, boolean withBody) {
        String id = n.get("id").getAsString();
        String color = n.get("color").getAsString();
        String body = n.get("body").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("contentid", id);
        o.addProperty("action", "0x02");
        int imgs = n.get("img").getAsInt();
        o.addProperty("display", imgs >= 3 ? "0x04" : imgs == 1 ? "0x02" : "0x01");
        o.addProperty("title", n.get("title").getAsString());
        int dot = body.indexOf(". ");
        o.addProperty("summary", dot > 0 ? body.substring(0, dot + 1) : body);
        o.addProperty("url", self + "page/" + id + ".html");
        o.addProperty("originalurl", self + "page/" + id + ".html");
        o.addProperty("source", n.get("source").getAsString());
        o.addProperty("author", "");
        o.addProperty("pubtime", String.valueOf(System.currentTimeMillis() / 1000L - index * 5400L));
        if (withBody) {
            o.addProperty("body", "<p>" + xml(body) + "</p>");
        }
        JsonArray images = new JsonArray();
        for (int k = 0; k < imgs; k++) {
            images.add(imageUrl(self, 320, 200, shade(color, k)));
        }
        o.addProperty("headimage", imgs > 0 ? imageUrl(self, 640, 360, color) : "");
        StringBuilder cats = new StringBuilder();
        for (JsonElement e : n.getAsJsonArray("cat")) {
            cats.append(cats.length() > 0 ? "," : "").append(e.getAsInt());
        }
        o.addProperty("categories", cats.toString());
        o.addProperty("comments", "0");
        o.addProperty("ctype", "0x01");
        o.addProperty("cpid", "1");
        o.addProperty("cpack", "");
        o.add("images", images);
        o.add("bodyimages", imgs > 0 ? images : new JsonArray());
        o.addProperty("x_seq", total - index);
        return o;
    }

    private static String shade(String hex, int k) {
        int rgb = Integer.parseInt(hex, 16);
        double f = 1.0 - 0.15 * k;
        int r = (int) (((rgb >> 16) & 0xff) * f);
        int g = (int) (((rgb >> 8) & 0xff) * f);
        int b = (int) ((rgb & 0xff) * f);
        return String.format("%02x%02x%02x", r, g, b);
    }

    private static JsonObject newsResult(JsonArray data, String scenario) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 1);
        o.addProperty("upack", "s" + (scenario == null ? "" : scenario));
        o.addProperty("cpid", "1");
        o.add("data", data);
        return o;
    }

    private Reply news(String rest, Map<String, String> q, String self) {
        List<JsonObject> all = objects(data("news.json"));
        int total = all.size();
        String scenario = q.get("scenario");
        JsonArray out = new JsonArray();
        switch (rest) {
            case "news/fresh": {
                int cat = scenarioCategory(scenario);
                int count = Math.max(1, intArg(q, "count", 10));
                boolean more = "more".equals(q.get("mode"));
                int offset = intArg(q, "offset", Integer.MAX_VALUE);
                for (int k = 0; k < total && out.size() < count; k++) {
                    if (inCategory(all.get(k), cat) && (!more || total - k < offset)) {
                        out.add(onews(all.get(k), k, total, self, false));
                    }
                }
                return json(newsResult(out, scenario));
            }
            case "news/detail": {
                String ids = q.containsKey("contentid") ? q.get("contentid") : "";
                for (String id : ids.split(",")) {
                    for (int k = 0; k < total; k++) {
                        if (all.get(k).get("id").getAsString().equals(id.trim())) {
                            out.add(onews(all.get(k), k, total, self, true));
                        }
                    }
                }
                return json(newsResult(out, scenario));
            }
            case "news/recommend": {
                int count = Math.max(1, intArg(q, "count", 5));
                JsonObject base = null;
                for (JsonObject n : all) {
                    if (n.get("id").getAsString().equals(q.get("contentid"))) {
                        base = n;
                    }
                }
                for (int k = 0; k < total && out.size() < count && base != null; k++) {
                    JsonObject n = all.get(k);
                    boolean shared = false;
                    for (JsonElement e : base.getAsJsonArray("cat")) {
                        shared |= inCategory(n, e.getAsInt());
                    }
                    if (shared && n != base) {
                        out.add(onews(n, k, total, self, false));
                    }
                }
                return json(newsResult(out, scenario));
            }
            case "news/interest": {
                for (int k = 0; k < total && out.size() < 5; k++) {
                    if (inCategory(all.get(k), 1)) {
                        out.add(onews(all.get(k), k, total, self, false));
                    }
                }
                return json(newsResult(out, scenario));
            }
            case "news/channels": {
                List<Integer> seen = new ArrayList<>();
                for (JsonObject n : all) {
                    for (JsonElement e : n.getAsJsonArray("cat")) {
                        if (!seen.contains(e.getAsInt())) {
                            seen.add(e.getAsInt());
                            JsonObject ch = new JsonObject();
                            ch.addProperty("id", e.getAsInt());
                            ch.addProperty("scenario", String.format("0x%08x", (e.getAsInt() << 16) | 0x0101));
                            out.add(ch);
                        }
                    }
                }
                return json(newsResult(out, null));
            }
            case "location/city": {
                String lan = q.containsKey("lan") ? q.get("lan") : "";
                String cc = lan.contains("_") ? lan.substring(lan.indexOf('_') + 1) : "";
                for (JsonObject c : cities()) {
                    if (cc.isEmpty() || cc.equalsIgnoreCase(c.get("country").getAsString())) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", String.valueOf(c.get("id").getAsLong()));
                        o.addProperty("name", c.get("name").getAsString());
                        out.add(o);
                    }
                }
                return json(newsResult(out, null));
            }
            case "rss/toconf": {
                JsonObject d = new JsonObject();
                d.addProperty("connect_timeout", 10000);
                d.addProperty("read_timeout", 15000);
                JsonObject o = new JsonObject();
                o.addProperty("ret", 1);
                o.add("data", d);
                return json(o);
            }
            case "video/url": {
                String vid = q.containsKey("vid") ? q.get("vid") : "";
                JsonObject d = new JsonObject();
                d.addProperty("vid", vid);
                d.addProperty("url", self + "video/" + enc(vid) + ".mp4");
                d.addProperty("expire", System.currentTimeMillis() / 1000L + 3600);
                JsonObject o = new JsonObject();
                o.addProperty("ret", vid.isEmpty() ? 0 : 1);
                o.add("data", d);
                return json(o);
            }
            case "news/report": case "report/data": case "report/status": {
                JsonObject o = new JsonObject();
                o.addProperty("ret", 1);
                return json(o);
            }
            default:
                if (rest.startsWith("page/") && rest.endsWith(".html")) {
                    String id = rest.substring(5, rest.length() - 5);
                    for (JsonObject n : all) {
                        if (n.get("id").getAsString().equals(id)) {
                            return text(200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>"
                                    + xml(n.get("title").getAsString()) + "</title></head><body><h1>" + xml(n.get("title").getAsString())
                                    + "</h1><p><i>" + xml(n.get("source").getAsString()) + "</i></p><p>" + xml(n.get("body").getAsString())
                                    + "</p></body></html>");
                        }
                    }
                }
                return null;
        }
    }

    // ---------------------------------------------------------------- Yahoo trending and search

    private Reply trending(String rest, Map<String, String> q) {
        if ("v1/log".equals(rest)) {
            return json(new JsonObject());
        }
        if (!"v1/trending".equals(rest)) {
            return null;
        }
        String cat = q.containsKey("category") ? q.get("category") : "";
        String country = q.containsKey("country") ? q.get("country") : "";
        int count = Math.max(1, intArg(q, "count", 10));
        String search = System.getProperty("yahoo.search.url", baseUrl() + "/yahoosearch/search");
        JsonArray terms = new JsonArray();
        for (JsonObject t : objects(data("trending.json"))) {
            String tc = t.get("category").getAsString();
            String tco = t.get("country").getAsString();
            boolean catOk = cat.isEmpty() || "default".equals(cat) || cat.equals(tc);
            boolean countryOk = tco.isEmpty() || tco.equalsIgnoreCase(country);
            if (catOk && countryOk && terms.size() < count) {
                JsonObject o = new JsonObject();
                o.addProperty("text", t.get("text").getAsString());
                o.addProperty("url", search + "?p=" + enc(t.get("text").getAsString()));
                o.addProperty("type", tc);
                o.addProperty("icon", "");
                terms.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("terms", terms);
        return json(o);
    }

    /** A results page listing the trending terms and city names that contain the query. */
    private Reply searchPage(Map<String, String> q) {
        String p = q.containsKey("p") ? q.get("p").trim() : "";
        String lp = p.toLowerCase(Locale.ROOT);
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + xml(p) + "</title></head><body><h1>")
                .append(xml(p)).append("</h1><ul>");
        int hits = 0;
        for (JsonObject t : objects(data("trending.json"))) {
            String s = t.get("text").getAsString();
            if (!lp.isEmpty() && (s.contains(lp) || lp.contains(s))) {
                sb.append("<li>").append(xml(s)).append("</li>");
                hits++;
            }
        }
        for (JsonObject c : cities()) {
            String s = c.get("name").getAsString();
            if (!lp.isEmpty() && s.toLowerCase(Locale.ROOT).contains(lp)) {
                sb.append("<li>").append(xml(s)).append(", ").append(c.get("country").getAsString()).append("</li>");
                hits++;
            }
        }
        sb.append("</ul><p>").append(hits).append(" results</p></body></html>");
        return text(200, "text/html; charset=utf-8", sb.toString());
    }

    // ---------------------------------------------------------------- theme store, theme CDN, lock config

    private static JsonObject rgba(String hex) {
        int rgb = Integer.parseInt(hex, 16);
        JsonObject o = new JsonObject();
        o.addProperty("R", (rgb >> 16) & 0xff);
        o.addProperty("G", (rgb >> 8) & 0xff);
        o.addProperty("B", rgb & 0xff);
        o.addProperty("alpha", 255);
        return o;
    }

    private Reply themeStore(String rest, Map<String, String> q, String self) {
        List<JsonObject> themes = objects(data("themes.json"));
        if ("lockScreen/themesV2".equals(rest)) {
            int skip = Math.max(0, intArg(q, "skip", 0));
            int limit = Math.max(0, intArg(q, "limit", themes.size()));
            JsonArray list = new JsonArray();
            for (int k = skip; k < themes.size() && k < skip + limit; k++) {
                JsonObject t = themes.get(k);
                JsonObject o = new JsonObject();
                int id = t.get("themeId").getAsInt();
                o.addProperty("themeId", id);
                o.addProperty("themeType", 0);
                o.addProperty("cateId", t.get("cateId").getAsInt());
                o.addProperty("albumNameCN", t.get("nameCN").getAsString());
                o.addProperty("displayNameEN", t.get("name").getAsString());
                o.addProperty("iconUrl", imageUrl(self, 180, 320, t.get("color").getAsString()));
                o.addProperty("passwordUrl", imageUrl(self, 180, 320, t.get("text").getAsString()));
                o.addProperty("zipUrl", self + "lockScreen/zip/" + id + ".zip");
                o.addProperty("version", t.get("version").getAsString());
                o.addProperty("isHot", t.get("isHot").getAsInt());
                o.addProperty("isNew", t.get("isNew").getAsInt());
                o.addProperty("isReward", 0);
                o.addProperty("noticeUrl", imageUrl(self, 360, 180, t.get("color").getAsString()));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", 1);
            o.addProperty("total", themes.size());
            o.add("data", list);
            return json(o);
        }
        if (rest.startsWith("lockScreen/zip/") && rest.endsWith(".zip")) {
            String id = rest.substring(15, rest.length() - 4);
            for (JsonObject t : themes) {
                if (t.get("themeId").getAsString().equals(id)) {
                    return new Reply(200, "application/zip", themeZip(t));
                }
            }
        }
        return null;
    }

    /** conf.json from theme_conf.json filled with the theme's name, clock and colours, plus its images and its compose style ("style", if any). */
    private byte[] themeZip(JsonObject t) {
        String conf;
        try {
            conf = new String(Files.readAllBytes(new File(dataDir, "theme_conf.json").toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String color = t.get("color").getAsString();
        String textColor = t.get("text").getAsString();
        conf = conf.replace("$NAME", t.get("name").getAsString()).replace("$CLOCK", t.get("clock").getAsString())
                .replace("$COLOR", color).replace("$TEXT", textColor);
        JsonObject c = new JsonParser().parse(conf).getAsJsonObject();
        JsonObject files = c.remove("files").getAsJsonObject();
        c.addProperty("themeId", t.get("themeId").getAsInt());
        c.addProperty("cateId", t.get("cateId").getAsInt());
        c.addProperty("fromType", 0);
        c.addProperty("displayName", t.get("nameCN").getAsString());
        c.addProperty("displayNameEN", t.get("name").getAsString());
        c.addProperty("version", t.get("version").getAsString());
        c.add("tipTextColor", rgba(textColor));
        c.add("cancelTextColor", rgba(textColor));
        if (t.has("style")) {
            c.addProperty("magid", t.get("magid").getAsInt());
            files.add("obrora_style_" + t.get("magid").getAsInt(), t.get("style"));
        }
        for (JsonElement e : c.getAsJsonArray("decorateInfos")) {
            if (!e.getAsJsonObject().has("textColor")) {
                e.getAsJsonObject().add("textColor", rgba(textColor));
            }
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("conf.json"));
                zip.write(c.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                for (Map.Entry<String, JsonElement> f : files.entrySet()) {
                    zip.putNextEntry(new ZipEntry(f.getKey()));
                    if (f.getValue().isJsonObject()) {
                        zip.write(f.getValue().toString().getBytes(StandardCharsets.UTF_8));
                    } else {
                        JsonArray spec = f.getValue().getAsJsonArray();
                        zip.write(png(spec.get(0).getAsInt(), spec.get(1).getAsInt(), Integer.parseInt(spec.get(2).getAsString(), 16)));
                    }
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Recommended apps and the daily-wallpaper app list, both from apps.json. */
    private Reply themeCdn(String rest, String self) {
        List<JsonObject> apps = objects(data("apps.json"));
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        if ("locker/theme/recommend_other_apps.json".equals(rest)) {
            JsonArray list = new JsonArray();
            for (JsonObject a : apps) {
                JsonObject m = new JsonObject();
                m.addProperty("themeId", a.get("id").getAsInt());
                m.addProperty("iconUrl", imageUrl(self, 180, 320, a.get("color").getAsString()));
                m.addProperty("packName", a.get("pkg").getAsString());
                m.addProperty("recommendUrl", "market://details?id=" + a.get("pkg").getAsString());
                list.add(m);
            }
            o.add("data", list);
            return json(o);
        }
        if ("locker/theme/dailywallpaper_recommend_other_apps.json".equals(rest)) {
            JsonArray list = new JsonArray();
            for (JsonObject a : apps) {
                if (a.get("daily").getAsBoolean()) {
                    JsonObject m = new JsonObject();
                    m.addProperty("ad_id", a.get("id").getAsInt());
                    m.addProperty("ad_name", a.get("name").getAsString());
                    m.addProperty("ad_packname", a.get("pkg").getAsString());
                    m.addProperty("ad_icon_url", imageUrl(self, 96, 96, a.get("color").getAsString()));
                    m.addProperty("ad_click_url", "market://details?id=" + a.get("pkg").getAsString());
                    list.add(m);
                }
            }
            JsonObject d = new JsonObject();
            d.add("ad_value", list);
            o.add("data", d);
            return json(o);
        }
        return null;
    }

    private Reply lockConfig() {
        JsonObject cfg = data("lockconfig.json").getAsJsonObject();
        JsonArray countries = new JsonArray();
        for (JsonElement e : cfg.remove("countrys_for_applock").getAsJsonArray()) {
            JsonObject c = new JsonObject();
            c.addProperty("country", e.getAsString());
            countries.add(c);
        }
        cfg.add("countrys_for_applock", countries);
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.add("data", cfg);
        return json(o);
    }

    // ---------------------------------------------------------------- wallpaper catalogue

    private Reply wallpapers(String rest, Map<String, String> q, String self) {
        JsonObject w = data("wallpapers.json").getAsJsonObject();
        if ("screen/category".equals(rest)) {
            boolean zh = q.containsKey("lang") && q.get("lang").toLowerCase(Locale.ROOT).startsWith("zh");
            JsonArray list = new JsonArray();
            for (JsonObject c : objects(w.get("categories"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.get("id").getAsInt());
                o.addProperty("name", c.get(zh ? "zh" : "name").getAsString());
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("data", list);
            o.addProperty("version", list.size());
            return json(o);
        }
        if ("screen/lists".equals(rest)) {
            int cat = intArg(q, "category_id", 0);
            int limit = Math.max(1, intArg(q, "limit", 20));
            long mixid = (long) dblArg(q, "mixid", 0);
            JsonObject palettes = w.getAsJsonObject("palettes");
            int per = w.get("perCategory").getAsInt();
            JsonArray list = new JsonArray();
            long last = mixid;
            if (palettes.has(String.valueOf(cat))) {
                JsonArray pal = palettes.getAsJsonArray(String.valueOf(cat));
                // Newest first: ids run from cat*1000+per down to cat*1000+1; mixid is the last id seen.
                for (int k = per; k >= 1 && list.size() < limit; k--) {
                    long id = cat * 1000L + k;
                    if (mixid > 0 && id >= mixid) {
                        continue;
                    }
                    String color = shade(pal.get(k % pal.size()).getAsString(), (k / pal.size()) % 5);
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id);
                    o.addProperty("thumb_url", imageUrl(self, 270, 480, color));
                    o.addProperty("url", imageUrl(self, 1080, 1920, color));
                    list.add(o);
                    last = id;
                }
            }
            JsonObject meta = new JsonObject();
            meta.addProperty("mixid", last);
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.add("meta", meta);
            return json(o);
        }
        return null;
    }

    // ---------------------------------------------------------------- games and weather videos

    private Reply games(String rest, Map<String, String> q, String self) {
        List<JsonObject> games = objects(data("games.json"));
        if ("game.json".equals(rest)) {
            int version = intArg(q, "version", Integer.MAX_VALUE);
            JsonArray list = new JsonArray();
            for (JsonObject g : games) {
                if (g.get("minVersion").getAsInt() > version) {
                    continue;
                }
                String name = g.get("name").getAsString();
                String color = g.get("color").getAsString();
                JsonObject o = new JsonObject();
                o.addProperty("name", name);
                o.addProperty("icon", imageUrl(self, 144, 144, color));
                o.addProperty("icon_rec", imageUrl(self, 480, 270, color));
                o.addProperty("screen", g.get("screen").getAsInt());
                o.addProperty("type", g.get("type").getAsInt());
                o.addProperty("url", g.has("pkg") ? "market://details?id=" + g.get("pkg").getAsString()
                        : self + "play/" + slug(name) + ".html");
                list.add(o);
            }
            return json(list);
        }
        if (rest.startsWith("play/") && rest.endsWith(".html")) {
            for (JsonObject g : games) {
                String name = g.get("name").getAsString();
                if (rest.equals("play/" + slug(name) + ".html")) {
                    return text(200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + xml(name)
                            + "</title></head><body style=\"background:#" + g.get("color").getAsString() + "\"><h1>" + xml(name)
                            + "</h1></body></html>");
                }
            }
        }
        return null;
    }

    private Reply videos(Map<String, String> q, String self) {
        String country = q.containsKey("country") ? q.get("country") : "";
        int limit = Math.max(1, intArg(q, "limit", 3));
        int skip = Math.max(0, intArg(q, "skip", 0));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        int seen = 0;
        for (JsonObject v : objects(data("videos.json"))) {
            String vc = v.get("country").getAsString();
            if (!vc.isEmpty() && !vc.equalsIgnoreCase(country)) {
                continue;
            }
            if (seen++ < skip || list.size() >= limit) {
                continue;
            }
            int sec = v.get("seconds").getAsInt();
            String color = v.get("color").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("title", v.get("title").getAsString());
            o.addProperty("image", imageUrl(self, 640, 360, color));
            o.addProperty("thumb_image", imageUrl(self, 320, 180, color));
            o.addProperty("duration", String.format(Locale.US, "%d:%02d", sec / 60, sec % 60));
            o.addProperty("video_url", self + "media/" + v.get("id").getAsString() + ".mp4");
            o.addProperty("publishing_time", f.format(new Date(now - (seen - 1) * 86400000L)));
            list.add(o);
        }
        return json(list);
    }

    // ---------------------------------------------------------------- weather backend (AQI, time zone, zodiac, update)

    private static JsonObject wrap(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject range(int cur, int spread) {
        JsonObject o = new JsonObject();
        o.addProperty("cur", cur);
        o.addProperty("min", Math.max(0, cur - spread));
        o.addProperty("max", cur + spread);
        return o;
    }

    private Reply backend(String rest, Map<String, String> q, String self) {
        long now = System.currentTimeMillis() / 1000L;
        switch (rest) {
            case "open/weather/aqi": {
                // kw is "country,city", "country" or "city".
                String kw = q.containsKey("kw") ? q.get("kw") : "";
                JsonObject c = null;
                String[] parts = kw.split(",");
                for (int k = parts.length - 1; k >= 0 && c == null; k--) {
                    c = cityByQuery(parts[k]);
                }
                if (c == null) {
                    return json(wrap(404, "city not found", null));
                }
                // Particles build up in still, humid or hazy air and wash out in rain.
                Wx w = weatherAt(c, now);
                double base = 12 + c.get("h").getAsDouble() / 4 + (w.cond == 721 ? 70 : 0) + (w.cond == 741 || w.cond == 701 ? 20 : 0);
                int pm25 = (int) Math.max(3, Math.round(base - w.wind * 2 - w.rain * 2));
                String desc = pm25 <= 35 ? "Good" : pm25 <= 75 ? "Moderate" : pm25 <= 115 ? "Unhealthy for sensitive groups" : "Unhealthy";
                JsonObject d = new JsonObject();
                JsonObject air = new JsonObject();
                air.addProperty("i", desc);
                air.addProperty("update_at", now / 3600 * 3600);
                d.add("air", air);
                d.add("pm25", range(pm25, 8));
                d.add("pm10", range(pm25 * 3 / 2 + 5, 12));
                d.add("o3", range((int) Math.round(20 + w.uv * 8), 10));
                d.add("no2", range(pm25 / 2 + 8, 6));
                d.add("so2", range(pm25 / 5 + 2, 2));
                d.add("co", range(pm25 / 10 + 1, 1));
                return json(wrap(0, "ok", d));
            }
            case "open/weather/timezoneId": {
                double lat = dblArg(q, "lat", 0);
                double lng = dblArg(q, "lng", 0);
                JsonObject c = nearest(lat, lng);
                double tzh = tz(c);
                int mins = (int) Math.round(Math.abs(tzh) * 60);
                String id = String.format(Locale.US, "GMT%s%02d:%02d", tzh < 0 ? "-" : "+", mins / 60, mins % 60);
                Wx w = weatherAt(c, now);
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                f.setTimeZone(TimeZone.getTimeZone(id));
                JsonObject d = new JsonObject();
                d.addProperty("sunrise", f.format(new Date(w.sunrise * 1000L)));
                d.addProperty("lng", lng);
                d.addProperty("countryCode", c.get("country").getAsString());
                d.addProperty("gmtOffset", (int) tzh);
                d.addProperty("rawOffset", (int) tzh);
                d.addProperty("sunset", f.format(new Date(w.sunset * 1000L)));
                d.addProperty("timezoneId", id);
                d.addProperty("dstOffset", 0);
                d.addProperty("countryName", new Locale("", c.get("country").getAsString()).getDisplayCountry(Locale.ENGLISH));
                d.addProperty("time", f.format(new Date(now * 1000L)));
                d.addProperty("lat", lat);
                return json(wrap(0, "ok", d));
            }
            case "open/zodiac": {
                JsonArray list = new JsonArray();
                for (JsonObject z : objects(data("zodiac.json").getAsJsonObject().get("signs"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("channel_id", z.get("id").getAsInt());
                    o.addProperty("zodiac", z.get("name").getAsString());
                    o.addProperty("img", imageUrl(self, 96, 96, z.get("color").getAsString()));
                    o.addProperty("from", z.get("from").getAsString());
                    o.addProperty("to", z.get("to").getAsString());
                    list.add(o);
                }
                return json(wrap(0, "ok", list));
            }
            case "open/horoscope": {
                JsonObject z = data("zodiac.json").getAsJsonObject();
                int id = intArg(q, "channel_id", -1);
                JsonObject o = new JsonObject();
                boolean known = false;
                for (JsonObject sign : objects(z.get("signs"))) {
                    known |= sign.get("id").getAsInt() == id;
                }
                if (!known) {
                    o.addProperty("code", 404);
                    return json(o);
                }
                // The day's text for a sign: one line from each list, chosen by sign and date.
                long day = now / 86400;
                StringBuilder sb = new StringBuilder();
                int k = 0;
                for (String part : new String[]{"mood", "people", "advice"}) {
                    JsonArray a = z.getAsJsonArray(part);
                    sb.append(sb.length() > 0 ? " " : "").append(a.get((int) Math.floorMod(day * (k + 3) + id * (k + 7), (long) a.size())).getAsString());
                    k++;
                }
                o.addProperty("code", 0);
                o.addProperty("horoscope", sb.toString());
                return json(o);
            }
            case "open/versionCheck": {
                JsonObject u = data("update.json").getAsJsonObject();
                String app = q.containsKey("app") ? q.get("app") : "";
                if (!u.has(app)) {
                    return json(wrap(404, "unknown app", null));
                }
                JsonObject e = u.getAsJsonObject(app);
                JsonObject d = new JsonObject();
                d.addProperty("code", e.get("code").getAsInt());
                d.addProperty("version", e.get("version").getAsString());
                d.addProperty("apk", self + "apk/" + e.get("apk").getAsString());
                return json(wrap(0, "ok", d));
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- ad backend (config, promotions, statistics)

    private Reply adBackend(String rest, Map<String, String> q, String self) {
        JsonObject ads = data("ads.json").getAsJsonObject();
        JsonObject style = ads.getAsJsonObject("style");
        switch (rest) {
            case "config": {
                // Each position is served by its networks in order (the position's "from", else the
                // default), each with its ad id made from the network's pattern, the position's number
                // and its name; the layout is styled by the position's template id.
                JsonObject list = new JsonObject();
                List<JsonObject> positions = objects(ads.get("positions"));
                for (JsonObject p : positions) {
                    String name = p.get("name").getAsString();
                    JsonArray platforms = new JsonArray();
                    for (JsonElement from : (p.has("from") ? p : ads).getAsJsonArray("from")) {
                        JsonObject platform = new JsonObject();
                        platform.add("from", from);
                        JsonArray ids = new JsonArray();
                        JsonObject id = new JsonObject();
                        id.addProperty("adid", String.format(Locale.US, ads.getAsJsonObject("adid").get(from.getAsString()).getAsString(),
                                positions.indexOf(p) + 1, name));
                        ids.add(id);
                        platform.add("data", ids);
                        platforms.add(platform);
                    }
                    JsonObject template = new JsonObject();
                    template.addProperty("tid", p.get("tid").getAsInt());
                    template.addProperty("ad_icon", 1);
                    template.add("title", textStyle(style.get("title").getAsString(), "16"));
                    JsonObject desc = textStyle(style.get("desc").getAsString(), "13");
                    desc.addProperty("background_color", style.get("bg").getAsString());
                    template.add("description", desc);
                    JsonObject button = textStyle(style.get("button").getAsString(), "14");
                    button.addProperty("dynamic", 1);
                    template.add("download_button", button);
                    template.add("background", textStyle(style.get("bg").getAsString(), null));
                    JsonArray templates = new JsonArray();
                    templates.add(template);
                    JsonObject pos = new JsonObject();
                    pos.add("platform", platforms);
                    pos.add("template", templates);
                    list.add(name, pos);
                }
                JsonObject o = new JsonObject();
                o.addProperty("version", q.containsKey("version") ? q.get("version") : "");
                o.add("list", list);
                return json(o);
            }
            case "promotion": {
                // The apps of apps.json other than the one asking, at most "size" of them.
                String pkg = q.containsKey("package") ? q.get("package") : "";
                int size = Math.max(1, intArg(q, "size", 10));
                JsonArray data = new JsonArray();
                for (JsonObject a : objects(data("apps.json"))) {
                    if (a.get("pkg").getAsString().equals(pkg) || data.size() >= size) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("adId", String.valueOf(a.get("id").getAsInt()));
                    o.addProperty("adPositionId", q.containsKey("adId") ? q.get("adId") : "");
                    o.addProperty("name", a.get("name").getAsString());
                    o.addProperty("body", a.get("name").getAsString() + " for your phone");
                    o.addProperty("action", "Install");
                    o.addProperty("imageUrl", imageUrl(self, 600, 314, a.get("color").getAsString()));
                    o.addProperty("downloadPackageName", a.get("pkg").getAsString());
                    o.addProperty("visitSiteUrl", "");
                    data.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("data", data);
                return json(o);
            }
            case "statistics": {
                int count = 0;
                try {
                    count = new JsonParser().parse(q.containsKey("body") ? q.get("body") : "[]").getAsJsonArray().size();
                } catch (RuntimeException e) {
                    count = -1;
                }
                JsonObject o = new JsonObject();
                o.addProperty("code", count < 0 ? 400 : 0);
                o.addProperty("count", Math.max(0, count));
                return json(o);
            }
            default:
                return null;
        }
    }

    private static JsonObject textStyle(String color, String font) {
        JsonObject o = new JsonObject();
        o.addProperty("color", color);
        if (font != null) {
            o.addProperty("font", font);
        }
        return o;
    }
}
