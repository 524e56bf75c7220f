// Stand-in for the profile backend (ProfileApiService / ProfileApiProxyImpl routes, see
// BackendServer): profiles per user (ProfileDataImpl), custom and shared avatars, avatar layers,
// favourites, likes/dislikes, bookmarks and game progress, all kept in the store.
// Route URLs: /api/v1/<route key>/<path params in ConfigRoutes.ROUTE_PARAMS order>.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class ProfileRoutes {
    private final BackendServer backend;
    private final Random random = new Random();

    ProfileRoutes(BackendServer backend) {
        this.backend = backend;
    }

    boolean handle(Http http) throws IOException {
        String key = ContentRoutes.routeKey(http);
        if (key == null) return false;
        Map<String, String> p = ContentRoutes.pathParams(http);
        String id = p.get("id");
        String avatarId = p.get("avatar_id");
        String assetId = p.get("asset_id");
        boolean delete = "DELETE".equals(http.method);
        switch (key) {
            case "profile_create":
                createProfile(http, id);
                return true;
            case "profile_get": {
                JsonObject profile = profile(id);
                if (profile == null) http.error(404, "no profile " + id);
                else http.data(profile);
                return true;
            }
            case "profile_get_all": {
                JsonArray all = new JsonArray();
                for (JsonObject profile : backend.store.values("profiles")) {
                    if (ContentRoutes.str(profile, "userId").equals(id)) all.add(profile);
                }
                http.data(all);
                return true;
            }
            case "profile_update": {
                JsonObject profile = profile(id);
                if (profile == null) {
                    http.error(404, "no profile " + id);
                    return true;
                }
                JsonObject body = http.jsonBody();
                if (body.has("name")) profile.add("name", body.get("name"));
                if (body.has("platform")) profile.add("platform", body.get("platform"));
                http.data(save(profile));
                return true;
            }
            case "profile_delete": {
                if (!backend.store.remove("profiles", id)) {
                    http.error(404, "no profile " + id);
                    return true;
                }
                for (String k : backend.store.keys("avatars")) if (k.startsWith(id + "/")) backend.store.remove("avatars", k);
                for (String k : backend.store.keys("game_progress")) if (k.startsWith(id + "/")) backend.store.remove("game_progress", k);
                JsonObject data = new JsonObject();
                data.addProperty("id", id);
                http.data(data);
                return true;
            }
            case "layers_storage": {
                JsonArray layers = new JsonArray();
                for (JsonObject layer : layers()) layers.add(layer);
                http.data(layers);
                return true;
            }
            case "avatar_randomized":
                http.data(randomLayers());
                return true;
            case "profile_set_active_avatar":
                withProfile(http, id, profile -> {
                    JsonObject avatar = avatarOf(id, avatarId);
                    profile.addProperty("activeAvatarId", avatarId);
                    JsonArray display = new JsonArray();
                    JsonObject entry = new JsonObject();
                    entry.addProperty("id", avatarId);
                    entry.addProperty("imageUrl", avatar == null ? "" : ContentRoutes.str(avatar, "imageUrl"));
                    display.add(entry);
                    profile.add("avatar", display);
                    return new JsonPrimitive(true);
                });
                return true;
            case "profile_avatar_create":
                withProfile(http, id, profile -> {
                    String newId = UUID.randomUUID().toString();
                    return avatarResponse(saveAvatar(id, newId, http.jsonBody().get("layers")));
                });
                return true;
            case "profile_avatar_update":
                withAvatar(http, id, avatarId, avatar -> avatarResponse(saveAvatar(id, avatarId, http.jsonBody().get("layers"))));
                return true;
            case "profile_avatar_image_update":
            case "profile_avatar_model_image_update":
                withAvatar(http, id, avatarId, avatar -> {
                    String image = ContentRoutes.str(http.jsonBody(), "base64Image");
                    boolean model = key.equals("profile_avatar_model_image_update");
                    avatar.addProperty(model ? "modelImageSize" : "previewImageSize", decodedSize(image));
                    avatar.addProperty(model ? "modelImageUrl" : "imageUrl", imageUrl(id + avatarId + image.length()));
                    avatar.addProperty("updated_at", System.currentTimeMillis());
                    backend.store.put("avatars", id + "/" + avatarId, avatar);
                    return avatarResponse(avatar);
                });
                return true;
            case "profile_avatar_delete":
                withAvatar(http, id, avatarId, avatar -> {
                    backend.store.remove("avatars", id + "/" + avatarId);
                    return avatarResponse(avatar);
                });
                return true;
            case "profile_avatar_get":
                withAvatar(http, id, avatarId, avatar -> avatar);
                return true;
            case "profile_avatar_get_all": {
                JsonArray all = new JsonArray();
                for (String k : backend.store.keys("avatars")) {
                    if (k.startsWith(id + "/")) all.add(backend.store.get("avatars", k));
                }
                http.data(all);
                return true;
            }
            case "shared_profile_avatar_get": {
                JsonObject shared = sharedAvatar(avatarId);
                if (shared == null) http.error(404, "no shared avatar " + avatarId);
                else http.data(shared);
                return true;
            }
            case "shared_profile_avatar_get_all": {
                JsonArray all = new JsonArray();
                for (JsonElement e : backend.catalogue.getAsJsonArray("shared_avatars")) all.add(sharedAvatar(e.getAsJsonObject().get("id").getAsString()));
                http.data(all);
                return true;
            }
            case "shared_profile_avatars_add_to_hidden":
            case "shared_profile_avatars_remove_from_hidden":
                withProfile(http, id, profile -> setMember(profile, "hiddenAvatars", avatarId, key.endsWith("add_to_hidden")));
                return true;
            case "profile_add_bookmark":
            case "profile_remove_bookmark":
                withProfile(http, id, profile -> bookmark(profile, assetId, key.equals("profile_add_bookmark") ? http.jsonBody() : null));
                return true;
            case "profile_like":
            case "profile_dislike":
                withProfile(http, id, profile -> {
                    JsonObject prefs = profile.has("preferences") && profile.get("preferences").isJsonObject()
                            ? profile.getAsJsonObject("preferences") : new JsonObject();
                    String list = key.equals("profile_like") ? "likes" : "dislikes";
                    String other = key.equals("profile_like") ? "dislikes" : "likes";
                    JsonPrimitive changed = setMember(prefs, list, assetId, !delete);
                    if (!delete) setMember(prefs, other, assetId, false);
                    profile.add("preferences", prefs);
                    return changed;
                });
                return true;
            case "profile_add_favorite":
            case "profile_remove_favorite":
                withProfile(http, id, profile -> setMember(profile, "favoriteIds", assetId, key.equals("profile_add_favorite")));
                return true;
            case "game_save_progress": {
                // kept per profile id: a guest's local (pseudo) profile saves too, with no profile here
                JsonObject progress = new JsonObject();
                progress.addProperty("profile_id", id);
                progress.addProperty("game_id", p.get("game_id"));
                progress.addProperty("updated_at", java.time.Instant.now().toString());
                progress.addProperty("progress", ContentRoutes.str(http.jsonBody(), "progress"));
                backend.store.put("game_progress", id + "/" + p.get("game_id"), progress);
                http.data(progress);
                return true;
            }
            case "game_get_progress": {
                JsonObject progress = backend.store.getObject("game_progress", id + "/" + p.get("game_id"));
                if (progress == null) http.error(404, "no progress");
                else http.data(progress);
                return true;
            }
            case "profile_get_avatar_urls": {
                JsonObject data = new JsonObject();
                JsonElement ids = http.jsonBody().get("profileIds");
                if (ids != null && ids.isJsonArray()) {
                    for (JsonElement e : ids.getAsJsonArray()) {
                        JsonObject profile = profile(e.getAsString());
                        if (profile == null) continue;
                        String active = ContentRoutes.str(profile, "activeAvatarId");
                        JsonObject avatar = avatarOf(e.getAsString(), active);
                        if (avatar == null) continue;
                        JsonObject model = new JsonObject();
                        model.addProperty("model", avatar.has("modelImageUrl") ? ContentRoutes.str(avatar, "modelImageUrl") : ContentRoutes.str(avatar, "imageUrl"));
                        model.addProperty("preview", ContentRoutes.str(avatar, "imageUrl"));
                        JsonObject byAvatar = new JsonObject();
                        byAvatar.add(active, model);
                        data.add(e.getAsString(), byAvatar);
                    }
                }
                http.data(data);
                return true;
            }
            default:
                return false;
        }
    }

    private interface Change {
        JsonElement apply(JsonObject target) throws IOException;
    }

    private void withProfile(Http http, String id, Change change) throws IOException {
        JsonObject profile = profile(id);
        if (profile == null) {
            http.error(404, "no profile " + id);
            return;
        }
        JsonElement result = change.apply(profile);
        save(profile);
        http.data(result);
    }

    private void withAvatar(Http http, String profileId, String avatarId, Change change) throws IOException {
        JsonObject avatar = avatarOf(profileId, avatarId);
        if (avatar == null) {
            http.error(404, "no avatar " + avatarId);
            return;
        }
        http.data(change.apply(avatar));
    }

    private void createProfile(Http http, String userId) throws IOException {
        JsonObject body = http.jsonBody();
        String name = ContentRoutes.str(body, "name");
        if (name.isEmpty()) {
            http.error(400, "name missing");
            return;
        }
        JsonObject profile = new JsonObject();
        String profileId = UUID.randomUUID().toString();
        profile.addProperty("id", profileId);
        profile.addProperty("type", "profile");
        profile.addProperty("userId", userId);
        profile.addProperty("platform", ContentRoutes.str(body, "platform"));
        profile.addProperty("name", name);
        if (body.has("pseudoId")) profile.add("pseudoId", body.get("pseudoId"));
        profile.add("favoriteIds", new JsonArray());
        profile.add("bookmarks", new JsonArray());
        profile.addProperty("activeAvatarId", "");
        profile.add("avatar", new JsonArray());
        profile.add("hiddenAvatars", new JsonArray());
        JsonObject prefs = new JsonObject();
        prefs.add("likes", new JsonArray());
        prefs.add("dislikes", new JsonArray());
        profile.add("preferences", prefs);
        save(profile);
        JsonObject data = new JsonObject();
        data.addProperty("id", profileId);
        http.data(data);
    }

    private JsonObject profile(String id) {
        return id == null ? null : backend.store.getObject("profiles", id);
    }

    private JsonObject save(JsonObject profile) {
        profile.addProperty("timestamp", System.currentTimeMillis());
        backend.store.put("profiles", profile.get("id").getAsString(), profile);
        return profile;
    }

    private JsonObject avatarOf(String profileId, String avatarId) {
        JsonObject own = backend.store.getObject("avatars", profileId + "/" + avatarId);
        if (own != null) return own;
        JsonObject shared = sharedAvatar(avatarId);
        return shared == null ? null : shared.getAsJsonObject("avatar");
    }

    private JsonObject saveAvatar(String profileId, String avatarId, JsonElement layers) {
        JsonObject avatar = backend.store.getObject("avatars", profileId + "/" + avatarId);
        if (avatar == null) avatar = new JsonObject();
        avatar.addProperty("id", avatarId);
        JsonArray full = new JsonArray();
        if (layers != null && layers.isJsonArray()) {
            for (JsonElement layer : layers.getAsJsonArray()) {
                String layerId = layer.isJsonObject() ? ContentRoutes.str(layer.getAsJsonObject(), "id") : layer.getAsString();
                JsonObject known = null;
                for (JsonObject l : layers()) if (ContentRoutes.str(l, "id").equals(layerId)) known = l;
                full.add(known != null ? known : layer);
            }
        }
        avatar.add("layers", full);
        if (!avatar.has("imageUrl")) avatar.addProperty("imageUrl", imageUrl(profileId + avatarId + full));
        avatar.addProperty("updated_at", System.currentTimeMillis());
        backend.store.put("avatars", profileId + "/" + avatarId, avatar);
        return avatar;
    }

    private static JsonObject avatarResponse(JsonObject avatar) {
        JsonObject data = new JsonObject();
        data.add("id", avatar.get("id"));
        data.add("avatar", avatar);
        return data;
    }

    private JsonObject sharedAvatar(String id) {
        for (JsonElement e : backend.catalogue.getAsJsonArray("shared_avatars")) {
            JsonObject avatar = e.getAsJsonObject();
            if (ContentRoutes.str(avatar, "id").equals(id)) {
                JsonObject copy = avatar.deepCopy();
                copy.addProperty("updated_at", 0);
                JsonObject shared = new JsonObject();
                shared.addProperty("updated_at", 0);
                shared.add("avatar", copy);
                return shared;
            }
        }
        return null;
    }

    private List<JsonObject> layers() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : backend.catalogue.getAsJsonArray("avatar_layers")) list.add(e.getAsJsonObject().deepCopy());
        return list;
    }

    /** One layer of each category, picked at random among the non-empty ones. */
    private JsonArray randomLayers() {
        Map<String, List<JsonObject>> byCategory = new LinkedHashMap<>();
        for (JsonObject layer : layers()) {
            if (layer.has("is_empty_layer") && layer.get("is_empty_layer").getAsBoolean()) continue;
            byCategory.computeIfAbsent(ContentRoutes.str(layer, "category"), k -> new ArrayList<>()).add(layer);
        }
        JsonArray result = new JsonArray();
        for (List<JsonObject> options : byCategory.values()) result.add(options.get(random.nextInt(options.size())));
        return result;
    }

    private static JsonPrimitive setMember(JsonObject target, String listName, String value, boolean present) {
        JsonArray list = target.has(listName) && target.get(listName).isJsonArray() ? target.getAsJsonArray(listName) : new JsonArray();
        JsonPrimitive v = new JsonPrimitive(value);
        boolean has = list.contains(v);
        if (present && !has) list.add(v);
        if (!present && has) list.remove(v);
        target.add(listName, list);
        return new JsonPrimitive(present != has);
    }

    /** Adds or replaces (body given) or removes (body null) the bookmark of an asset. */
    private static JsonPrimitive bookmark(JsonObject profile, String assetId, JsonObject body) {
        JsonArray bookmarks = profile.has("bookmarks") && profile.get("bookmarks").isJsonArray() ? profile.getAsJsonArray("bookmarks") : new JsonArray();
        JsonArray kept = new JsonArray();
        boolean removed = false;
        for (JsonElement b : bookmarks) {
            if (b.isJsonObject() && assetId.equals(ContentRoutes.str(b.getAsJsonObject(), "assetId"))) removed = true;
            else kept.add(b);
        }
        if (body != null) {
            JsonObject bookmark = new JsonObject();
            bookmark.addProperty("assetId", assetId);
            bookmark.add("seriesId", body.has("seriesId") ? body.get("seriesId") : new JsonPrimitive(""));
            bookmark.add("position", body.has("position") ? body.get("position") : new JsonPrimitive(0));
            bookmark.add("progress", body.has("progress") ? body.get("progress") : new JsonPrimitive(0));
            bookmark.addProperty("timestamp", System.currentTimeMillis());
            kept.add(bookmark);
        }
        profile.add("bookmarks", kept);
        return new JsonPrimitive(body != null || removed);
    }

    private String imageUrl(String seed) {
        return backend.baseUrl + String.format("/img/%06x/256x256.png", seed.hashCode() & 0xFFFFFF);
    }

    private static int decodedSize(String base64) {
        try {
            String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
            return Base64.getMimeDecoder().decode(data).length;
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
