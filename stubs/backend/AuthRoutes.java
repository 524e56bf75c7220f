// Stand-in for the sign-in service (SRTL OAuth, see BackendServer): a login page that sends a code
// back to the app's redirect URI, code-to-token exchange, refresh and logout (SrtlAuthApiService:
// form posts; SrtlAuthenticationResponse), and guest sessions (ThreeReadyGuestResponse). Tokens are
// HS256 JWTs (SrtlJWTPayload) with an expiry; their permissions say unpaid unless a test's own call
// (BackendServer.setPaidUser) made the user paid.
//   GET/POST /auth/login   POST /auth/token   POST /auth/logout   POST /auth/guest
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class AuthRoutes {
    static final long ACCESS_SECONDS = 3600;
    static final long REFRESH_SECONDS = 30L * 24 * 3600;
    static final long CODE_SECONDS = 300;
    static final String DEFAULT_REDIRECT = "brilero://login";

    private final BackendServer backend;

    AuthRoutes(BackendServer backend) {
        this.backend = backend;
    }

    boolean handle(Http http) throws IOException {
        if (!"auth".equals(http.segment(0))) return false;
        String action = http.segment(1);
        if ("login".equals(action) && "GET".equals(http.method)) {
            loginPage(http);
        } else if ("login".equals(action) && "POST".equals(http.method)) {
            login(http);
        } else if ("token".equals(action) && "POST".equals(http.method)) {
            token(http);
        } else if ("logout".equals(action) && "POST".equals(http.method)) {
            logout(http);
        } else if ("guest".equals(action) && "POST".equals(http.method)) {
            JsonObject payload = new JsonObject();
            long now = System.currentTimeMillis() / 1000;
            payload.addProperty("sub", "guest-" + UUID.randomUUID());
            payload.addProperty("typ", "Guest");
            payload.addProperty("iat", now);
            payload.addProperty("exp", now + ACCESS_SECONDS);
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.addProperty("token", backend.jwt.sign(payload));
            http.json(200, body);
        } else {
            http.error(405, "method not allowed");
        }
        return true;
    }

    void setPaid(String userName, boolean paid) {
        JsonObject user = user(userName);
        user.addProperty("paid", paid);
        backend.store.put("users", userName, user);
    }

    void endSessions(String userName) {
        for (String sid : backend.store.keys("sessions")) {
            JsonObject session = backend.store.getObject("sessions", sid);
            if (session != null && userName.equals(session.get("user").getAsString())) backend.store.remove("sessions", sid);
        }
    }

    private JsonObject user(String userName) {
        JsonObject user = backend.store.getObject("users", userName);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", UUID.nameUUIDFromBytes(userName.getBytes(StandardCharsets.UTF_8)).toString());
            user.addProperty("name", userName);
            user.addProperty("paid", false);
            backend.store.put("users", userName, user);
        }
        return user;
    }

    private void loginPage(Http http) throws IOException {
        String redirect = http.param("redirect_uri") != null ? http.param("redirect_uri") : DEFAULT_REDIRECT;
        String state = http.param("state") != null ? http.param("state") : "";
        String title = "true".equals(http.param("register")) ? "Registrieren" : "Anmelden";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + "<form method=\"post\" action=\"/auth/login\">"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + escape(redirect) + "\">"
                + "<input type=\"hidden\" name=\"state\" value=\"" + escape(state) + "\">"
                + "<label>Name <input id=\"username\" name=\"username\" autocomplete=\"username\"></label>"
                + "<label>Passwort <input id=\"password\" name=\"password\" type=\"password\"></label>"
                + "<button id=\"submit\" type=\"submit\">" + title + "</button></form></body></html>";
        http.text(200, "text/html; charset=utf-8", html);
    }

    private void login(Http http) throws IOException {
        String userName = http.param("username");
        if (userName == null || userName.trim().isEmpty()) {
            http.text(400, "text/plain; charset=utf-8", "username missing");
            return;
        }
        JsonObject user = user(userName.trim());
        String redirect = http.param("redirect_uri") != null ? http.param("redirect_uri") : DEFAULT_REDIRECT;
        String code = UUID.randomUUID().toString();
        JsonObject entry = new JsonObject();
        entry.addProperty("user", user.get("name").getAsString());
        entry.addProperty("redirect_uri", redirect);
        entry.addProperty("expires", System.currentTimeMillis() / 1000 + CODE_SECONDS);
        backend.store.put("auth_codes", code, entry);
        String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + URLEncoder.encode(code, StandardCharsets.UTF_8);
        String state = http.param("state");
        if (state != null && !state.isEmpty()) location += "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8);
        http.exchange.getResponseHeaders().set("Location", location);
        http.text(302, "text/plain", location);
    }

    private void token(Http http) throws IOException {
        String grant = http.param("grant_type");
        if ("authorization_code".equals(grant)) {
            String code = http.param("code");
            JsonObject entry = code == null ? null : backend.store.getObject("auth_codes", code);
            if (entry == null || entry.get("expires").getAsLong() < System.currentTimeMillis() / 1000) {
                oauthError(http, 400, "invalid_grant", "Code not valid");
                return;
            }
            String redirect = http.param("redirect_uri");
            if (redirect != null && !redirect.equals(entry.get("redirect_uri").getAsString())) {
                oauthError(http, 400, "invalid_grant", "Incorrect redirect_uri");
                return;
            }
            backend.store.remove("auth_codes", code);
            String sid = UUID.randomUUID().toString();
            JsonObject session = new JsonObject();
            session.addProperty("user", entry.get("user").getAsString());
            session.addProperty("client_id", http.param("client_id"));
            backend.store.put("sessions", sid, session);
            http.json(200, tokens(entry.get("user").getAsString(), sid));
        } else if ("refresh_token".equals(grant)) {
            JsonObject payload = backend.jwt.verify(http.param("refresh_token"));
            if (payload == null || !"Refresh".equals(payload.get("typ").getAsString())) {
                oauthError(http, 400, "invalid_grant", "Invalid refresh token");
                return;
            }
            String sid = payload.get("sid").getAsString();
            JsonObject session = backend.store.getObject("sessions", sid);
            if (session == null) {
                oauthError(http, 400, "invalid_grant", "Session not active");
                return;
            }
            http.json(200, tokens(session.get("user").getAsString(), sid));
        } else {
            oauthError(http, 400, "unsupported_grant_type", "Unsupported grant type " + grant);
        }
    }

    private void logout(Http http) throws IOException {
        JsonObject payload = backend.jwt.verify(http.param("id_token_hint"));
        if (payload == null || !payload.has("sid")) {
            oauthError(http, 400, "invalid_request", "Invalid id_token_hint");
            return;
        }
        if (!backend.store.remove("sessions", payload.get("sid").getAsString())) {
            oauthError(http, 401, "unauthorized_client", "Unauthorized");
            return;
        }
        http.json(200, new JsonObject());
    }

    private JsonObject tokens(String userName, String sid) {
        JsonObject user = user(userName);
        long now = System.currentTimeMillis() / 1000;
        JsonObject body = new JsonObject();
        body.addProperty("access_token", backend.jwt.sign(payload(user, sid, "Bearer", now, ACCESS_SECONDS)));
        body.addProperty("refresh_token", backend.jwt.sign(payload(user, sid, "Refresh", now, REFRESH_SECONDS)));
        body.addProperty("id_token", backend.jwt.sign(payload(user, sid, "ID", now, ACCESS_SECONDS)));
        body.addProperty("token_type", "Bearer");
        body.addProperty("expires_in", ACCESS_SECONDS);
        body.addProperty("refresh_expires_in", REFRESH_SECONDS);
        body.addProperty("not-before-policy", 0);
        body.addProperty("session_state", sid);
        body.addProperty("scope", "openid profile");
        return body;
    }

    private JsonObject payload(JsonObject user, String sid, String type, long now, long seconds) {
        boolean paid = user.has("paid") && user.get("paid").getAsBoolean();
        JsonObject p = new JsonObject();
        p.addProperty("exp", now + seconds);
        p.addProperty("iat", String.valueOf(now));
        p.addProperty("auth_time", String.valueOf(now));
        p.addProperty("jti", UUID.randomUUID().toString());
        p.addProperty("iss", backend.baseUrl + "/auth");
        p.addProperty("sub", user.get("id").getAsString());
        p.addProperty("preferred_username", user.get("name").getAsString());
        p.addProperty("typ", type);
        p.addProperty("azp", "brilero-android");
        p.addProperty("session_state", sid);
        p.addProperty("sid", sid);
        p.addProperty("scope", "openid profile");
        JsonObject permissions = new JsonObject();
        JsonObject brilero = new JsonObject();
        brilero.addProperty("skipAdvertising", paid);
        permissions.add("brilero", brilero);
        JsonObject advertising = new JsonObject();
        advertising.addProperty("skipAdvertising", paid);
        permissions.add("advertising", advertising);
        p.add("permissions", permissions);
        return p;
    }

    private static void oauthError(Http http, int status, String error, String description) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        http.json(status, body);
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
