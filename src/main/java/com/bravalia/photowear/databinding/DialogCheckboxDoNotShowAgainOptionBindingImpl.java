/*
 * Concrete binding for the do-not-show-again checkbox layout, which has no bound variables.
 * mapBindings fills a two-slot array from the root. Slot 0 is the root ConstraintLayout, stored as
 * checkboxNeverShowAgainLayout, and slot 1 is the checkbox found by its ID. A one-bit dirty flag
 * is set by invalidateAll and cleared by executeBindings, which updates no views.
 */
package com.bravalia.photowear.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravalia.photowear.R;

public class DialogCheckboxDoNotShowAgainOptionBindingImpl extends DialogCheckboxDoNotShowAgainOptionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the checkbox needs an ID entry; the root reaches slot 0 without one.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.checkbox_never_show_again, 1);
    }


    public DialogCheckboxDoNotShowAgainOptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 covers the root plus the one ID-mapped view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DialogCheckboxDoNotShowAgainOptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[1]
            , (ConstraintLayout) bindings[0]
            );
        // The root layout's tag is cleared after mapping, then setRootTag attaches this binding to
        // root.
        this.checkboxNeverShowAgainLayout.setTag(null);
        setRootTag(root);
        // Starts dirty, so the first rebind pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // After this, hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
