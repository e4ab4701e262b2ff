/*
 * Holds typed references to the views of the ly_item_telecare_schedule layout, along with the
 * schedule item variable that fills them. Every static factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id. The overloads
 * without a component argument supply DataBindingUtil.getDefaultComponent(). Storing the variable
 * and refreshing the views are left to the concrete subclass through the abstract setter.
 */
package com.bradebex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.lannevio.telecare.schedule.model.ScheduleListItemResponse;

import com.bradebex.mobile.R;

@SuppressWarnings("unused")
public abstract class LyItemTelecareScheduleBinding extends ViewDataBinding {
    /**
     * No bound expression writes to either button or to statusCancel in the concrete subclass.
     * They are exposed only so code holding the binding can reach them.
     */
    @NonNull
    public final Button btEnterAppointment;

    @NonNull
    public final Button btGoToWaitingRoom;

    @NonNull
    public final LinearLayout mainView;

    @NonNull
    public final TextView patientName;

    @NonNull
    public final TextView professionalName;

    @NonNull
    public final TextView statusCancel;

    @NonNull
    public final TextView timeRemaining;

    @NonNull
    public final TextView txtDate;

    @NonNull
    public final TextView txtTime;

    /**
     * Read through getScheduleResponse. It changes only through setScheduleResponse, so the
     * subclass can mark the binding dirty on every change.
     */
    @Bindable
    protected ScheduleListItemResponse mScheduleResponse;

    /**
     * The subclass passes in views it has already located, in this parameter order.
     * _localFieldCount is the number of observable fields tracked, which the shown subclass passes
     * as 0.
     */
    protected LyItemTelecareScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btEnterAppointment, Button btGoToWaitingRoom, LinearLayout mainView, TextView patientName,
            TextView professionalName, TextView statusCancel, TextView timeRemaining, TextView txtDate,
            TextView txtTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btEnterAppointment = btEnterAppointment;
        this.btGoToWaitingRoom = btGoToWaitingRoom;
        this.mainView = mainView;
        this.patientName = patientName;
        this.professionalName = professionalName;
        this.statusCancel = statusCancel;
        this.timeRemaining = timeRemaining;
        this.txtDate = txtDate;
        this.txtTime = txtTime;
    }

    public ScheduleListItemResponse getScheduleResponse() {
        return this.mScheduleResponse;
    }

    /**
     * Implementations must store the value, mark it dirty and request a rebind; otherwise the text
     * views keep showing the previous item.
     */
    public abstract void setScheduleResponse(ScheduleListItemResponse scheduleResponse);

    /**
     * Typical list-item entry point: the parent supplies layout params, and attachToRoot decides
     * whether the inflated view is added to it.
     */
    @NonNull
    public static LyItemTelecareScheduleBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @NonNull
    public static LyItemTelecareScheduleBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object bindingComponent) {
        // This overload carries the one layout id, so the other inflate variants here reach
        // inflateInternal through this method or its parentless sibling.
        return ViewDataBinding.<LyItemTelecareScheduleBinding>inflateInternal(inflater, R.layout.ly_item_telecare_schedule, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent and without attaching, so the root view has no parent layout params
     * until it is added somewhere.
     */
    @NonNull
    public static LyItemTelecareScheduleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @NonNull
    public static LyItemTelecareScheduleBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return ViewDataBinding.<LyItemTelecareScheduleBinding>inflateInternal(inflater, R.layout.ly_item_telecare_schedule, null, false, bindingComponent);
    }

    /**
     * Wraps a view that was inflated from this layout by other means.
     */
    @NonNull
    public static LyItemTelecareScheduleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @NonNull
    public static LyItemTelecareScheduleBinding bind(@NonNull View view, Object bindingComponent) {
        // The cast assumes the view belongs to ly_item_telecare_schedule.
        return (LyItemTelecareScheduleBinding)bind(bindingComponent, view, R.layout.ly_item_telecare_schedule);
    }
}
