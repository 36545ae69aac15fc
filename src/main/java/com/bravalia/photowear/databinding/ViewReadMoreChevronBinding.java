/*
 * Binds a layout whose ConstraintLayout root holds a Guideline and two ImageViews, all three of
 * them required. inflate always defers to bind, which looks the views up by id in a fixed order.
 * It either builds the binding or throws with the resource name of the first view it cannot find.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

public final class ViewReadMoreChevronBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ImageView moreTextBackground;

  @NonNull
  public final ImageView moreTextIcon;

  private ViewReadMoreChevronBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuideline, @NonNull ImageView moreTextBackground,
      @NonNull ImageView moreTextIcon) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.moreTextBackground = moreTextBackground;
    this.moreTextIcon = moreTextIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReadMoreChevronBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReadMoreChevronBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the parent only supplies layout parameters. attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_read_more_chevron, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReadMoreChevronBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still names the missing view. If
    // the guideline is present but both ImageViews are absent, only more_text_background is
    // reported, because the search stops there.
    missingId: {
      id = R.id.bottom_guideline;
      Guideline bottomGuideline = (Guideline) rootView.findViewById(id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.more_text_background;
      ImageView moreTextBackground = (ImageView) rootView.findViewById(id);
      if (moreTextBackground == null) {
        break missingId;
      }

      id = R.id.more_text_icon;
      ImageView moreTextIcon = (ImageView) rootView.findViewById(id);
      if (moreTextIcon == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all children are found, so a different
      // root type throws ClassCastException rather than the missing-view error.
      return new ViewReadMoreChevronBinding((ConstraintLayout) rootView, bottomGuideline,
          moreTextBackground, moreTextIcon);
    }
    // The NullPointerException message carries the package:type/name form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
