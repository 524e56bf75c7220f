/*
 * Gson-mapped bottom navigation configuration holding the menu items, an overview icon URL and a
 * module data source, all exposed read-only through getters.
 */
package de.brilero.de.data3ready.config.model;

import com.google.gson.annotations.SerializedName;

import de.brilero.de.data3ready.config.model.page.BottomNavigationItemImp;
import de.brilero.vod.api.modular.model.ModuleDataSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BottomNavigationConfig implements Serializable {
    /**
     * Starts as an empty list, so getItems returns an empty list rather than null when the JSON
     * has no "items" key.
     */
    @SerializedName("items")
    private List<BottomNavigationItemImp> navigationItems = new ArrayList<>();

    @SerializedName("overview_icon_url")
    private String seeAllCharacterIcon = null;

    @SerializedName("datasource")
    private ModuleDataSource dataSource;

    public ModuleDataSource getDataSource() {
        return dataSource;
    }

    public List<BottomNavigationItemImp> getItems() {
        return navigationItems;
    }

    public String getSeeAllCharacterIcon(){
        return seeAllCharacterIcon;
    }

}
