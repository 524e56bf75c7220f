/*
 * Maps one entry of a module's "items" JSON array through Gson and exposes its fields read-only
 * through ModuleItem and FilteredItem. Two runtime slots, a content item and arbitrary extra data,
 * are filled only after parsing. The FilteredItem media accessors at the end all return null, so
 * callers must handle null there.
 */
package de.brilero.de.data3ready.config.model.page;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.brilero.de.data3ready.config.adapter.AccessibilityTypeAdapter;
import de.brilero.de.data3ready.config.adapter.IntegerAdapter;
import de.brilero.vod.api.config.model.page.ContentType;
import de.brilero.vod.api.config.model.page.ImageAlt;
import de.brilero.vod.api.config.model.page.ModuleAccessibilityConfig;
import de.brilero.vod.api.config.model.page.ModuleItem;
import de.brilero.vod.api.config.model.page.ModuleItemAction;
import de.brilero.vod.api.config.model.page.ModuleItemNewAction;
import de.brilero.vod.api.config.model.page.ModuleItemType;
import de.brilero.vod.api.config.model.page.ModuleStyle;
import de.brilero.vod.api.config.model.publishDetail.PublishDetail;
import de.brilero.vod.api.config.typeadapter.PublishTypeAdapter;
import de.brilero.vod.api.generic.model.ContentItem;
import de.brilero.vod.api.generic.model.FilteredItem;

import java.util.Arrays;
import java.util.List;

public class ModuleItemImpl implements ModuleItem, FilteredItem {

    /**
     * Fields are package-private so that code in this package, such as
     * ModuleConfigImpl.toRadioItem, can set them directly.
     */
    @SerializedName("id")
    String id;

    @SerializedName("u_name")
    String uName;

    @SerializedName("action")
    ModuleItemActionThreeReady action;

    @SerializedName("new_action")
    ModuleItemNewActionImpl newAction;

    @SerializedName("title")
    String title;

    @SerializedName("email_address")
    String emailAddress;

    @SerializedName("collection_id")
    String collectionId;

    /**
     * Boxed, so it is null when the JSON has no "animated" key.
     */
    @SerializedName("animated")
    Boolean animated;

    /**
     * Boxed and converted by IntegerAdapter; null means the JSON gave no position.
     */
    @JsonAdapter(IntegerAdapter.class)
    @SerializedName("position")
    Integer position;

    @SerializedName("description")
    private String description;

    @SerializedName("short_description")
    private String shortDescription;

    /**
     * Gson accepts either "image" or "background_image" here; if both appear, the value processed
     * last is kept.
     */
    @SerializedName(alternate = "background_image", value = "image")
    String image;

    @SerializedName("page_id")
    String pageId;

    @SerializedName("redirect_link")
    String redirectLink;

    /**
     * Stays DEFAULT when the JSON has no "type" key, since Gson keeps field initializers from the
     * no-arg constructor.
     */
    @SerializedName("type")
    ModuleItemType type = ModuleItemType.DEFAULT;

    @SerializedName("intent")
    String intent;

    @SerializedName("publish_rules")
    @JsonAdapter(PublishTypeAdapter.class)
    PublishDetail published;

    @SerializedName("style")
    ModuleStyleImpl style;

    /**
     * Primitive field behind a Boolean getter and setter: setTeaser(null) throws
     * NullPointerException on unboxing, and getTeaser never returns null.
     */
    @SerializedName("teaser")
    boolean teaser;

    @SerializedName("contentType")
    private List<ContentType> contentTypeList;

    @JsonAdapter(AccessibilityTypeAdapter.class)
    @SerializedName("accessibility")
    private List<ModuleAccessibilityConfig> accessibility;

    @SerializedName("image_alt_text")
    private String imageAltText;

    @SerializedName("images_alt")
    private List<String> imageAltList;

    @SerializedName("image_alts")
    private ImageAltImpl imageAlts;

    /**
     * Not filled from JSON in normal use; null until setContentItem is called.
     */
    private ContentItem contentItem;
    /**
     * Untyped slot for caller data; null until setExtraData is called.
     */
    private Object extraData;


    public ModuleItemImpl() {
    }


    @Override
    public String getId() {
        return id;
    }

    @Override
    public Boolean getTeaser() {
        return teaser;
    }

    @Override
    public void setTeaser(Boolean teaser) {
        this.teaser = teaser;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUName() {
        return uName;
    }

    @Override
    public ModuleStyle getStyle() {
        return style;
    }

    @Override
    public ModuleItemAction getModuleAction() {
        return action;
    }

    @Override
    public ModuleItemNewAction getModuleNewAction() {
        return newAction;
    }

    @Override
    public String getCollectionId() {
        return collectionId;
    }

    @Override
    public Boolean getAnimated() {
        return animated;
    }

    @Override
    public String getIntent() {
        return intent;
    }

    @Override
    public Integer getPosition() {
        return position;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getShortDescription() {
        return shortDescription;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public String getRedirectLink() {
        return redirectLink;
    }

    @Override
    public ModuleItemType getType() {
        return type;
    }

    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public PublishDetail getPublished() {
        return published;
    }

    @Override
    public void setExtraData(Object o) {
        extraData = o;
    }

    @Override
    public Object getExtraData() {
        return extraData;
    }

    @Override
    public void setContentItem(ContentItem contentItem) {
        this.contentItem = contentItem;
    }

    @Override
    public ContentItem getContentItem() {
        return contentItem;
    }

    @Override
    public List<ContentType> getContentTypeList() {
        // The fallback comes from Arrays.asList, a fixed-size list, so add or remove on it throws
        // UnsupportedOperationException.
        return contentTypeList != null && !contentTypeList.isEmpty() ? contentTypeList : Arrays.asList(ContentType.DEFAULT);
    }

    @Override
    public List<ModuleAccessibilityConfig> getAccessibility() {
        return accessibility;
    }

    @Override
    public String getImageAltText(){
        return imageAltText;
    }

    @Override
    public List<String> getImageAltList(){
        return imageAltList;
    }

    @Override
    public ImageAlt getImageAlts() {
        return imageAlts;
    }

    /**
     * This and the other media getters below return null unconditionally.
     */
    @Override
    public String getFirstImage() {
        return null;
    }

    @Override
    public List<String> getImages() {
        return null;
    }

    @Override
    public String getLandscapeImage() {
        return null;
    }

    @Override
    public String getPortraitImage() {
        return null;
    }

    @Override
    public String getVideo() {
        return null;
    }

    @Override
    public List<String> getVideos() {
        return null;
    }
}
