/*
 * Turns the activity_share_with_placement_picker layout into typed view references. The inflate
 * methods build the view tree from that layout and pass it to bind, and bind can also be called on
 * a tree inflated elsewhere. bind looks up thirty-eight required child views by id in a fixed
 * order. It stores them, with the RelativeLayout root that getRoot returns, in final fields set
 * once by the private constructor. If any lookup comes back null, no instance is created and bind
 * throws.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravalia.photowear.R;

/**
 * Every field is final and assigned once in the private constructor, so an instance can only be
 * obtained through bind or an inflate method that ends in bind.
 */
public final class ActivityShareWithPlacementPickerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the view it receives to RelativeLayout
   * before it is stored here.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Four groups follow: add-photo, check, image and transparent overlay, each numbered 1 to 9.
   * There is no array, so code that walks the nine slots must name each numbered field directly.
   */
  @NonNull
  public final ImageView sharewithAddPhoto1;

  @NonNull
  public final ImageView sharewithAddPhoto2;

  @NonNull
  public final ImageView sharewithAddPhoto3;

  @NonNull
  public final ImageView sharewithAddPhoto4;

  @NonNull
  public final ImageView sharewithAddPhoto5;

  @NonNull
  public final ImageView sharewithAddPhoto6;

  @NonNull
  public final ImageView sharewithAddPhoto7;

  @NonNull
  public final ImageView sharewithAddPhoto8;

  @NonNull
  public final ImageView sharewithAddPhoto9;

  @NonNull
  public final ImageView sharewithCheck1;

  @NonNull
  public final ImageView sharewithCheck2;

  @NonNull
  public final ImageView sharewithCheck3;

  @NonNull
  public final ImageView sharewithCheck4;

  @NonNull
  public final ImageView sharewithCheck5;

  @NonNull
  public final ImageView sharewithCheck6;

  @NonNull
  public final ImageView sharewithCheck7;

  @NonNull
  public final ImageView sharewithCheck8;

  @NonNull
  public final ImageView sharewithCheck9;

  @NonNull
  public final ImageView sharewithImage1;

  @NonNull
  public final ImageView sharewithImage2;

  @NonNull
  public final ImageView sharewithImage3;

  @NonNull
  public final ImageView sharewithImage4;

  @NonNull
  public final ImageView sharewithImage5;

  @NonNull
  public final ImageView sharewithImage6;

  @NonNull
  public final ImageView sharewithImage7;

  @NonNull
  public final ImageView sharewithImage8;

  @NonNull
  public final ImageView sharewithImage9;

  @NonNull
  public final ImageView sharewithTransparentOverlay1;

  @NonNull
  public final ImageView sharewithTransparentOverlay2;

  @NonNull
  public final ImageView sharewithTransparentOverlay3;

  @NonNull
  public final ImageView sharewithTransparentOverlay4;

  @NonNull
  public final ImageView sharewithTransparentOverlay5;

  @NonNull
  public final ImageView sharewithTransparentOverlay6;

  @NonNull
  public final ImageView sharewithTransparentOverlay7;

  @NonNull
  public final ImageView sharewithTransparentOverlay8;

  @NonNull
  public final ImageView sharewithTransparentOverlay9;

  /**
   * This ProgressBar and the LinearLayout below are the only two fields not typed as ImageView.
   */
  @NonNull
  public final ProgressBar sharewithWaitcursor;

  @NonNull
  public final LinearLayout sharewithWaitcursorLayout;

  private ActivityShareWithPlacementPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView sharewithAddPhoto1, @NonNull ImageView sharewithAddPhoto2,
      @NonNull ImageView sharewithAddPhoto3, @NonNull ImageView sharewithAddPhoto4,
      @NonNull ImageView sharewithAddPhoto5, @NonNull ImageView sharewithAddPhoto6,
      @NonNull ImageView sharewithAddPhoto7, @NonNull ImageView sharewithAddPhoto8,
      @NonNull ImageView sharewithAddPhoto9, @NonNull ImageView sharewithCheck1,
      @NonNull ImageView sharewithCheck2, @NonNull ImageView sharewithCheck3,
      @NonNull ImageView sharewithCheck4, @NonNull ImageView sharewithCheck5,
      @NonNull ImageView sharewithCheck6, @NonNull ImageView sharewithCheck7,
      @NonNull ImageView sharewithCheck8, @NonNull ImageView sharewithCheck9,
      @NonNull ImageView sharewithImage1, @NonNull ImageView sharewithImage2,
      @NonNull ImageView sharewithImage3, @NonNull ImageView sharewithImage4,
      @NonNull ImageView sharewithImage5, @NonNull ImageView sharewithImage6,
      @NonNull ImageView sharewithImage7, @NonNull ImageView sharewithImage8,
      @NonNull ImageView sharewithImage9, @NonNull ImageView sharewithTransparentOverlay1,
      @NonNull ImageView sharewithTransparentOverlay2,
      @NonNull ImageView sharewithTransparentOverlay3,
      @NonNull ImageView sharewithTransparentOverlay4,
      @NonNull ImageView sharewithTransparentOverlay5,
      @NonNull ImageView sharewithTransparentOverlay6,
      @NonNull ImageView sharewithTransparentOverlay7,
      @NonNull ImageView sharewithTransparentOverlay8,
      @NonNull ImageView sharewithTransparentOverlay9, @NonNull ProgressBar sharewithWaitcursor,
      @NonNull LinearLayout sharewithWaitcursorLayout) {
    // These assignments store references to the views in the inflated tree, so changes made
    // through a field act on the displayed views themselves.
    this.rootView = rootView;
    this.sharewithAddPhoto1 = sharewithAddPhoto1;
    this.sharewithAddPhoto2 = sharewithAddPhoto2;
    this.sharewithAddPhoto3 = sharewithAddPhoto3;
    this.sharewithAddPhoto4 = sharewithAddPhoto4;
    this.sharewithAddPhoto5 = sharewithAddPhoto5;
    this.sharewithAddPhoto6 = sharewithAddPhoto6;
    this.sharewithAddPhoto7 = sharewithAddPhoto7;
    this.sharewithAddPhoto8 = sharewithAddPhoto8;
    this.sharewithAddPhoto9 = sharewithAddPhoto9;
    this.sharewithCheck1 = sharewithCheck1;
    this.sharewithCheck2 = sharewithCheck2;
    this.sharewithCheck3 = sharewithCheck3;
    this.sharewithCheck4 = sharewithCheck4;
    this.sharewithCheck5 = sharewithCheck5;
    this.sharewithCheck6 = sharewithCheck6;
    this.sharewithCheck7 = sharewithCheck7;
    this.sharewithCheck8 = sharewithCheck8;
    this.sharewithCheck9 = sharewithCheck9;
    this.sharewithImage1 = sharewithImage1;
    this.sharewithImage2 = sharewithImage2;
    this.sharewithImage3 = sharewithImage3;
    this.sharewithImage4 = sharewithImage4;
    this.sharewithImage5 = sharewithImage5;
    this.sharewithImage6 = sharewithImage6;
    this.sharewithImage7 = sharewithImage7;
    this.sharewithImage8 = sharewithImage8;
    this.sharewithImage9 = sharewithImage9;
    this.sharewithTransparentOverlay1 = sharewithTransparentOverlay1;
    this.sharewithTransparentOverlay2 = sharewithTransparentOverlay2;
    this.sharewithTransparentOverlay3 = sharewithTransparentOverlay3;
    this.sharewithTransparentOverlay4 = sharewithTransparentOverlay4;
    this.sharewithTransparentOverlay5 = sharewithTransparentOverlay5;
    this.sharewithTransparentOverlay6 = sharewithTransparentOverlay6;
    this.sharewithTransparentOverlay7 = sharewithTransparentOverlay7;
    this.sharewithTransparentOverlay8 = sharewithTransparentOverlay8;
    this.sharewithTransparentOverlay9 = sharewithTransparentOverlay9;
    this.sharewithWaitcursor = sharewithWaitcursor;
    this.sharewithWaitcursorLayout = sharewithWaitcursorLayout;
  }

  /**
   * Returns the same RelativeLayout instance bind received, typed more narrowly than the View that
   * the ViewBinding interface declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not resolved against any container
   * and nothing is attached; the caller must place getRoot() in a hierarchy.
   */
  @NonNull
  public static ActivityShareWithPlacementPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. When it
   * is false, parent may be null and is used only by the inflater.
   */
  @NonNull
  public static ActivityShareWithPlacementPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed, even when attaching. The inflater therefore uses parent only to
    // build LayoutParams for the root and returns the inflated root rather than the parent;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_share_with_placement_picker, parent, false);
    if (attachToParent) {
      // addView appends the root as the last child of parent, keeping the LayoutParams the
      // inflater already built from parent.
      parent.addView(root);
    }
    // bind runs only after the attach. If a required view is missing, the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * rootView must itself be a RelativeLayout, or the cast at construction throws
   * ClassCastException after every lookup has succeeded. findViewById searches rootView and its
   * descendants, so each id must resolve somewhere in that subtree.
   */
  @NonNull
  public static ActivityShareWithPlacementPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with break. The
    // return inside the block is the only exit that does not throw.
    missingId: {
      // Lookup order is add-photo 1 to 9, check 1 to 9, image 1 to 9, overlay 1 to 9, then the
      // wait cursor and its layout. Only the first missing id is reported: if sharewith_check3 and
      // sharewith_image5 were both absent, eleven lookups succeed, id is left at
      // R.id.sharewith_check3, and only that name appears in the message.
      id = R.id.sharewith_add_photo1;
      ImageView sharewithAddPhoto1 = rootView.findViewById(id);
      if (sharewithAddPhoto1 == null) {
        break missingId;
      }

      id = R.id.sharewith_add_photo2;
      ImageView sharewithAddPhoto2 = rootView.findViewById(id);
      if (sharewithAddPhoto2 == null) {
        break missingId;
      }

      id = R.id.sharewith_add_photo3;
      ImageView sharewithAddPhoto3 = rootView.findViewById(id);
      if (sharewithAddPhoto3 == null) {
        break missingId;
      }

      id = R.id.sharewith_add_photo4;
      ImageView sharewithAddPhoto4 = rootView.findViewById(id);
      if (sharewithAddPhoto4 == null) {
        break missingId;
      }

      id = R.id.sharewith_add_photo5;
      ImageView sharewithAddPhoto5 = rootView.findViewById(id);
      if (sharewithAddPhoto5 == null) {
        break missingId;
      }

      id = R.id.sharewith_add_photo6;
      ImageView sharewithAddPhoto6 = rootView.findViewById(id);
      if (sharewithAddPhoto6 == null) {
        break missingId;
      }

      id = R.id.sharewith_add_photo7;
      ImageView sharewithAddPhoto7 = rootView.findViewById(id);
      if (sharewithAddPhoto7 == null) {
        break missingId;
      }

      id = R.id.sharewith_add_photo8;
      ImageView sharewithAddPhoto8 = rootView.findViewById(id);
      if (sharewithAddPhoto8 == null) {
        break missingId;
      }

      id = R.id.sharewith_add_photo9;
      ImageView sharewithAddPhoto9 = rootView.findViewById(id);
      if (sharewithAddPhoto9 == null) {
        break missingId;
      }

      // Each step repeats the same pattern: record the id, find the view, break on null. Adding a
      // view means adding a step here, a constructor parameter and a field.
      id = R.id.sharewith_check1;
      ImageView sharewithCheck1 = rootView.findViewById(id);
      if (sharewithCheck1 == null) {
        break missingId;
      }

      id = R.id.sharewith_check2;
      ImageView sharewithCheck2 = rootView.findViewById(id);
      if (sharewithCheck2 == null) {
        break missingId;
      }

      id = R.id.sharewith_check3;
      ImageView sharewithCheck3 = rootView.findViewById(id);
      if (sharewithCheck3 == null) {
        break missingId;
      }

      id = R.id.sharewith_check4;
      ImageView sharewithCheck4 = rootView.findViewById(id);
      if (sharewithCheck4 == null) {
        break missingId;
      }

      id = R.id.sharewith_check5;
      ImageView sharewithCheck5 = rootView.findViewById(id);
      if (sharewithCheck5 == null) {
        break missingId;
      }

      id = R.id.sharewith_check6;
      ImageView sharewithCheck6 = rootView.findViewById(id);
      if (sharewithCheck6 == null) {
        break missingId;
      }

      id = R.id.sharewith_check7;
      ImageView sharewithCheck7 = rootView.findViewById(id);
      if (sharewithCheck7 == null) {
        break missingId;
      }

      id = R.id.sharewith_check8;
      ImageView sharewithCheck8 = rootView.findViewById(id);
      if (sharewithCheck8 == null) {
        break missingId;
      }

      id = R.id.sharewith_check9;
      ImageView sharewithCheck9 = rootView.findViewById(id);
      if (sharewithCheck9 == null) {
        break missingId;
      }

      id = R.id.sharewith_image1;
      ImageView sharewithImage1 = rootView.findViewById(id);
      if (sharewithImage1 == null) {
        break missingId;
      }

      id = R.id.sharewith_image2;
      ImageView sharewithImage2 = rootView.findViewById(id);
      if (sharewithImage2 == null) {
        break missingId;
      }

      id = R.id.sharewith_image3;
      ImageView sharewithImage3 = rootView.findViewById(id);
      if (sharewithImage3 == null) {
        break missingId;
      }

      id = R.id.sharewith_image4;
      ImageView sharewithImage4 = rootView.findViewById(id);
      if (sharewithImage4 == null) {
        break missingId;
      }

      id = R.id.sharewith_image5;
      ImageView sharewithImage5 = rootView.findViewById(id);
      if (sharewithImage5 == null) {
        break missingId;
      }

      id = R.id.sharewith_image6;
      ImageView sharewithImage6 = rootView.findViewById(id);
      if (sharewithImage6 == null) {
        break missingId;
      }

      id = R.id.sharewith_image7;
      ImageView sharewithImage7 = rootView.findViewById(id);
      if (sharewithImage7 == null) {
        break missingId;
      }

      id = R.id.sharewith_image8;
      ImageView sharewithImage8 = rootView.findViewById(id);
      if (sharewithImage8 == null) {
        break missingId;
      }

      id = R.id.sharewith_image9;
      ImageView sharewithImage9 = rootView.findViewById(id);
      if (sharewithImage9 == null) {
        break missingId;
      }

      id = R.id.sharewith_transparent_overlay1;
      ImageView sharewithTransparentOverlay1 = rootView.findViewById(id);
      if (sharewithTransparentOverlay1 == null) {
        break missingId;
      }

      id = R.id.sharewith_transparent_overlay2;
      ImageView sharewithTransparentOverlay2 = rootView.findViewById(id);
      if (sharewithTransparentOverlay2 == null) {
        break missingId;
      }

      id = R.id.sharewith_transparent_overlay3;
      ImageView sharewithTransparentOverlay3 = rootView.findViewById(id);
      if (sharewithTransparentOverlay3 == null) {
        break missingId;
      }

      id = R.id.sharewith_transparent_overlay4;
      ImageView sharewithTransparentOverlay4 = rootView.findViewById(id);
      if (sharewithTransparentOverlay4 == null) {
        break missingId;
      }

      id = R.id.sharewith_transparent_overlay5;
      ImageView sharewithTransparentOverlay5 = rootView.findViewById(id);
      if (sharewithTransparentOverlay5 == null) {
        break missingId;
      }

      id = R.id.sharewith_transparent_overlay6;
      ImageView sharewithTransparentOverlay6 = rootView.findViewById(id);
      if (sharewithTransparentOverlay6 == null) {
        break missingId;
      }

      id = R.id.sharewith_transparent_overlay7;
      ImageView sharewithTransparentOverlay7 = rootView.findViewById(id);
      if (sharewithTransparentOverlay7 == null) {
        break missingId;
      }

      id = R.id.sharewith_transparent_overlay8;
      ImageView sharewithTransparentOverlay8 = rootView.findViewById(id);
      if (sharewithTransparentOverlay8 == null) {
        break missingId;
      }

      id = R.id.sharewith_transparent_overlay9;
      ImageView sharewithTransparentOverlay9 = rootView.findViewById(id);
      if (sharewithTransparentOverlay9 == null) {
        break missingId;
      }

      // findViewById is generic, so if the view with this id is some other class, this assignment
      // throws ClassCastException rather than yielding null.
      id = R.id.sharewith_waitcursor;
      ProgressBar sharewithWaitcursor = rootView.findViewById(id);
      if (sharewithWaitcursor == null) {
        break missingId;
      }

      id = R.id.sharewith_waitcursor_layout;
      LinearLayout sharewithWaitcursorLayout = rootView.findViewById(id);
      if (sharewithWaitcursorLayout == null) {
        break missingId;
      }

      // Reached only when all thirty-eight lookups returned non-null, and the arguments must
      // follow the constructor's parameter order exactly.
      return new ActivityShareWithPlacementPickerBinding((RelativeLayout) rootView,
          sharewithAddPhoto1, sharewithAddPhoto2, sharewithAddPhoto3, sharewithAddPhoto4,
          sharewithAddPhoto5, sharewithAddPhoto6, sharewithAddPhoto7, sharewithAddPhoto8,
          sharewithAddPhoto9, sharewithCheck1, sharewithCheck2, sharewithCheck3, sharewithCheck4,
          sharewithCheck5, sharewithCheck6, sharewithCheck7, sharewithCheck8, sharewithCheck9,
          sharewithImage1, sharewithImage2, sharewithImage3, sharewithImage4, sharewithImage5,
          sharewithImage6, sharewithImage7, sharewithImage8, sharewithImage9,
          sharewithTransparentOverlay1, sharewithTransparentOverlay2, sharewithTransparentOverlay3,
          sharewithTransparentOverlay4, sharewithTransparentOverlay5, sharewithTransparentOverlay6,
          sharewithTransparentOverlay7, sharewithTransparentOverlay8, sharewithTransparentOverlay9,
          sharewithWaitcursor, sharewithWaitcursorLayout);
    }
    // id still holds the failed lookup. getResourceName expands it to the full package:type/entry
    // name, so the message points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so callers handling a missing view must
    // catch that type. No partly filled binding ever exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
