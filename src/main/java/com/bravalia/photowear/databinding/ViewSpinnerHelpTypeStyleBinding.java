/*
 * Wraps the view_spinner_help_type_style layout, whose root is itself a TextView with no child
 * lookups. bind checks for null and then uses the given view as both the root and
 * customSpinnerItemTextView, so the two fields always refer to the same object.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

public final class ViewSpinnerHelpTypeStyleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView customSpinnerItemTextView;

  private ViewSpinnerHelpTypeStyleBinding(@NonNull TextView rootView,
      @NonNull TextView customSpinnerItemTextView) {
    this.rootView = rootView;
    this.customSpinnerItemTextView = customSpinnerItemTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpinnerHelpTypeStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpinnerHelpTypeStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_spinner_help_type_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpinnerHelpTypeStyleBinding bind(@NonNull View rootView) {
    // This explicit check exists because no findViewById call would fail first. A null view yields
    // a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a TextView throws ClassCastException here.
    TextView customSpinnerItemTextView = (TextView) rootView;

    return new ViewSpinnerHelpTypeStyleBinding((TextView) rootView, customSpinnerItemTextView);
  }
}
