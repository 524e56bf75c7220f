/*
 * Gathers asset request parameters through chainable setters, each returning this, and turns them
 * into an AssetStoreBody on build. The eight-argument constructor fills the common fields; the
 * season formatter, alg and expand can only be set through their setters. Nothing is validated
 * here. Unset objects stay null and unset offset and size stay 0, and they reach the body as they
 * are.
 */
package de.brilero.de.data3ready.vod.model;

import de.brilero.de.data3ready.generic.model.FilterBody;

import java.util.List;

/**
 * Builds asset request bodies from the given request params
 */
public class AssetBodyBuilder {

    private FilterBody mFilterBody;

    private String mFormatter;

    private String mFormatterEpisode;

    private String mFormatterSeason;

    private String[] mOrder;

    private List<?> mSort;

    private int mOffset;

    private int mSize;

    private String mAvailableAs;

    private String mAlg;

    private String[] mExpand;

    public AssetBodyBuilder(
            FilterBody filterBody,
            String formatter,
            String formatterEpisode,
            String[] order,
            List<?> sort,
            String availableAs,
            int offset,
            int size) {
        mFilterBody = filterBody;
        mFormatter = formatter;
        mFormatterEpisode = formatterEpisode;
        mOrder = order;
        mSort = sort;
        mAvailableAs = availableAs;
        mOffset = offset;
        mSize = size;
    }

    public AssetBodyBuilder() {}

    public AssetBodyBuilder setFilterBody(FilterBody filterBody) {
        this.mFilterBody = filterBody;
        return this;
    }

    public AssetBodyBuilder setFormatter(String formatter) {
        this.mFormatter = formatter;
        return this;
    }

    public AssetBodyBuilder setFormatterEpisode(String formatterEpisode) {
        this.mFormatterEpisode = formatterEpisode;
        return this;
    }

    public AssetBodyBuilder setFormatterSeason(String formatterSeason) {
        this.mFormatterSeason = formatterSeason;
        return this;
    }

    /**
     * The array is handed on unchanged; AssetStoreBody ignores it when it is null or empty, so no
     * order is sent in that case.
     */
    public AssetBodyBuilder setOrder(String[] order) {
        this.mOrder = order;
        return this;
    }

    public AssetBodyBuilder setSort(List<?> sort) {
        this.mSort = sort;
        return this;
    }

    public AssetBodyBuilder setOffset(int offset) {
        this.mOffset = offset;
        return this;
    }

    public AssetBodyBuilder setSize(int size) {
        this.mSize = size;
        return this;
    }

    public AssetBodyBuilder setAvailableAs(String availableAs) {
        this.mAvailableAs = availableAs;
        return this;
    }

    public AssetBodyBuilder setAlg(String alg) {
        this.mAlg = alg;
        return this;
    }

    public AssetBodyBuilder setExpand(String[] expand) {
        this.mExpand = expand;
        return this;
    }

    /**
     * Each call creates a new body from the current values, so one builder can produce several
     * bodies, for example changing only the offset between pages. Arrays and the sort list are
     * passed by reference, not copied.
     */
    public AssetStoreBody build() {
        return new AssetStoreBody(
                mFilterBody,
                mFormatter,
                mFormatterEpisode,
                mFormatterSeason,
                mOrder,
                mSort,
                mAvailableAs,
                mAlg,
                mOffset,
                mSize,
                mExpand);
    }
}
