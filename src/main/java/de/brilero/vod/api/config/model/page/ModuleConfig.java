/*
 * Describes one page module. That covers its identity (id, parent id, title id), type, data source
 * and item lists, and its presentation through style, variant, layout, images and the all-cards
 * button. It can also build a PageConfig for itself or for its collection. Setters and the filter
 * methods let callers change it after creation. Being Parcelable, it can travel inside an Android
 * Bundle or Intent, and extending FilteredItem puts filtering alongside its items.
 */
package de.brilero.vod.api.config.model.page;

import android.os.Parcelable;

import de.brilero.vod.api.config.model.LayoutConfig;
import de.brilero.vod.api.config.model.Slots;
import de.brilero.vod.api.config.model.publishDetail.PublishDetail;
import de.brilero.vod.api.generic.model.FilteredItem;
import de.brilero.vod.api.generic.model.ImageItem;
import de.brilero.vod.api.generic.model.VideoItem;
import de.brilero.vod.api.modular.model.ModuleDataSource;

import java.util.List;

import javax.annotation.Nullable;

public interface ModuleConfig extends FilteredItem, Parcelable {
    String getTitle();

    ModuleDataSource getDataSourceConfig();

    ModuleConfig getCollectionConfig();

    ModuleType getType();

    ModuleDataType getDataType();

    /**
     * Two item lists are declared, current and origin; the wildcard type means callers read them
     * as ModuleItem but cannot add to them.
     */
    List<? extends ModuleItem> getItems();

    List<? extends ModuleItem> getOriginItems();

    String getId();

    String getParentId();

    String getTitleId();

    /**
     * Size takes an orientation argument, so one module can report a different size per screen
     * orientation.
     */
    int getSize(int orientation);

    ModuleStyle getModuleStyle();

    ModuleVariant getVariant();

    Slots getSlots();

    SubModule getSubModule();

    PageConfig buildPage();

    PageConfig buildCollectionPage();

    ImageItem getImages();

    VideoItem getVideos();

    LayoutConfig getPageLayoutConfig();

    String getIconForAllCardsButton();

    String getAllCardBackgroundImage();

    String getAllCardBackgroundColor();

    String getTextForAllCardsButton();

    List<ModuleAccessibilityConfig> getAccessibility();

    int getAutoScrollInterval();

    String getNonModifiedTitle();

    void setTitle(String title);

    void setCollectionConfig(ModuleConfig moduleConfig);

    void setId(String id);

    void setParentId(String id);

    void setTitleId(String titleId);

    void setModuleStyle(ModuleStyle value);

    void setPageLayoutConfig(LayoutConfig layoutConfig);

    boolean getAnimated();

    void setIsVertical(boolean isVertical);

    void updateFilteredEditorialItems(List<ModuleItem> items);

    void setFilterId(String id);

    void resetModuleFilter();

    void addAvailableAs(List<String> value);

    void setAdUnitID(String adUnitId);

    /**
     * May return null, so callers must check before using the ad unit id.
     */
    @Nullable
    String getAdUnitID();

    PublishDetail getPublished();

    boolean isVertical();

    boolean isRadioItem();

    boolean isPlaylist();

    boolean isTheFirstItem();

    boolean isEditorialItem();

    boolean isCollection();

    List<? extends ModuleItem> toRadioItem();

    boolean teaser();

    /**
     * Every implementation that does not override this reports a minimum of 1 element.
     */
    default int getMinElements() {
        return 1;
    }
}
