/*
 * Builds the photo-grid binding from an inflated view tree. A static table gives sixty view ids
 * slots 1 to 60, mapBindings fills a sixty-one-slot array from the root, and the private
 * constructor casts each slot and hands it to FragMainPhotoGridBinding's constructor, whose
 * parameter order decides which slot lands in which field. The root ConstraintLayout in slot 0
 * becomes photoFragmentLayout. Because nothing is bound to data, mDirtyFlags only records whether
 * a pass is pending, set by invalidateAll and cleared by executeBindings.
 */
package com.bravalia.photowear.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravalia.photowear.R;

public class FragMainPhotoGridBindingImpl extends FragMainPhotoGridBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // A null include table means no included layouts with their own bindings are mapped.
        sIncludes = null;
        // Slot 0 is left out of the table; it is read as the root, photoFragmentLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tap_a_square_text, 1);
        sViewsWithIds.put(R.id.new_experience_guideline, 2);
        sViewsWithIds.put(R.id.grid_layout, 3);
        // Each cell n takes five consecutive slots starting at 4 + 5 × (n − 1), in the order
        // image, progress, check, exmark, sharewithAddPhoto; for n = 2 that gives slots 9 to 13,
        // and cell 9 ends at 48.
        sViewsWithIds.put(R.id.image1, 4);
        sViewsWithIds.put(R.id.progress1, 5);
        sViewsWithIds.put(R.id.check1, 6);
        sViewsWithIds.put(R.id.exmark1, 7);
        sViewsWithIds.put(R.id.sharewith_add_photo1, 8);
        sViewsWithIds.put(R.id.image2, 9);
        sViewsWithIds.put(R.id.progress2, 10);
        sViewsWithIds.put(R.id.check2, 11);
        sViewsWithIds.put(R.id.exmark2, 12);
        sViewsWithIds.put(R.id.sharewith_add_photo2, 13);
        sViewsWithIds.put(R.id.image3, 14);
        sViewsWithIds.put(R.id.progress3, 15);
        sViewsWithIds.put(R.id.check3, 16);
        sViewsWithIds.put(R.id.exmark3, 17);
        sViewsWithIds.put(R.id.sharewith_add_photo3, 18);
        sViewsWithIds.put(R.id.image4, 19);
        sViewsWithIds.put(R.id.progress4, 20);
        sViewsWithIds.put(R.id.check4, 21);
        sViewsWithIds.put(R.id.exmark4, 22);
        sViewsWithIds.put(R.id.sharewith_add_photo4, 23);
        sViewsWithIds.put(R.id.image5, 24);
        sViewsWithIds.put(R.id.progress5, 25);
        sViewsWithIds.put(R.id.check5, 26);
        sViewsWithIds.put(R.id.exmark5, 27);
        sViewsWithIds.put(R.id.sharewith_add_photo5, 28);
        sViewsWithIds.put(R.id.image6, 29);
        sViewsWithIds.put(R.id.progress6, 30);
        sViewsWithIds.put(R.id.check6, 31);
        sViewsWithIds.put(R.id.exmark6, 32);
        sViewsWithIds.put(R.id.sharewith_add_photo6, 33);
        sViewsWithIds.put(R.id.image7, 34);
        sViewsWithIds.put(R.id.progress7, 35);
        sViewsWithIds.put(R.id.check7, 36);
        sViewsWithIds.put(R.id.exmark7, 37);
        sViewsWithIds.put(R.id.sharewith_add_photo7, 38);
        sViewsWithIds.put(R.id.image8, 39);
        sViewsWithIds.put(R.id.progress8, 40);
        sViewsWithIds.put(R.id.check8, 41);
        sViewsWithIds.put(R.id.exmark8, 42);
        sViewsWithIds.put(R.id.sharewith_add_photo8, 43);
        sViewsWithIds.put(R.id.image9, 44);
        sViewsWithIds.put(R.id.progress9, 45);
        sViewsWithIds.put(R.id.check9, 46);
        sViewsWithIds.put(R.id.exmark9, 47);
        sViewsWithIds.put(R.id.sharewith_add_photo9, 48);
        // Slots 49 to 58 cover the new-experience and learn-more views, and 59 and 60 the spinner
        // layout and its ProgressBar.
        sViewsWithIds.put(R.id.new_experience_full_view, 49);
        sViewsWithIds.put(R.id.sparkle_left, 50);
        sViewsWithIds.put(R.id.new_experience_full_title, 51);
        sViewsWithIds.put(R.id.sparkle_right, 52);
        sViewsWithIds.put(R.id.new_experience_button, 53);
        sViewsWithIds.put(R.id.new_experience_short_view, 54);
        sViewsWithIds.put(R.id.new_experience_small_text, 55);
        sViewsWithIds.put(R.id.learn_more_layout, 56);
        sViewsWithIds.put(R.id.learn_more_text, 57);
        sViewsWithIds.put(R.id.open_in_new_icon, 58);
        sViewsWithIds.put(R.id.photoSelectionSpinnyCircleOfDoomLayout, 59);
        sViewsWithIds.put(R.id.photoSelectionSpinnyCircleOfDoom, 60);
    }

    public FragMainPhotoGridBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 61 is the array length: slot 0 plus slots 1 to 60; a table entry above 60 would fall
        // outside it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 61, sIncludes, sViewsWithIds));
    }

    private FragMainPhotoGridBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, so slots are read out of
        // order: check1 is slot 6, exmark1 slot 7, gridLayout slot 3, photoFragmentLayout slot 0.
        // If a view's type changes in the layout, its cast throws ClassCastException here.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[26]
                , (android.widget.ImageView) bindings[31]
                , (android.widget.ImageView) bindings[36]
                , (android.widget.ImageView) bindings[41]
                , (android.widget.ImageView) bindings[46]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.ImageView) bindings[27]
                , (android.widget.ImageView) bindings[32]
                , (android.widget.ImageView) bindings[37]
                , (android.widget.ImageView) bindings[42]
                , (android.widget.ImageView) bindings[47]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.ImageView) bindings[19]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.ImageView) bindings[29]
                , (android.widget.ImageView) bindings[34]
                , (android.widget.ImageView) bindings[39]
                , (android.widget.ImageView) bindings[44]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[56]
                , (android.widget.TextView) bindings[57]
                , (com.google.android.material.button.MaterialButton) bindings[53]
                , (android.widget.TextView) bindings[51]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[49]
                , (androidx.constraintlayout.widget.Guideline) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[54]
                , (android.widget.TextView) bindings[55]
                , (android.widget.ImageView) bindings[58]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ProgressBar) bindings[60]
                , (android.widget.LinearLayout) bindings[59]
                , (android.widget.ProgressBar) bindings[5]
                , (android.widget.ProgressBar) bindings[10]
                , (android.widget.ProgressBar) bindings[15]
                , (android.widget.ProgressBar) bindings[20]
                , (android.widget.ProgressBar) bindings[25]
                , (android.widget.ProgressBar) bindings[30]
                , (android.widget.ProgressBar) bindings[35]
                , (android.widget.ProgressBar) bindings[40]
                , (android.widget.ProgressBar) bindings[45]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.ImageView) bindings[23]
                , (android.widget.ImageView) bindings[28]
                , (android.widget.ImageView) bindings[33]
                , (android.widget.ImageView) bindings[38]
                , (android.widget.ImageView) bindings[43]
                , (android.widget.ImageView) bindings[48]
                , (android.widget.ImageView) bindings[50]
                , (android.widget.ImageView) bindings[52]
                , (android.widget.TextView) bindings[1]
        );
        // photoFragmentLayout was already assigned by the parent constructor, so the root is
        // reached through it; its tag is cleared after mapping.
        this.photoFragmentLayout.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Last step, so the first pass is scheduled only once every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags holds the lock on this binding.
        synchronized (this) {
            // Overwrites the all-ones start value with one bit; only zero versus nonzero matters.
            mDirtyFlags = 0x1L;
        }
        // Called outside the lock, after the flag is set.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero flag means invalidateAll ran since the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag; no view is changed from data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
