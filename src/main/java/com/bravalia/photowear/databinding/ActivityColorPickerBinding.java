/*
 * View binding for the activity_color_picker layout, giving typed access to two buttons, a
 * hex-colour text field and an AwesomeColorPicker under a RelativeLayout root. Both inflate
 * overloads inflate the layout and then go through bind. bind looks up each required child view in
 * a fixed order and either builds the binding or throws NullPointerException naming the first view
 * it could not find.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.AwesomeColorPicker;
import com.bravalia.photowear.R;

public final class ActivityColorPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton defaultButton;

  @NonNull
  public final EditText editTextHexColor;

  @NonNull
  public final AppCompatButton okButton;

  @NonNull
  public final AwesomeColorPicker picker;

  private ActivityColorPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton defaultButton, @NonNull EditText editTextHexColor,
      @NonNull AppCompatButton okButton, @NonNull AwesomeColorPicker picker) {
    this.rootView = rootView;
    this.defaultButton = defaultButton;
    this.editTextHexColor = editTextHexColor;
    this.okButton = okButton;
    this.picker = picker;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that root is the layout's own top view; with attachToRoot
    // true, LayoutInflater would return the parent instead and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_color_picker, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityColorPickerBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Each lookup stores its id before searching, and a failed lookup breaks out of the labelled
    // block past the constructor, so id names the first missing view in this order.
    missingId: {
      id = R.id.defaultButton;
      AppCompatButton defaultButton = rootView.findViewById(id);
      if (defaultButton == null) {
        break missingId;
      }

      id = R.id.editTextHexColor;
      EditText editTextHexColor = rootView.findViewById(id);
      if (editTextHexColor == null) {
        break missingId;
      }

      id = R.id.okButton;
      AppCompatButton okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.picker;
      AwesomeColorPicker picker = rootView.findViewById(id);
      if (picker == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityColorPickerBinding((RelativeLayout) rootView, defaultButton,
          editTextHexColor, okButton, picker);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
