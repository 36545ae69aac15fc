/*
 * Fills the FragPolicyBinding fields from an inflated frag_policy tree. A static table gives each
 * view with an id a slot index, mapBindings walks the tree into an array with one slot per index,
 * and the private constructor casts each slot into the parent's parameter order. No variables or
 * observed fields are handled, so the dirty flag only records whether the first bind pass has run,
 * and executeBindings simply clears it.
 */
package com.bravalia.photowear.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.photowear.R;
import com.bravalia.photowear.view.ViewReadMoreChevron;

public class FragPolicyBindingImpl extends FragPolicyBinding {

    /**
     * Null because no included layouts are mapped, so mapBindings has no include entries to
     * resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is reserved for the root, so the ids are numbered 1 to 15 and the array below needs
     * 16 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.bottom_guideline, 1);
        sViewsWithIds.put(R.id.scroll_view, 2);
        sViewsWithIds.put(R.id.scroll_view_layout, 3);
        sViewsWithIds.put(R.id.welcome_title, 4);
        sViewsWithIds.put(R.id.app_logo, 5);
        sViewsWithIds.put(R.id.privacy_description, 6);
        sViewsWithIds.put(R.id.title_review_our_eula, 7);
        sViewsWithIds.put(R.id.privacy_subdescription, 8);
        sViewsWithIds.put(R.id.title_review_our_privacy_policy, 9);
        sViewsWithIds.put(R.id.more_text_indicator_layout, 10);
        sViewsWithIds.put(R.id.divider_privacy_policy, 11);
        sViewsWithIds.put(R.id.data_collection_agreement, 12);
        sViewsWithIds.put(R.id.data_collection_description, 13);
        sViewsWithIds.put(R.id.checkbox_eula_agreement, 14);
        sViewsWithIds.put(R.id.continue_button, 15);
    }

    public FragPolicyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the root plus 15 ids; a view added to the table with index 16 would fall outside
        // the array unless this count grows with it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragPolicyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: appLogo comes first yet
        // reads slot 5, the index given to R.id.app_logo in the table.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (Guideline) bindings[1]
            , (CheckBox) bindings[14]
            , (MaterialButton) bindings[15]
            , (CheckBox) bindings[12]
            , (TextView) bindings[13]
            , (View) bindings[11]
            , (ConstraintLayout) bindings[0]
            , (ViewReadMoreChevron) bindings[10]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (ScrollView) bindings[2]
            , (ConstraintLayout) bindings[3]
            , (TextView) bindings[7]
            , (TextView) bindings[9]
            , (TextView) bindings[4]
            );
        // Clears the tag the layout placed on the root for mapBindings, then setRootTag records
        // this binding on root so DataBindingUtil.getBinding can find it later.
        this.layout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this class uses, and it means the first bind is still
                // pending; this also narrows the all-ones starting value of mDirtyFlags.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones value the field holds before the
            // constructor's invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply, so clearing the flag only ends the pending state and
            // makes hasPendingBindings return false afterward.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
