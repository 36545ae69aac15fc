/*
 * Concrete binding for the nine-button layout. Construction maps every view into a 20-slot array,
 * hands the slots to the abstract parent, clears the tags used for mapping and schedules a rebind.
 * executeBindings then runs after each invalidation and stores the name of a FontSelector constant
 * in each button's tag. A single dirty bit is the only state; invalidateAll, hasPendingBindings
 * and executeBindings all read or write it under the object's lock.
 */
package com.bravalia.photowear.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravalia.photowear.R;

public class ViewFontOptionToggleButtonsBindingImpl extends ViewFontOptionToggleButtonsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No layouts are included, so no slots are reserved for nested bindings.
        sIncludes = null;
        // Views with an id but no binding expression go into slots 10 to 19. Slots 0 to 9 hold the
        // root and the nine buttons, which are found by their binding tags instead; that is why
        // the buttons are absent from this map.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 10);
        sViewsWithIds.put(R.id.options_display_row, 11);
        sViewsWithIds.put(R.id.icon, 12);
        sViewsWithIds.put(R.id.options_display_guideline, 13);
        sViewsWithIds.put(R.id.options_display_row_two, 14);
        sViewsWithIds.put(R.id.icon_placeholder, 15);
        sViewsWithIds.put(R.id.options_display_guideline_row_two, 16);
        sViewsWithIds.put(R.id.options_display_row_three, 17);
        sViewsWithIds.put(R.id.icon_placeholder_row_three, 18);
        sViewsWithIds.put(R.id.options_display_guideline_row_three, 19);
    }

    public ViewFontOptionToggleButtonsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 gives one slot per mapped view: the ten tagged ones plus the ten listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ViewFontOptionToggleButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because no variables are observed. Each cast takes a slot in the
        // order of the parent's constructor parameters, so bindings[1] becomes optOneButton and
        // bindings[9] becomes optNineButton.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[18]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // The tags that located these views during mapping are cleared here, before
        // executeBindings reuses the button tags for font names.
        this.optEightButton.setTag(null);
        this.optFiveButton.setTag(null);
        this.optFourButton.setTag(null);
        this.optNineButton.setTag(null);
        this.optOneButton.setTag(null);
        this.optSevenButton.setTag(null);
        this.optSixButton.setTag(null);
        this.optThreeButton.setTag(null);
        this.optTwoButton.setTag(null);
        this.viewToggleButtonsLayout.setTag(null);
        // Marks the root with this binding so the binding can later be retrieved from the view.
        setRootTag(root);
        // Sets the dirty bit and requests the first rebind, which is what fills the button tags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, since the layout has no variables. Setting it also replaces
                // the all-ones starting value.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has cleared the flag.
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
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means an invalidation that arrives while
        // the tags are being set marks the binding dirty again rather than being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each tag is the constant's name() string, set once per invalidation. For example,
        // optOneButton gets "ROBOTO" and optNineButton gets "JOSEFIN".
        if ((dirtyFlags & 0x1L) != 0) {
            this.optEightButton.setTag(com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector.SHADOWS.name());
            this.optFiveButton.setTag(com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector.EXO2.name());
            this.optFourButton.setTag(com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector.LORA.name());
            this.optNineButton.setTag(com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector.JOSEFIN.name());
            this.optOneButton.setTag(com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector.ROBOTO.name());
            this.optSevenButton.setTag(com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector.ALDRICH.name());
            this.optSixButton.setTag(com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector.MUSEO.name());
            this.optThreeButton.setTag(com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector.CATAMARAN.name());
            this.optTwoButton.setTag(com.bravalia.photowear.model.PhotoWearModel.Font.FontSelector.PODKOVA.name());
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
