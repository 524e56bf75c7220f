/*
 * Holds the API settings read from JSON, namely the page size, the hidden-feature flag, the config
 * id and the grouped routes. It flattens the route groups into one endpoint map that is used for
 * URL lookups. As an observer of a BaseConfig subject, update copies these settings from the
 * subject's state when that state is an ApiConfig, then rebuilds the endpoint map so lookups
 * reflect the newest routes. Until the map is built, both URL getters return null.
 */
package de.brilero.de.data3ready.config.model;

import com.google.gson.annotations.SerializedName;

import de.brilero.vod.api.component.ComponentObserver;
import de.brilero.vod.api.config.model.ApiConfig;
import de.brilero.vod.api.config.model.BaseConfig;

import java.util.HashMap;

public class ApiConfigImpl extends ComponentObserver<BaseConfig> implements ApiConfig {

    private static final String QUERY_PARAMS_IDENTIFIER = "?";
    private static final String TOGGOLINO_CONFIG_ID_PREFIX = "toggolino_";
    private static final String VOD_PLAYER_RELATED = "vod_player_related";
    public static final String LOGIN_PAGE_URL = "login_page_url";
    public static final String REGISTRATION_PAGE_URL = "registration_page_url";

    @SerializedName("default_page_size")
    private int defaultPageSize;

    @SerializedName("activate_hidden_features")
    private boolean activateHiddenFeatures;

    @SerializedName("config_id")
    private String configId;

    /**
     * Outer keys name route groups and inner maps hold endpoint names to URLs;
     * initializeTheEndpointMap edits the inner maps in place.
     */
    @SerializedName("routes")
    private HashMap<String, HashMap<String, String>> routes;

    private HashMap<String, String> endpoints;

    @Override
    public int getDefaultModulePageSize() {
        return defaultPageSize;
    }

    @Override
    public boolean shouldActivateHiddenFeatures() {
        return activateHiddenFeatures;
    }

    @Override
    public HashMap<String, HashMap<String, String>> getRoutes() {
        return routes;
    }

    @Override
    public void initializeTheEndpointMap() {
        // When routes is null, the previous endpoint map is left as it is, not cleared.
        if (this.routes != null) {
            this.endpoints = new HashMap<>();
            for (String key : this.routes.keySet()) {
                HashMap<String, String> routePaths = this.routes.get(key);
                if (routePaths != null) {
                    if (routePaths.containsKey(VOD_PLAYER_RELATED)) {
                        final String playerRelatedUrl = routePaths.get(VOD_PLAYER_RELATED);
                        if (playerRelatedUrl != null && !playerRelatedUrl.isEmpty()) {
                            // indexOf gives -1 when there is no "?", which max turns into 0;
                            // together with the > 0 test below, URLs without a query, or starting
                            // with "?", stay unchanged. For example, "/related?limit=5" has "?" at
                            // index 8 and is cut to "/related".
                            int indexOfQueryParams = Math.max(playerRelatedUrl.indexOf(QUERY_PARAMS_IDENTIFIER), 0);
                            if (indexOfQueryParams > 0) {
                                routePaths.put(VOD_PLAYER_RELATED, playerRelatedUrl.substring(0, indexOfQueryParams));
                            }
                        }
                    }
                    // All groups merge into one map. A key present in several groups keeps the
                    // value of the group iterated last, and HashMap iteration order is not fixed.
                    this.endpoints.putAll(routePaths);
                }
            }
        }
    }

    @Override
    public HashMap<String, String> getTheEndpointMap() {
        return endpoints;
    }

    @Override
    public String getLoginPageUrlFromEndpointMap() {
        if (endpoints != null && endpoints.containsKey(LOGIN_PAGE_URL)) {
            return endpoints.get(LOGIN_PAGE_URL);
        }
        return null;
    }

    @Override
    public String getRegistrationPageUrlFromEndpointMap() {
        if (endpoints != null && endpoints.containsKey(REGISTRATION_PAGE_URL)) {
            return endpoints.get(REGISTRATION_PAGE_URL);
        }
        return null;
    }

    @Override
    public String getConfigId() {
        return configId;
    }

    @Override
    public boolean isToggolinoConfig() {
        // The prefix test is case-sensitive: "toggolino_kids" counts as a Toggolino config, but
        // "Toggolino_kids" does not.
        return this.configId != null && !this.configId.isEmpty() && this.configId.startsWith(TOGGOLINO_CONFIG_ID_PREFIX);
    }

    @Override
    public void update() {
        if (getComponentSubject().getUpdatedState() != null && getComponentSubject().getUpdatedState() instanceof ApiConfig) {
            this.defaultPageSize = ((ApiConfig) getComponentSubject().getUpdatedState()).getDefaultModulePageSize();
            this.activateHiddenFeatures = ((ApiConfig) getComponentSubject().getUpdatedState()).shouldActivateHiddenFeatures();
            this.configId = ((ApiConfig) getComponentSubject().getUpdatedState()).getConfigId();
            this.routes = ((ApiConfig) getComponentSubject().getUpdatedState()).getRoutes();
            // This must run after routes is replaced, so that the endpoint map is rebuilt from the
            // new routes.
            initializeTheEndpointMap();
        }
    }
}
