/*
 * A minimal Config whose only content is one route: the page config endpoint passed to the
 * constructor, stored under the request name "Config". getApiConfig returns an ApiConfig view
 * backed by this object's route map. Calling initializeTheEndpointMap on that view flattens all
 * routes into the endpoints map, which the endpoint getters then read. Every other config section
 * returns null, and update does nothing.
 */
package de.brilero.de.data3ready.helper;

import de.brilero.vod.api.config.model.ApiConfig;
import de.brilero.vod.api.config.model.AppConfig;
import de.brilero.vod.api.config.model.AvailableProfiles;
import de.brilero.vod.api.config.model.Config;
import de.brilero.vod.api.config.model.ContentConfig;
import de.brilero.vod.api.config.model.FeatureControl;
import de.brilero.vod.api.config.model.LayoutConfig;
import de.brilero.vod.api.config.model.accessibility.AccessibilityConfig;

import java.util.HashMap;
import java.util.List;

public class InitialConfig extends Config {

    public static final String PAGE_CONFIG = "page_config";
    private static final String CONFIG_REQUEST_NAME = "Config";
    /**
     * Null until initializeTheEndpointMap runs, so lookups made before that return null.
     */
    private HashMap<String, String> endpoints;
    /**
     * The outer key is the request name; the inner map goes from endpoint key to URL.
     */
    private HashMap<String, HashMap<String, String>> mockRoutes = new HashMap<String, HashMap<String, String>>();

    /**
     * Given endpoint "x", the result is mockRoutes {"Config": {"page_config": "x"}}.
     */
    public InitialConfig(String endpoint) {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put(PAGE_CONFIG, endpoint);
        mockRoutes.put(CONFIG_REQUEST_NAME, map);
    }

    @Override
    public void update() {

    }

    @Override
    public ApiConfig getApiConfig() {
        // Each call creates a new anonymous ApiConfig. All of them read and write the outer
        // endpoints and mockRoutes fields, so initializing through one instance is visible through
        // any other.
        return new ApiConfig() {
            @Override
            public String getConfigId() {
                return null;
            }

            @Override
            public HashMap<String, HashMap<String, String>> getRoutes() {
                // Returns the live map, so changes a caller makes to it also change this config's
                // routes.
                return mockRoutes;
            }


            @Override
            public int getDefaultModulePageSize() {
                return 0;
            }

            @Override
            public boolean isToggolinoConfig() {
                return false;
            }

            @Override
            public boolean shouldActivateHiddenFeatures() {
                return false;
            }

            // Each call replaces endpoints with a new map. A key repeated under two request names
            // keeps whichever value is put last, which follows HashMap iteration order. With only
            // the constructor's route, the result is {"page_config": endpoint}.
            @Override
            public void initializeTheEndpointMap() {
                if (getRoutes() != null) {
                    endpoints = new HashMap<>();
                    for (String key : getRoutes().keySet()) {
                        HashMap<String, String> endpointItems = getRoutes().get(key);
                        endpoints.putAll(endpointItems);
                    }
                }

            }

            @Override
            public HashMap<String, String> getTheEndpointMap() {
                return endpoints;
            }

            @Override
            public String getLoginPageUrlFromEndpointMap() {
                // This class never stores login_page_url or registration_page_url, so these
                // getters return null unless a caller adds such a route to the map from getRoutes
                // before initializing.
                return endpoints != null && endpoints.containsKey("login_page_url") ? endpoints.get("login_page_url") : null;
            }

            @Override
            public String getRegistrationPageUrlFromEndpointMap() {
                return endpoints != null && endpoints.containsKey("registration_page_url") ? endpoints.get("registration_page_url") : null;
            }
        };
    }

    /**
     * Every section from here down returns null, so callers have to handle a missing section.
     */
    @Override
    public ContentConfig getContentConfig() {
        return null;
    }

    @Override
    public FeatureControl getFeatureControl() {
        return null;
    }

    @Override
    public FeatureControl getAdvancedFeatureControl() {
        return null;
    }

    @Override
    public FeatureControl getDeprecatedFeatureControl() {
        return null;
    }

    @Override
    public AppConfig getAppConfig() {
        return null;
    }

    @Override
    public LayoutConfig getLayoutConfig() {
        return null;
    }

    @Override
    public List<AvailableProfiles> getAvailableProfiles() {
        return null;
    }

    @Override
    public AccessibilityConfig getAccessibilityConfig() {
        return null;
    }
}
