/*
 * Holds typed references to the views of the permissions_calls_layout layout, along with the
 * nullable Boolean layVisible variable. Its static inflate and bind factories pass the layout id
 * to ViewDataBinding, and the component-less overloads fill in
 * DataBindingUtil.getDefaultComponent(). The subclass implements setLayVisible, which records the
 * flag and refreshes the layout's visibility.
 */
package com.bradebex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bradebex.mobile.R;

@SuppressWarnings("unused")
public abstract class PermissionsCallsLayoutBinding extends ViewDataBinding {
    /**
     * None of these five views receives a bound value in the concrete subclass. They are exposed
     * so that code holding the binding can reach them directly.
     */
    @NonNull
    public final AppCompatImageView appCompatImageView;

    @NonNull
    public final Button btAllowPermissions;

    @NonNull
    public final AppCompatImageButton btClosePermissions;

    @NonNull
    public final TextView textView8;

    @NonNull
    public final TextView titleWelcome;

    /**
     * A null value is allowed. The concrete subclass binds it as false.
     */
    @Bindable
    protected Boolean mLayVisible;

    /**
     * The views arrive already located, in this parameter order. _localFieldCount is 0 in the
     * shown subclass, since no observable fields are tracked.
     */
    protected PermissionsCallsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView appCompatImageView, Button btAllowPermissions, AppCompatImageButton btClosePermissions,
            TextView textView8, TextView titleWelcome) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appCompatImageView = appCompatImageView;
        this.btAllowPermissions = btAllowPermissions;
        this.btClosePermissions = btClosePermissions;
        this.textView8 = textView8;
        this.titleWelcome = titleWelcome;
    }

    public Boolean getLayVisible() {
        return this.mLayVisible;
    }

    /**
     * Implementations must mark the flag dirty and request a rebind, or the visibility will not
     * follow the new value.
     */
    public abstract void setLayVisible(Boolean layVisible);

    /**
     * The parent supplies layout params, and attachToRoot controls whether the view is added to
     * it.
     */
    @NonNull
    public static PermissionsCallsLayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @NonNull
    public static PermissionsCallsLayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object bindingComponent) {
        // Every inflate overload eventually reaches inflateInternal with this one layout id.
        return ViewDataBinding.<PermissionsCallsLayoutBinding>inflateInternal(inflater, R.layout.permissions_calls_layout, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent and without attaching.
     */
    @NonNull
    public static PermissionsCallsLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @NonNull
    public static PermissionsCallsLayoutBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return ViewDataBinding.<PermissionsCallsLayoutBinding>inflateInternal(inflater, R.layout.permissions_calls_layout, null, false, bindingComponent);
    }

    /**
     * Wraps a view that was already inflated from this layout.
     */
    @NonNull
    public static PermissionsCallsLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @NonNull
    public static PermissionsCallsLayoutBinding bind(@NonNull View view, Object bindingComponent) {
        // The cast assumes the view belongs to permissions_calls_layout.
        return (PermissionsCallsLayoutBinding)bind(bindingComponent, view, R.layout.permissions_calls_layout);
    }
}
