/*
 * Navigation directions from the avatar overview to the avatar creator. The factory method wraps
 * the selected avatar display model, which may be null, in a NavDirections object. The argument is
 * held in a map under its name, written to a Bundle by getArguments as Parcelable or Serializable
 * depending on the model class, and compared, hashed and printed together with the fixed action
 * id.
 */
package de.brilero.vod.ui.profile.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.profile.ui.displayModel.ProfileAvatarDisplayModelImpl;

import java.io.Serializable;
import java.util.HashMap;

public class AvatarOverviewFragmentDirections {
  @NonNull
  public static ActionProfileOverviewFragmentToProfileAvatarCreatorFragment actionProfileOverviewToAvatarCreator(
      @Nullable
      ProfileAvatarDisplayModelImpl selectedProfileAvatarDisplayModel) {
    return new ActionProfileOverviewFragmentToProfileAvatarCreatorFragment(selectedProfileAvatarDisplayModel);
  }

  public static class ActionProfileOverviewFragmentToProfileAvatarCreatorFragment implements NavDirections {
    /**
     * Keyed by argument name; the constructor always stores the key, even with a null value, so
     * the containsKey checks below hold for instances built here.
     */
    private final HashMap argumentMap = new HashMap();

    private ActionProfileOverviewFragmentToProfileAvatarCreatorFragment(
        @Nullable
        ProfileAvatarDisplayModelImpl selectedProfileAvatarDisplayModel) {
      argumentMap.put("selectedProfileAvatarDisplayModel", selectedProfileAvatarDisplayModel);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (argumentMap.containsKey("selectedProfileAvatarDisplayModel")) {
        ProfileAvatarDisplayModelImpl selectedProfileAvatarDisplayModel = (ProfileAvatarDisplayModelImpl) argumentMap.get("selectedProfileAvatarDisplayModel");
        // A null value takes the Parcelable path whatever the class, so the bundle still gets the
        // key. The checks test the declared class, and a non-null value whose class implements
        // neither interface throws.
        if (Parcelable.class.isAssignableFrom(ProfileAvatarDisplayModelImpl.class) || selectedProfileAvatarDisplayModel == null) {
          __outBundle.putParcelable("selectedProfileAvatarDisplayModel", (Parcelable) Parcelable.class.cast(selectedProfileAvatarDisplayModel));
        } else if (Serializable.class.isAssignableFrom(ProfileAvatarDisplayModelImpl.class)) {
          __outBundle.putSerializable("selectedProfileAvatarDisplayModel", (Serializable) Serializable.class.cast(selectedProfileAvatarDisplayModel));
        } else {
          throw new UnsupportedOperationException(ProfileAvatarDisplayModelImpl.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_profileOverviewFragment_to_profileAvatarCreatorFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public ProfileAvatarDisplayModelImpl getSelectedProfileAvatarDisplayModel() {
      return (ProfileAvatarDisplayModelImpl) argumentMap.get("selectedProfileAvatarDisplayModel");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionProfileOverviewFragmentToProfileAvatarCreatorFragment that = (ActionProfileOverviewFragmentToProfileAvatarCreatorFragment) object;
      // Two instances differ when only one holds the argument key.
      if (argumentMap.containsKey("selectedProfileAvatarDisplayModel") != that.argumentMap.containsKey("selectedProfileAvatarDisplayModel")) {
        return false;
      }
      // Null-safe comparison of the models through their equals.
      if (getSelectedProfileAvatarDisplayModel() != null ? !getSelectedProfileAvatarDisplayModel().equals(that.getSelectedProfileAvatarDisplayModel()) : that.getSelectedProfileAvatarDisplayModel() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Combined with factor 31 to match equals; a null model contributes 0.
      result = 31 * result + (getSelectedProfileAvatarDisplayModel() != null ? getSelectedProfileAvatarDisplayModel().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionProfileOverviewFragmentToProfileAvatarCreatorFragment(actionId=" + getActionId() + "){" +
          "selectedProfileAvatarDisplayModel=" + getSelectedProfileAvatarDisplayModel() +
          "}";
    }
  }
}
