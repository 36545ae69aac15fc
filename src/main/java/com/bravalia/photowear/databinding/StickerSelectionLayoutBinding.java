/*
 * Binds the views of the sticker_selection_layout resource to typed, final fields so callers can
 * reach them without looking each one up. A caller either inflates the layout through one of the
 * two inflate methods, which both end in bind, or passes an already inflated root straight to
 * bind. bind looks up every expected id under the root in a fixed order. It stops at the first id
 * that is absent and throws an exception naming that id's resource; only when all ids are found
 * does it call the private constructor, which just stores each view. The object holds no other
 * state, and its fields never change after construction.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

/**
 * Each instance pairs one root ConstraintLayout with the views found under it. Instances come only
 * from bind, because the constructor is private, so every field is non-null by the time a caller
 * sees it.
 */
public final class StickerSelectionLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind stores this same object here and again in stickerSelectorParent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the id free_sticker_text. Like every other view field, it refers to a view inside
   * the tree that starts at rootView.
   */
  @NonNull
  public final TextView freeStickerText;

  /**
   * First of nine numbered horizontal Guideline fields, plus a separate Free one below. bind looks
   * them up by the ids horizontal_guideline1 through horizontal_guideline9.
   */
  @NonNull
  public final Guideline horizontalGuideline1;

  @NonNull
  public final Guideline horizontalGuideline2;

  @NonNull
  public final Guideline horizontalGuideline3;

  @NonNull
  public final Guideline horizontalGuideline4;

  @NonNull
  public final Guideline horizontalGuideline5;

  @NonNull
  public final Guideline horizontalGuideline6;

  @NonNull
  public final Guideline horizontalGuideline7;

  @NonNull
  public final Guideline horizontalGuideline8;

  @NonNull
  public final Guideline horizontalGuideline9;

  /**
   * Looked up by horizontal_guideline_free, apart from the numbered set. bind fetches it right
   * after horizontal_guideline9.
   */
  @NonNull
  public final Guideline horizontalGuidelineFree;

  /**
   * Nine ConstraintLayouts found by inside_layout_for_image1 to 9. The digit in each field name
   * matches the id suffix, so field 4 here comes from inside_layout_for_image4.
   */
  @NonNull
  public final ConstraintLayout insideLayoutForImage1;

  @NonNull
  public final ConstraintLayout insideLayoutForImage2;

  @NonNull
  public final ConstraintLayout insideLayoutForImage3;

  @NonNull
  public final ConstraintLayout insideLayoutForImage4;

  @NonNull
  public final ConstraintLayout insideLayoutForImage5;

  @NonNull
  public final ConstraintLayout insideLayoutForImage6;

  @NonNull
  public final ConstraintLayout insideLayoutForImage7;

  @NonNull
  public final ConstraintLayout insideLayoutForImage8;

  @NonNull
  public final ConstraintLayout insideLayoutForImage9;

  /**
   * Nine ImageViews found by lock_for_image1 to 9, numbered the same way as the other per-image
   * groups.
   */
  @NonNull
  public final ImageView lockForImage1;

  @NonNull
  public final ImageView lockForImage2;

  @NonNull
  public final ImageView lockForImage3;

  @NonNull
  public final ImageView lockForImage4;

  @NonNull
  public final ImageView lockForImage5;

  @NonNull
  public final ImageView lockForImage6;

  @NonNull
  public final ImageView lockForImage7;

  @NonNull
  public final ImageView lockForImage8;

  @NonNull
  public final ImageView lockForImage9;

  /**
   * Three ConstraintLayouts from row_1, row_2 and row_3. These ids put an underscore before the
   * digit, but the field names do not.
   */
  @NonNull
  public final ConstraintLayout row1;

  @NonNull
  public final ConstraintLayout row2;

  @NonNull
  public final ConstraintLayout row3;

  /**
   * Nine ImageButtons from sticker_image1 to 9. They are the only ImageButton fields in this
   * binding.
   */
  @NonNull
  public final ImageButton stickerImage1;

  @NonNull
  public final ImageButton stickerImage2;

  @NonNull
  public final ImageButton stickerImage3;

  @NonNull
  public final ImageButton stickerImage4;

  @NonNull
  public final ImageButton stickerImage5;

  @NonNull
  public final ImageButton stickerImage6;

  @NonNull
  public final ImageButton stickerImage7;

  @NonNull
  public final ImageButton stickerImage8;

  @NonNull
  public final ImageButton stickerImage9;

  /**
   * Not looked up by id. bind casts the root itself and stores it here, so this field and getRoot
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout stickerSelectorParent;

  /**
   * Nine ImageViews from trans_layer_for_image1 to 9, numbered like the other per-image groups.
   */
  @NonNull
  public final ImageView transLayerForImage1;

  @NonNull
  public final ImageView transLayerForImage2;

  @NonNull
  public final ImageView transLayerForImage3;

  @NonNull
  public final ImageView transLayerForImage4;

  @NonNull
  public final ImageView transLayerForImage5;

  @NonNull
  public final ImageView transLayerForImage6;

  @NonNull
  public final ImageView transLayerForImage7;

  @NonNull
  public final ImageView transLayerForImage8;

  @NonNull
  public final ImageView transLayerForImage9;

  /**
   * Nine vertical Guidelines from vertical_guideline1 to 9, matching the horizontal set one for
   * one.
   */
  @NonNull
  public final Guideline verticalGuideline1;

  @NonNull
  public final Guideline verticalGuideline2;

  @NonNull
  public final Guideline verticalGuideline3;

  @NonNull
  public final Guideline verticalGuideline4;

  @NonNull
  public final Guideline verticalGuideline5;

  @NonNull
  public final Guideline verticalGuideline6;

  @NonNull
  public final Guideline verticalGuideline7;

  @NonNull
  public final Guideline verticalGuideline8;

  @NonNull
  public final Guideline verticalGuideline9;

  /**
   * From vertical_guideline_free. It is the last lookup bind makes, so a layout missing only this
   * id fails after every other view has been found.
   */
  @NonNull
  public final Guideline verticalGuidelineFree;

  /**
   * Takes every view in the same order as the field declarations and only stores them. It checks
   * nothing, which is why it stays private and is reached only through bind. Many neighbouring
   * parameters share a type, such as the ten horizontal Guidelines. Swapping two arguments in bind
   * would still compile and would silently bind the wrong view, so keep the argument list in bind
   * and this parameter list in step.
   */
  private StickerSelectionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView freeStickerText, @NonNull Guideline horizontalGuideline1,
      @NonNull Guideline horizontalGuideline2, @NonNull Guideline horizontalGuideline3,
      @NonNull Guideline horizontalGuideline4, @NonNull Guideline horizontalGuideline5,
      @NonNull Guideline horizontalGuideline6, @NonNull Guideline horizontalGuideline7,
      @NonNull Guideline horizontalGuideline8, @NonNull Guideline horizontalGuideline9,
      @NonNull Guideline horizontalGuidelineFree,
      @NonNull ConstraintLayout insideLayoutForImage1,
      @NonNull ConstraintLayout insideLayoutForImage2,
      @NonNull ConstraintLayout insideLayoutForImage3,
      @NonNull ConstraintLayout insideLayoutForImage4,
      @NonNull ConstraintLayout insideLayoutForImage5,
      @NonNull ConstraintLayout insideLayoutForImage6,
      @NonNull ConstraintLayout insideLayoutForImage7,
      @NonNull ConstraintLayout insideLayoutForImage8,
      @NonNull ConstraintLayout insideLayoutForImage9, @NonNull ImageView lockForImage1,
      @NonNull ImageView lockForImage2, @NonNull ImageView lockForImage3,
      @NonNull ImageView lockForImage4, @NonNull ImageView lockForImage5,
      @NonNull ImageView lockForImage6, @NonNull ImageView lockForImage7,
      @NonNull ImageView lockForImage8, @NonNull ImageView lockForImage9,
      @NonNull ConstraintLayout row1, @NonNull ConstraintLayout row2,
      @NonNull ConstraintLayout row3, @NonNull ImageButton stickerImage1,
      @NonNull ImageButton stickerImage2, @NonNull ImageButton stickerImage3,
      @NonNull ImageButton stickerImage4, @NonNull ImageButton stickerImage5,
      @NonNull ImageButton stickerImage6, @NonNull ImageButton stickerImage7,
      @NonNull ImageButton stickerImage8, @NonNull ImageButton stickerImage9,
      @NonNull ConstraintLayout stickerSelectorParent, @NonNull ImageView transLayerForImage1,
      @NonNull ImageView transLayerForImage2, @NonNull ImageView transLayerForImage3,
      @NonNull ImageView transLayerForImage4, @NonNull ImageView transLayerForImage5,
      @NonNull ImageView transLayerForImage6, @NonNull ImageView transLayerForImage7,
      @NonNull ImageView transLayerForImage8, @NonNull ImageView transLayerForImage9,
      @NonNull Guideline verticalGuideline1, @NonNull Guideline verticalGuideline2,
      @NonNull Guideline verticalGuideline3, @NonNull Guideline verticalGuideline4,
      @NonNull Guideline verticalGuideline5, @NonNull Guideline verticalGuideline6,
      @NonNull Guideline verticalGuideline7, @NonNull Guideline verticalGuideline8,
      @NonNull Guideline verticalGuideline9, @NonNull Guideline verticalGuidelineFree) {
    // bind passes the root cast to ConstraintLayout here, the same object it later passes as
    // stickerSelectorParent.
    this.rootView = rootView;
    this.freeStickerText = freeStickerText;
    this.horizontalGuideline1 = horizontalGuideline1;
    this.horizontalGuideline2 = horizontalGuideline2;
    this.horizontalGuideline3 = horizontalGuideline3;
    this.horizontalGuideline4 = horizontalGuideline4;
    this.horizontalGuideline5 = horizontalGuideline5;
    this.horizontalGuideline6 = horizontalGuideline6;
    this.horizontalGuideline7 = horizontalGuideline7;
    this.horizontalGuideline8 = horizontalGuideline8;
    this.horizontalGuideline9 = horizontalGuideline9;
    this.horizontalGuidelineFree = horizontalGuidelineFree;
    this.insideLayoutForImage1 = insideLayoutForImage1;
    this.insideLayoutForImage2 = insideLayoutForImage2;
    this.insideLayoutForImage3 = insideLayoutForImage3;
    this.insideLayoutForImage4 = insideLayoutForImage4;
    this.insideLayoutForImage5 = insideLayoutForImage5;
    this.insideLayoutForImage6 = insideLayoutForImage6;
    this.insideLayoutForImage7 = insideLayoutForImage7;
    this.insideLayoutForImage8 = insideLayoutForImage8;
    this.insideLayoutForImage9 = insideLayoutForImage9;
    this.lockForImage1 = lockForImage1;
    this.lockForImage2 = lockForImage2;
    this.lockForImage3 = lockForImage3;
    this.lockForImage4 = lockForImage4;
    this.lockForImage5 = lockForImage5;
    this.lockForImage6 = lockForImage6;
    this.lockForImage7 = lockForImage7;
    this.lockForImage8 = lockForImage8;
    this.lockForImage9 = lockForImage9;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.stickerImage1 = stickerImage1;
    this.stickerImage2 = stickerImage2;
    this.stickerImage3 = stickerImage3;
    this.stickerImage4 = stickerImage4;
    this.stickerImage5 = stickerImage5;
    this.stickerImage6 = stickerImage6;
    this.stickerImage7 = stickerImage7;
    this.stickerImage8 = stickerImage8;
    this.stickerImage9 = stickerImage9;
    this.stickerSelectorParent = stickerSelectorParent;
    this.transLayerForImage1 = transLayerForImage1;
    this.transLayerForImage2 = transLayerForImage2;
    this.transLayerForImage3 = transLayerForImage3;
    this.transLayerForImage4 = transLayerForImage4;
    this.transLayerForImage5 = transLayerForImage5;
    this.transLayerForImage6 = transLayerForImage6;
    this.transLayerForImage7 = transLayerForImage7;
    this.transLayerForImage8 = transLayerForImage8;
    this.transLayerForImage9 = transLayerForImage9;
    this.verticalGuideline1 = verticalGuideline1;
    this.verticalGuideline2 = verticalGuideline2;
    this.verticalGuideline3 = verticalGuideline3;
    this.verticalGuideline4 = verticalGuideline4;
    this.verticalGuideline5 = verticalGuideline5;
    this.verticalGuideline6 = verticalGuideline6;
    this.verticalGuideline7 = verticalGuideline7;
    this.verticalGuideline8 = verticalGuideline8;
    this.verticalGuideline9 = verticalGuideline9;
    this.verticalGuidelineFree = verticalGuidelineFree;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Meets the ViewBinding contract. The return type narrows View to ConstraintLayout, so callers
    // need no cast.
    return rootView;
  }

  @NonNull
  public static StickerSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. With a null parent, the inflater builds no
    // LayoutParams from the root element's layout attributes, so whoever adds the root to a
    // container later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachToParent is true. Inflating against
    // parent still lets it build LayoutParams for the root from the layout's attributes. Attaching
    // is done separately so that root is the inflated layout itself: if the inflater were told to
    // attach, it would return the parent instead.
    View root = inflater.inflate(R.layout.sticker_selection_layout, parent, false);
    // A caller passing true must also pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout missing any id fails with the same exception
    // however the binding was created.
    return bind(root);
  }

  @NonNull
  public static StickerSelectionLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is set before each findViewById, so when the
    // block is left early it still names the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below; falling through
    // to the return inside it is the only way to get a binding. Lookups run in a fixed order and
    // stop at the first absent id, so only one missing view is reported even when several are
    // absent. For example, if the layout lacks lock_for_image3 but has every id checked before it,
    // id holds R.id.lock_for_image3 at the break, and the exception message names that resource.
    missingId: {
      id = R.id.free_sticker_text;
      // findViewById checks rootView itself and then its descendants, and the assignment casts the
      // result. A view with this id but a different class therefore throws ClassCastException
      // here, not the missing-id exception.
      TextView freeStickerText = rootView.findViewById(id);
      if (freeStickerText == null) {
        break missingId;
      }

      id = R.id.horizontal_guideline1;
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

      id = R.id.horizontal_guideline4;
      Guideline horizontalGuideline4 = rootView.findViewById(id);
      if (horizontalGuideline4 == null) {
        break missingId;
      }

      id = R.id.horizontal_guideline5;
      Guideline horizontalGuideline5 = rootView.findViewById(id);
      if (horizontalGuideline5 == null) {
        break missingId;
      }

      id = R.id.horizontal_guideline6;
      Guideline horizontalGuideline6 = rootView.findViewById(id);
      if (horizontalGuideline6 == null) {
        break missingId;
      }

      id = R.id.horizontal_guideline7;
      Guideline horizontalGuideline7 = rootView.findViewById(id);
      if (horizontalGuideline7 == null) {
        break missingId;
      }

      id = R.id.horizontal_guideline8;
      Guideline horizontalGuideline8 = rootView.findViewById(id);
      if (horizontalGuideline8 == null) {
        break missingId;
      }

      id = R.id.horizontal_guideline9;
      Guideline horizontalGuideline9 = rootView.findViewById(id);
      if (horizontalGuideline9 == null) {
        break missingId;
      }

      id = R.id.horizontal_guideline_free;
      Guideline horizontalGuidelineFree = rootView.findViewById(id);
      if (horizontalGuidelineFree == null) {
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

      id = R.id.inside_layout_for_image4;
      ConstraintLayout insideLayoutForImage4 = rootView.findViewById(id);
      if (insideLayoutForImage4 == null) {
        break missingId;
      }

      id = R.id.inside_layout_for_image5;
      ConstraintLayout insideLayoutForImage5 = rootView.findViewById(id);
      if (insideLayoutForImage5 == null) {
        break missingId;
      }

      id = R.id.inside_layout_for_image6;
      ConstraintLayout insideLayoutForImage6 = rootView.findViewById(id);
      if (insideLayoutForImage6 == null) {
        break missingId;
      }

      id = R.id.inside_layout_for_image7;
      ConstraintLayout insideLayoutForImage7 = rootView.findViewById(id);
      if (insideLayoutForImage7 == null) {
        break missingId;
      }

      id = R.id.inside_layout_for_image8;
      ConstraintLayout insideLayoutForImage8 = rootView.findViewById(id);
      if (insideLayoutForImage8 == null) {
        break missingId;
      }

      id = R.id.inside_layout_for_image9;
      ConstraintLayout insideLayoutForImage9 = rootView.findViewById(id);
      if (insideLayoutForImage9 == null) {
        break missingId;
      }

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

      id = R.id.lock_for_image4;
      ImageView lockForImage4 = rootView.findViewById(id);
      if (lockForImage4 == null) {
        break missingId;
      }

      id = R.id.lock_for_image5;
      ImageView lockForImage5 = rootView.findViewById(id);
      if (lockForImage5 == null) {
        break missingId;
      }

      id = R.id.lock_for_image6;
      ImageView lockForImage6 = rootView.findViewById(id);
      if (lockForImage6 == null) {
        break missingId;
      }

      id = R.id.lock_for_image7;
      ImageView lockForImage7 = rootView.findViewById(id);
      if (lockForImage7 == null) {
        break missingId;
      }

      id = R.id.lock_for_image8;
      ImageView lockForImage8 = rootView.findViewById(id);
      if (lockForImage8 == null) {
        break missingId;
      }

      id = R.id.lock_for_image9;
      ImageView lockForImage9 = rootView.findViewById(id);
      if (lockForImage9 == null) {
        break missingId;
      }

      id = R.id.row_1;
      ConstraintLayout row1 = rootView.findViewById(id);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.row_2;
      ConstraintLayout row2 = rootView.findViewById(id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.row_3;
      ConstraintLayout row3 = rootView.findViewById(id);
      if (row3 == null) {
        break missingId;
      }

      // If several views in the tree share an id, findViewById returns the first one its search
      // reaches. The binding holds that view and never sees the others.
      id = R.id.sticker_image1;
      ImageButton stickerImage1 = rootView.findViewById(id);
      if (stickerImage1 == null) {
        break missingId;
      }

      id = R.id.sticker_image2;
      ImageButton stickerImage2 = rootView.findViewById(id);
      if (stickerImage2 == null) {
        break missingId;
      }

      id = R.id.sticker_image3;
      ImageButton stickerImage3 = rootView.findViewById(id);
      if (stickerImage3 == null) {
        break missingId;
      }

      id = R.id.sticker_image4;
      ImageButton stickerImage4 = rootView.findViewById(id);
      if (stickerImage4 == null) {
        break missingId;
      }

      id = R.id.sticker_image5;
      ImageButton stickerImage5 = rootView.findViewById(id);
      if (stickerImage5 == null) {
        break missingId;
      }

      id = R.id.sticker_image6;
      ImageButton stickerImage6 = rootView.findViewById(id);
      if (stickerImage6 == null) {
        break missingId;
      }

      id = R.id.sticker_image7;
      ImageButton stickerImage7 = rootView.findViewById(id);
      if (stickerImage7 == null) {
        break missingId;
      }

      id = R.id.sticker_image8;
      ImageButton stickerImage8 = rootView.findViewById(id);
      if (stickerImage8 == null) {
        break missingId;
      }

      id = R.id.sticker_image9;
      ImageButton stickerImage9 = rootView.findViewById(id);
      if (stickerImage9 == null) {
        break missingId;
      }

      // The root itself is used here, cast to ConstraintLayout. If the inflated root is not a
      // ConstraintLayout, this throws ClassCastException, but only after every lookup above it has
      // succeeded.
      ConstraintLayout stickerSelectorParent = (ConstraintLayout) rootView;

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

      id = R.id.trans_layer_for_image4;
      ImageView transLayerForImage4 = rootView.findViewById(id);
      if (transLayerForImage4 == null) {
        break missingId;
      }

      id = R.id.trans_layer_for_image5;
      ImageView transLayerForImage5 = rootView.findViewById(id);
      if (transLayerForImage5 == null) {
        break missingId;
      }

      id = R.id.trans_layer_for_image6;
      ImageView transLayerForImage6 = rootView.findViewById(id);
      if (transLayerForImage6 == null) {
        break missingId;
      }

      id = R.id.trans_layer_for_image7;
      ImageView transLayerForImage7 = rootView.findViewById(id);
      if (transLayerForImage7 == null) {
        break missingId;
      }

      id = R.id.trans_layer_for_image8;
      ImageView transLayerForImage8 = rootView.findViewById(id);
      if (transLayerForImage8 == null) {
        break missingId;
      }

      id = R.id.trans_layer_for_image9;
      ImageView transLayerForImage9 = rootView.findViewById(id);
      if (transLayerForImage9 == null) {
        break missingId;
      }

      // Vertical guidelines are checked last, after the trans layers, in the same order as the
      // fields are declared.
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

      id = R.id.vertical_guideline4;
      Guideline verticalGuideline4 = rootView.findViewById(id);
      if (verticalGuideline4 == null) {
        break missingId;
      }

      id = R.id.vertical_guideline5;
      Guideline verticalGuideline5 = rootView.findViewById(id);
      if (verticalGuideline5 == null) {
        break missingId;
      }

      id = R.id.vertical_guideline6;
      Guideline verticalGuideline6 = rootView.findViewById(id);
      if (verticalGuideline6 == null) {
        break missingId;
      }

      id = R.id.vertical_guideline7;
      Guideline verticalGuideline7 = rootView.findViewById(id);
      if (verticalGuideline7 == null) {
        break missingId;
      }

      id = R.id.vertical_guideline8;
      Guideline verticalGuideline8 = rootView.findViewById(id);
      if (verticalGuideline8 == null) {
        break missingId;
      }

      id = R.id.vertical_guideline9;
      Guideline verticalGuideline9 = rootView.findViewById(id);
      if (verticalGuideline9 == null) {
        break missingId;
      }

      id = R.id.vertical_guideline_free;
      Guideline verticalGuidelineFree = rootView.findViewById(id);
      if (verticalGuidelineFree == null) {
        break missingId;
      }

      // Reached only when every lookup found its view, so none of the arguments is null. The root
      // is cast again for the constructor's first parameter and passed a second time as
      // stickerSelectorParent.
      return new StickerSelectionLayoutBinding((ConstraintLayout) rootView, freeStickerText,
          horizontalGuideline1, horizontalGuideline2, horizontalGuideline3, horizontalGuideline4,
          horizontalGuideline5, horizontalGuideline6, horizontalGuideline7, horizontalGuideline8,
          horizontalGuideline9, horizontalGuidelineFree, insideLayoutForImage1,
          insideLayoutForImage2, insideLayoutForImage3, insideLayoutForImage4, insideLayoutForImage5,
          insideLayoutForImage6, insideLayoutForImage7, insideLayoutForImage8, insideLayoutForImage9,
          lockForImage1, lockForImage2, lockForImage3, lockForImage4, lockForImage5, lockForImage6,
          lockForImage7, lockForImage8, lockForImage9, row1, row2, row3, stickerImage1,
          stickerImage2, stickerImage3, stickerImage4, stickerImage5, stickerImage6, stickerImage7,
          stickerImage8, stickerImage9, stickerSelectorParent, transLayerForImage1,
          transLayerForImage2, transLayerForImage3, transLayerForImage4, transLayerForImage5,
          transLayerForImage6, transLayerForImage7, transLayerForImage8, transLayerForImage9,
          verticalGuideline1, verticalGuideline2, verticalGuideline3, verticalGuideline4,
          verticalGuideline5, verticalGuideline6, verticalGuideline7, verticalGuideline8,
          verticalGuideline9, verticalGuidelineFree);
    }
    // Reached only through a break, with id set by the failing lookup. getResourceName turns the
    // numeric id into its full package:type/entry name, so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a partial binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
