/*
 * Wraps one inflated view_resync layout and keeps direct references to its help button, resync
 * image button and text label. Both inflate overloads create the view and pass it to bind. bind
 * finds each required child by ID and either builds the binding or throws, so a returned instance
 * holds no null view. bind casts the root to LinearLayout, so it accepts only a root of that type.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.photowear.R;

public final class ViewResyncBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton notConnectedHelpButton;

  @NonNull
  public final ImageButton resyncButton;

  @NonNull
  public final TextView resyncTextLabel;

  private ViewResyncBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton notConnectedHelpButton, @NonNull ImageButton resyncButton,
      @NonNull TextView resyncTextLabel) {
    this.rootView = rootView;
    this.notConnectedHelpButton = notConnectedHelpButton;
    this.resyncButton = resyncButton;
    this.resyncTextLabel = resyncTextLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewResyncBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout parameters are applied to the inflated root, and the
    // root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewResyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout parameters, and
    // it returns the inflated root rather than the parent. Attaching is done by hand below. If
    // attachToParent is true while parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_resync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewResyncBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the null test. A break leaves id naming the first
    // child not found: if resync_button is absent, the exception names that ID and
    // resync_text_label is never looked up.
    missingId: {
      id = R.id.not_connected_help_button;
      MaterialButton notConnectedHelpButton = (MaterialButton) rootView.findViewById(id);
      if (notConnectedHelpButton == null) {
        break missingId;
      }

      id = R.id.resync_button;
      ImageButton resyncButton = (ImageButton) rootView.findViewById(id);
      if (resyncButton == null) {
        break missingId;
      }

      id = R.id.resync_text_label;
      TextView resyncTextLabel = (TextView) rootView.findViewById(id);
      if (resyncTextLabel == null) {
        break missingId;
      }

      return new ViewResyncBinding((LinearLayout) rootView, notConnectedHelpButton, resyncButton,
          resyncTextLabel);
    }
    // getResourceName turns the numeric ID into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
