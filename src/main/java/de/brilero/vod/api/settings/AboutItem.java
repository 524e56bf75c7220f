/*
 * Pairs a title key with a title value. Both are set once in the constructor and only read through
 * the two getters afterwards.
 */
package de.brilero.vod.api.settings;

@SuppressWarnings("unused")
public class AboutItem {

    private String mTitleKey;
    private String mTitleValue;

    public AboutItem(final String titleKey, final String titleValue) {
        mTitleKey = titleKey;
        mTitleValue = titleValue;
    }

    public String getmTitleKey() {
        return mTitleKey;
    }

    public String getmTitleValue() {
        return mTitleValue;
    }

}
