/*
 * Concrete binding for the four-button layout; it only locates views. The constructor maps them
 * into a 9-slot array, passes them to the abstract parent and schedules a rebind. Because the
 * layout has no binding expressions, executeBindings just clears the dirty flag.
 */
package com.bravalia.photowear.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravalia.photowear.R;

public class ViewFourOptionToggleButtonsBindingImpl extends ViewFourOptionToggleButtonsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so no slots are reserved for nested bindings.
        sIncludes = null;
        // Every view except the root is found by id and lands in slots 1 to 8. Slot 0 is the root,
        // the one view found through its binding tag, which is why 9 slots are allocated below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.options_display_row, 2);
        sViewsWithIds.put(R.id.icon, 3);
        sViewsWithIds.put(R.id.options_display_guideline, 4);
        sViewsWithIds.put(R.id.opt_one_button, 5);
        sViewsWithIds.put(R.id.opt_two_button, 6);
        sViewsWithIds.put(R.id.opt_three_button, 7);
        sViewsWithIds.put(R.id.opt_four_button, 8);
    }

    public ViewFourOptionToggleButtonsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ViewFourOptionToggleButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order, not slot order. bindings[8] is passed
        // first among the buttons and becomes optFourButton, while bindings[5] becomes
        // optOneButton.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Only the root carried a mapping tag, so it is the only tag cleared.
        this.viewToggleButtonsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag. Setting it replaces the all-ones starting value, so
                // hasPendingBindings stays true until the first executeBindings.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so the id and value are ignored and the call reports
        // true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to apply, so a pending rebind only clears the flag, after which
        // hasPendingBindings returns false.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
