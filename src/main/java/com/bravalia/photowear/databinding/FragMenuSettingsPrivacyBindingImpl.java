/*
 * Fills FragMenuSettingsPrivacyBinding from a slot array and keeps a flag recording whether a
 * rebind is pending. sViewsWithIds gives each child id a slot from 1 to 13, and mapBindings fills
 * those slots plus slot 0 for the root. The private constructor passes the slots to the parent in
 * its parameter order. The flag is set by invalidateAll, read by hasPendingBindings and cleared by
 * executeBindings, while the views themselves are never updated.
 */
package com.bravalia.photowear.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravalia.photowear.R;

public class FragMenuSettingsPrivacyBindingImpl extends FragMenuSettingsPrivacyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null, so no included layouts are mapped.
        sIncludes = null;
        // Thirteen ids with slots 1 to 13; slot 0 belongs to the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_bar_layout, 1);
        sViewsWithIds.put(R.id.back_button, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.review_our_eula_layout, 4);
        sViewsWithIds.put(R.id.title_review_our_eula, 5);
        sViewsWithIds.put(R.id.external_link_icon_eula, 6);
        sViewsWithIds.put(R.id.review_our_policy_layout, 7);
        sViewsWithIds.put(R.id.title_review_our_privacy_policy, 8);
        sViewsWithIds.put(R.id.external_link_icon_privacy, 9);
        sViewsWithIds.put(R.id.divider_privacy_policy, 10);
        sViewsWithIds.put(R.id.data_collection_label, 11);
        sViewsWithIds.put(R.id.switch_allow_data_collection, 12);
        sViewsWithIds.put(R.id.data_collection_description, 13);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragMenuSettingsPrivacyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 14 slots, one more than the highest slot in sViewsWithIds, so bindings[13]
        // exists for dataCollectionDescription.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragMenuSettingsPrivacyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // The root sits in slot 0. Its tag is cleared before setRootTag ties this binding to it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts dirty, so a rebind pass is scheduled after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guards mDirtyFlags, which executeBindings also writes.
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
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Keeps no variables, so any variableId is reported as set and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change causes a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 ends the pending rebind, and hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
