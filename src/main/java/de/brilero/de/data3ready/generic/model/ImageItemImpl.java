/*
 * Holds the image fields of a content item as strings, string lists and two nested ImageWithSizes
 * objects. Gson fills each field from the JSON key named in its @SerializedName, and the ImageItem
 * getters expose the fields read-only, since the class has no setters. The object travels between
 * Android components as a Parcelable: the Parcel constructor and writeToParcel must handle the
 * fields in exactly the same sequence. It can also be stored through Java serialization. Several
 * Java names differ from their JSON keys, so the annotation, not the field name, decides which key
 * fills a field.
 */
package de.brilero.de.data3ready.generic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.brilero.vod.api.brandworld.model.ImageWithSizes;
import de.brilero.vod.api.generic.model.ImageItem;

import java.io.Serializable;
import java.util.List;

/**
 * Fields declared without a modifier are package-private, so classes in this package can assign
 * them directly. The private ones are set only by Gson or by the Parcel constructor.
 */
public class ImageItemImpl implements Parcelable, ImageItem, Serializable {
    /**
     * Parcelable requires this public static CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<ImageItemImpl> CREATOR = new Creator<ImageItemImpl>() {
        @Override
        public ImageItemImpl createFromParcel(Parcel in) {
            return new ImageItemImpl(in);
        }

        @Override
        public ImageItemImpl[] newArray(int size) {
            return new ImageItemImpl[size];
        }
    };

    @Expose
    @SerializedName("logo")
    private String logo;

    @Expose
    @SerializedName("poster")
    String poster;

    /**
     * Filled from "poster_4_3"; getPosterFourByThree returns it.
     */
    @Expose
    @SerializedName("poster_4_3")
    String posterForByThree;

    @Expose
    @SerializedName("poster_landscape")
    String posterLandscape;

    @SerializedName("PropertyHeader")
    private String propertyHeader;

    @SerializedName("BrandWorldCover")
    private String brandWorldCover;

    @SerializedName("BrandWorldCoverWeb")
    private String brandWorldCoverWeb;

    @SerializedName("PropertyLogo")
    private String propertyLogo;

    @SerializedName("CharacterCutOutLeft")
    private String characterCutOutLeft;

    @SerializedName("CharacterCutOutRight")
    private String characterCutOutRight;

    @SerializedName("CharacterCutOutLeftLottery")
    private String characterCutOutLeftLottery;

    @SerializedName("CharacterCutOutRightLottery")
    private String characterCutOutRightLottery;

    /**
     * Filled from the "MarketingCover" key; getMarketingWorldCover returns it.
     */
    @SerializedName("MarketingCover")
    private String marketingWorldCover;

    @SerializedName("FullscreenBackground")
    private String fullscreenBackground;

    @SerializedName("RepeatingBackground")
    private String repeatingBackground;

    @SerializedName("FullscreenBackgroundLottery")
    private String fullscreenBackgroundLottery;

    @SerializedName("RepeatingBackgroundLottery")
    private String repeatingBackgroundLottery;

    /**
     * List fields map JSON string arrays. Because they have no initializer, they remain null when
     * the key is absent from the response.
     */
    @SerializedName("BrandWorldSliderMobile")
    private List<String> brandWorldSliderMobile;

    /**
     * Filled from the "BrandWorldSliderDesktop" key, although the Java name says Tablet;
     * getBrandWorldSliderTablet returns it.
     */
    @SerializedName("BrandWorldSliderDesktop")
    private List<String> brandWorldSliderTablet;

    @SerializedName("SliderItemMobile")
    private List<String> sliderItemMobile;

    /**
     * Filled from "SliderItemDesktop" and returned by getSliderItemTablet, following the same
     * Desktop-to-Tablet naming as the brand-world slider.
     */
    @SerializedName("SliderItemDesktop")
    private List<String> sliderItemTablet;

    @SerializedName("GameCover")
    private String gameCover;

    @SerializedName("MovieCover")
    private String movieCover;

    @SerializedName("AudiobookCover")
    private String audioBookCover;

    @SerializedName("GameCollectionCover")
    private String gameCollectionCover;

    @Expose
    @SerializedName("SeriesCover")
    String seriesCover;


    @Expose
    @SerializedName("teaser")
    List<String> teaser;

    @Expose
    @SerializedName("Thumbnail")
    String thumbnail;

    /**
     * Filled from the lower-case "background" key; getBackgroundImage returns it.
     */
    @SerializedName("background")
    private String background;

    @SerializedName("LotteryThumbnail")
    private String lotteryThumbnail;

    /**
     * Parsed by Gson as a nested ImageWithSizes object rather than a plain string;
     * getPortraitImage returns it, and landscape works the same way through getLandscapeImage.
     */
    @SerializedName("portrait")
    private ImageWithSizes portrait;

    @SerializedName("landscape")
    private ImageWithSizes landscape;

    @SerializedName("AudiobookSeriesCoverWide")
    private String audioBookSeriesCoverWide;

    @SerializedName("AudiobookSeriesCover")
    private String audiobookSeriesCover;

    @Expose
    @SerializedName("PropertyHero")
    String propertyHero;

    /**
     * Detail-page images come in Mobile and Desktop pairs per content type. Both groups are
     * parceled in the same sequence: series, movie, audiobook series, game collection, audiobook.
     */
    @SerializedName("SeriesDetailPageMobile")
    private String seriesDetailPageMobile;

    @SerializedName("MovieDetailPageMobile")
    private String movieDetailPageMobile;

    @SerializedName("AudiobookSeriesDetailPageMobile")
    private String audiobookSeriesDetailPageMobile;

    @SerializedName("GameCollectionDetailPageMobile")
    private String gameCollectionDetailPageMobile;

    @SerializedName("AudiobookDetailPageMobile")
    private String audiobookDetailPageMobile;

    @SerializedName("SeriesDetailPageDesktop")
    private String seriesDetailPageDesktop;

    @SerializedName("MovieDetailPageDesktop")
    private String movieDetailPageDesktop;

    @SerializedName("AudiobookSeriesDetailPageDesktop")
    private String audiobookSeriesDetailPageDesktop;

    @SerializedName("GameCollectionDetailPageDesktop")
    private String gameCollectionDetailPageDesktop;

    @SerializedName("AudiobookDetailPageDesktop")
    private String audiobookDetailPageDesktop;


    /**
     * Reads the fields in the exact sequence writeToParcel writes them. Parcel values carry no
     * names, so moving a field in one method but not the other shifts every later value into the
     * wrong field. createStringArrayList returns null when a null list was written, so null lists
     * survive the round trip.
     */
    protected ImageItemImpl(Parcel in) {
        logo = in.readString();
        poster = in.readString();
        posterLandscape = in.readString();
        teaser = in.createStringArrayList();
        thumbnail = in.readString();
        posterForByThree = in.readString();
        propertyHero = in.readString();
        seriesCover = in.readString();
        propertyHeader = in.readString();
        brandWorldCover = in.readString();
        brandWorldCoverWeb = in.readString();
        propertyLogo = in.readString();
        characterCutOutLeft = in.readString();
        characterCutOutRight = in.readString();
        characterCutOutLeftLottery = in.readString();
        characterCutOutRightLottery = in.readString();
        marketingWorldCover = in.readString();
        fullscreenBackground = in.readString();
        repeatingBackground = in.readString();
        fullscreenBackgroundLottery = in.readString();
        repeatingBackgroundLottery = in.readString();
        brandWorldSliderMobile = in.createStringArrayList();
        brandWorldSliderTablet = in.createStringArrayList();
        sliderItemMobile = in.createStringArrayList();
        sliderItemTablet = in.createStringArrayList();
        gameCover = in.readString();
        gameCollectionCover = in.readString();
        background = in.readString();
        lotteryThumbnail = in.readString();
        audioBookSeriesCoverWide = in.readString();
        audiobookSeriesCover = in.readString();
        seriesDetailPageMobile = in.readString();
        movieDetailPageMobile = in.readString();
        audiobookSeriesDetailPageMobile = in.readString();
        gameCollectionDetailPageMobile = in.readString();
        audiobookDetailPageMobile = in.readString();
        seriesDetailPageDesktop = in.readString();
        movieDetailPageDesktop = in.readString();
        audiobookSeriesDetailPageDesktop = in.readString();
        gameCollectionDetailPageDesktop = in.readString();
        audiobookDetailPageDesktop = in.readString();
        movieCover = in.readString();
        audioBookCover = in.readString();
    }

    /**
     * The write sequence is its own, not the declaration order: for example, teaser is written
     * fourth, and movieCover and audioBookCover come last. Any field added here must be read at
     * the same position in the Parcel constructor. A field that is not written here is not carried
     * across a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(logo);
        dest.writeString(poster);
        dest.writeString(posterLandscape);
        dest.writeStringList(teaser);
        dest.writeString(thumbnail);
        dest.writeString(posterForByThree);
        dest.writeString(propertyHero);
        dest.writeString(seriesCover);
        dest.writeString(propertyHeader);
        dest.writeString(brandWorldCover);
        dest.writeString(brandWorldCoverWeb);
        dest.writeString(propertyLogo);
        dest.writeString(characterCutOutLeft);
        dest.writeString(characterCutOutRight);
        dest.writeString(characterCutOutLeftLottery);
        dest.writeString(characterCutOutRightLottery);
        dest.writeString(marketingWorldCover);
        dest.writeString(fullscreenBackground);
        dest.writeString(repeatingBackground);
        dest.writeString(fullscreenBackgroundLottery);
        dest.writeString(repeatingBackgroundLottery);
        dest.writeStringList(brandWorldSliderMobile);
        dest.writeStringList(brandWorldSliderTablet);
        dest.writeStringList(sliderItemMobile);
        dest.writeStringList(sliderItemTablet);
        dest.writeString(gameCover);
        dest.writeString(gameCollectionCover);
        dest.writeString(background);
        dest.writeString(lotteryThumbnail);
        dest.writeString(audioBookSeriesCoverWide);
        dest.writeString(audiobookSeriesCover);
        dest.writeString(seriesDetailPageMobile);
        dest.writeString(movieDetailPageMobile);
        dest.writeString(audiobookSeriesDetailPageMobile);
        dest.writeString(gameCollectionDetailPageMobile);
        dest.writeString(audiobookDetailPageMobile);
        dest.writeString(seriesDetailPageDesktop);
        dest.writeString(movieDetailPageDesktop);
        dest.writeString(audiobookSeriesDetailPageDesktop);
        dest.writeString(gameCollectionDetailPageDesktop);
        dest.writeString(audiobookDetailPageDesktop);
        dest.writeString(movieCover);
        dest.writeString(audioBookCover);
    }

    /**
     * Zero signals that the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the value read from the "poster_4_3" key, which is stored in posterForByThree.
     */
    @Override
    public String getPosterFourByThree() {
        return posterForByThree;
    }

    @Override
    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public String getMovieCover() {
        return movieCover;
    }

    @Override
    public String getAudioBookCover() {
        return audioBookCover;
    }

    @Override
    public String getLogo() {
        return logo;
    }

    @Override
    public String getPoster() {
        return poster;
    }

    @Override
    public String getPosterLandscape() {
        return posterLandscape;
    }

    @Override
    public String getSeriesCover() {
        return seriesCover;
    }

    @Override
    public List<String> getTeaser() {
        return teaser;
    }

    @Override
    public String getPropertyHero() {
        return propertyHero;
    }

    @Override
    public String getBrandWorldCover() {
        return brandWorldCover;
    }

    /**
     * Returns the field filled from the "MarketingCover" key.
     */
    @Override
    public String getMarketingWorldCover() {
        return marketingWorldCover;
    }

    @Override
    public List<String> getBrandWorldSliderMobile() {
        return brandWorldSliderMobile;
    }

    @Override
    public List<String> getBrandWorldSliderTablet() {
        return brandWorldSliderTablet;
    }

    @Override
    public List<String> getSliderItemMobile() {
        return sliderItemMobile;
    }

    @Override
    public List<String> getSliderItemTablet() {
        return sliderItemTablet;
    }

    @Override
    public String getPropertyHeader() {
        return propertyHeader;
    }

    @Override
    public String getGameCover() {
        return gameCover;
    }

    @Override
    public String getGameCollectionCover() {
        return gameCollectionCover;
    }

    @Override
    public String getFullscreenBackground() {
        return fullscreenBackground;
    }

    @Override
    public String getRepeatingBackground() {
        return repeatingBackground;
    }

    /**
     * Returns the nested "portrait" object, which is null when the response had no such key.
     */
    @Override
    public ImageWithSizes getPortraitImage() {
        return portrait;
    }

    @Override
    public ImageWithSizes getLandscapeImage() {
        return landscape;
    }


    /**
     * The method name spells FullScreen with a capital S, while the field and its JSON key use
     * Fullscreen.
     */
    @Override
    public String getFullScreenBackgroundLottery() {
        return fullscreenBackgroundLottery;
    }

    @Override
    public String getRepeatingBackgroundLottery() {
        return repeatingBackgroundLottery;
    }

    @Override
    public String getCharacterCutOutLeft() {
        return characterCutOutLeft;
    }

    @Override
    public String getCharacterCutOutRight() {
        return characterCutOutRight;
    }

    @Override
    public String getCharacterCutOutLeftLottery() {
        return characterCutOutLeftLottery;
    }

    @Override
    public String getCharacterCutOutRightLottery() {
        return characterCutOutRightLottery;
    }

    @Override
    public String getPropertyLogo() {
        return propertyLogo;
    }

    @Override
    public String getBrandWorldCoverWeb() {
        return brandWorldCoverWeb;
    }

    /**
     * Returns the field filled from the "background" key.
     */
    @Override
    public String getBackgroundImage() {
        return background;
    }

    @Override
    public String getLotteryThumbnail() {
        return lotteryThumbnail;
    }

    @Override
    public String getAudioBookSeriesCoverWide() {
        return audioBookSeriesCoverWide;
    }

    @Override
    public String getAudioBookSeriesCover() {
        return audiobookSeriesCover;
    }

    @Override
    public String getSeriesDetailPageMobile() {
        return seriesDetailPageMobile;
    }

    @Override
    public String getMovieDetailPageMobile() {
        return movieDetailPageMobile;
    }

    @Override
    public String getAudiobookSeriesDetailPageMobile() {
        return audiobookSeriesDetailPageMobile;
    }

    @Override
    public String getGameCollectionDetailPageMobile() {
        return gameCollectionDetailPageMobile;
    }

    @Override
    public String getAudiobookDetailPageMobile() {
        return audiobookDetailPageMobile;
    }

    @Override
    public String getSeriesDetailPageDesktop() {
        return seriesDetailPageDesktop;
    }

    @Override
    public String getMovieDetailPageDesktop() {
        return movieDetailPageDesktop;
    }

    @Override
    public String getAudiobookSeriesDetailPageDesktop() {
        return audiobookSeriesDetailPageDesktop;
    }

    @Override
    public String getGameCollectionDetailPageDesktop() {
        return gameCollectionDetailPageDesktop;
    }

    @Override
    public String getAudiobookDetailPageDesktop() {
        return audiobookDetailPageDesktop;
    }
}
