// Stand-in for the app's HTTP backend (the real service can't be reached here). It is not the real
// service: it serves each path the request classes use, on 127.0.0.1 and a free port, from the small
// data files in backend/ beside it, picked by the request's key parameter (date, year, city code,
// coordinates, zodiac or birth data). Answers use the envelope {"code":0,"msg":"","result":{...}};
// an unknown key answers code 1 with a msg, an unknown path HTTP 404 with code 404.
// start() sets the system property api.host, which points every request of the app here.
package com.ralrazo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendServer {
    private static final String[] ZODIAC = {"shu", "niu", "hu", "tu", "long", "she", "ma", "yang", "hou", "ji", "gou", "zhu"};
    private static HttpServer server;
    private static final Map<String, JsonObject> data = new ConcurrentHashMap<>();
    /** Feedback received (the POST bodies: content, userName, userId), oldest first. */
    static final java.util.List<JsonObject> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Starts the stand-in once and sets api.host to it; returns that host. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", BackendServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("api.host", host);
        return host;
    }

    /** A request the stand-in can't answer: becomes an error envelope. */
    static class Fail extends Exception {
        final int code;
        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        String contentType = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            JsonObject post = null;
            if ("POST".equals(ex.getRequestMethod())) {
                String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/json") && !text.isEmpty()) {
                    post = new JsonParser().parse(text).getAsJsonObject();
                } else {
                    q.putAll(query(text));
                }
            }
            JsonElement result = route(path, q, post);
            if (result.isJsonPrimitive()) {
                body = result.getAsString();    // a web page
                contentType = "text/html; charset=utf-8";
            } else if (path.endsWith("/news.go") || path.matches("/api/?") || path.startsWith("/api/video/") || path.startsWith("/api/ad/")) {
                body = result.toString();    // the news, push, video and ad place APIs have no envelope
            } else {
                body = envelope(0, "", result);
            }
        } catch (Fail f) {
            status = f.code == 404 ? 404 : 200;
            body = envelope(f.code, f.getMessage(), new JsonObject());
        } catch (RuntimeException e) {
            status = 500;
            body = envelope(500, String.valueOf(e), new JsonObject());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String envelope(int code, String msg, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("result", result);
        return o.toString();
    }

    static JsonElement route(String path, Map<String, String> q, JsonObject post) throws Fail {
        String[] seg = path.replaceAll("^/+|/+$", "").split("/");
        String p = "/" + String.join("/", seg);
        switch (p) {
            case "/api/history/today":
                return history(need(q, "date"), q);
            case "/history/detail":    // an event's web page (its act, a jump link with cAct=4)
                return historyPage(need(q, "id"));
            case "/weather/detail":    // the city's web page behind the calendar's weather card (todayAct, cAct=4)
                return weatherPage(need(q, "situs"));
            case "/api/location/position":
                return nearestCity(number(need(q, "lat")), number(need(q, "lng")));
            case "/api/weather/detail":
                return weatherDetail(need(q, "situs"), q.get("date"));
            case "/api/syscfg":
                return file("config");
            case "/api/upgrade":    // the newest version of the app
                return file("upgrade");
            case "/api/almanac/hotservice2":
                return file("services").get("hot");
            case "/api/find/service3":
                return file("services").get("more");
            case "/api/news/channel/fun":
                return file("news").get("fun");
            case "/api/news/channels":
                return file("news").get("channels");
            case "/api/news/list":
                return newsPage(need(q, "tagId"), q.get("page"));
            case "/api/channel/v5/news.go":
                return file("news").get("sohu");
            case "/api/video/list":
                return videoPage(q.get("page"));
            case "/api/webShareInfo":
                return shareInfo(need(q, "sourceUrl"), q.get("appType"));
            case "/api/yunshi/zodiac":
                return fortune("basic", zodiacOf(need(q, "target")), day(q), true);
            case "/api/yunshi/basic":
            case "/api/yunshi/today":
            case "/api/yunshi/tomorrow":
            case "/api/yunshi/month":
            case "/api/yunshi/year":
                return fortune(seg[2], profileOf(post), day(q), false);
            case "/api/scene/hot":
                return items(file("scenes").get("hot"), "no hot scenes");
            case "/api/scene/topic":    // a topic's title and scenes, by the topic link's id
                JsonElement topic = file("scenes").getAsJsonObject("topics").get(need(q, "id"));
                if (topic == null) {
                    throw new Fail(1, "no topic " + q.get("id"));
                }
                return topic;
            case "/api/feedback":    // the feedback SDK's screen: the text, in the POST body, is kept, its number answered
                if (post == null || !post.has("content") || post.get("content").getAsString().isEmpty()) {
                    throw new Fail(1, "missing parameter content");
                }
                feedback.add(post);
                JsonObject kept = new JsonObject();
                kept.addProperty("id", feedback.size());
                return kept;
            case "/api":
                if ("108".equals(q.get("act"))) {
                    return pushList(q.get("id"));
                }
                throw new Fail(1, "unknown act " + q.get("act"));
            default:
                if (p.startsWith("/api/holidays/") && seg.length == 3) {
                    return items(file("holidays").get(seg[2]), "no holidays for year " + seg[2]);
                }
                if (p.startsWith("/api/forecast/situs/") && seg.length == 4) {
                    return weather(seg[3]);
                }
                if (p.startsWith("/api/detail/") && seg.length == 3) {    // the weather tip, index and PM pages
                    JsonObject city = file("details").getAsJsonObject(need(q, "situs"));
                    if (city == null || !city.has(seg[2])) {
                        throw new Fail(1, "no " + seg[2] + " for city " + q.get("situs"));
                    }
                    return city.get(seg[2]);
                }
                if (p.startsWith("/api/ad/") && seg.length == 3) {    // an ad place by name (the weather page's pop-up)
                    JsonElement place = file("ads").get(seg[2]);
                    if (place == null) {
                        throw new Fail(1, "no ad place " + seg[2]);
                    }
                    return place;
                }
                if (p.startsWith("/api/services/") && seg.length == 3) {
                    return items(file("services").getAsJsonObject("lists").get(seg[2]), "no service list " + seg[2]);
                }
                // the id in these paths is Base64 device info, which may hold '/'
                if (p.matches("/api/users/.+/devicetoken") || p.matches("/api/yunshi/daily-push/.+")) {
                    if (post == null) {
                        throw new Fail(1, "empty body");
                    }
                    return new JsonObject();
                }
        }
        throw new Fail(404, "no such path " + path);
    }

    // ---- the data files ----

    public static synchronized JsonObject file(String name) {
        return data.computeIfAbsent(name, n -> {
            InputStream in = BackendServer.class.getResourceAsStream("/backend/" + n + ".json");
            if (in == null) {
                throw new IllegalStateException("missing backend/" + n + ".json");
            }
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        });
    }

    /** {"items":list}, or an error when the key has no list */
    private static JsonObject items(JsonElement list, String missing) throws Fail {
        if (list == null) {
            throw new Fail(1, missing);
        }
        JsonObject r = new JsonObject();
        r.add("items", list);
        return r;
    }

    private static String need(Map<String, String> q, String key) throws Fail {
        String v = q.get(key);
        if (v == null || v.isEmpty()) {
            throw new Fail(1, "missing parameter " + key);
        }
        return v;
    }

    private static double number(String v) throws Fail {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail(1, "not a number: " + v);
        }
    }

    // ---- history: key month*100+day, paged by vi (page) and ps (page size) ----

    private static JsonObject history(String date, Map<String, String> q) throws Fail {
        JsonArray all = file("history").getAsJsonArray(String.valueOf((int) number(date)));
        if (all == null) {
            throw new Fail(1, "no events for date " + date);
        }
        int page = q.containsKey("vi") ? (int) number(q.get("vi")) : 0;
        int size = q.containsKey("ps") ? (int) number(q.get("ps")) : all.size();
        JsonArray items = new JsonArray();
        for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) {
            items.add(all.get(i));
        }
        JsonObject r = new JsonObject();
        r.add("items", items);
        return r;
    }

    /** A web page: a string that handle() sends as HTML. */
    private static JsonPrimitive page(String title, String text) {
        return new JsonPrimitive("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>");
    }

    private static JsonPrimitive historyPage(String id) throws Fail {
        for (Map.Entry<String, JsonElement> day : file("history").entrySet()) {
            for (JsonElement e : day.getValue().getAsJsonArray()) {
                JsonObject event = e.getAsJsonObject();
                if (id.equals(text(event, "id"))) {
                    return page(text(event, "title"), text(event, "year") + "年" + Integer.parseInt(day.getKey()) / 100
                            + "月" + Integer.parseInt(day.getKey()) % 100 + "日，" + text(event, "title") + "。");
                }
            }
        }
        throw new Fail(404, "no event " + id);
    }

    // ---- cities and weather ----

    private static JsonPrimitive weatherPage(String situs) throws Fail {
        JsonObject now = weather(situs).getAsJsonObject("weather").getAsJsonObject("now");
        JsonObject air = file("weather").getAsJsonObject(situs).getAsJsonObject("air");
        String name = situs;
        for (JsonElement c : file("cities").getAsJsonArray("cities")) {
            if (situs.equals(text(c.getAsJsonObject(), "situs"))) {
                name = text(c.getAsJsonObject(), "name");
            }
        }
        return page(name + "今日天气", text(now, "description") + " " + text(now, "temperature") + "°，"
                + text(now, "tempRange") + "，空气质量" + text(air, "quality") + "（" + text(air, "aqi") + "）");
    }

    private static JsonObject nearestCity(double lat, double lng) {
        JsonObject best = null;
        double bestDist = Double.MAX_VALUE;
        for (JsonElement e : file("cities").getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            double dLat = Math.toRadians(c.get("lat").getAsDouble() - lat);
            double dLng = Math.toRadians(c.get("lng").getAsDouble() - lng);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(c.get("lat").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
            if (a < bestDist) {
                bestDist = a;
                best = c;
            }
        }
        return best;
    }

    /** The city's weather, its daily forecast dated from today on. */
    private static JsonObject weather(String situs) throws Fail {
        JsonElement city = file("weather").get(situs);
        if (city == null) {
            throw new Fail(1, "no weather for city " + situs);
        }
        JsonObject w = city.getAsJsonObject().deepCopy();
        LocalDate today = LocalDate.now();
        JsonArray days = w.getAsJsonObject("daily").getAsJsonArray("items");
        for (int i = 0; i < days.size(); i++) {
            JsonObject d = days.get(i).getAsJsonObject();
            d.addProperty("date", today.plusDays(i).toString());
            // sunrise and sunset in the form the app parses (yyyy-MM-dd'T'HH:mm:ss)
            d.addProperty("sunrise", today.plusDays(i) + "T" + text(d, "sunrise") + ":00");
            d.addProperty("sunset", today.plusDays(i) + "T" + text(d, "sunset") + ":00");
        }
        String now = today + " " + java.time.LocalTime.now().withNano(0).withSecond(0);
        w.getAsJsonObject("now").addProperty("publishTime", now);
        w.getAsJsonObject("air").addProperty("last_update", now);
        for (JsonElement alarm : w.getAsJsonArray("alarms")) {
            alarm.getAsJsonObject().addProperty("pub_date", now);
        }
        JsonObject r = new JsonObject();
        r.add("weather", w);
        return r;
    }

    private static JsonObject weatherDetail(String situs, String date) throws Fail {
        JsonObject w = weather(situs).getAsJsonObject("weather");
        JsonObject r = new JsonObject();
        r.addProperty("situs", situs);
        r.add("now", w.get("now"));
        for (JsonElement d : w.getAsJsonObject("daily").getAsJsonArray("items")) {
            if (date == null || date.equals(d.getAsJsonObject().get("date").getAsString())) {
                r.add("day", d);
                addPage(r, situs, w);
                return r;
            }
        }
        throw new Fail(1, "no weather for date " + date);
    }

    /** Weather names in the app's icon order: a card's dayid/nightid is the 1-based index of the text. */
    private static final java.util.List<String> CLIMATES = java.util.Arrays.asList(("晴,多云,阴,雾,大雾,霾,小雨,中雨,大雨,暴雨,"
            + "大暴雨,特大暴雨,阵雨,冻雨,雷阵雨,雷阵雨伴有冰雹,冰雹,雨夹雪,小雪,中雪,大雪,暴雪,阵雪,浮尘,扬沙,沙尘暴,"
            + "强沙尘暴,小到中雨,中到大雨,大到暴雨,暴雨到大暴雨,大暴雨到特大暴雨,小到中雪,中到大雪,大到暴雪,风,大风,飓风,热带风暴,"
            + "龙卷风,热,冷").split(","));
    private static final String[] WARNING_LEVELS = {"蓝色", "黄色", "橙色", "红色"};

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) pairs[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else if (v != null) {
                o.addProperty((String) pairs[i], v.toString());
            }
        }
        return o;
    }

    private static String text(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /**
     * The city's weather page: its cards, each picked by "type" (110 main card with the warning, AQI and living
     * index, 120 short-term rain, 300 hourly, 130 AQI, 200 the daily forecast), and the news feed's address.
     */
    private static void addPage(JsonObject r, String situs, JsonObject w) {
        JsonObject now = w.getAsJsonObject("now");
        JsonObject air = w.getAsJsonObject("air");
        JsonArray daily = w.getAsJsonObject("daily").getAsJsonArray("items");
        JsonObject first = daily.get(0).getAsJsonObject();
        JsonObject weather = obj("today", obj("temp", now.get("temperature").getAsInt() + "°",
                "climate", text(now, "description"), "dayid", CLIMATES.indexOf(text(first, "text_day")) + 1,
                "nightid", CLIMATES.indexOf(text(first, "text_night")) + 1),
                "pm", obj("act", "https://service.example/api/detail/pm?situs=" + situs + "&cAct=3", "text", text(air, "aqi") + " " + text(air, "quality"), "icon", obj("logo", "", "bgImg", "")));
        JsonArray alarms = w.getAsJsonArray("alarms");
        if (alarms.size() > 0) {
            JsonArray items = new JsonArray();
            for (JsonElement e : alarms) {
                JsonObject alarm = e.getAsJsonObject();
                items.add(obj("weather", text(alarm, "type"), "color", text(alarm, "level"),
                        "grade", java.util.Arrays.asList(WARNING_LEVELS).indexOf(text(alarm, "level")) + 1));
            }
            weather.add("warning", obj("act", "https://calendar.example/weather/warning?city=" + situs + "&cAct=6", "items", items));
        }
        JsonObject main = obj("type", 110, "weather", weather,
                "windHumidity", obj("wind", text(now, "wind_direction") + "风" + text(now, "wind_scale") + "级"));
        JsonObject details = file("details").getAsJsonObject(situs);
        if (details != null && details.has("index")) {    // the living index the city has a page for
            JsonObject index = details.getAsJsonObject("index");
            JsonArray guide = new JsonArray();
            guide.add(obj("id", "cy", "type", 1, "title", text(index, "title"), "text", text(index, "text"),
                    "act_url", "https://service.example/api/detail/index?situs=" + situs + "&cAct=2"));
            main.add("guide", obj("items", guide));
        }
        JsonArray future = new JsonArray();
        for (int i = 0; i < daily.size(); i++) {
            JsonObject d = daily.get(i).getAsJsonObject();
            LocalDate day = LocalDate.parse(text(d, "date"));
            String name = i == 0 ? "今天" : i == 1 ? "明天" : "周" + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1);
            future.add(obj("date", day.toString(), "dateName", name,
                    "act", "https://calendar.ifjing.com/api/weather/detail?situs=" + situs + "&date=" + day,
                    "dayClimate", text(d, "text_day"), "nightClimate", text(d, "text_night"),
                    "high", d.get("high").getAsInt(), "low", d.get("low").getAsInt(),
                    "dayid", CLIMATES.indexOf(text(d, "text_day")) + 1, "nightid", CLIMATES.indexOf(text(d, "text_night")) + 1,
                    "wind", text(d, "wind_direction") + "风" + text(d, "wind_scale") + "级"));
            if (i == 1) {
                main.add("tomorrow", obj("tWeather", obj("dateName", name, "temp", text(d, "low") + "~" + text(d, "high") + "°",
                        "climate", obj("name", text(d, "text_day")))));
            }
        }
        int aqi = air.get("aqi").getAsInt();
        String[] colors = {"#00E400", "#FFFF00", "#FF7E00", "#FF0000", "#99004C", "#7E0023"};
        JsonArray aqiItems = new JsonArray();
        aqiItems.add(obj("date", text(first, "date"), "dateName", "今天", "title", text(air, "quality"), "aqi", aqi,
                "color", colors[aqi <= 200 ? Math.max(0, aqi - 1) / 50 : aqi <= 300 ? 4 : 5]));
        // the next 24 hours: today's low near 02:00 and high near 14:00, with the current temperature first
        int low = first.get("low").getAsInt(), high = first.get("high").getAsInt();
        int hour = java.time.LocalTime.now().getHour();
        JsonArray hours = new JsonArray();
        for (int h = hour; h < hour + 24; h++) {
            long temp = h == hour ? now.get("temperature").getAsInt()
                    : Math.round((low + high) / 2.0 - (high - low) / 2.0 * Math.cos(2 * Math.PI * (h - 2) / 24));
            String climate = text(first, h % 24 >= 6 && h % 24 < 18 ? "text_day" : "text_night");
            hours.add(obj("time", String.format("%02d:00", h % 24), "temp", String.valueOf(temp),
                    "desc", obj("text", climate, "code", CLIMATES.indexOf(climate))));
        }
        JsonArray cards = new JsonArray();
        cards.add(main);
        double precip = first.get("precip").getAsDouble();
        if (precip > 0) {    // rain today: the next two hours, minute by minute, at today's rate
            JsonArray minutes = new JsonArray();
            for (int i = 0; i < 120; i++) {
                minutes.add(precip);
            }
            JsonArray levels = new JsonArray();
            for (String level : new String[] {"小雨", "中雨", "大雨"}) {
                levels.add(level);
            }
            cards.add(obj("type", 120, "title", "短时降雨", "description", "未来两小时" + text(first, "text_day"),
                    "levels", levels, "precipitation", minutes));
        }
        cards.add(obj("type", 300, "items", hours, "now", hours.get(0).getAsJsonObject().deepCopy()));
        cards.add(obj("type", 130, "title", "空气质量", "description", "PM2.5 " + text(air, "pm25"), "items", aqiItems));
        cards.add(obj("type", 200, "future", future));
        r.addProperty("cityCode", situs);
        r.add("cards", cards);
        r.addProperty("newsUrl", "https://service.example/api/news/list?tagId=1");
        r.addProperty("dawnWeatherId", CLIMATES.indexOf(text(first, "text_night")) + 1);
    }

    /** Pushes not yet seen: id is the list of the last ids the app holds, one per push type. */
    private static JsonObject pushList(String ids) {
        java.util.List<String> seen = java.util.Arrays.asList(ids == null ? new String[0] : ids.split(","));
        long now = System.currentTimeMillis() / 1000;
        JsonArray body = new JsonArray();
        for (JsonElement e : file("push").getAsJsonArray("body")) {
            JsonObject push = e.getAsJsonObject().deepCopy();
            if (!seen.contains(push.get("id").getAsString())) {
                push.addProperty("pushTime", String.valueOf(now));
                push.addProperty("expireTime", String.valueOf(now + 24 * 3600));
                body.add(push);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.add("body", body);
        return r;
    }

    // ---- news ----

    private static JsonObject newsPage(String tagId, String page) throws Fail {
        JsonArray pages = file("news").getAsJsonObject("lists").getAsJsonArray(tagId);
        if (pages == null) {
            throw new Fail(1, "no news for channel " + tagId);
        }
        int n = page == null ? 1 : (int) number(page);
        if (n < 1 || n > pages.size()) {
            throw new Fail(1, "no page " + page);
        }
        JsonObject r = pages.get(n - 1).getAsJsonObject().deepCopy();
        r.addProperty("nextPage", n < pages.size()
                ? "https://service.example/api/news/list?tagId=" + tagId + "&page=" + (n + 1) : "");
        return r;
    }

    /** A page of the video list, in its own shape: {"code":0,"data":{"nextPage","listList"}}. */
    private static JsonObject videoPage(String page) throws Fail {
        JsonArray pages = file("news").getAsJsonArray("videos");
        int n = page == null ? 1 : (int) number(page);
        if (n < 1 || n > pages.size()) {
            throw new Fail(1, "no page " + page);
        }
        JsonObject data = new JsonObject();
        data.addProperty("nextPage", n < pages.size() ? "https://service.example/api/video/list?page=" + (n + 1) : "");
        data.add("listList", pages.get(n - 1));
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.add("data", data);
        return r;
    }

    private static JsonObject shareInfo(String sourceUrl, String appType) throws Fail {
        String url;
        try {
            url = new String(Base64.getDecoder().decode(sourceUrl), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Fail(1, "bad sourceUrl");
        }
        JsonObject r = file("news").getAsJsonObject("share").deepCopy();
        r.addProperty("url", url);
        r.addProperty("appType", appType);
        return r;
    }

    // ---- fortunes: by zodiac (or the whole profile) and date ----

    private static int zodiacOf(String name) throws Fail {
        for (int i = 0; i < ZODIAC.length; i++) {
            if (ZODIAC[i].equals(name)) {
                return i;
            }
        }
        throw new Fail(1, "unknown zodiac " + name);
    }

    /** The profile's key: the birth date, hour and sex it is sent. */
    private static long profileOf(JsonObject post) throws Fail {
        JsonObject personal = post == null ? null : post.getAsJsonObject("personal");
        JsonElement birthday = personal == null ? null : personal.get("birthday");
        String digits = birthday == null || birthday.isJsonNull() ? "" : birthday.getAsString().replaceAll("\\D.*", "");
        if (digits.length() < 4) {
            throw new Fail(1, "missing birthday");
        }
        return (birthday.getAsString() + "|" + personal.get("hour") + "|" + personal.get("sex")).hashCode();
    }

    /** The day asked for (parameter day, digits without separators), else today. */
    private static LocalDate day(Map<String, String> q) {
        String d = q.get("day");
        if (d != null && d.matches("\\d{8}")) {
            return LocalDate.parse(d, DateTimeFormatter.BASIC_ISO_DATE);
        }
        return LocalDate.now();
    }

    /** Picks one of the n entries of a pool for this zodiac (or profile), kind and day, mixed so that near keys part. */
    private static int pick(long who, String kind, LocalDate date, int n) {
        long h = (who * 31 + kind.hashCode()) * 0x9E3779B97F4A7C15L + date.toEpochDay();
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        return (int) Math.floorMod(h ^ (h >>> 31), (long) n);
    }

    private static String text(String pool, long who, LocalDate date) {
        JsonArray a = file("fortune").getAsJsonArray(pool);
        return a.get(pick(who, pool, date, a.size())).getAsString();
    }

    private static int star(String kind, long who, LocalDate date) {
        return 1 + pick(who, kind, date, 5);
    }

    static JsonObject fortune(String kind, long z, LocalDate date, boolean zodiacCard) {
        JsonObject f = file("fortune");
        if ("tomorrow".equals(kind)) {
            date = date.plusDays(1);
        }
        JsonObject r = new JsonObject();
        JsonObject lucky = new JsonObject();
        JsonArray colors = f.getAsJsonArray("colors");
        lucky.add("color", colors.get(pick(z, "color", date, colors.size())));
        lucky.addProperty("direction", text("directions", z, date));
        lucky.addProperty("numbers", (1 + pick(z, "n1", date, 9)) + "," + (1 + pick(z, "n2", date, 9)));
        r.add("lucky", lucky);
        switch (kind) {
            case "basic": {
                JsonObject b = new JsonObject();
                b.addProperty("wholeStar", star("all", z, date));
                b.addProperty("loveStar", star("love", z, date));
                b.addProperty("moneyStar", star("money", z, date));
                b.addProperty("jobStar", star("work", z, date));
                b.addProperty("describe", text("all", z, date));
                r.add("basic", b);
                r.addProperty("dateName", date.getMonthValue() + "月" + date.getDayOfMonth() + "日");
                if (zodiacCard) {
                    r.addProperty("act", "https://calendar.example/yunshi/zodiac.html?target=" + ZODIAC[(int) z]
                            + "&date=" + date + "&cAct=4");
                }
                break;
            }
            case "today":
            case "tomorrow": {
                JsonObject d = new JsonObject();
                JsonObject all = new JsonObject();
                all.addProperty("desc", text("all", z, date));
                all.addProperty("index", String.valueOf(star("all", z, date)));
                d.add("all", all);
                JsonObject base = new JsonObject();
                base.addProperty("MasterStarID", 1 + pick(z, "star", date, 12));
                base.addProperty("MasterStarName", text("stars", z, date));
                d.add("base", base);
                for (String aspect : new String[]{"work", "love"}) {
                    JsonObject a = new JsonObject();
                    for (int i = 1; i <= 3; i++) {
                        a.addProperty("A0" + i + "_desc", text(aspect, z, date.plusDays(i * 7)));
                        a.addProperty("A0" + i + "_index", String.valueOf(star(i == 1 ? aspect : aspect + i, z, date)));
                    }
                    a.addProperty("A04", text("advice", z, date.plusDays(aspect.length())));
                    a.addProperty("A05", text("avoid", z, date.plusDays(aspect.length())));
                    d.add(aspect, a);
                }
                JsonObject m = new JsonObject();
                for (String part : new String[]{"money", "invest", "consume"}) {
                    m.addProperty(part + "_desc", text("money", z, date.plusDays(part.length())));
                    m.addProperty(part + "_index", String.valueOf(star(part, z, date)));
                }
                m.addProperty("luck", text("advice", z, date));
                m.addProperty("forbidden", text("avoid", z, date));
                d.add("money", m);
                r.add(kind, d);
                break;
            }
            case "month": {
                LocalDate first = date.withDayOfMonth(1);
                JsonObject m = new JsonObject();
                JsonObject index = new JsonObject();
                JsonObject content = new JsonObject();
                for (String aspect : new String[]{"all", "job", "love", "money"}) {
                    index.addProperty(aspect, star(aspect, z, first));
                }
                content.addProperty("job", text("work", z, first));
                content.addProperty("love", text("love", z, first));
                content.addProperty("money", text("money", z, first));
                m.add("index", index);
                m.add("content", content);
                m.addProperty("iMasterStarName", text("stars", z, first));
                JsonObject d = new JsonObject();
                LocalDate last = first.plusMonths(1).minusDays(1);
                d.addProperty("Solar1", first.toString());
                d.addProperty("Solar2", last.toString());
                d.addProperty("Lunar", lunar(date).getMonthInChinese() + "月");
                d.addProperty("nextDiff", (int) (last.toEpochDay() - date.toEpochDay()) + 1);
                m.add("date", d);
                r.add("month", m);
                break;
            }
            default: {
                LocalDate first = date.withDayOfYear(1);
                JsonObject y = new JsonObject();
                String[][] parts = {{"money", "money"}, {"love", "love"}, {"work", "work"}, {"person", "love"}, {"all", "all"}};
                for (String[] part : parts) {
                    y.addProperty(part[0], text(part[1], z, first.plusDays(part[0].length())));
                    y.addProperty(part[0] + "Index", String.valueOf(star(part[0], z, first)));
                }
                y.addProperty("time", date.getYear() + "年");
                y.addProperty("yearchi", text("stars", z, first));
                y.addProperty("advice", text("advice", z, first));
                y.addProperty("short", text("all", z, first.plusDays(1)));
                r.add("year", y);
                JsonObject d = new JsonObject();
                LocalDate last = first.plusYears(1).minusDays(1);
                d.addProperty("lunar", lunar(date).getYearInGanZhi() + "年");
                d.addProperty("solar1", first.toString());
                d.addProperty("solar2", last.toString());
                d.addProperty("nextDiff", String.valueOf(last.toEpochDay() - date.toEpochDay() + 1));
                r.add("year_date", d);
            }
        }
        return r;
    }

    // ---- helpers ----

    private static Lunar lunar(LocalDate date) {
        return Solar.fromYmd(date.getYear(), date.getMonthValue(), date.getDayOfMonth()).getLunar();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                q.put(k, v);
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
