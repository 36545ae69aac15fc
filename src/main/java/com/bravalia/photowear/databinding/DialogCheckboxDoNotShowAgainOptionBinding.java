/*
 * Declares the typed view fields for the do-not-show-again checkbox layout and the static entry
 * points that create a binding for it. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout's resource ID. bind goes through the base
 * class's bind with the same ID. Overloads that take no component argument supply
 * DataBindingUtil.getDefaultComponent(). The class is abstract, so instances come from a subclass
 * such as DialogCheckboxDoNotShowAgainOptionBindingImpl, which supplies the two views.
 */
package com.bravalia.photowear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravalia.photowear.R;

public abstract class DialogCheckboxDoNotShowAgainOptionBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox checkboxNeverShowAgain;
    @NonNull
    public final ConstraintLayout checkboxNeverShowAgainLayout;

    /**
     * _localFieldCount is forwarded to ViewDataBinding as the number of observable fields to
     * track. The view fields are stored exactly as given, after super has run.
     */
    protected DialogCheckboxDoNotShowAgainOptionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox checkboxNeverShowAgain, ConstraintLayout checkboxNeverShowAgainLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkboxNeverShowAgain = checkboxNeverShowAgain;
        this.checkboxNeverShowAgainLayout = checkboxNeverShowAgainLayout;
    }
    @Deprecated
    @NonNull
    public static DialogCheckboxDoNotShowAgainOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout params and is attached to only when attachToRoot is true. component
        // is passed through to the new binding.
        return ViewDataBinding.<DialogCheckboxDoNotShowAgainOptionBinding>inflateInternal(inflater, R.layout.dialog_checkbox_do_not_show_again_option, root, attachToRoot, component);
    }
    @NonNull
    public static DialogCheckboxDoNotShowAgainOptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the view detached, through the component overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogCheckboxDoNotShowAgainOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogCheckboxDoNotShowAgainOptionBinding>inflateInternal(inflater, R.layout.dialog_checkbox_do_not_show_again_option, null, false, component);
    }
    @NonNull
    public static DialogCheckboxDoNotShowAgainOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, with the default component filled in.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static DialogCheckboxDoNotShowAgainOptionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogCheckboxDoNotShowAgainOptionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the lookup for this layout ID yielding a binding of this type.
        return (DialogCheckboxDoNotShowAgainOptionBinding)bind(component, view, R.layout.dialog_checkbox_do_not_show_again_option);
    }
}
