/*
 * Turns the activity_test_sticker layout into a typed binding. inflate builds the tree and hands
 * it to bind, which finds the single ViewStickerChooser by the sticker_chooser id and stores it
 * with the ConstraintLayout root returned by getRoot.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;
import com.bravalia.photowear.view.ViewStickerChooser;

public final class ActivityTestStickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewStickerChooser stickerChooser;

  private ActivityTestStickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStickerChooser stickerChooser) {
    this.rootView = rootView;
    this.stickerChooser = stickerChooser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, so parent only supplies LayoutParams. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_test_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestStickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.sticker_chooser;
      ViewStickerChooser stickerChooser = rootView.findViewById(id);
      if (stickerChooser == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException even though
      // the lookup succeeded.
      return new ActivityTestStickerBinding((ConstraintLayout) rootView, stickerChooser);
    }
    // Reached only when the sticker_chooser lookup returned null; id holds that id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
