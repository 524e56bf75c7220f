// Stand-in for the servers that the app (de.brilero.vod), its player SDK (de.cyletra) and its survey
// SDK (com.oblanor) call: remote config and translations, sign-in (SRTL tokens), content catalogue,
// profiles and user data, lottery/voting, playback entitlement, the player SDK's hosts, the survey
// SDK's hosts, legal pages, analytics sink, game page, media and images. It runs on this machine on
// the JDK's HTTP server, answers from its catalogue files (stubs/backend/data) and keeps what the app
// sends in memory (and in <dataDir>/store.json when a data folder is given).
//
// Start: java -cp <classes>:gson-2.10.1.jar backend.BackendServer [port] [dataDir]
//
// The app's Retrofit routes come from the config's endpoint map, and DynamicUrlInterceptor reads
// every ":word" of a route URL as a parameter, a port included. So the routes name the port-less
// host ROUTE_HOST, which reaches this server when it is the HTTP proxy (useAsHttpProxy() sets
// http.proxyHost/http.proxyPort), or the port-less base given by -Dbackend.route.base.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** Host name in the config's routes, reached through the HTTP proxy setting. */
    public static final String ROUTE_HOST = "backend.brilero.test";

    private final HttpServer server;
    private final ExecutorService executor;
    final Store store;
    final Jwt jwt;
    final String baseUrl;
    final String routeBase;
    final JsonObject catalogue;
    final JsonObject configTemplates;
    final JsonObject words;
    final JsonObject survey;
    final JsonObject player;
    private final ConfigRoutes configRoutes;
    private final AuthRoutes authRoutes;
    private final ContentRoutes contentRoutes;
    private final ProfileRoutes profileRoutes;
    private final UserDataRoutes userDataRoutes;
    private final PlaybackRoutes playbackRoutes;
    private final SurveyRoutes surveyRoutes;

    private BackendServer(int port, File dataDir) throws IOException {
        this.store = new Store(dataDir);
        JsonElement secret = store.get("_server", "jwt_secret");
        if (secret == null) {
            secret = new com.google.gson.JsonPrimitive(java.util.Base64.getEncoder().encodeToString(Jwt.randomSecret()));
            store.put("_server", "jwt_secret", secret);
        }
        this.jwt = new Jwt(java.util.Base64.getDecoder().decode(secret.getAsString()));
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        int bound = server.getAddress().getPort();
        this.baseUrl = "http://127.0.0.1:" + bound;
        String configured = System.getProperty("backend.route.base");
        if (configured != null && !configured.isEmpty()) {
            this.routeBase = configured.endsWith("/") ? configured.substring(0, configured.length() - 1) : configured;
        } else {
            this.routeBase = bound == 80 ? "http://127.0.0.1" : "http://" + ROUTE_HOST;
        }
        this.catalogue = loadData("catalogue.json");
        this.configTemplates = loadData("config.json");
        this.words = loadData("words.json");
        this.survey = loadData("survey.json");
        this.player = loadData("player.json");
        this.configRoutes = new ConfigRoutes(this);
        this.authRoutes = new AuthRoutes(this);
        this.contentRoutes = new ContentRoutes(this);
        this.profileRoutes = new ProfileRoutes(this);
        this.userDataRoutes = new UserDataRoutes(this);
        this.playbackRoutes = new PlaybackRoutes(this);
        this.surveyRoutes = new SurveyRoutes(this);
        this.executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            try {
                Http http = new Http(exchange);
                try {
                    dispatch(http);
                } catch (RuntimeException e) {
                    http.error(500, String.valueOf(e));
                }
            } catch (IOException e) {
                exchange.close();
            }
        });
    }

    /** Starts the server on the loopback address; port 0 takes a free port. */
    public static BackendServer start(int port, File dataDir) throws IOException {
        BackendServer backend = new BackendServer(port, dataDir);
        backend.server.start();
        return backend;
    }

    /** The address of this server, e.g. http://127.0.0.1:43121 (no trailing slash). */
    public String baseUrl() {
        return baseUrl;
    }

    /** The base of the config's route URLs (port-less; see the comment at the top). */
    public String routeBaseUrl() {
        return routeBase;
    }

    /** The remote-config URL for InitialConfig / SetConfigEndpoint ("toggolino" for that variant). */
    public String configUrl(boolean toggolino) {
        return routeBase + (toggolino ? "/api/config/toggolino" : "/api/config");
    }

    /** The base URLs for the survey SDK (system properties oblanor.deployments.base.url / oblanor.forms.base.url). */
    public String surveyBaseUrl() {
        return baseUrl + "/";
    }

    /** The player SDK's base URL for a sub-domain such as "playerconfig" or "stus" (ends with "/"). */
    public String playerBaseUrl(String subdomain) {
        return baseUrl + "/player/" + (subdomain == null ? "default" : subdomain) + "/";
    }

    /**
     * Sets the JVM's HTTP and HTTPS proxy to this server, so that the port-less route host reaches
     * it, any other plain-HTTP host is answered here (unknown paths get 404) and HTTPS tunnels are
     * refused at once: nothing leaves this machine. Loopback addresses stay direct.
     */
    public void useAsHttpProxy() {
        String port = String.valueOf(server.getAddress().getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
    }

    /** Points the survey SDK's hosts at this server (the SDK reads these properties on every call). */
    public void useForSurveySdk() {
        System.setProperty("oblanor.deployments.base.url", surveyBaseUrl());
        System.setProperty("oblanor.forms.base.url", surveyBaseUrl());
    }

    /** A test's own call: makes the user with this name paid (or unpaid) for tokens issued from now on. */
    public void setPaidUser(String userName, boolean paid) {
        authRoutes.setPaid(userName, paid);
    }

    /** A test's own call: ends this user's sign-in sessions on the server (as their expiry would); a refresh is then refused. */
    public void endSessions(String userName) {
        authRoutes.endSessions(userName);
    }

    /** Start settings (system properties): the config's minimum app version code (-Dbackend.min.app.version.code=N) and its parental gate (-Dbackend.parental.gate=true). */
    final String minAppVersionCode = System.getProperty("backend.min.app.version.code");
    final boolean parentalGate = Boolean.getBoolean("backend.parental.gate");

    /** Whether the ad server (/select) answers with one ad; off (an empty VAST) unless a test or a start's setting sets it. */
    volatile boolean servesAd;

    /** A test's own call (or the start's setting): the ad server answers each ad call with one 3-second ad (the silent clip), and the config turns the app's ad feature on. */
    public void serveAd(boolean on) {
        servesAd = on;
    }

    /** Whether the player's manifests name a media file that this server lacks; off unless a test or a start's setting sets it. */
    volatile boolean missingMedia;

    /** A test's own call (or the start's setting): the STUS manifests name a missing media file, so the player's load of it fails (404). */
    public void missingMedia(boolean on) {
        missingMedia = on;
    }

    /** The player's streaming-error reports (its error beacon), oldest first. */
    public java.util.List<JsonObject> streamingErrors() {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : store.list("streaming_errors", "events")) list.add(e.getAsJsonObject());
        return list;
    }

    /** What the app sent to the analytics sink, oldest first. */
    public java.util.List<JsonObject> analyticsEvents() {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : store.list("analytics", "events")) list.add(e.getAsJsonObject());
        return list;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void dispatch(Http http) throws IOException {
        if ("CONNECT".equals(http.method)) {
            http.text(403, "text/plain", "no tunnels: this machine only");
            return;
        }
        if (configRoutes.handle(http) || authRoutes.handle(http) || contentRoutes.handle(http)
                || profileRoutes.handle(http) || userDataRoutes.handle(http) || playbackRoutes.handle(http)
                || surveyRoutes.handle(http) || Media.handle(http)) {
            if (!http.answered) http.error(500, "no answer");
            return;
        }
        http.error(404, "not found: " + http.method + " " + http.path);
    }

    /** Replaces the tokens {base} (this server) and {host} (host:port) in a data file's text. */
    String expand(String text) {
        return text.replace("{base}", baseUrl).replace("{host}", baseUrl.substring("http://".length()));
    }

    /** The translations of a language from data/translations_<language>.json, or null. */
    JsonObject catalogueTranslations(String language) {
        if (!language.matches("[A-Za-z_-]{2,10}")) return null;
        try {
            return loadData("translations_" + language.toLowerCase() + ".json");
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private JsonObject loadData(String name) throws IOException {
        String text = null;
        String dir = System.getProperty("backend.catalogue.dir");
        File[] candidates = {
                dir == null ? null : new File(dir, name),
                new File("stubs/backend/data", name),
                new File("../stubs/backend/data", name)
        };
        for (File f : candidates) {
            if (f != null && f.isFile()) {
                text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                break;
            }
        }
        if (text == null) {
            try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data/" + name)) {
                if (in != null) text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        if (text == null) {
            throw new IOException("data file " + name + " not found (set -Dbackend.catalogue.dir=<stubs/backend/data>)");
        }
        return JsonParser.parseString(expand(text)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = args.length > 1 ? new File(args[1]) : null;
        BackendServer backend = start(port, dataDir);
        System.out.println("backend: " + backend.baseUrl() + " (routes on " + backend.routeBaseUrl() + ")");
        System.out.println("  config URL:      " + backend.configUrl(false));
        System.out.println("  survey base URL: " + backend.surveyBaseUrl());
        System.out.println("  player base URL: " + backend.playerBaseUrl("{sub}"));
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
    }
}
