/*
 * Binds the view_version_num layout, whose single required child is a text view. inflate passes
 * the new tree to bind, which looks up that view by ID. bind throws naming the ID if it is
 * missing, and otherwise wraps it with the root cast to LinearLayout.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

public final class ViewVersionNumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView versionNumTextView;

  private ViewVersionNumBinding(@NonNull LinearLayout rootView,
      @NonNull TextView versionNumTextView) {
    this.rootView = rootView;
    this.versionNumTextView = versionNumTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVersionNumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVersionNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root to parent only on request. A null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.view_version_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVersionNumBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a break always leaves id as version_num_text_view, so the exception names
    // that ID.
    missingId: {
      id = R.id.version_num_text_view;
      TextView versionNumTextView = (TextView) rootView.findViewById(id);
      if (versionNumTextView == null) {
        break missingId;
      }

      return new ViewVersionNumBinding((LinearLayout) rootView, versionNumTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
