/*
 * Reads the tab's afterParentalGate flag from a navigation bundle, defaulting it to false when
 * absent. The flag drives equality, hashing and toString.
 */
package de.brilero.vod.ui.tabs.ui;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments for the Brilero select config tab, holding one optional boolean, afterParentalGate.
 */
public class BrileroSelectConfigTabFragmentArgs implements NavArgs {
    /**
     * After fromBundle it always holds the key, because the missing case also stores a value.
     */
    private final HashMap values = new HashMap();

    /**
     * The constructor is private, so fromBundle is the only way to build an instance.
     */
    private BrileroSelectConfigTabFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    public static BrileroSelectConfigTabFragmentArgs fromBundle(Bundle bundle) {
        BrileroSelectConfigTabFragmentArgs __result = new BrileroSelectConfigTabFragmentArgs();
        bundle.setClassLoader(BrileroSelectConfigTabFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("afterParentalGate")) {
            boolean afterParentalGate = bundle.getBoolean("afterParentalGate");
            __result.values.put("afterParentalGate", afterParentalGate);
        } else {
            // A missing key becomes false, so an empty bundle and one holding false give equal
            // args.
            __result.values.put("afterParentalGate", false);
        }
        return __result;
    }

    public boolean getAfterParentalGate() {
        return (Boolean) this.values.get("afterParentalGate");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else {
            if (object != null && this.getClass() == object.getClass()) {
                BrileroSelectConfigTabFragmentArgs that = (BrileroSelectConfigTabFragmentArgs) object;
                // Both sides always hold the key, so only the boolean comparison can decide the
                // result.
                if (this.values.containsKey("afterParentalGate") != that.values.containsKey("afterParentalGate")) {
                    return false;
                } else if (this.getAfterParentalGate() != that.getAfterParentalGate()) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        int __result = 1;
        // Worked example: true gives 31*1+1=32, and false gives 31.
        __result = 31 * __result + (this.getAfterParentalGate() ? 1 : 0);
        return __result;
    }

    @Override
    public String toString() {
        return "BrileroSelectConfigTabFragmentArgs{" + "afterParentalGate=" + this.getAfterParentalGate() + "}";
    }

    /**
     * The builder is empty, so instances come only from a bundle.
     */
    public static final class Builder {
    }
}
