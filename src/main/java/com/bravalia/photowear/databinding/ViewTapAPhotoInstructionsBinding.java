/*
 * Wraps the view_tap_a_photo_instructions layout and exposes only its LinearLayout root. bind
 * looks up no child views, so it succeeds for any non-null LinearLayout.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

public final class ViewTapAPhotoInstructionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewTapAPhotoInstructionsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTapAPhotoInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTapAPhotoInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; the view is added below when attachToParent is true.
    View root = inflater.inflate(R.layout.view_tap_a_photo_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTapAPhotoInstructionsBinding bind(@NonNull View rootView) {
    // A null view gives a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast is the only type check; any other root type throws ClassCastException.
    return new ViewTapAPhotoInstructionsBinding((LinearLayout) rootView);
  }
}
