// Stand-in for the playback servers (see BackendServer): the app's entitlement_play
// (EntitlementApiService: refused for paid-only assets to unpaid users), the player SDK's remote
// config (PlayerRemoteConfigNetworkDataSource), STUS manifests (PlayerManifestNetworkDataSource:
// a progressive silent WAV per asset), geo-blocking/streamcheck, concurrent-stream check, live
// tracking and error beacon, and the ad server (AdCallComposer: an empty VAST, no ad, unless a test
// called BackendServer.serveAd(true)).
//   POST /api/v1/entitlement_play
//   GET  /player/playerconfig/config/android/...      GET /player/stus/{type}-playout-variants/{rrn}
//   POST /player/sc/streamcheck/check[/...]           POST /player/csc/{start|heartbeat|stop}
//   POST /player/playerbff/videoview/...              GET  /player/streamingerror/streamingerror.php, /streamingerror.php
//   GET  /select (ad call)
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

final class PlaybackRoutes {
    private final BackendServer backend;

    PlaybackRoutes(BackendServer backend) {
        this.backend = backend;
    }

    boolean handle(Http http) throws IOException {
        if ("entitlement_play".equals(ContentRoutes.routeKey(http))) {
            entitlement(http);
            return true;
        }
        if ("select".equals(http.segment(0)) || "streamingerror.php".equals(http.segment(0))) {
            if ("select".equals(http.segment(0))) {
                keep("ad_calls", http);
                http.text(200, "application/xml", backend.servesAd ? oneAd() : "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"4.0\"/>");
            } else {
                keep("streaming_errors", http);
                http.send(204, "text/plain", new byte[0]);
            }
            return true;
        }
        if (!"player".equals(http.segment(0))) return false;
        String service = http.segment(1);
        if ("playerconfig".equals(service) && "config".equals(http.segment(2))) {
            http.json(200, backend.player.getAsJsonObject("config"));
        } else if ("stus".equals(service) && http.segment(3) != null) {
            stus(http, http.segment(2), http.segment(3));
        } else if ("sc".equals(service)) {
            JsonObject user = paidUser(http.header("x-auth-token"));
            if (user == null && http.header("x-auth-token") == null) {
                http.error(403, "token missing");
                return true;
            }
            JsonObject body = new JsonObject();
            body.addProperty("isAllowed", true);
            body.addProperty("dualAudio", false);
            http.json(200, body);
        } else if ("csc".equals(service)) {
            concurrentStreams(http, http.segment(2));
        } else if ("playerbff".equals(service) || "streamingerror".equals(service)) {
            keep("streamingerror".equals(service) ? "streaming_errors" : "live_tracking", http);
            http.send(204, "text/plain", new byte[0]);
        } else {
            http.error(404, "not found: " + http.path);
        }
        return true;
    }

    /** A VAST answer with one linear ad: the media stand-in's silent clip of 3 seconds. */
    private String oneAd() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"4.0\"><Ad id=\"stand-in-ad\"><InLine>"
                + "<AdSystem>backend</AdSystem><AdTitle>ad</AdTitle><Creatives><Creative><Linear><Duration>00:00:03</Duration>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"audio/wav\"><![CDATA[" + backend.baseUrl()
                + "/media/silence.wav?seconds=3]]></MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
    }

    private void entitlement(Http http) throws IOException {
        JsonObject body = http.jsonBody();
        String assetId = ContentRoutes.str(body, "asset_id");
        JsonObject asset = new ContentRoutes(backend).findAny(assetId);
        if (asset == null) {
            http.error(404, "no asset " + assetId);
            return;
        }
        JsonArray packages = asset.has("available_packages") ? asset.getAsJsonArray("available_packages") : new JsonArray();
        boolean free = packages.contains(new com.google.gson.JsonPrimitive("fvod"));
        boolean paidUser = "true".equalsIgnoreCase(http.header("x-paid-user"));
        if (!free && !paidUser) {
            http.error(403, "paid subscription needed for " + assetId);
            return;
        }
        JsonObject data = new JsonObject();
        JsonArray playerData = new JsonArray();
        JsonObject entry = new JsonObject();
        entry.addProperty("name", ContentRoutes.str(asset, "title"));
        entry.addProperty("identifier", ContentRoutes.str(asset, "id"));
        entry.addProperty("platform", "android");
        entry.add("thumbnails", null);
        playerData.add(entry);
        data.add("player_data", playerData);
        data.add("available_packages", packages);
        JsonObject token = new JsonObject();
        token.addProperty("asset_id", assetId);
        token.addProperty("paid", paidUser);
        token.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        data.addProperty("token", backend.jwt.sign(token));
        http.data(data);
    }

    private void stus(Http http, String variants, String rrn) throws IOException {
        JsonObject asset = new ContentRoutes(backend).findAny(rrn);
        if (asset == null) {
            serverError(http, 404, "unknown content " + rrn);
            return;
        }
        JsonArray packages = asset.has("available_packages") ? asset.getAsJsonArray("available_packages") : new JsonArray();
        if (!packages.contains(new com.google.gson.JsonPrimitive("fvod")) && paidUser(http.header("x-auth-token")) == null) {
            serverError(http, 403, "paid subscription needed for " + rrn);
            return;
        }
        int seconds = Math.max(1, ContentRoutes.num(asset, "run_length"));
        JsonObject source = new JsonObject();
        source.addProperty("url", backend.baseUrl + "/media/" + rrn + (backend.missingMedia ? ".missing" : ".wav") + "?seconds=" + seconds);
        source.addProperty("priority", "MAIN");
        source.addProperty("isYospace", false);
        JsonArray sources = new JsonArray();
        sources.add(source);
        JsonObject manifest = new JsonObject();
        manifest.addProperty("name", "progressive");
        manifest.add("sources", sources);
        manifest.add("licenses", new JsonArray());
        manifest.add("thumbnails", null);
        JsonArray manifests = new JsonArray();
        manifests.add(manifest);
        http.json(200, manifests);
    }

    /** The user of a valid access token whose permissions say paid, else null. */
    private JsonObject paidUser(String token) {
        JsonObject payload = backend.jwt.verify(token);
        if (payload == null || !payload.has("permissions")) return null;
        JsonElement brilero = payload.getAsJsonObject("permissions").get("brilero");
        boolean paid = brilero != null && brilero.isJsonObject() && brilero.getAsJsonObject().has("skipAdvertising")
                && brilero.getAsJsonObject().get("skipAdvertising").getAsBoolean();
        return paid ? payload : null;
    }

    /** Start, heartbeat and stop of a playback session, at most max_concurrent_streams per user. */
    private void concurrentStreams(Http http, String action) throws IOException {
        JsonObject body = http.jsonBody();
        String token = http.header("x-auth-token") != null ? http.header("x-auth-token") : ContentRoutes.str(body, "jwt");
        JsonObject payload = backend.jwt.verify(token);
        String sessionKey = ContentRoutes.str(body, "sessionKey");
        if (sessionKey.isEmpty()) {
            http.error(400, "sessionKey missing");
            return;
        }
        if (payload == null) {
            http.error(401, "invalid token");
            return;
        }
        String user = ContentRoutes.str(payload, "sub");
        String key = user + "/" + sessionKey;
        long now = System.currentTimeMillis() / 1000;
        int interval = ContentRoutes.intOf(backend.player.getAsJsonObject("config").getAsJsonObject("concurrentStreamCheck").get("beatInterval"), 60);
        if ("start".equals(action)) {
            int active = 0;
            for (String k : backend.store.keys("streams")) {
                JsonElement lastBeat = backend.store.get("streams", k);
                if (lastBeat.getAsLong() < now - 3L * interval) backend.store.remove("streams", k);
                else if (k.startsWith(user + "/") && !k.equals(key)) active++;
            }
            if (active >= ContentRoutes.intOf(backend.player.get("max_concurrent_streams"), 2)) {
                http.error(402, "too many concurrent streams");
                return;
            }
            backend.store.put("streams", key, new com.google.gson.JsonPrimitive(now));
        } else if ("heartbeat".equals(action)) {
            if (backend.store.get("streams", key) == null) {
                http.error(404, "no stream " + sessionKey);
                return;
            }
            backend.store.put("streams", key, new com.google.gson.JsonPrimitive(now));
        } else if ("stop".equals(action)) {
            backend.store.remove("streams", key);
        } else {
            http.error(404, "not found: " + http.path);
            return;
        }
        http.json(200, new JsonObject());
    }

    private void keep(String collection, Http http) {
        JsonObject event = new JsonObject();
        event.addProperty("path", http.path);
        event.addProperty("method", http.method);
        JsonObject query = new JsonObject();
        for (Map.Entry<String, java.util.List<String>> e : http.params.entrySet()) query.addProperty(e.getKey(), String.join(",", e.getValue()));
        event.add("params", query);
        JsonElement body = http.jsonBodyElement();
        if (body != null) event.add("body", body);
        event.addProperty("received_at", System.currentTimeMillis());
        backend.store.append(collection, "events", event);
    }

    private static void serverError(Http http, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", status == 403 ? "ENTITLEMENT" : "NOT_FOUND");
        error.addProperty("errorMessage", message);
        error.addProperty("origin", http.path);
        http.json(status, error);
    }
}
