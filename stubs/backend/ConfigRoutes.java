// Stand-in for the remote-config backend (see BackendServer): the app's config
// (ConfigResponseThreeReady: success, data{api_config, content_config, layout_config, app_config, ...})
// with an endpoint map ("routes") that points every route key at this server, and the translations
// per language (TranslationsThreeReady: {"data": {key: text}}).
//   GET /api/config            the Brilero config (the Toggolino one for x-age-range: toggolino)
//   GET /api/config/toggolino  the Toggolino config
//   GET /api/translations/{language}
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

final class ConfigRoutes {
    /** Route key -> the names of its [name:value] path parameters, in URL order (ProfileApiService etc.). */
    static final Map<String, String[]> ROUTE_PARAMS = new LinkedHashMap<>();

    static {
        String[] none = {};
        String[] id = {"id"};
        String[] idAvatar = {"id", "avatar_id"};
        String[] idAsset = {"id", "asset_id"};
        for (String key : new String[]{"vod_asset_index", "vod_mixed_assets", "game_asset", "vod_character_index",
                "vod_marketing_world_index", "vod_brand_world_index", "vod_audio_world_index", "vod_shorts",
                "vod_lottery_index", "vod_lottery_index_not_brand", "interaction_enroll", "lottery_enroll", "voting_enroll",
                "entitlement_play", "game_highscore", "one_time_token", "game_check_name", "layers_storage",
                "avatar_randomized", "shared_profile_avatar_get_all", "profile_get_avatar_urls", "genres_and_sagas"}) {
            ROUTE_PARAMS.put(key, none);
        }
        for (String key : new String[]{"vod_asset_related", "vod_asset_related_vertical_page", "game_asset_details",
                "vod_asset_details", "vod_character_details", "vod_marketing_world_details", "vod_brand_world_details",
                "vod_audio_world_details", "vod_player_related", "vod_next_episode", "vod_lottery_id", "vod_lottery_id_not_brand",
                "profile_create", "profile_get", "profile_get_all", "profile_update", "profile_delete",
                "profile_avatar_create", "profile_avatar_get_all"}) {
            ROUTE_PARAMS.put(key, id);
        }
        for (String key : new String[]{"profile_set_active_avatar", "profile_avatar_update", "profile_avatar_image_update",
                "profile_avatar_model_image_update", "profile_avatar_delete", "profile_avatar_get", "shared_profile_avatar_get",
                "shared_profile_avatars_add_to_hidden", "shared_profile_avatars_remove_from_hidden"}) {
            ROUTE_PARAMS.put(key, idAvatar);
        }
        for (String key : new String[]{"profile_add_bookmark", "profile_remove_bookmark", "profile_like", "profile_dislike",
                "profile_add_favorite", "profile_remove_favorite"}) {
            ROUTE_PARAMS.put(key, idAsset);
        }
        ROUTE_PARAMS.put("vod_asset_by_tracking_uid", new String[]{"tracking_uid"});
        ROUTE_PARAMS.put("radio_metadata", new String[]{"channelKey"});
        ROUTE_PARAMS.put("game_save_progress", new String[]{"id", "game_id"});
        ROUTE_PARAMS.put("game_get_progress", new String[]{"id", "game_id"});
    }

    private final BackendServer backend;

    ConfigRoutes(BackendServer backend) {
        this.backend = backend;
    }

    boolean handle(Http http) throws IOException {
        if (!"api".equals(http.segment(0))) return false;
        if ("config".equals(http.segment(1)) && "GET".equals(http.method)) {
            // The variant follows the path or, as the app asks for it, the session's x-age-range header.
            boolean toggolino = "toggolino".equals(http.segment(2)) || "toggolino".equalsIgnoreCase(http.header("x-age-range"));
            http.data(config(toggolino));
            return true;
        }
        if ("translations".equals(http.segment(1)) && http.segment(2) != null) {
            JsonObject translations = backend.catalogueTranslations(http.segment(2));
            if (translations == null) {
                http.error(404, "no translations for " + http.segment(2));
            } else {
                http.json(200, translations);
            }
            return true;
        }
        return false;
    }

    /** The config of a variant with its endpoint map, built for this server. */
    JsonObject config(boolean toggolino) {
        JsonObject config = backend.configTemplates.getAsJsonObject(toggolino ? "toggolino" : "brilero").deepCopy();
        JsonObject api = config.getAsJsonObject("api_config");
        api.add("routes", routes(toggolino));
        // a test's serveAd(true) turns the app's ad feature on too (off in the data)
        if (backend.servesAd) config.getAsJsonObject("feature_control").addProperty("zenvotor", true);
        if (backend.minAppVersionCode != null) config.getAsJsonObject("app_config").addProperty("android_min_supported_app_version_code", Integer.parseInt(backend.minAppVersionCode));
        if (backend.parentalGate) config.getAsJsonObject("feature_control").addProperty("parental_gate", true);
        return config;
    }

    /** Route groups as ApiConfigImpl reads them: group -> (key -> URL with :param placeholders). */
    JsonObject routes(boolean toggolino) {
        String base = backend.routeBase;
        JsonObject content = new JsonObject();
        JsonObject profile = new JsonObject();
        JsonObject other = new JsonObject();
        for (Map.Entry<String, String[]> e : ROUTE_PARAMS.entrySet()) {
            StringBuilder url = new StringBuilder(base).append("/api/v1/").append(e.getKey());
            for (String param : e.getValue()) url.append("/:").append(param);
            String key = e.getKey();
            JsonObject group = key.startsWith("profile_") || key.startsWith("shared_profile") || key.startsWith("game_save")
                    || key.startsWith("game_get") || key.equals("layers_storage") || key.equals("avatar_randomized") ? profile
                    : key.startsWith("vod_") || key.startsWith("game_asset") ? content : other;
            group.addProperty(key, url.toString());
        }
        JsonObject config = new JsonObject();
        config.addProperty("page_config", backend.configUrl(toggolino));
        JsonObject account = new JsonObject();
        account.addProperty("obtain_access_token", base + "/auth/token");
        account.addProperty("refresh", base + "/auth/token");
        account.addProperty("logout", base + "/auth/logout");
        account.addProperty("guest_login", base + "/auth/guest");
        // Loaded by the login web view as they are (not through the route interceptor).
        account.addProperty("login_page_url", backend.baseUrl + "/auth/login");
        account.addProperty("registration_page_url", backend.baseUrl + "/auth/login?register=true");
        JsonObject routes = new JsonObject();
        routes.add("Config", config);
        routes.add("Account", account);
        routes.add("Content", content);
        routes.add("Profile", profile);
        routes.add("Other", other);
        return routes;
    }
}
