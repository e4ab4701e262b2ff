/*
 * Holds the title view of the schedule_list_empty layout and two nullable variables: a Boolean
 * layVisible and a String msgText. Its static inflate and bind factories pass the layout id to
 * ViewDataBinding, defaulting the component where none is given. Both setters are abstract, so the
 * subclass can track each variable's changes separately.
 */
package com.bradebex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bradebex.mobile.R;

@SuppressWarnings("unused")
public abstract class ScheduleListEmptyBinding extends ViewDataBinding {
    /**
     * The concrete subclass writes msgText into this view.
     */
    @NonNull
    public final TextView titleScheduleEmpty;

    /**
     * A null value is allowed and is bound as false by the subclass.
     */
    @Bindable
    protected Boolean mLayVisible;

    /**
     * The message shown in titleScheduleEmpty. A null value is passed to the view unchanged.
     */
    @Bindable
    protected String mMsgText;

    /**
     * _localFieldCount is 0 in the shown subclass, since no observable fields are tracked.
     */
    protected ScheduleListEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleScheduleEmpty) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleScheduleEmpty = titleScheduleEmpty;
    }

    public Boolean getLayVisible() {
        return this.mLayVisible;
    }

    /**
     * Implementations must mark this variable dirty separately from msgText, so that changing one
     * does not recompute the other.
     */
    public abstract void setLayVisible(Boolean layVisible);

    public String getMsgText() {
        return this.mMsgText;
    }

    /**
     * The same contract as setLayVisible, using its own dirty bit.
     */
    public abstract void setMsgText(String msgText);

    /**
     * The parent supplies layout params, and attachToRoot controls whether the view is added to
     * it.
     */
    @NonNull
    public static ScheduleListEmptyBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @NonNull
    public static ScheduleListEmptyBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object bindingComponent) {
        return ViewDataBinding.<ScheduleListEmptyBinding>inflateInternal(inflater, R.layout.schedule_list_empty, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent and without attaching.
     */
    @NonNull
    public static ScheduleListEmptyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @NonNull
    public static ScheduleListEmptyBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return ViewDataBinding.<ScheduleListEmptyBinding>inflateInternal(inflater, R.layout.schedule_list_empty, null, false, bindingComponent);
    }

    @NonNull
    public static ScheduleListEmptyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @NonNull
    public static ScheduleListEmptyBinding bind(@NonNull View view, Object bindingComponent) {
        // The cast assumes the view belongs to schedule_list_empty.
        return (ScheduleListEmptyBinding)bind(bindingComponent, view, R.layout.schedule_list_empty);
    }
}
