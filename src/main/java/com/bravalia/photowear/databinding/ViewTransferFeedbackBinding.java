/*
 * Binds the view_transfer_feedback layout and exposes its checkmark, progress bar, smartwatch
 * image and warning icon as fields. The inflate overloads create the tree and hand it to bind.
 * bind resolves the four children by ID in a fixed order and throws if any is absent. The root
 * must be a ConstraintLayout, because bind casts it to that type.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

public final class ViewTransferFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkmark;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView smartwatchImageView;

  @NonNull
  public final ImageView warningIcon;

  private ViewTransferFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkmark, @NonNull ProgressBar progressBar,
      @NonNull ImageView smartwatchImageView, @NonNull ImageView warningIcon) {
    this.rootView = rootView;
    this.checkmark = checkmark;
    this.progressBar = progressBar;
    this.smartwatchImageView = smartwatchImageView;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTransferFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout parameters apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTransferFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the inflated root is what comes back. Attaching happens
    // below only on request, and a null parent with attachToParent true makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_transfer_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTransferFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing child. If
    // progressBar is absent, the exception names it and the last two lookups are skipped.
    missingId: {
      id = R.id.checkmark;
      ImageView checkmark = (ImageView) rootView.findViewById(id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.smartwatch_image_view;
      ImageView smartwatchImageView = (ImageView) rootView.findViewById(id);
      if (smartwatchImageView == null) {
        break missingId;
      }

      id = R.id.warning_icon;
      ImageView warningIcon = (ImageView) rootView.findViewById(id);
      if (warningIcon == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ViewTransferFeedbackBinding((ConstraintLayout) rootView, checkmark, progressBar,
          smartwatchImageView, warningIcon);
    }
    // The numeric ID is turned into its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
