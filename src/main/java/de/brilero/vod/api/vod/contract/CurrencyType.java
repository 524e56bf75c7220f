package de.brilero.vod.api.vod.contract;

/**
 * Currency types supported by the API.
 */
public enum CurrencyType {
    /**
     * name() and valueOf() use these exact spellings, so renaming a constant changes the results
     * of both.
     */
    Credit,
    Euro
}
