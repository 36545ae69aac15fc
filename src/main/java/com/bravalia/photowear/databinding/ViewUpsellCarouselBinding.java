/*
 * Binds the view_upsell_carousel layout and exposes its two image views. Both inflate overloads
 * pass the new tree to bind, which checks the animation view and then the graphic by ID. bind
 * throws naming the first one missing, and otherwise casts the root to ConstraintLayout.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

public final class ViewUpsellCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView upsellAnimation;

  @NonNull
  public final ImageView upsellGraphic;

  private ViewUpsellCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView upsellAnimation, @NonNull ImageView upsellGraphic) {
    this.rootView = rootView;
    this.upsellAnimation = upsellAnimation;
    this.upsellGraphic = upsellGraphic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUpsellCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUpsellCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating with false, so the inflated root is returned. A
    // null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.view_upsell_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUpsellCarouselBinding bind(@NonNull View rootView) {
    int id;
    // The break leaves id holding the ID that failed: if upsell_animation is missing,
    // upsell_graphic is never looked up.
    missingId: {
      id = R.id.upsell_animation;
      ImageView upsellAnimation = (ImageView) rootView.findViewById(id);
      if (upsellAnimation == null) {
        break missingId;
      }

      id = R.id.upsell_graphic;
      ImageView upsellGraphic = (ImageView) rootView.findViewById(id);
      if (upsellGraphic == null) {
        break missingId;
      }

      // Only reached when both lookups succeed. The cast requires a ConstraintLayout root.
      return new ViewUpsellCarouselBinding((ConstraintLayout) rootView, upsellAnimation,
          upsellGraphic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
