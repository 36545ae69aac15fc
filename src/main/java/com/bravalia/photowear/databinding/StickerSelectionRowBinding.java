/*
 * Gives typed access to the views of the sticker_selection_row layout: a LinearLayout root holding
 * four image slots numbered 0 to 3. inflate creates the layout and passes its root to bind. bind
 * looks up 24 child views by id and builds the binding only if all of them are found; otherwise it
 * throws with the missing id's resource name. Slot 0 differs from the others, with a
 * RelativeLayout instead of a ConstraintLayout as its inner container and no lock or trans layer
 * view. Three horizontal and three vertical Guideline fields are resolved alongside the slot
 * views.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

public final class StickerSelectionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six guideline fields are looked up like the other views, so removing a guideline from the
   * layout makes bind throw even if no code uses it.
   */
  @NonNull
  public final Guideline horizontalGuideline1;

  @NonNull
  public final Guideline horizontalGuideline2;

  @NonNull
  public final Guideline horizontalGuideline3;

  /**
   * image0 to image3 are indexed like the layoutForImage and insideLayoutForImage fields, so slot
   * n uses the fields ending in n.
   */
  @NonNull
  public final ImageView image0;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  /**
   * The only inner container typed RelativeLayout, so code treating the four slots alike cannot
   * hold them as one ConstraintLayout type.
   */
  @NonNull
  public final RelativeLayout insideLayoutForImage0;

  @NonNull
  public final ConstraintLayout insideLayoutForImage1;

  @NonNull
  public final ConstraintLayout insideLayoutForImage2;

  @NonNull
  public final ConstraintLayout insideLayoutForImage3;

  @NonNull
  public final LinearLayout layoutForImage0;

  @NonNull
  public final LinearLayout layoutForImage1;

  @NonNull
  public final LinearLayout layoutForImage2;

  @NonNull
  public final LinearLayout layoutForImage3;

  /**
   * Lock and trans layer views exist only for slots 1 to 3, so a loop over all four slots must
   * skip slot 0 when it touches them.
   */
  @NonNull
  public final ImageView lockForImage1;

  @NonNull
  public final ImageView lockForImage2;

  @NonNull
  public final ImageView lockForImage3;

  @NonNull
  public final ImageView transLayerForImage1;

  @NonNull
  public final ImageView transLayerForImage2;

  @NonNull
  public final ImageView transLayerForImage3;

  @NonNull
  public final Guideline verticalGuideline1;

  @NonNull
  public final Guideline verticalGuideline2;

  @NonNull
  public final Guideline verticalGuideline3;

  /**
   * Private: instances come only from bind, which passes a found view for every argument.
   */
  private StickerSelectionRowBinding(@NonNull LinearLayout rootView,
      @NonNull Guideline horizontalGuideline1, @NonNull Guideline horizontalGuideline2,
      @NonNull Guideline horizontalGuideline3, @NonNull ImageView image0, @NonNull ImageView image1,
      @NonNull ImageView image2, @NonNull ImageView image3,
      @NonNull RelativeLayout insideLayoutForImage0,
      @NonNull ConstraintLayout insideLayoutForImage1,
      @NonNull ConstraintLayout insideLayoutForImage2,
      @NonNull ConstraintLayout insideLayoutForImage3, @NonNull LinearLayout layoutForImage0,
      @NonNull LinearLayout layoutForImage1, @NonNull LinearLayout layoutForImage2,
      @NonNull LinearLayout layoutForImage3, @NonNull ImageView lockForImage1,
      @NonNull ImageView lockForImage2, @NonNull ImageView lockForImage3,
      @NonNull ImageView transLayerForImage1, @NonNull ImageView transLayerForImage2,
      @NonNull ImageView transLayerForImage3, @NonNull Guideline verticalGuideline1,
      @NonNull Guideline verticalGuideline2, @NonNull Guideline verticalGuideline3) {
    this.rootView = rootView;
    this.horizontalGuideline1 = horizontalGuideline1;
    this.horizontalGuideline2 = horizontalGuideline2;
    this.horizontalGuideline3 = horizontalGuideline3;
    this.image0 = image0;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.insideLayoutForImage0 = insideLayoutForImage0;
    this.insideLayoutForImage1 = insideLayoutForImage1;
    this.insideLayoutForImage2 = insideLayoutForImage2;
    this.insideLayoutForImage3 = insideLayoutForImage3;
    this.layoutForImage0 = layoutForImage0;
    this.layoutForImage1 = layoutForImage1;
    this.layoutForImage2 = layoutForImage2;
    this.layoutForImage3 = layoutForImage3;
    this.lockForImage1 = lockForImage1;
    this.lockForImage2 = lockForImage2;
    this.lockForImage3 = lockForImage3;
    this.transLayerForImage1 = transLayerForImage1;
    this.transLayerForImage2 = transLayerForImage2;
    this.transLayerForImage3 = transLayerForImage3;
    this.verticalGuideline1 = verticalGuideline1;
    this.verticalGuideline2 = verticalGuideline2;
    this.verticalGuideline3 = verticalGuideline3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerSelectionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerSelectionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, parent only supplies layout parameters during inflation; the view is added
    // below when attachToParent is true.
    View root = inflater.inflate(R.layout.sticker_selection_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerSelectionRowBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block, and only a run in which every view is
    // found reaches the return inside it.
    missingId: {
      // Lookups run in a fixed order, alphabetical by id name, and stop at the first miss, so only
      // one missing view is reported even if several are absent.
      id = R.id.horizontal_guideline1;
      // findViewById searches rootView and all its descendants, so a view with this id anywhere
      // under the root satisfies the lookup.
      Guideline horizontalGuideline1 = rootView.findViewById(id);
      if (horizontalGuideline1 == null) {
        break missingId;
      }

      id = R.id.horizontal_guideline2;
      Guideline horizontalGuideline2 = rootView.findViewById(id);
      if (horizontalGuideline2 == null) {
        break missingId;
      }

      id = R.id.horizontal_guideline3;
      Guideline horizontalGuideline3 = rootView.findViewById(id);
      if (horizontalGuideline3 == null) {
        break missingId;
      }

      id = R.id.image0;
      ImageView image0 = rootView.findViewById(id);
      if (image0 == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = rootView.findViewById(id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.inside_layout_for_image0;
      RelativeLayout insideLayoutForImage0 = rootView.findViewById(id);
      if (insideLayoutForImage0 == null) {
        break missingId;
      }

      id = R.id.inside_layout_for_image1;
      ConstraintLayout insideLayoutForImage1 = rootView.findViewById(id);
      if (insideLayoutForImage1 == null) {
        break missingId;
      }

      id = R.id.inside_layout_for_image2;
      ConstraintLayout insideLayoutForImage2 = rootView.findViewById(id);
      if (insideLayoutForImage2 == null) {
        break missingId;
      }

      id = R.id.inside_layout_for_image3;
      ConstraintLayout insideLayoutForImage3 = rootView.findViewById(id);
      if (insideLayoutForImage3 == null) {
        break missingId;
      }

      id = R.id.layout_for_image0;
      LinearLayout layoutForImage0 = rootView.findViewById(id);
      if (layoutForImage0 == null) {
        break missingId;
      }

      id = R.id.layout_for_image1;
      LinearLayout layoutForImage1 = rootView.findViewById(id);
      if (layoutForImage1 == null) {
        break missingId;
      }

      id = R.id.layout_for_image2;
      LinearLayout layoutForImage2 = rootView.findViewById(id);
      if (layoutForImage2 == null) {
        break missingId;
      }

      id = R.id.layout_for_image3;
      LinearLayout layoutForImage3 = rootView.findViewById(id);
      if (layoutForImage3 == null) {
        break missingId;
      }

      // There is no lookup for a slot 0 lock, matching the absence of a lockForImage0 field.
      id = R.id.lock_for_image1;
      ImageView lockForImage1 = rootView.findViewById(id);
      if (lockForImage1 == null) {
        break missingId;
      }

      id = R.id.lock_for_image2;
      ImageView lockForImage2 = rootView.findViewById(id);
      if (lockForImage2 == null) {
        break missingId;
      }

      id = R.id.lock_for_image3;
      ImageView lockForImage3 = rootView.findViewById(id);
      if (lockForImage3 == null) {
        break missingId;
      }

      id = R.id.trans_layer_for_image1;
      ImageView transLayerForImage1 = rootView.findViewById(id);
      if (transLayerForImage1 == null) {
        break missingId;
      }

      id = R.id.trans_layer_for_image2;
      ImageView transLayerForImage2 = rootView.findViewById(id);
      if (transLayerForImage2 == null) {
        break missingId;
      }

      id = R.id.trans_layer_for_image3;
      ImageView transLayerForImage3 = rootView.findViewById(id);
      if (transLayerForImage3 == null) {
        break missingId;
      }

      id = R.id.vertical_guideline1;
      Guideline verticalGuideline1 = rootView.findViewById(id);
      if (verticalGuideline1 == null) {
        break missingId;
      }

      id = R.id.vertical_guideline2;
      Guideline verticalGuideline2 = rootView.findViewById(id);
      if (verticalGuideline2 == null) {
        break missingId;
      }

      id = R.id.vertical_guideline3;
      Guideline verticalGuideline3 = rootView.findViewById(id);
      if (verticalGuideline3 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a different root type throws
      // ClassCastException rather than the missing-view error.
      return new StickerSelectionRowBinding((LinearLayout) rootView, horizontalGuideline1,
          horizontalGuideline2, horizontalGuideline3, image0, image1, image2, image3,
          insideLayoutForImage0, insideLayoutForImage1, insideLayoutForImage2, insideLayoutForImage3,
          layoutForImage0, layoutForImage1, layoutForImage2, layoutForImage3, lockForImage1,
          lockForImage2, lockForImage3, transLayerForImage1, transLayerForImage2,
          transLayerForImage3, verticalGuideline1, verticalGuideline2, verticalGuideline3);
    }
    // Example: if trans_layer_for_image2 is absent, id still holds R.id.trans_layer_for_image2,
    // and getResourceName returns its full name in the form package:id/trans_layer_for_image2,
    // which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
