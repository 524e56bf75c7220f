/*
 * Binds the person card layout: a ConstraintLayout root with an outer card view and a
 * rounded-corner image, both required. The inflate overloads create the tree and pass its root to
 * bind, which resolves the two ids and throws on the first one absent, so a built binding never
 * holds a null child.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.favorites.RoundedCornerImageView;

public final class PersonTCardLayoutBinding implements ViewBinding {
  /**
   * bind casts the passed root to ConstraintLayout; any other root type throws ClassCastException,
   * but only after both children were found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView favoriteCharacterOuterCardView;

  @NonNull
  public final RoundedCornerImageView propertyCutoutCharacter;

  private PersonTCardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView favoriteCharacterOuterCardView,
      @NonNull RoundedCornerImageView propertyCutoutCharacter) {
    this.rootView = rootView;
    this.favoriteCharacterOuterCardView = favoriteCharacterOuterCardView;
    this.propertyCutoutCharacter = propertyCutoutCharacter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonTCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonTCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the card's own root; parent, if given, still sets its
    // layout params, and a true attachToParent needs parent non-null.
    View root = inflater.inflate(R.layout.person_t_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonTCardLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the first missing required view for the error message.
    int id;
    // A null lookup breaks out of this block to the throw; id then holds the id that was not
    // found.
    missingId: {
      id = R.id.favorite_character_outer_card_view;
      CardView favoriteCharacterOuterCardView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteCharacterOuterCardView == null) {
        break missingId;
      }

      id = R.id.property_cutout_character;
      RoundedCornerImageView propertyCutoutCharacter = ViewBindings.findChildViewById(rootView, id);
      if (propertyCutoutCharacter == null) {
        break missingId;
      }

      return new PersonTCardLayoutBinding((ConstraintLayout) rootView,
          favoriteCharacterOuterCardView, propertyCutoutCharacter);
    }
    // Example: with the card view present but property_cutout_character absent, the message names
    // property_cutout_character, since it was the last id assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
