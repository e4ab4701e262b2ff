/*
 * Declares the view holder for the scheduling detail's patient block. It exposes the layout's
 * patientName TextView and holds the Patient it shows. Every static inflate and bind method ends
 * in ViewDataBinding with R.layout.scheduling_detail_patient, either inflating that layout or
 * wrapping a view already inflated from it. The concrete subclass implements setPatient to refresh
 * the text.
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

import br.com.lannevio.telecare.schedule.model.Patient;

import com.bradebex.mobile.R;

/**
 * Base do binding do bloco do paciente do detalhe do agendamento.
 */
public abstract class SchedulingDetailPatientBinding extends ViewDataBinding {
    @NonNull
    public final TextView patientName;

    /**
     * Set only through the subclass's setPatient, and read back by getPatient and by the subclass
     * when it writes the name; null makes the name text null.
     */
    @Bindable
    protected Patient mPatient;

    protected SchedulingDetailPatientBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView patientName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.patientName = patientName;
    }

    public abstract void setPatient(@Nullable Patient patient);

    @Nullable
    public Patient getPatient() {
        return mPatient;
    }

    @NonNull
    public static SchedulingDetailPatientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Falls back to the default binding component when the caller gives none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SchedulingDetailPatientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SchedulingDetailPatientBinding>inflateInternal(inflater, R.layout.scheduling_detail_patient, root, attachToRoot, component);
    }

    @NonNull
    public static SchedulingDetailPatientBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SchedulingDetailPatientBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attaching, so the caller must place the returned root in a view tree.
        return ViewDataBinding.<SchedulingDetailPatientBinding>inflateInternal(inflater, R.layout.scheduling_detail_patient, null, false, component);
    }

    public static SchedulingDetailPatientBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SchedulingDetailPatientBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from scheduling_detail_patient.
        return (SchedulingDetailPatientBinding)bind(component, view, R.layout.scheduling_detail_patient);
    }
}
