/*
 * Binds the photo transfer activity layout to typed view references and has no bound variables.
 * The static table maps thirteen view IDs to slots 1 through 13 of a 14-entry array, which
 * ViewDataBinding.mapBindings fills from the root view. Slot 0 holds the root ConstraintLayout,
 * which needs no ID entry. The private constructor casts each slot to its view type and passes the
 * views to the superclass in the order it declares them. A single dirty bit tracks pending work:
 * invalidateAll sets it and requests a rebind, and executeBindings clears it without updating any
 * view.
 */
package com.bravalia.photowear.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.photowear.R;
import com.bravalia.photowear.view.ViewTransferFeedback;

public class ActivityPhotoTransferBindingImpl extends ActivityPhotoTransferBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the indices cast in the private constructor; for example
        // checkbox_never_show_again is put in slot 10, and slot 10 is passed as the CheckBox
        // argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.warning_title, 1);
        sViewsWithIds.put(R.id.transfer_feedback_view, 2);
        sViewsWithIds.put(R.id.double_tap_animation_view, 3);
        sViewsWithIds.put(R.id.transfer_status_text_view, 4);
        sViewsWithIds.put(R.id.warning_subtitle, 5);
        sViewsWithIds.put(R.id.warning_verify_1, 6);
        sViewsWithIds.put(R.id.warning_verify_2, 7);
        sViewsWithIds.put(R.id.guideline_top, 8);
        sViewsWithIds.put(R.id.guideline_bottom, 9);
        sViewsWithIds.put(R.id.checkbox_never_show_again, 10);
        sViewsWithIds.put(R.id.positive_button, 11);
        sViewsWithIds.put(R.id.negative_button, 12);
        sViewsWithIds.put(R.id.dismiss_button, 13);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityPhotoTransferBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 14 is the array length: slot 0 for the root plus 13 ID-mapped views. sIncludes is
        // null, so no included layouts are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityPhotoTransferBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, which matches onFieldChange returning
        // false.
        super(bindingComponent, root, 0
            , (CheckBox) bindings[10]
            , (MaterialButton) bindings[13]
            , (ImageView) bindings[3]
            , (Guideline) bindings[9]
            , (Guideline) bindings[8]
            , (MaterialButton) bindings[12]
            , (MaterialButton) bindings[11]
            , (ViewTransferFeedback) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            );
        // The root is taken from slot 0 and its tag is cleared after mapping, before setRootTag
        // attaches this binding to root.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts the binding dirty, so the first rebind pass runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, because 0x1 is the only flag bit this class uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones initial value of the
            // field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores every variable ID and value and reports the variable as handled.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole bind step. Afterwards hasPendingBindings returns
            // false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
