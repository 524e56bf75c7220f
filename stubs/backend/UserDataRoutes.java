// Stand-in for the app's smaller backends (see BackendServer): high scores with one-time tokens
// (HighScoreApiService), the username check against a word list (CensorUsernameService,
// data/words.json), lottery, voting and interaction (LotteryApiService; vote counts come from what
// was submitted), radio metadata (RadioApiService), legal pages (LegalPageApiService), the
// DataKitten analytics sink (AnalyticsApiService: accepted and kept) and a plain HTML game page that
// calls the app's AndroidFunction bridge.
//   /api/v1/<route key>/...   GET /legal/{id}   POST /api/InputMobile|/api/InputDev|/analytics/...
//   GET /game/{id}.html
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class UserDataRoutes {
    static final long ONE_TIME_TOKEN_SECONDS = 600;

    private final BackendServer backend;

    UserDataRoutes(BackendServer backend) {
        this.backend = backend;
    }

    boolean handle(Http http) throws IOException {
        String first = http.segment(0);
        if ("legal".equals(first) && http.segment(1) != null) {
            legal(http, http.segment(1));
            return true;
        }
        if (("api".equals(first) && http.segment(1) != null && http.segment(1).startsWith("Input")) || "analytics".equals(first)) {
            analytics(http);
            return true;
        }
        if ("game".equals(first) && http.segment(1) != null && http.segment(1).endsWith(".html")) {
            game(http, http.segment(1).substring(0, http.segment(1).length() - 5));
            return true;
        }
        String key = ContentRoutes.routeKey(http);
        if (key == null) return false;
        Map<String, String> p = ContentRoutes.pathParams(http);
        switch (key) {
            case "one_time_token": {
                String token = UUID.randomUUID().toString();
                backend.store.put("one_time_tokens", token, new JsonPrimitive(System.currentTimeMillis() / 1000 + ONE_TIME_TOKEN_SECONDS));
                http.data(new JsonPrimitive(token));
                return true;
            }
            case "game_highscore":
                highScore(http);
                return true;
            case "game_check_name":
                http.data(checkName(http.param("name")));
                return true;
            case "vod_lottery_id":
            case "vod_lottery_id_not_brand": {
                JsonObject lottery = lottery(p.get("id"));
                if (lottery == null || (key.endsWith("not_brand") && !ContentRoutes.refIds(lottery, "brands").isEmpty())) http.error(404, "no lottery " + p.get("id"));
                else http.data(lottery);
                return true;
            }
            case "vod_lottery_index":
            case "vod_lottery_index_not_brand": {
                List<JsonObject> all = new ArrayList<>();
                for (JsonElement e : backend.catalogue.getAsJsonArray("lotteries")) {
                    JsonObject lottery = lottery(e.getAsJsonObject().get("id").getAsString());
                    if (key.endsWith("not_brand") && !ContentRoutes.refIds(lottery, "brands").isEmpty()) continue;
                    all.add(lottery);
                }
                http.data(ContentRoutes.index(all, http.jsonBody()));
                return true;
            }
            case "lottery_enroll":
                lotteryEnroll(http);
                return true;
            case "interaction_enroll": {
                JsonObject body = http.jsonBody();
                if (!body.has("fields")) {
                    http.error(400, "fields missing");
                    return true;
                }
                body.addProperty("received_at", System.currentTimeMillis());
                backend.store.append("interactions", ContentRoutes.str(body, "title_id"), body);
                http.data(JsonNull.INSTANCE);
                return true;
            }
            case "voting_enroll":
                if ("POST".equals(http.method)) vote(http);
                else votingProgress(http);
                return true;
            case "radio_metadata":
                radio(http, p.get("channelKey"));
                return true;
            default:
                return false;
        }
    }

    private void highScore(Http http) throws IOException {
        String token = http.header("X-One-Time-Token");
        JsonElement expires = token == null ? null : backend.store.get("one_time_tokens", token);
        if (expires == null || expires.getAsLong() < System.currentTimeMillis() / 1000) {
            http.error(401, "one-time token missing, used or expired");
            return;
        }
        backend.store.remove("one_time_tokens", token);
        String boardId;
        int size;
        String sort;
        if ("POST".equals(http.method)) {
            JsonObject item = http.jsonBody();
            boardId = ContentRoutes.str(item, "highScoreId");
            size = ContentRoutes.intOf(item.get("size"), 10);
            sort = ContentRoutes.str(item, "sort");
            String name = ContentRoutes.str(item, "name");
            if (boardId.isEmpty() || name.isEmpty() || !item.has("score")) {
                http.error(400, "highScoreId, name and score are needed");
                return;
            }
            if (checkName(name).getAsJsonArray("failed").size() > 0) {
                http.error(422, "name not allowed");
                return;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("id", UUID.randomUUID().toString());
            entry.addProperty("highScoreId", boardId);
            entry.addProperty("name", name);
            entry.add("score", item.get("score"));
            entry.addProperty("timestamp", System.currentTimeMillis());
            backend.store.append("highscores", boardId, entry);
        } else {
            boardId = http.param("highScoreId");
            size = http.intParam("size", 10);
            sort = http.param("sort");
        }
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : backend.store.list("highscores", boardId == null ? "" : boardId)) entries.add(e.getAsJsonObject());
        boolean ascending = sort != null && sort.toLowerCase(Locale.ROOT).startsWith("asc");
        entries.sort((a, b) -> ascending ? Double.compare(a.get("score").getAsDouble(), b.get("score").getAsDouble())
                : Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
        JsonArray result = new JsonArray();
        for (int i = 0; i < entries.size() && (size <= 0 || i < size); i++) {
            JsonObject entry = entries.get(i);
            entry.addProperty("size", size);
            entry.addProperty("sort", ascending ? "asc" : "desc");
            result.add(entry);
        }
        http.data(result);
    }

    /** CensorNameImpl: the checked words and the failed ones with the censor that refused them. */
    JsonObject checkName(String name) {
        JsonArray checked = new JsonArray();
        JsonArray failed = new JsonArray();
        String text = name == null ? "" : name.trim();
        int min = ContentRoutes.intOf(backend.words.get("min_length"), 1);
        int max = ContentRoutes.intOf(backend.words.get("max_length"), 50);
        checked.add(text);
        if (text.length() < min || text.length() > max) {
            failed.add(failure(text, "length"));
        } else {
            String lower = text.toLowerCase(Locale.GERMAN).replace("ö", "oe").replace("ä", "ae").replace("ü", "ue").replace("ß", "ss");
            String squeezed = lower.replaceAll("[^a-z0-9]", "").replace('0', 'o').replace('1', 'i').replace('3', 'e').replace('4', 'a').replace('5', 's');
            for (JsonElement word : backend.words.getAsJsonArray("blocked")) {
                String w = word.getAsString();
                if (lower.contains(w) || squeezed.contains(w)) {
                    failed.add(failure(text, "wordlist"));
                    break;
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("checked", checked);
        result.add("failed", failed);
        return result;
    }

    private static JsonObject failure(String text, String censor) {
        JsonObject failure = new JsonObject();
        failure.addProperty("failedText", text);
        JsonArray by = new JsonArray();
        JsonObject c = new JsonObject();
        c.addProperty("name", censor);
        by.add(c);
        failure.add("byCensors", by);
        return failure;
    }

    /** A lottery or voting from the catalogue with "votes" counted per question and answer. */
    private JsonObject lottery(String id) {
        JsonObject lottery = null;
        for (JsonElement e : backend.catalogue.getAsJsonArray("lotteries")) {
            JsonObject l = e.getAsJsonObject();
            if (ContentRoutes.str(l, "id").equals(id) || ContentRoutes.str(l, "u_name").equals(id)) lottery = l.deepCopy();
        }
        if (lottery == null) return null;
        JsonArray submissions = backend.store.list("votes", ContentRoutes.str(lottery, "u_name"));
        JsonArray votes = new JsonArray();
        for (JsonElement q : lottery.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            JsonArray counts = new JsonArray();
            for (JsonElement a : question.getAsJsonArray("answers")) {
                String answerId = ContentRoutes.str(a.getAsJsonObject(), "id");
                int count = 0;
                for (JsonElement s : submissions) {
                    for (JsonElement given : s.getAsJsonObject().getAsJsonArray("questions")) {
                        JsonObject g = given.getAsJsonObject();
                        if (!matchesQuestion(g, question)) continue;
                        if (answerId.equals(answerIdOf(g))) count++;
                    }
                }
                counts.add(count);
            }
            votes.add(counts);
        }
        lottery.add("votes", votes);
        return lottery;
    }

    private static boolean matchesQuestion(JsonObject given, JsonObject question) {
        String q = ContentRoutes.str(given, "question");
        return q.isEmpty() || q.equals(ContentRoutes.str(question, "id")) || q.equals(ContentRoutes.str(question, "title"));
    }

    private static String answerIdOf(JsonObject given) {
        JsonElement answer = given.get("answer");
        if (answer == null || answer.isJsonNull()) return "";
        return answer.isJsonObject() ? ContentRoutes.str(answer.getAsJsonObject(), "id") : answer.getAsString();
    }

    private void lotteryEnroll(Http http) throws IOException {
        JsonObject body = http.jsonBody();
        String uName = ContentRoutes.str(body, "u_name");
        if (uName.isEmpty() || !body.has("questions")) {
            http.error(400, "u_name and questions are needed");
            return;
        }
        body.addProperty("received_at", System.currentTimeMillis());
        backend.store.append("lottery_entries", uName, body);
        if (body.has("is_vote") && body.get("is_vote").getAsBoolean()) backend.store.append("votes", uName, body);
        http.data(JsonNull.INSTANCE);
    }

    private void vote(Http http) throws IOException {
        JsonObject body = http.jsonBody();
        String uName = ContentRoutes.str(body, "u_name");
        if (uName.isEmpty() || !body.has("questions")) {
            http.error(400, "u_name and questions are needed");
            return;
        }
        String uuid = ContentRoutes.str(body, "uuid").isEmpty() ? UUID.randomUUID().toString() : ContentRoutes.str(body, "uuid");
        body.addProperty("uuid", uuid);
        body.addProperty("_id", uName + "/" + uuid);
        backend.store.append("votes", uName, body);
        JsonObject data = new JsonObject();
        data.addProperty("uuid", uuid);
        http.data(data);
    }

    private void votingProgress(Http http) throws IOException {
        String uName = http.param("u_name");
        String uuid = http.param("uuid");
        JsonObject found = null;
        for (JsonElement s : backend.store.list("votes", uName == null ? "" : uName)) {
            if (ContentRoutes.str(s.getAsJsonObject(), "uuid").equals(uuid)) found = s.getAsJsonObject();
        }
        if (found == null) {
            http.error(404, "no vote " + uuid);
            return;
        }
        JsonObject data = new JsonObject();
        data.add("_id", found.get("_id"));
        data.add("questions", found.get("questions"));
        data.addProperty("uuid", uuid);
        http.data(data);
    }

    /** The song playing now on a channel: its playlist runs in a loop from midnight UTC. */
    private void radio(Http http, String channel) throws IOException {
        JsonElement playlist = backend.catalogue.getAsJsonObject("radio").get(channel);
        if (playlist == null || !playlist.isJsonArray() || playlist.getAsJsonArray().size() == 0) {
            http.error(404, "no channel " + channel);
            return;
        }
        JsonArray songs = playlist.getAsJsonArray();
        long total = 0;
        for (JsonElement s : songs) total += s.getAsJsonObject().get("duration").getAsLong();
        long nowSeconds = System.currentTimeMillis() / 1000;
        long inLoop = nowSeconds % total;
        long start = nowSeconds - inLoop;
        for (int i = 0; i < songs.size(); i++) {
            JsonObject song = songs.get(i).getAsJsonObject();
            long duration = song.get("duration").getAsLong();
            if (inLoop < duration) {
                JsonObject meta = song.deepCopy();
                meta.addProperty("start", java.time.Instant.ofEpochSecond(start).toString());
                meta.addProperty("start_timestamp", start);
                meta.addProperty("timezone", "UTC");
                meta.addProperty("channel", channel);
                meta.addProperty("position", i);
                meta.addProperty("separator", " - ");
                meta.addProperty("type", "song");
                http.json(200, meta);
                return;
            }
            inLoop -= duration;
            start += duration;
        }
    }

    private void legal(Http http, String id) throws IOException {
        JsonElement items = backend.catalogue.getAsJsonObject("legal_pages").get(id);
        if (items == null) {
            http.error(404, "no legal page " + id);
            return;
        }
        JsonObject page = new JsonObject();
        JsonArray styles = new JsonArray();
        for (String type : new String[]{"headline", "text"}) {
            // LegalPageStyleImpl: the page builder sets these on each item's text view as they are
            JsonObject values = new JsonObject();
            values.addProperty("margin_top", type.equals("headline") ? 16 : 4);
            values.addProperty("margin_bottom", type.equals("headline") ? 8 : 4);
            values.addProperty("color", "#ffffff");
            values.addProperty("font", "sans-serif");
            values.addProperty("font_size", type.equals("headline") ? 22 : 16);
            values.addProperty("letter_spacing", 0);
            values.addProperty("line_spacing", 1.2);
            JsonObject style = new JsonObject();
            style.addProperty("type", type);
            style.add("style", values);
            styles.add(style);
        }
        page.add("item_styles", styles);
        page.add("items", items);
        http.json(200, page);
    }

    private void analytics(Http http) throws IOException {
        JsonObject event = new JsonObject();
        event.addProperty("path", http.path);
        event.addProperty("method", http.method);
        JsonObject query = new JsonObject();
        for (Map.Entry<String, List<String>> e : http.params.entrySet()) query.addProperty(e.getKey(), String.join(",", e.getValue()));
        event.add("params", query);
        JsonElement body = http.jsonBodyElement();
        if (body != null) event.add("body", body);
        event.addProperty("received_at", System.currentTimeMillis());
        backend.store.append("analytics", "events", event);
        http.send(204, "text/plain", new byte[0]);
    }

    /** A small game: counts taps, saves progress and high scores through the AndroidFunction bridge. */
    private void game(Http http, String id) throws IOException {
        JsonObject game = new ContentRoutes(backend).find("games", id);
        if (game == null) {
            http.error(404, "no game " + id);
            return;
        }
        String title = AuthRoutes.escape(ContentRoutes.str(game, "title"));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + "<p>Punkte: <span id=\"score\">0</span></p><button id=\"tap\">Tippen</button> <button id=\"save\">Speichern</button>"
                + "<p id=\"status\"></p><script>\n"
                + "var score = 0; var bridge = window.AndroidFunction;\n"
                + "function show(t){document.getElementById('status').textContent=t;}\n"
                + "window.Profile = function(){};\n"
                + "Profile.prototype.handleGetGameSavedData = function(d){ try { score = JSON.parse(d).score || 0; } catch(e) { score = parseInt(d) || 0; } document.getElementById('score').textContent = score; };\n"
                + "Profile.prototype.handleSaveGameData = function(){ show('gespeichert'); };\n"
                + "Profile.prototype.handleLoginStatus = function(s){ show('Anmeldung: ' + s); };\n"
                + "Profile.prototype.handleProfileId = function(p){ window.profileId = p; };\n"
                + "['handleErrorGetGameSavedData','handleErrorSaveGameData','handleErrorProfileId','handleErrorSelectAvatar','handleErrorEditAvatar','handleErrorWithLoadingAvatars']"
                + ".forEach(function(n){ Profile.prototype[n] = function(m){ show('Fehler: ' + m); }; });\n"
                + "Profile.prototype.handleLoginUser = function(u){ show('Nutzer: ' + u); };\n"
                + "Profile.prototype.handleAvatarUrlForProfile = function(h, u){ window.avatarUrls = u; };\n"
                + "document.getElementById('tap').onclick = function(){ score++; document.getElementById('score').textContent = score; };\n"
                + "document.getElementById('save').onclick = function(){ if (bridge) { bridge.saveGameProgress(JSON.stringify({score: score}));"
                + " bridge.addHighScore('" + ContentRoutes.str(game, "id") + "', 'Spieler', score, 10, 'desc'); } };\n"
                + "if (bridge) { bridge.getLoginStatus(); bridge.getCurrentProfileId(); bridge.getGameProgress(); }\n"
                + "</script></body></html>";
        http.text(200, "text/html; charset=utf-8", html);
    }
}
