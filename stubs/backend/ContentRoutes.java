// Stand-in for the content catalogue backend (ContentApiService / ContentProxyImpl routes, see
// BackendServer): indexes filtered by the request's AssetStoreBody (filter and/or conditions, order
// by ids, offset, size) and details by id, from data/catalogue.json. Route URLs are
// /api/v1/<route key>/<path params in ConfigRoutes.ROUTE_PARAMS order>. Answers use the app's
// ResponseModel envelope and ItemsResponse (size, offset, total_items, items).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ContentRoutes {
    private final BackendServer backend;

    ContentRoutes(BackendServer backend) {
        this.backend = backend;
    }

    /** The route key of an /api/v1/... request, or null. */
    static String routeKey(Http http) {
        return "api".equals(http.segment(0)) && "v1".equals(http.segment(1)) ? http.segment(2) : null;
    }

    /** The path parameters of an /api/v1/... request by name. */
    static Map<String, String> pathParams(Http http) {
        Map<String, String> params = new HashMap<>();
        String[] names = ConfigRoutes.ROUTE_PARAMS.get(routeKey(http));
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                String value = http.segment(3 + i);
                if (value != null) params.put(names[i], value);
            }
        }
        return params;
    }

    boolean handle(Http http) throws IOException {
        String key = routeKey(http);
        if (key == null) return false;
        String id = pathParams(http).get("id");
        switch (key) {
            case "vod_asset_index": {
                List<JsonObject> assets = list("assets");
                assets.addAll(list("web_channels"));
                http.data(index(assets, http.jsonBody()));
                return true;
            }
            case "vod_mixed_assets": {
                List<JsonObject> pool = list("assets");
                pool.addAll(list("games"));
                http.data(index(pool, http.jsonBody()));
                return true;
            }
            case "vod_shorts": {
                List<JsonObject> shorts = new ArrayList<>();
                for (JsonObject item : list("assets")) if (str(item, "type").startsWith("short_")) shorts.add(item);
                http.data(index(shorts, http.jsonBody()));
                return true;
            }
            case "game_asset":
                http.data(index(list("games"), http.jsonBody()));
                return true;
            case "vod_character_index":
                http.data(index(list("characters"), http.jsonBody()));
                return true;
            case "vod_marketing_world_index":
                http.data(index(list("marketing_worlds"), http.jsonBody()));
                return true;
            case "vod_brand_world_index":
                http.data(index(list("brand_worlds"), http.jsonBody()));
                return true;
            case "vod_audio_world_index":
                http.data(index(list("audio_worlds"), new JsonObject()));
                return true;
            case "vod_asset_details":
                detail(http, find("assets", id) == null && find("web_channels", id) != null ? "web_channels" : "assets", id);
                return true;
            case "game_asset_details":
                detail(http, "games", id);
                return true;
            case "vod_character_details":
                detail(http, "characters", id);
                return true;
            case "vod_marketing_world_details":
                detail(http, "marketing_worlds", id);
                return true;
            case "vod_brand_world_details":
                detail(http, "brand_worlds", id);
                return true;
            case "vod_audio_world_details":
                detail(http, "audio_worlds", id);
                return true;
            case "vod_asset_related":
                http.data(index(related(id, false), queryBody(http)));
                return true;
            case "vod_asset_related_vertical_page":
                // a series' vertical page lists its own episodes first
                http.data(index(related(id, true), http.jsonBody()));
                return true;
            case "vod_player_related":
                http.data(index(related(id, true), http.jsonBody()));
                return true;
            case "vod_next_episode": {
                JsonObject next = nextEpisode(id);
                if (next == null) http.error(404, "no next episode for " + id);
                else http.data(next);
                return true;
            }
            case "vod_asset_by_tracking_uid": {
                String uid = pathParams(http).get("tracking_uid");
                List<JsonObject> found = new ArrayList<>();
                for (String kind : new String[]{"assets", "games"}) {
                    for (JsonObject item : list(kind)) if (str(item, "tracking_uid").equals(uid)) found.add(item);
                }
                http.data(index(found, new JsonObject()));
                return true;
            }
            case "genres_and_sagas":
                http.json(200, genresAndSagas(http.param("id")));
                return true;
            default:
                return false;
        }
    }

    List<JsonObject> list(String kind) {
        List<JsonObject> items = new ArrayList<>();
        JsonElement array = backend.catalogue.get(kind);
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) items.add(e.getAsJsonObject().deepCopy());
        }
        return items;
    }

    /** An asset of any kind by id or u_name. */
    JsonObject find(String kind, String id) {
        if (id == null) return null;
        for (JsonObject item : list(kind)) {
            if (id.equals(str(item, "id")) || id.equals(str(item, "u_name"))) return item;
        }
        return null;
    }

    JsonObject findAny(String id) {
        for (String kind : new String[]{"assets", "games", "characters", "brand_worlds", "audio_worlds", "marketing_worlds"}) {
            JsonObject item = find(kind, id);
            if (item != null) return item;
        }
        return null;
    }

    private void detail(Http http, String kind, String id) throws IOException {
        JsonObject item = find(kind, id);
        if (item == null) {
            http.error(404, "no " + kind + " item " + id);
            return;
        }
        // an item that none of the asked packages (availableAs) holds is not found, as for a guest asking for a paid-only item
        List<String> asked = http.paramList("availableAs");
        if (!asked.isEmpty() && item.has("available_packages") && Collections.disjoint(asked, refIds(item, "available_packages"))) {
            http.error(404, "no " + kind + " item " + id + " available as " + asked);
            return;
        }
        JsonArray episodes = new JsonArray();
        for (JsonObject other : list("assets")) {
            if (str(item, "id").equals(str(other, "series_id"))) episodes.add(other);
        }
        if (episodes.size() > 0) {
            item.add("episodes", episodes);
            JsonArray seasons = new JsonArray();
            List<Integer> numbers = new ArrayList<>();
            for (JsonElement e : episodes) if (!numbers.contains(Math.max(1, num(e.getAsJsonObject(), "season_no")))) numbers.add(Math.max(1, num(e.getAsJsonObject(), "season_no")));
            for (int no : numbers) {
                JsonObject season = new JsonObject();
                season.addProperty("id", str(item, "id") + "-" + no);
                season.addProperty("season_no", no);
                seasons.add(season);
            }
            item.add("seasons", seasons);
        }
        JsonElement games = item.get("games");
        if (games != null && games.isJsonArray()) item.add("games", expand(games.getAsJsonArray()));
        JsonElement children = item.get("children");
        if (children != null && children.isJsonObject()) {
            JsonObject groups = new JsonObject();
            for (Map.Entry<String, JsonElement> group : children.getAsJsonObject().entrySet()) {
                groups.add(group.getKey(), group.getValue().isJsonArray() ? expand(group.getValue().getAsJsonArray()) : group.getValue());
            }
            item.add("children", groups);
        }
        http.data(item);
    }

    /** References ({"id": ...}) replaced by the full catalogue items. */
    private JsonArray expand(JsonArray refs) {
        JsonArray expanded = new JsonArray();
        for (JsonElement ref : refs) {
            JsonObject full = ref.isJsonObject() ? findAny(str(ref.getAsJsonObject(), "id")) : null;
            expanded.add(full != null ? full : ref);
        }
        return expanded;
    }

    /** Items sharing a brand or character (episodes of the same series first when asked). */
    private List<JsonObject> related(String id, boolean sameSeriesFirst) {
        JsonObject item = findAny(id);
        List<JsonObject> result = new ArrayList<>();
        if (item == null) return result;
        List<String> brands = refIds(item, "brands");
        List<String> characters = refIds(item, "characters");
        String series = str(item, "series_id").isEmpty() ? str(item, "id") : str(item, "series_id");
        List<JsonObject> sameSeries = new ArrayList<>();
        for (JsonObject other : list("assets")) {
            if (str(other, "id").equals(str(item, "id"))) continue;
            if (sameSeriesFirst && series.equals(str(other, "series_id"))) {
                sameSeries.add(other);
            } else if (!Collections.disjoint(brands, refIds(other, "brands")) || !Collections.disjoint(characters, refIds(other, "characters"))) {
                result.add(other);
            }
        }
        sameSeries.addAll(result);
        return sameSeries;
    }

    private JsonObject nextEpisode(String id) {
        JsonObject current = find("assets", id);
        if (current == null || str(current, "series_id").isEmpty()) return null;
        JsonObject best = null;
        int currentNo = num(current, "episode_no");
        for (JsonObject other : list("assets")) {
            if (!str(other, "series_id").equals(str(current, "series_id"))) continue;
            int no = num(other, "episode_no");
            if (no > currentNo && (best == null || no < num(best, "episode_no"))) best = other;
        }
        return best;
    }

    private JsonObject genresAndSagas(String profileId) {
        JsonObject profile = profileId == null ? null : backend.store.getObject("profiles", profileId);
        List<String> liked = new ArrayList<>();
        if (profile != null) {
            JsonObject prefs = profile.getAsJsonObject("preferences");
            if (prefs != null && prefs.has("likes")) for (JsonElement e : prefs.getAsJsonArray("likes")) liked.add(e.getAsString());
            if (profile.has("favoriteIds")) for (JsonElement e : profile.getAsJsonArray("favoriteIds")) liked.add(e.getAsString());
        }
        List<JsonObject> sagas = list("sagas");
        // sagas holding something the profile likes come first
        sagas.sort((a, b) -> Boolean.compare(!likes(a, liked), !likes(b, liked)));
        JsonObject body = new JsonObject();
        JsonArray genres = new JsonArray();
        for (JsonObject g : list("genres")) genres.add(g);
        JsonArray sagaArray = new JsonArray();
        for (JsonObject s : sagas) sagaArray.add(s);
        body.add("genres", genres);
        body.add("sagas", sagaArray);
        return body;
    }

    private static boolean likes(JsonObject saga, List<String> liked) {
        if (!saga.has("assets")) return false;
        for (JsonElement e : saga.getAsJsonArray("assets")) if (liked.contains(e.getAsString())) return true;
        return false;
    }

    /** A GET request's query as an AssetStoreBody (filter values by field name, size, offset). */
    private static JsonObject queryBody(Http http) {
        JsonObject body = new JsonObject();
        body.addProperty("size", http.intParam("size", 0));
        body.addProperty("offset", http.intParam("offset", 0));
        return body;
    }

    /** Filters, orders and pages the items as an AssetStoreBody asks; gives an ItemsResponse. */
    static JsonObject index(List<JsonObject> items, JsonObject body) {
        List<JsonObject> matching = new ArrayList<>();
        JsonElement filter = body.get("filter");
        for (JsonObject item : items) {
            if (filter == null || filter.isJsonNull() || matches(item, filter)) matching.add(item);
        }
        JsonElement order = body.get("order");
        if (order != null && order.isJsonObject() && order.getAsJsonObject().has("id") && order.getAsJsonObject().get("id").isJsonArray()) {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : order.getAsJsonObject().getAsJsonArray("id")) ids.add(e.getAsString());
            matching.sort((a, b) -> Integer.compare(rank(ids, str(a, "id")), rank(ids, str(b, "id"))));
        }
        int offset = Math.max(0, intOf(body.get("offset"), 0));
        int size = intOf(body.get("size"), 0);
        int end = size <= 0 ? matching.size() : Math.min(matching.size(), offset + size);
        JsonArray page = new JsonArray();
        for (int i = offset; i < end; i++) page.add(matching.get(i));
        JsonObject response = new JsonObject();
        response.addProperty("size", page.size());
        response.addProperty("offset", offset);
        response.addProperty("total_items", matching.size());
        response.add("items", page);
        return response;
    }

    private static int rank(List<String> ids, String id) {
        int i = ids.indexOf(id);
        return i < 0 ? Integer.MAX_VALUE : i;
    }

    /**
     * A FilterBody: {"and": [conditions], "or": [conditions], "<field path>": values}; a condition
     * is a nested filter or a map of field path to a value, a list of values, or a range object
     * (gte/lte/gt/lt).
     */
    static boolean matches(JsonObject item, JsonElement filter) {
        if (filter == null || !filter.isJsonObject()) return true;
        for (Map.Entry<String, JsonElement> e : filter.getAsJsonObject().entrySet()) {
            String name = e.getKey();
            JsonElement value = e.getValue();
            if (value == null || value.isJsonNull()) continue;
            if (name.equals("and")) {
                if (value.isJsonArray()) for (JsonElement c : value.getAsJsonArray()) if (!matches(item, c)) return false;
            } else if (name.equals("or")) {
                if (value.isJsonArray() && value.getAsJsonArray().size() > 0) {
                    boolean any = false;
                    for (JsonElement c : value.getAsJsonArray()) if (matches(item, c)) any = true;
                    if (!any) return false;
                }
            } else if (!fieldMatches(item, name, value)) {
                return false;
            }
        }
        return true;
    }

    private static boolean fieldMatches(JsonObject item, String path, JsonElement wanted) {
        List<JsonElement> actual = new ArrayList<>();
        collect(item, path.split("\\."), 0, actual);
        if (wanted.isJsonObject()) {
            JsonObject range = wanted.getAsJsonObject();
            if (!(range.has("gte") || range.has("lte") || range.has("gt") || range.has("lt"))) return matches(item, wanted);
            for (JsonElement a : actual) {
                if (!a.isJsonPrimitive() || !a.getAsJsonPrimitive().isNumber()) continue;
                double v = a.getAsDouble();
                if (range.has("gte") && v < range.get("gte").getAsDouble()) continue;
                if (range.has("lte") && v > range.get("lte").getAsDouble()) continue;
                if (range.has("gt") && v <= range.get("gt").getAsDouble()) continue;
                if (range.has("lt") && v >= range.get("lt").getAsDouble()) continue;
                return true;
            }
            return false;
        }
        List<String> values = new ArrayList<>();
        if (wanted.isJsonArray()) {
            for (JsonElement w : wanted.getAsJsonArray()) if (w.isJsonPrimitive()) values.add(w.getAsString().toLowerCase(Locale.ROOT));
        } else if (wanted.isJsonPrimitive()) {
            for (String part : wanted.getAsString().split(",")) values.add(part.trim().toLowerCase(Locale.ROOT));
        }
        if (values.isEmpty()) return true;
        for (JsonElement a : actual) {
            if (a.isJsonPrimitive() && values.contains(a.getAsString().toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    private static void collect(JsonElement node, String[] path, int index, List<JsonElement> out) {
        if (node == null || node.isJsonNull()) return;
        if (node.isJsonArray()) {
            for (JsonElement e : node.getAsJsonArray()) collect(e, path, index, out);
            return;
        }
        if (index == path.length) {
            out.add(node);
            return;
        }
        if (node.isJsonObject()) collect(node.getAsJsonObject().get(path[index]), path, index + 1, out);
    }

    static List<String> refIds(JsonObject item, String name) {
        List<String> ids = new ArrayList<>();
        JsonElement refs = item.get(name);
        if (refs != null && refs.isJsonArray()) {
            for (JsonElement r : refs.getAsJsonArray()) {
                if (r.isJsonObject() && r.getAsJsonObject().has("id")) ids.add(r.getAsJsonObject().get("id").getAsString());
                else if (r.isJsonPrimitive()) ids.add(r.getAsString());
            }
        }
        return ids;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    static int num(JsonObject o, String name) {
        return intOf(o.get(name), 0);
    }

    static int intOf(JsonElement e, int fallback) {
        try {
            return e != null && e.isJsonPrimitive() ? (int) Double.parseDouble(e.getAsString()) : fallback;
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    static JsonPrimitive now() {
        return new JsonPrimitive(System.currentTimeMillis());
    }
}
