/*
 * Reads the profile overview tab's afterParentalGate flag from a navigation bundle, with false as
 * the default when the key is missing.
 */
package de.brilero.vod.ui.tabs.ui;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ProfileOverviewTabFragmentArgs implements NavArgs {
    /**
     * Maps the argument name to a boxed Boolean, and the getter unboxes it.
     */
    private final HashMap values = new HashMap();

    private ProfileOverviewTabFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    public static ProfileOverviewTabFragmentArgs fromBundle(Bundle bundle) {
        ProfileOverviewTabFragmentArgs __result = new ProfileOverviewTabFragmentArgs();
        // The class loader is set before any value is read, so a null bundle throws here.
        bundle.setClassLoader(ProfileOverviewTabFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("afterParentalGate")) {
            boolean afterParentalGate = bundle.getBoolean("afterParentalGate");
            __result.values.put("afterParentalGate", afterParentalGate);
        } else {
            // Storing false for a missing key keeps the getter from unboxing null.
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
            // Exact class comparison, so a subclass instance never compares equal.
            if (object != null && this.getClass() == object.getClass()) {
                ProfileOverviewTabFragmentArgs that = (ProfileOverviewTabFragmentArgs) object;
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
        // Hash is 32 when the flag is true and 31 when it is false.
        __result = 31 * __result + (this.getAfterParentalGate() ? 1 : 0);
        return __result;
    }

    @Override
    public String toString() {
        return "ProfileOverviewTabFragmentArgs{" + "afterParentalGate=" + this.getAfterParentalGate() + "}";
    }

    /**
     * Holds no members, so fromBundle is the only way to get an instance.
     */
    public static final class Builder {
    }
}
