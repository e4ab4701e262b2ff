/*
 * Abstract binding for the scheduling_detail_date_time layout. It holds the copy-link Button and
 * the date TextView and keeps the bound Schedule in mScheduleDetails. It offers static inflate and
 * bind entry points. The overloads without a component pass DataBindingUtil's default component to
 * the ones that take one. Those call inflateInternal or bind with this layout id. The concrete
 * subclass supplies setScheduleDetails.
 */
package com.bradebex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.lannevio.telecare.schedule.model.Schedule;

import com.bradebex.mobile.R;

/**
 * Base do binding do bloco de data e hora do detalhe do agendamento, ligado ao Schedule.
 */
public abstract class SchedulingDetailDateTimeBinding extends ViewDataBinding {
    @NonNull
    public final Button btCopyLink;

    @NonNull
    public final TextView txtDate;

    /**
     * Written only through setScheduleDetails in the subclass; read by getScheduleDetails.
     */
    @Bindable
    protected Schedule mScheduleDetails;

    protected SchedulingDetailDateTimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btCopyLink, TextView txtDate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btCopyLink = btCopyLink;
        this.txtDate = txtDate;
    }

    public abstract void setScheduleDetails(@Nullable Schedule scheduleDetails);

    @Nullable
    public Schedule getScheduleDetails() {
        return mScheduleDetails;
    }

    @NonNull
    public static SchedulingDetailDateTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SchedulingDetailDateTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SchedulingDetailDateTimeBinding>inflateInternal(inflater, R.layout.scheduling_detail_date_time, root, attachToRoot, component);
    }

    @NonNull
    public static SchedulingDetailDateTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SchedulingDetailDateTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent: the view is neither attached nor given parent layout params.
        return ViewDataBinding.<SchedulingDetailDateTimeBinding>inflateInternal(inflater, R.layout.scheduling_detail_date_time, null, false, component);
    }

    public static SchedulingDetailDateTimeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SchedulingDetailDateTimeBinding bind(@NonNull View view, @Nullable Object component) {
        // Maps an already inflated view of this layout instead of inflating a new one.
        return (SchedulingDetailDateTimeBinding)bind(component, view, R.layout.scheduling_detail_date_time);
    }
}
