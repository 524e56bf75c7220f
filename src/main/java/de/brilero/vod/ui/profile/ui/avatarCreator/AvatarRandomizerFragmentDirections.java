/*
 * Builds the navigation action that opens the avatar creator from the avatar randomizer, carrying
 * the chosen avatar model and a randomizer flag. The static factory stores both values in a map,
 * and the navigation library reads them back through getArguments and getActionId. Equality and
 * hashing cover both arguments plus the action id, so two actions with equal arguments compare
 * equal.
 */
package de.brilero.vod.ui.profile.ui.avatarCreator;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.profile.ui.displayModel.ProfileAvatarDisplayModelImpl;

import java.io.Serializable;
import java.util.HashMap;

public class AvatarRandomizerFragmentDirections {
    /**
     * This is the only way to build the action because its constructor is private, and it always
     * stores both keys, so every later containsKey check on them holds.
     */
    public static ActionProfileAvatarRandomizerFragmentToProfileAvatarCreatorFragment actionToProfileAvatarCreatorFragment(ProfileAvatarDisplayModelImpl selectedProfileAvatarDisplayModel, boolean fromRandomizer) {
        return new ActionProfileAvatarRandomizerFragmentToProfileAvatarCreatorFragment(selectedProfileAvatarDisplayModel, fromRandomizer);
    }

    public static class ActionProfileAvatarRandomizerFragmentToProfileAvatarCreatorFragment implements NavDirections {
        /**
         * The raw map is keyed by argument name, and the getters cast each value back to its
         * declared type.
         */
        private final HashMap values = new HashMap();

        private ActionProfileAvatarRandomizerFragmentToProfileAvatarCreatorFragment(ProfileAvatarDisplayModelImpl selectedProfileAvatarDisplayModel, boolean fromRandomizer) {
            values.put("selectedProfileAvatarDisplayModel", selectedProfileAvatarDisplayModel);
            values.put("fromRandomizer", fromRandomizer);
        }

        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.values.containsKey("selectedProfileAvatarDisplayModel")) {
                ProfileAvatarDisplayModelImpl selectedProfileAvatarDisplayModel = (ProfileAvatarDisplayModelImpl) this.values.get("selectedProfileAvatarDisplayModel");
                // A null model always takes the parcelable branch, because casting null never
                // fails, so the bundle holds null under the key.
                if (Parcelable.class.isAssignableFrom(ProfileAvatarDisplayModelImpl.class) || selectedProfileAvatarDisplayModel == null) {
                    __result.putParcelable("selectedProfileAvatarDisplayModel", (Parcelable) Parcelable.class.cast(selectedProfileAvatarDisplayModel));
                } else if (Serializable.class.isAssignableFrom(ProfileAvatarDisplayModelImpl.class)) {
                    __result.putSerializable("selectedProfileAvatarDisplayModel", (Serializable) Serializable.class.cast(selectedProfileAvatarDisplayModel));
                } else {
                    // Any failure surfaces when getArguments is called, not when the action is
                    // created.
                    throw new UnsupportedOperationException(ProfileAvatarDisplayModelImpl.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (this.values.containsKey("fromRandomizer")) {
                // The stored Boolean is unboxed here, and the constructor always supplies it.
                __result.putBoolean("fromRandomizer", (Boolean) this.values.get("fromRandomizer"));
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_profileAvatarRandomizerFragment_to_profileAvatarCreatorFragment;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                // Comparing exact classes means an instance of a subclass never equals an instance
                // of this class.
                if (object == null || getClass() != object.getClass()) {
                    return false;
                }
                ActionProfileAvatarRandomizerFragmentToProfileAvatarCreatorFragment that = (ActionProfileAvatarRandomizerFragmentToProfileAvatarCreatorFragment) object;
                if (this.values.containsKey("selectedProfileAvatarDisplayModel") != that.values.containsKey("selectedProfileAvatarDisplayModel")) {
                    return false;
                } else {
                    // The models are compared null-safely: two null models are equal, while a null
                    // and a non-null model are not.
                    if (this.getSelectedProfileAvatarDisplayModel() != null ? !this.getSelectedProfileAvatarDisplayModel().equals(that.getSelectedProfileAvatarDisplayModel()) : that.getSelectedProfileAvatarDisplayModel() != null) {
                        return false;
                    } else if (this.values.containsKey("fromRandomizer") != that.values.containsKey("fromRandomizer")) {
                        return false;
                    } else {
                        if (this.getFromRandomizer() != that.getFromRandomizer()) {
                            return false;
                        } else {
                            return this.getActionId() == that.getActionId();
                        }
                    }
                }
            }
        }

        @Override
        public int hashCode() {
            int __result = 1;
            // Worked example: a null model with fromRandomizer true gives 31*1+0=31, then
            // 31*31+1=962, then 962*31 plus the action id.
            __result = 31 * __result + (this.getSelectedProfileAvatarDisplayModel() != null ? this.getSelectedProfileAvatarDisplayModel().hashCode() : 0);
            __result = 31 * __result + (this.getFromRandomizer() ? 1 : 0);
            __result = 31 * __result + this.getActionId();
            return __result;
        }

        @Override
        public String toString() {
            return "ActionProfileAvatarRandomizerFragmentToProfileAvatarCreatorFragment(actionId=" + this.getActionId() + "){" + "selectedProfileAvatarDisplayModel=" + this.getSelectedProfileAvatarDisplayModel() + ", " + "fromRandomizer=" + this.getFromRandomizer() + "}";
        }

        @SuppressWarnings("unchecked")
        public ProfileAvatarDisplayModelImpl getSelectedProfileAvatarDisplayModel() {
            return (ProfileAvatarDisplayModelImpl) this.values.get("selectedProfileAvatarDisplayModel");
        }

        public boolean getFromRandomizer() {
            // Unboxing would throw on a missing key, but the constructor always puts this key.
            return (Boolean) this.values.get("fromRandomizer");
        }
    }

}
