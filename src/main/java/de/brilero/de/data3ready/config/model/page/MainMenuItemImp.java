/*
 * Gson model of the main menu whose getters return new lists typed by the API interfaces instead
 * of the parsed Imp types.
 */
package de.brilero.de.data3ready.config.model.page;

import com.google.gson.annotations.SerializedName;

import de.brilero.de.data3ready.config.model.bottom_menu.BottomMenuImp;
import de.brilero.de.data3ready.retrofit.model.ItemsResponse;
import de.brilero.vod.api.config.model.bottom_menu.BottomMenu;
import de.brilero.vod.api.config.model.page.MainMenuItem;
import de.brilero.vod.api.config.model.page.TopNavigationItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainMenuItemImp implements MainMenuItem {

    @SerializedName("top_navigation")
    ItemsResponse<TopNavigationItemImp> topNavigation;

    @SerializedName("bottom_menu")
    private List<BottomMenuImp> bottomMenuList;

    @Override
    public List<TopNavigationItem> getTopNavigationItems() {
        // An absent top_navigation key yields null, not an empty list.
        if (topNavigation == null) return null;
        return new ArrayList<>(topNavigation.getItems());
    }

    @Override
    public List<BottomMenu> getBottomMenuItems() {
        // Null and empty both give the immutable Collections.emptyList(). Otherwise the returned
        // copy keeps callers' edits away from the parsed list.
        if (bottomMenuList == null || bottomMenuList.isEmpty()) {
            return Collections.emptyList();
        }
        return new ArrayList<BottomMenu>(bottomMenuList);
    }
}
