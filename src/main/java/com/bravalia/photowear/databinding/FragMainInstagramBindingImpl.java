/*
 * Binds the Instagram screen's layout to typed view references. A static table gives fifteen view
 * ids slots 1 to 15, the public constructor has mapBindings fill a sixteen-slot array from the
 * root view, and the private constructor casts each slot and passes it to the parent constructor
 * while keeping the root RelativeLayout from slot 0. No variables or observable fields are bound,
 * so mDirtyFlags only tracks whether a binding pass is pending: invalidateAll sets it and requests
 * a rebind, and executeBindings clears it.
 */
package com.bravalia.photowear.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravalia.photowear.R;

public class FragMainInstagramBindingImpl extends FragMainInstagramBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Numbering starts at 1 because slot 0 of the bindings array holds the root
        // RelativeLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.instagram_start_screen, 1);
        sViewsWithIds.put(R.id.instagram_login_title, 2);
        sViewsWithIds.put(R.id.instagram_login_description, 3);
        sViewsWithIds.put(R.id.instagram_login_button, 4);
        sViewsWithIds.put(R.id.instagram_options_screen, 5);
        sViewsWithIds.put(R.id.instagram_first_photo, 6);
        sViewsWithIds.put(R.id.instagram_logged_in_title, 7);
        sViewsWithIds.put(R.id.ig_instructions, 8);
        sViewsWithIds.put(R.id.instagram_username, 9);
        sViewsWithIds.put(R.id.ig_main_menu, 10);
        sViewsWithIds.put(R.id.instagram_most_recent, 11);
        sViewsWithIds.put(R.id.instagram_tagged, 12);
        sViewsWithIds.put(R.id.instagram_update_now, 13);
        sViewsWithIds.put(R.id.instagramSelectionSpinnyCircleOfDoomLayout, 14);
        sViewsWithIds.put(R.id.instagramSelectionSpinnyCircleOfDoom, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragMainInstagramBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 16 is the array length, slot 0 plus slots 1 to 15; a table entry with a higher slot
        // would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragMainInstagramBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent constructor's parameter order, not slot order, so slot 8
        // (ig_instructions) comes first; the 0 is the number of observed local fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root view's tag once the views have been mapped.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Runs last so the first binding pass is scheduled only after every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with a single set bit; any nonzero value means
                // a pass is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        // No observable fields are registered, so no change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, since no view is updated from data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
