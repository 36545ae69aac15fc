/*
 * Builds the clock-style toggle binding from an inflated tree and, on its first bind pass, tags
 * each of the six buttons with the name of a PhotoWearModel.Clock.ClockStyle constant. The
 * constructor maps the views into slots, clears the layout's tags and calls invalidateAll.
 * executeBindings later consumes that flag to apply the tags on the UI thread.
 */
package com.bravalia.photowear.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.photowear.R;
import com.bravalia.photowear.model.PhotoWearModel;

public class ViewClockStyleOptionToggleButtonsBindingImpl extends ViewClockStyleOptionToggleButtonsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the title and the two rows need id entries here. The buttons take slots 1 to 6 from the
     * binding tags the layout puts on them, which mapBindings reads directly.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.options_display_row, 8);
        sViewsWithIds.put(R.id.options_display_row_two, 9);
    }

    public ViewClockStyleOptionToggleButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root at 0, the buttons at 1 to 6, and the title and rows at 7 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ViewClockStyleOptionToggleButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[5]
            , (MaterialButton) bindings[4]
            , (MaterialButton) bindings[1]
            , (MaterialButton) bindings[6]
            , (MaterialButton) bindings[3]
            , (MaterialButton) bindings[2]
            , (ConstraintLayout) bindings[8]
            , (ConstraintLayout) bindings[9]
            , (TextView) bindings[7]
            , (ConstraintLayout) bindings[0]
            );
        // Each button's layout tag is cleared, so it holds null until executeBindings assigns a
        // style name.
        this.optFiveButton.setTag(null);
        this.optFourButton.setTag(null);
        this.optOneButton.setTag(null);
        this.optSixButton.setTag(null);
        this.optThreeButton.setTag(null);
        this.optTwoButton.setTag(null);
        this.viewToggleButtonsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the all-ones starting value to bit 0, the only bit executeBindings
                // tests.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so changes never mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the snapshot and clearing it under the lock means an invalidateAll arriving
            // during this pass sets a flag for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each button is tagged with the name of the clock style it selects
        if ((dirtyFlags & 0x1L) != 0) {
            // Tags hold enum names, so optOneButton gets "DIGITAL" and ClockStyle.valueOf(tag)
            // recovers the constant; renaming a constant changes the stored tag.
            this.optFiveButton.setTag(PhotoWearModel.Clock.ClockStyle.MINIMAL.name());
            this.optFourButton.setTag(PhotoWearModel.Clock.ClockStyle.STACKED.name());
            this.optOneButton.setTag(PhotoWearModel.Clock.ClockStyle.DIGITAL.name());
            this.optSixButton.setTag(PhotoWearModel.Clock.ClockStyle.CENTRAL.name());
            this.optThreeButton.setTag(PhotoWearModel.Clock.ClockStyle.HANDS.name());
            this.optTwoButton.setTag(PhotoWearModel.Clock.ClockStyle.MODERN.name());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
