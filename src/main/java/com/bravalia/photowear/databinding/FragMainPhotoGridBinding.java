/*
 * Holds final, typed references to every named view of the frag_main_photo_grid layout and offers
 * static ways to create them. The protected constructor only stores the views it is given, in a
 * fixed parameter order that a subclass such as FragMainPhotoGridBindingImpl must follow. The
 * inflate overloads inflate R.layout.frag_main_photo_grid through ViewDataBinding.inflateInternal,
 * and the bind overloads wrap a view already inflated from that layout; the overloads without a
 * component argument use DataBindingUtil's default component. The views form nine numbered cells,
 * each with an image, a progress bar, a check, an exmark and a sharewithAddPhoto view, plus
 * new-experience, learn-more and loading views.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.photowear.R;

/**
 * A data binding class which extends the data binding class, holds a reference to all the layout items (boxes and txt)
 */
public abstract class FragMainPhotoGridBinding extends ViewDataBinding {
    /**
     * check1 to check9 are one per grid cell; the digit matches the image, progress, exmark and
     * sharewithAddPhoto views of the same cell, whose ids sit next to each other in the subclass
     * table.
     */
    @NonNull
    public final ImageView check1;
    @NonNull
    public final ImageView check2;
    @NonNull
    public final ImageView check3;
    @NonNull
    public final ImageView check4;
    @NonNull
    public final ImageView check5;
    @NonNull
    public final ImageView check6;
    @NonNull
    public final ImageView check7;
    @NonNull
    public final ImageView check8;
    @NonNull
    public final ImageView check9;
    /**
     * exmark1 to exmark9 follow the same cell numbering as the check views.
     */
    @NonNull
    public final ImageView exmark1;
    @NonNull
    public final ImageView exmark2;
    @NonNull
    public final ImageView exmark3;
    @NonNull
    public final ImageView exmark4;
    @NonNull
    public final ImageView exmark5;
    @NonNull
    public final ImageView exmark6;
    @NonNull
    public final ImageView exmark7;
    @NonNull
    public final ImageView exmark8;
    @NonNull
    public final ImageView exmark9;
    /**
     * Mapped from id grid_layout, slot 3 in the subclass table.
     */
    @NonNull
    public final LinearLayout gridLayout;
    /**
     * image1 to image9 are the cells' ImageViews; each comes from slot 4 + 5 × (n − 1) in the
     * subclass table, so image3 is slot 14.
     */
    @NonNull
    public final ImageView image1;
    @NonNull
    public final ImageView image2;
    @NonNull
    public final ImageView image3;
    @NonNull
    public final ImageView image4;
    @NonNull
    public final ImageView image5;
    @NonNull
    public final ImageView image6;
    @NonNull
    public final ImageView image7;
    @NonNull
    public final ImageView image8;
    @NonNull
    public final ImageView image9;
    /**
     * learnMoreLayout, learnMoreText and openInNewIcon come from slots 56, 57 and 58.
     */
    @NonNull
    public final ConstraintLayout learnMoreLayout;
    @NonNull
    public final TextView learnMoreText;
    /**
     * newExperienceButton, newExperienceFullTitle and newExperienceFullView map to slots 53, 51
     * and 49.
     */
    @NonNull
    public final MaterialButton newExperienceButton;
    @NonNull
    public final TextView newExperienceFullTitle;
    @NonNull
    public final ConstraintLayout newExperienceFullView;
    /**
     * A ConstraintLayout Guideline is a positioning helper that is not drawn; it comes from slot
     * 2.
     */
    @NonNull
    public final Guideline newExperienceGuideline;
    @NonNull
    public final ConstraintLayout newExperienceShortView;
    @NonNull
    public final TextView newExperienceSmallText;
    @NonNull
    public final ImageView openInNewIcon;
    /**
     * The layout's root view: the subclass fills it from slot 0 rather than from an id in its
     * table.
     */
    @NonNull
    public final ConstraintLayout photoFragmentLayout;
    /**
     * photoSelectionSpinnyCircleOfDoom is slot 60, and the LinearLayout named with the Layout
     * suffix is slot 59.
     */
    @NonNull
    public final ProgressBar photoSelectionSpinnyCircleOfDoom;
    @NonNull
    public final LinearLayout photoSelectionSpinnyCircleOfDoomLayout;
    /**
     * progress1 to progress9 are per-cell ProgressBars from slot 5 + 5 × (n − 1), so progress1 is
     * slot 5.
     */
    @NonNull
    public final ProgressBar progress1;
    @NonNull
    public final ProgressBar progress2;
    @NonNull
    public final ProgressBar progress3;
    @NonNull
    public final ProgressBar progress4;
    @NonNull
    public final ProgressBar progress5;
    @NonNull
    public final ProgressBar progress6;
    @NonNull
    public final ProgressBar progress7;
    @NonNull
    public final ProgressBar progress8;
    @NonNull
    public final ProgressBar progress9;
    /**
     * sharewithAddPhoto1 to sharewithAddPhoto9 close each cell's block of five slots, at 8 + 5 ×
     * (n − 1), so cell 9 uses slot 48.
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
    /**
     * sparkleLeft and sparkleRight map to slots 50 and 52.
     */
    @NonNull
    public final ImageView sparkleLeft;
    @NonNull
    public final ImageView sparkleRight;
    /**
     * Mapped from slot 1, the first entry of the subclass table.
     */
    @NonNull
    public final TextView tapASquareText;

    /**
     * Each parameter is assigned to the field of the same name, so callers must pass views in
     * exactly this order; two same-typed arguments swapped still compile but leave the fields
     * pointing at each other's views.
     */
    protected FragMainPhotoGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       ImageView check1, ImageView check2, ImageView check3, ImageView check4, ImageView check5, ImageView check6, ImageView check7,
                                       ImageView check8, ImageView check9, ImageView exmark1, ImageView exmark2, ImageView exmark3, ImageView exmark4, ImageView exmark5,
                                       ImageView exmark6, ImageView exmark7, ImageView exmark8, ImageView exmark9, LinearLayout gridLayout, ImageView image1, ImageView image2,
                                       ImageView image3, ImageView image4, ImageView image5, ImageView image6, ImageView image7, ImageView image8, ImageView image9,
                                       ConstraintLayout learnMoreLayout, TextView learnMoreText, MaterialButton newExperienceButton, TextView newExperienceFullTitle,
                                       ConstraintLayout newExperienceFullView, Guideline newExperienceGuideline, ConstraintLayout newExperienceShortView,
                                       TextView newExperienceSmallText, ImageView openInNewIcon, ConstraintLayout photoFragmentLayout, ProgressBar photoSelectionSpinnyCircleOfDoom,
                                       LinearLayout photoSelectionSpinnyCircleOfDoomLayout, ProgressBar progress1, ProgressBar progress2, ProgressBar progress3, ProgressBar progress4,
                                       ProgressBar progress5, ProgressBar progress6, ProgressBar progress7, ProgressBar progress8, ProgressBar progress9, ImageView sharewithAddPhoto1,
                                       ImageView sharewithAddPhoto2, ImageView sharewithAddPhoto3, ImageView sharewithAddPhoto4, ImageView sharewithAddPhoto5, ImageView sharewithAddPhoto6,
                                       ImageView sharewithAddPhoto7, ImageView sharewithAddPhoto8, ImageView sharewithAddPhoto9, ImageView sparkleLeft, ImageView sparkleRight,
                                       TextView tapASquareText) {
        // _localFieldCount tells ViewDataBinding how many observable fields to track; the subclass
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        // The fields are final, so these assignments are the only place they are set.
        this.check1 = check1;
        this.check2 = check2;
        this.check3 = check3;
        this.check4 = check4;
        this.check5 = check5;
        this.check6 = check6;
        this.check7 = check7;
        this.check8 = check8;
        this.check9 = check9;
        this.exmark1 = exmark1;
        this.exmark2 = exmark2;
        this.exmark3 = exmark3;
        this.exmark4 = exmark4;
        this.exmark5 = exmark5;
        this.exmark6 = exmark6;
        this.exmark7 = exmark7;
        this.exmark8 = exmark8;
        this.exmark9 = exmark9;
        this.gridLayout = gridLayout;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.image5 = image5;
        this.image6 = image6;
        this.image7 = image7;
        this.image8 = image8;
        this.image9 = image9;
        this.learnMoreLayout = learnMoreLayout;
        this.learnMoreText = learnMoreText;
        this.newExperienceButton = newExperienceButton;
        this.newExperienceFullTitle = newExperienceFullTitle;
        this.newExperienceFullView = newExperienceFullView;
        this.newExperienceGuideline = newExperienceGuideline;
        this.newExperienceShortView = newExperienceShortView;
        this.newExperienceSmallText = newExperienceSmallText;
        this.openInNewIcon = openInNewIcon;
        this.photoFragmentLayout = photoFragmentLayout;
        this.photoSelectionSpinnyCircleOfDoom = photoSelectionSpinnyCircleOfDoom;
        this.photoSelectionSpinnyCircleOfDoomLayout = photoSelectionSpinnyCircleOfDoomLayout;
        this.progress1 = progress1;
        this.progress2 = progress2;
        this.progress3 = progress3;
        this.progress4 = progress4;
        this.progress5 = progress5;
        this.progress6 = progress6;
        this.progress7 = progress7;
        this.progress8 = progress8;
        this.progress9 = progress9;
        this.sharewithAddPhoto1 = sharewithAddPhoto1;
        this.sharewithAddPhoto2 = sharewithAddPhoto2;
        this.sharewithAddPhoto3 = sharewithAddPhoto3;
        this.sharewithAddPhoto4 = sharewithAddPhoto4;
        this.sharewithAddPhoto5 = sharewithAddPhoto5;
        this.sharewithAddPhoto6 = sharewithAddPhoto6;
        this.sharewithAddPhoto7 = sharewithAddPhoto7;
        this.sharewithAddPhoto8 = sharewithAddPhoto8;
        this.sharewithAddPhoto9 = sharewithAddPhoto9;
        this.sparkleLeft = sparkleLeft;
        this.sparkleRight = sparkleRight;
        this.tapASquareText = tapASquareText;
    }

    /**
     * Uses the default component from DataBindingUtil, which is null unless one was set with
     * setDefaultComponent.
     */
    @NonNull
    public static FragMainPhotoGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                   boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the root view to a
     * container itself.
     */
    @NonNull
    public static FragMainPhotoGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view that was already inflated from frag_main_photo_grid instead of inflating a new
     * one.
     */
    public static FragMainPhotoGridBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragMainPhotoGridBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout id into root, attaching it only when attachToRoot is
        // true, and returns the binding built for that layout.
        return ViewDataBinding.<FragMainPhotoGridBinding>inflateInternal(inflater, R.layout.frag_main_photo_grid, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragMainPhotoGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the call above with a null parent and attachToRoot false.
        return ViewDataBinding.<FragMainPhotoGridBinding>inflateInternal(inflater, R.layout.frag_main_photo_grid, null, false, component);
    }

    @Deprecated
    public static FragMainPhotoGridBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the layout id passed is frag_main_photo_grid's.
        return (FragMainPhotoGridBinding)bind(component, view, R.layout.frag_main_photo_grid);
    }
}
