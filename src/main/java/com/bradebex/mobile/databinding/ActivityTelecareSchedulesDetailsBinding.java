/*
 * Declares the abstract binding type for the schedule details layout. It exposes the six included
 * section bindings, three text views and a bindable view model, and static inflate and bind
 * factories that resolve to R.layout.activity_telecare_schedules_details. A concrete subclass
 * provides setViewModel and the code that pushes values into the views.
 */
package com.bradebex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.lannevio.telecare.schedule.TelecareSchedulesDetailsViewModel;

import com.bradebex.mobile.R;

public abstract class ActivityTelecareSchedulesDetailsBinding extends ViewDataBinding {
    @NonNull
    public final SchedulingDetailContactsBinding ScheduleisDetailsContacts;
    @NonNull
    public final SchedulingDetailDateTimeBinding ScheduleisDetilsDate;
    @NonNull
    public final SchedulingDetailMedicalBinding ScheduleisDetilsMedical;
    @NonNull
    public final SchedulingDetailPatientBinding ScheduleisDetilsPatient;
    @NonNull
    public final SchedulingDetailsBinding ScheduleisDetilsStatus;
    @NonNull
    public final SchedulingMenuBinding ScheduleisMenu;
    @NonNull
    public final TextView subtitleSchedule;
    @NonNull
    public final TextView titleSchedule;
    @NonNull
    public final TextView txtSchedulePatient;

    /**
     * Assigned by the subclass's setViewModel and returned by getViewModel; null until a view
     * model is set.
     */
    @Bindable
    protected TelecareSchedulesDetailsViewModel mViewModel;

    /**
     * The subclass passes views and included bindings it has already looked up; _localFieldCount
     * sizes the table of observed fields.
     */
    protected ActivityTelecareSchedulesDetailsBinding(Object _bindingComponent, View _root,
        int _localFieldCount, SchedulingDetailContactsBinding ScheduleisDetailsContacts,
        SchedulingDetailDateTimeBinding ScheduleisDetilsDate,
        SchedulingDetailMedicalBinding ScheduleisDetilsMedical,
        SchedulingDetailPatientBinding ScheduleisDetilsPatient,
        SchedulingDetailsBinding ScheduleisDetilsStatus, SchedulingMenuBinding ScheduleisMenu,
        TextView subtitleSchedule, TextView titleSchedule, TextView txtSchedulePatient) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ScheduleisDetailsContacts = ScheduleisDetailsContacts;
        // setContainedBinding links each included binding to this one as its container; this is
        // done for each of the six includes and for none of the text views.
        setContainedBinding(this.ScheduleisDetailsContacts);
        this.ScheduleisDetilsDate = ScheduleisDetilsDate;
        setContainedBinding(this.ScheduleisDetilsDate);
        this.ScheduleisDetilsMedical = ScheduleisDetilsMedical;
        setContainedBinding(this.ScheduleisDetilsMedical);
        this.ScheduleisDetilsPatient = ScheduleisDetilsPatient;
        setContainedBinding(this.ScheduleisDetilsPatient);
        this.ScheduleisDetilsStatus = ScheduleisDetilsStatus;
        setContainedBinding(this.ScheduleisDetilsStatus);
        this.ScheduleisMenu = ScheduleisMenu;
        setContainedBinding(this.ScheduleisMenu);
        // The text views are stored as plain references without containment.
        this.subtitleSchedule = subtitleSchedule;
        this.titleSchedule = titleSchedule;
        this.txtSchedulePatient = txtSchedulePatient;
    }

    public abstract void setViewModel(@Nullable TelecareSchedulesDetailsViewModel viewModel);

    @Nullable
    public TelecareSchedulesDetailsViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default binding component; whether the view is added to root follows attachToRoot.
     */
    @NonNull
    public static ActivityTelecareSchedulesDetailsBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTelecareSchedulesDetailsBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        // inflateInternal inflates the details layout and returns its binding. With attachToRoot
        // true the new view is added to root; otherwise root may still be used for layout
        // parameters.
        return ViewDataBinding.<ActivityTelecareSchedulesDetailsBinding>inflateInternal(inflater, R.layout.activity_telecare_schedules_details, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityTelecareSchedulesDetailsBinding inflate(
        @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTelecareSchedulesDetailsBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null root and false, so the caller must attach the returned view itself.
        return ViewDataBinding.<ActivityTelecareSchedulesDetailsBinding>inflateInternal(inflater, R.layout.activity_telecare_schedules_details, null, false, component);
    }

    @NonNull
    public static ActivityTelecareSchedulesDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTelecareSchedulesDetailsBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The view must be the root of the details layout for the returned binding to match it.
        return (ActivityTelecareSchedulesDetailsBinding)bind(component, view, R.layout.activity_telecare_schedules_details);
    }
}
