/*
 * Turns the dialog_new_options layout into a typed binding. inflate builds the tree and hands it
 * to bind. bind looks up an ImageView, a TextView and a HeightAdjustingViewPager by id, in that
 * order, and stores them with the LinearLayout root returned by getRoot. A missing view stops
 * binding with an exception naming its id.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;
import com.bravalia.photowear.view.HeightAdjustingViewPager;

public final class DialogNewOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dialogNewOptionsIterator;

  @NonNull
  public final TextView dialogNewOptionsText;

  @NonNull
  public final HeightAdjustingViewPager dialogNewOptionsViewPager;

  private DialogNewOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dialogNewOptionsIterator, @NonNull TextView dialogNewOptionsText,
      @NonNull HeightAdjustingViewPager dialogNewOptionsViewPager) {
    this.rootView = rootView;
    this.dialogNewOptionsIterator = dialogNewOptionsIterator;
    this.dialogNewOptionsText = dialogNewOptionsText;
    this.dialogNewOptionsViewPager = dialogNewOptionsViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed, so parent only supplies LayoutParams. The separate addView needs a non-null
    // parent whenever attachToParent is true, and the root stays attached even if bind then
    // throws.
    View root = inflater.inflate(R.layout.dialog_new_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    missingId: {
      // The first null lookup ends the sequence. For example, if only dialog_new_options_text is
      // absent, the iterator lookup succeeds, id stays at R.id.dialog_new_options_text, and the
      // view pager is never searched.
      id = R.id.dialog_new_options_iterator;
      ImageView dialogNewOptionsIterator = rootView.findViewById(id);
      if (dialogNewOptionsIterator == null) {
        break missingId;
      }

      id = R.id.dialog_new_options_text;
      TextView dialogNewOptionsText = rootView.findViewById(id);
      if (dialogNewOptionsText == null) {
        break missingId;
      }

      id = R.id.dialog_new_options_viewPager;
      HeightAdjustingViewPager dialogNewOptionsViewPager = rootView.findViewById(id);
      if (dialogNewOptionsViewPager == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; otherwise ClassCastException follows
      // after all three lookups succeed.
      return new DialogNewOptionsBinding((LinearLayout) rootView, dialogNewOptionsIterator,
          dialogNewOptionsText, dialogNewOptionsViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
