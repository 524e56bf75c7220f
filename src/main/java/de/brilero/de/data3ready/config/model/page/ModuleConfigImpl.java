/*
 * Holds one page module as parsed from JSON config by Gson and exposes it through ModuleConfig,
 * with Parcelable support for passing it between Android components. When the module type is
 * Collection and a nested collection config is set, the variant, data type and data source getters
 * read from that nested config instead of this one. Fields the JSON leaves out keep their initial
 * defaults, and the minimum element count is resolved on first read. The parcel constructor and
 * writeToParcel carry only a subset of the fields, in a fixed shared order. The copy constructor
 * takes references from another ModuleConfig, so nested objects are shared, except the data
 * source, which is rebuilt.
 */
package de.brilero.de.data3ready.config.model.page;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.brilero.de.data3ready.config.adapter.AccessibilityTypeAdapter;
import de.brilero.de.data3ready.config.adapter.IntegerAdapter;
import de.brilero.de.data3ready.config.adapter.ModuleConfigTypeAdapter;
import de.brilero.de.data3ready.config.adapter.ModuleDataTypeAdapter;
import de.brilero.de.data3ready.config.adapter.ModuleVariantTypeAdapter;
import de.brilero.de.data3ready.generic.model.ImageExtendedImpl;
import de.brilero.de.data3ready.generic.model.ImageItemImpl;
import de.brilero.de.data3ready.generic.model.VideoItemImpl;
import de.brilero.vod.api.config.model.LayoutConfig;
import de.brilero.vod.api.config.model.Slots;
import de.brilero.vod.api.config.model.page.ContentType;
import de.brilero.vod.api.config.model.page.ModuleAccessibilityConfig;
import de.brilero.vod.api.config.model.page.ModuleConfig;
import de.brilero.vod.api.config.model.page.ModuleDataType;
import de.brilero.vod.api.config.model.page.ModuleItem;
import de.brilero.vod.api.config.model.page.ModuleStyle;
import de.brilero.vod.api.config.model.page.ModuleType;
import de.brilero.vod.api.config.model.page.ModuleVariant;
import de.brilero.vod.api.config.model.page.PageConfig;
import de.brilero.vod.api.config.model.page.SubModule;
import de.brilero.vod.api.config.model.publishDetail.PublishDetail;
import de.brilero.vod.api.config.typeadapter.PublishTypeAdapter;
import de.brilero.vod.api.generic.model.ImageItem;
import de.brilero.vod.api.helpers.FilterParameterCalculator;
import de.brilero.vod.api.helpers.FilterReplacements;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.api.modular.model.ModuleDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public class ModuleConfigImpl implements ModuleConfig {

    /**
     * Log tag used when parceling or unparceling throws.
     */
    static final String TAG = ModuleConfigImpl.class.getName();

    @Expose
    @SerializedName("layout_config")
    private LayoutConfig pageLayoutConfig;
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("title_id")
    private String titleId;
    /**
     * Stays Collection when the JSON has no "module" key, because Gson runs the no-arg constructor
     * and keeps field initializers; getType also maps null back to Collection.
     */
    @JsonAdapter(ModuleConfigTypeAdapter.class)
    @SerializedName("module")
    private ModuleType type = ModuleType.Collection;

    /**
     * The JSON key "type" fills the data type, not the module type, which comes from "module"; it
     * defaults to Mixed when absent.
     */
    @JsonAdapter(ModuleDataTypeAdapter.class)
    @SerializedName("type")
    private ModuleDataType dataType = ModuleDataType.Mixed;

    /**
     * JSON can replace this with null or an empty list, so getContentTypeList applies the
     * [DEFAULT] fallback again on read.
     */
    @SerializedName("contentType")
    private List<ContentType> contentTypeList = new ArrayList<>(Collections.singletonList(ContentType.DEFAULT));

    @JsonAdapter(ModuleVariantTypeAdapter.class)
    @SerializedName("variant")
    private ModuleVariant variant;
    @SerializedName("datasource")
    private ModuleDataSource dataSource;
    @SerializedName("items")
    private List<ModuleItemImpl> items = new ArrayList<>();
    @SerializedName("collection")
    private ModuleConfigImpl collection;
    @SerializedName("style")
    private ModuleStyleImpl style;
    /**
     * Integer.MIN_VALUE marks "not given in JSON"; getMinElements swaps it for the interface
     * default the first time it is read.
     */
    @JsonAdapter(IntegerAdapter.class)
    @SerializedName("min_elements")
    private int minItems = Integer.MIN_VALUE;
    @SerializedName("config")
    private SubModuleImpl subModule;
    @JsonAdapter(IntegerAdapter.class)
    @SerializedName("autoscroll_interval")
    private int autoScrollInterval;
    @SerializedName("isPlaylist")
    private boolean isPlayList;
    private boolean isCollection = false;
    @SerializedName("slots")
    private Slots slots;
    @SerializedName("images")
    private ImageItemImpl images;
    @SerializedName("images_extended")
    private ImageExtendedImpl imagesExtended;
    @SerializedName("videos")
    private VideoItemImpl videos;
    @SerializedName("teaser")
    private boolean teaser;

    @JsonAdapter(PublishTypeAdapter.class)
    @SerializedName("publish_rules")
    private PublishDetail published;

    /**
     * Transient, so Gson skips it; it is filled only by setParentId or the copy constructor, and
     * it is not parceled.
     */
    private transient String parentId;
    /**
     * Null until updateFilteredEditorialItems runs; getItems returns this list, while the parsed
     * list stays in items.
     */
    private List<ModuleItem> filteredEditorialItems;
    @SerializedName("isVertical")
    private boolean isVertical;
    @SerializedName("animated")
    private boolean animated;
    private String adUnitID;

    @SerializedName("isTheFirstItem")
    private boolean isTheFirstItem;
    @SerializedName("allCardBackgroundImage")
    private String allCardBackgroundImage;
    @SerializedName("textForAllCardsButton")
    private String textForAllCardsButton;
    @SerializedName("iconForAllCardsButton")
    private String iconForAllCardsButton;
    @SerializedName("allCardBackgroundColor")
    private String allCardBackgroundColor;

    @JsonAdapter(AccessibilityTypeAdapter.class)
    @SerializedName("accessibility")
    private List<ModuleAccessibilityConfig> accessibility;

    public ModuleConfigImpl() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. If any read throws, the message
     * is logged and the remaining fields keep their initial defaults.
     */
    protected ModuleConfigImpl(Parcel in) {

        try {
            title = in.readString();
            variant = in.readParcelable(ModuleVariant.class.getClassLoader());
            // Replaced with an empty list first, because readTypedList appends into the list it is
            // given.
            contentTypeList = new ArrayList<>();
            in.readTypedList(contentTypeList, ContentType.CREATOR);
            dataSource = in.readParcelable(ModuleDataSource.class.getClassLoader());
            collection = in.readParcelable(ModuleConfigImpl.class.getClassLoader());
            style = in.readParcelable(ModuleStyleImpl.class.getClassLoader());
            minItems = in.readInt();
            subModule = in.readParcelable(SubModuleImpl.class.getClassLoader());
            autoScrollInterval = in.readInt();
            isCollection = in.readByte() != 0;
            slots = in.readParcelable(Slots.class.getClassLoader());
            videos = in.readParcelable(VideoItemImpl.class.getClassLoader());
            teaser = in.readByte() != 0;
            // Raw cast: the created list holds ModuleAccessibilityConfigImpl, and Java generics
            // will not assign that list to List<ModuleAccessibilityConfig> directly.
            accessibility = (List) in.createTypedArrayList(ModuleAccessibilityConfigImpl.CREATOR);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }


    /**
     * The source's style, sub-module, images, videos and collection must be the Impl classes or
     * null, or the casts below throw ClassCastException.
     */
    public ModuleConfigImpl(ModuleConfig previousConfig) {
        this.id = previousConfig.getId();
        // Takes the raw title so that filter placeholders survive the copy and getTitle can still
        // substitute them later.
        this.title = previousConfig.getNonModifiedTitle();
        this.titleId = previousConfig.getTitleId();
        // Goes through getters, so for a Collection source with a nested collection, the nested
        // config's variant, data type and data source are stored in this object's own fields.
        this.type = previousConfig.getType();
        this.dataType = previousConfig.getDataType();
        this.variant = previousConfig.getVariant();
        this.contentTypeList = previousConfig.getContentTypeList();
        // Without a source data source the field stays null; otherwise a new ModuleDataSource is
        // built from it instead of sharing the reference.
        if (previousConfig.getDataSourceConfig() != null)
        this.dataSource = new ModuleDataSource(previousConfig.getDataSourceConfig());
        this.style = (ModuleStyleImpl) previousConfig.getModuleStyle();
        this.pageLayoutConfig = previousConfig.getPageLayoutConfig();
        // getMinElements has already replaced the sentinel, so the copy holds a concrete count.
        this.minItems = previousConfig.getMinElements();
        this.parentId = previousConfig.getParentId();
        this.subModule = (SubModuleImpl) previousConfig.getSubModule();
        this.isPlayList = previousConfig.isPlaylist();
        this.images = (ImageItemImpl) previousConfig.getImages();
        this.videos = (VideoItemImpl) previousConfig.getVideos();
        this.published = previousConfig.getPublished();
        this.isVertical = previousConfig.isVertical();
        this.animated = previousConfig.getAnimated();
        this.autoScrollInterval = previousConfig.getAutoScrollInterval();
        this.isCollection = previousConfig.isCollection();
        // A ModuleConfigImpl source shares its parsed items list by reference; any other source
        // starts with an empty list.
        if (previousConfig instanceof ModuleConfigImpl) {
            this.items = ((ModuleConfigImpl) previousConfig).getOriginItems();
        } else {
            this.items = new ArrayList<>();
        }
        this.collection = (ModuleConfigImpl) previousConfig.getCollectionConfig();
        this.slots = previousConfig.getSlots();
        this.videos = (VideoItemImpl) previousConfig.getVideos();
        this.teaser = previousConfig.teaser();
        this.adUnitID = previousConfig.getAdUnitID();
        this.isTheFirstItem = previousConfig.isTheFirstItem();
        this.allCardBackgroundImage = previousConfig.getAllCardBackgroundImage();
        this.textForAllCardsButton = previousConfig.getTextForAllCardsButton();
        this.iconForAllCardsButton = previousConfig.getIconForAllCardsButton();
        this.allCardBackgroundColor = previousConfig.getAllCardBackgroundColor();
        this.accessibility = previousConfig.getAccessibility();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same fields in the same order the parcel constructor reads them, so a change here
     * needs the matching change there. If a write throws, it is logged and writing stops at that
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(title);
            dest.writeParcelable(variant, flags);
            dest.writeTypedList(contentTypeList);
            dest.writeParcelable(dataSource, flags);
            // The nested collection is written through its own writeToParcel, so it carries only
            // the same subset of fields.
            dest.writeParcelable(collection, flags);
            dest.writeParcelable(style, flags);
            dest.writeInt(minItems);
            dest.writeParcelable(subModule, flags);
            dest.writeInt(autoScrollInterval);
            dest.writeByte((byte) (isCollection ? 1 : 0));
            dest.writeParcelable(slots, flags);
            dest.writeParcelable(videos, flags);
            dest.writeByte((byte) (teaser ? 1 : 0));
            dest.writeTypedList(accessibility);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Android finds this field by name when unparceling, including for the nested collection read
     * in the parcel constructor.
     */
    public static final Parcelable.Creator<ModuleConfigImpl> CREATOR = new Parcelable.Creator<ModuleConfigImpl>() {
        @Override
        public ModuleConfigImpl createFromParcel(Parcel in) {
            return new ModuleConfigImpl(in);
        }

        @Override
        public ModuleConfigImpl[] newArray(int size) {
            return new ModuleConfigImpl[size];
        }
    };

    @Override
    public String getId() {
        return id;
    }

    /**
     * Each call parses the stored title for filter placeholders. If filters are found, their
     * replacements are passed to FilterParameterCalculator and then applied to build the result.
     * The return value of calculate is unused, so it must act on the replacements before apply
     * runs. An empty title, or one without filters, is returned unchanged, and the field itself is
     * never rewritten.
     */
    @Override
    public String getTitle() {
        String result = title;
        if (!TextUtils.isEmpty(title)) {
            FilterReplacements filters = FilterReplacements.Companion.parseFilters(title);
            if (filters != null) {
                FilterParameterCalculator
                        .INSTANCE
                        .calculate(filters.getReplacements());

                result = filters.apply();
            }
        }

        return result;
    }

    @Override
    public String getNonModifiedTitle() {
        return title;
    }

    @Override
    public String getTitleId() {
        return titleId;
    }

    @Override
    public ModuleType getType() {
        return type == null ? ModuleType.Collection : type;
    }

    @Override
    public ModuleVariant getVariant() {
        // Example: a Collection module whose nested collection has variant V returns V, even if
        // this module's own variant is set. The lookup repeats if the nested config is itself a
        // Collection with a nested config.
        return type == ModuleType.Collection && collection != null ? collection.getVariant() : variant;
    }

    @Override
    public List<ContentType> getContentTypeList() {
        // The fallback is a new list on every call, so changes made to it are not kept.
        return contentTypeList != null && !contentTypeList.isEmpty() ? contentTypeList : new ArrayList<>(Collections.singletonList(ContentType.DEFAULT));

    }

    @Override
    public ModuleDataType getDataType() {
        // Same delegation rule as getVariant: a Collection module with a nested collection reports
        // the nested data type.
        return type == ModuleType.Collection && collection != null ? collection.getDataType() : dataType;
    }

    @Override
    public ModuleDataSource getDataSourceConfig() {
        // Same delegation rule; addAvailableAs goes through this method, while the filter setters
        // use the own dataSource field.
        return type == ModuleType.Collection && collection != null ? collection.getDataSourceConfig() : dataSource;
    }

    @Override
    public boolean isEditorialItem() {
        // Reads the own field rather than getDataType, so the nested collection's data type does
        // not affect the result.
        return dataType == ModuleDataType.Editorial;
    }

    @Override
    public boolean isRadioItem() {
        // Reads the field directly, so a null or empty list gives false instead of falling back to
        // DEFAULT.
        return contentTypeList != null && contentTypeList.contains(ContentType.RADIO);
    }

    @Override
    public boolean isVertical() {
        return isVertical;
    }

    @Override
    public void setIsVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }

    @Override
    public boolean teaser() {
        return teaser;
    }

    @Override
    public PageConfig buildPage() {
        return new PageConfigImpl().build(this);
    }

    /**
     * With a nested collection, marks it as a collection and pushes this module's content type
     * list (shared, not copied) and playlist flag onto it before building the page from it.
     * Without one, it builds the page from this module.
     */
    @Override
    public PageConfig buildCollectionPage() {
        PageConfig collectionPage = new PageConfigImpl();
        if (collection != null) {

            collection.isCollection = true;
            collection.contentTypeList = contentTypeList;
            collection.isPlayList = isPlayList;
            return collectionPage.build(collection);
        }
        return collectionPage.build(this);
    }

    @Override
    public ModuleStyle getModuleStyle() {
        return style;
    }

    /**
     * Lazily resolved. Example: the JSON omits min_elements, the field holds MIN_VALUE, the first
     * call stores the interface default, and later calls return the stored value.
     */
    @Override
    public int getMinElements() {
        if (minItems == Integer.MIN_VALUE) {
            minItems = ModuleConfig.super.getMinElements();
        }
        return minItems;
    }

    /**
     * Uses the data source size only when it is set and positive. Example: size 12 returns 12;
     * size 0 or null returns defaultSize. This reads the own dataSource, not the delegated one.
     */
    @Override
    public int getSize(int defaultSize) {
        return dataSource != null && dataSource.getParams() != null
                && dataSource.getParams().getSize() != null && dataSource.getParams().getSize() > 0
                ? dataSource.getParams().getSize() : defaultSize;
    }

    @Override
    public ModuleConfig getCollectionConfig() {
        return collection;
    }

    @Override
    public void setCollectionConfig(ModuleConfig collection) {
        // The argument must be a ModuleConfigImpl or null, or the cast throws.
        this.collection = (ModuleConfigImpl) collection;
    }

    @Override
    public SubModule getSubModule() {
        return subModule;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    @Override
    public String getParentId() {
        return parentId;
    }

    @Override
    public void setParentId(String id) {
        this.parentId = id;
    }

    @Override
    public void setPageLayoutConfig(LayoutConfig layout) {
        this.pageLayoutConfig = layout;
    }

    @Override
    public LayoutConfig getPageLayoutConfig() {
        return pageLayoutConfig;
    }

    @Override
    public void setModuleStyle(ModuleStyle moduleStyle) {
        this.style = (ModuleStyleImpl) moduleStyle;
    }

    /**
     * Does nothing when there is no data source or no params.
     */
    @Override
    public void resetModuleFilter() {
        if (dataSource != null && dataSource.getParams() != null) {
            dataSource.getParams().resetFilterId();
        }
    }

    @Override
    public void setFilterId(String filterId) {
        if (dataSource != null && dataSource.getParams() != null) {
            dataSource.getParams().setFilterId(filterId);
        }
    }

    /**
     * Builds a one-element list holding a fresh item that carries only this module's style; every
     * other item field keeps its default.
     */
    @Override
    public List<? extends ModuleItem> toRadioItem() {
        ModuleItem item = new ModuleItemImpl();
        ((ModuleItemImpl) item).style = style;
        List<ModuleItem> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    @Override
    public boolean isPlaylist() {
        return isPlayList;
    }

    @Override
    public int getAutoScrollInterval() {
        return autoScrollInterval;
    }

    @Override
    public List<? extends ModuleItem> getItems() {
        return filteredEditorialItems;
    }

    @Override
    public List<ModuleItemImpl> getOriginItems() {
        return items;
    }

    @Override
    public String toString() {
        return "ModuleConfig{" +
                "title='" + title + '\'' +
                "titleId='" + titleId + '\'' +
                ", type=" + type +
                ", dataType=" + dataType +
                ", variant=" + variant +
                ", isFirstItem=" + isTheFirstItem +
                "}";
    }

    /**
     * Has the same effect as setFilterId: the given id becomes the data source's filter id.
     */
    public void setModuleId(String id) {
        if (dataSource != null && dataSource.getParams() != null) {
            dataSource.getParams().setFilterId(id);
        }
    }

    @Override
    public PublishDetail getPublished() {
        return published;
    }

    @Override
    public ImageItem getImages() {
        return images;
    }

    @Override
    public VideoItemImpl getVideos() {
        return videos;
    }

    @Override
    public boolean isCollection() {
        return isCollection;
    }

    @Override
    public Slots getSlots() {
        return slots;
    }

    /**
     * Uses the delegated data source, so for a Collection module with a nested config the values
     * are added to the nested config's params.
     */
    @Override
    public void addAvailableAs(List<String> asList) {
        ModuleDataSource dataSourceConfig = getDataSourceConfig();
        if (dataSourceConfig != null && dataSourceConfig.getParams() != null) {
            dataSourceConfig.getParams().addAvailableAs(asList);
        }
    }

    @Override
    public boolean getAnimated() {
        return animated;
    }

    /**
     * Stored by reference and returned by getItems.
     */
    @Override
    public void updateFilteredEditorialItems(List<ModuleItem> filteredItems) {
        this.filteredEditorialItems = filteredItems;
    }

    @Override
    public void setAdUnitID(String adUnitID) {
        this.adUnitID = adUnitID;
    }

    @Nullable
    @Override
    public String getAdUnitID() {
        return adUnitID;
    }

    @Override
    public boolean isTheFirstItem() {
        return isTheFirstItem;
    }

    @Override
    public String getAllCardBackgroundImage() {
        return allCardBackgroundImage;
    }

    @Override
    public String getTextForAllCardsButton() {
        return textForAllCardsButton;
    }

    @Override
    public String getIconForAllCardsButton() {
        return iconForAllCardsButton;
    }

    @Override
    public String getAllCardBackgroundColor() {
        return allCardBackgroundColor;
    }

    @Nullable
    @Override
    public List<ModuleAccessibilityConfig> getAccessibility() {
        return accessibility;
    }
}
