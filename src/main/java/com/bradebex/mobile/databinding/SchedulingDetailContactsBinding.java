/*
 * Holds typed references to the text views of the scheduling_detail_contacts layout, along with
 * the Patient variable shown in them. Its static inflate and bind factories pass the layout id to
 * ViewDataBinding, and the component-less overloads fill in DataBindingUtil.getDefaultComponent().
 * setPatient is abstract, so a concrete subclass decides how the patient reaches the views.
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

import br.com.lannevio.telecare.schedule.model.Patient;

import com.bradebex.mobile.R;

@SuppressWarnings("unused")
public abstract class SchedulingDetailContactsBinding extends ViewDataBinding {
    /**
     * Exposed as typed fields so callers can reach each view without a findViewById lookup.
     */
    @NonNull
    public final TextView patientCell;

    @NonNull
    public final TextView patientMatricula;

    @NonNull
    public final TextView patientName;

    @NonNull
    public final TextView txtContacts;

    /**
     * Read through getPatient. It changes only through setPatient, so the implementing class can
     * track the change.
     */
    @Bindable
    protected Patient mPatient;

    /**
     * The views arrive already located, in this parameter order. _localFieldCount is passed
     * straight to ViewDataBinding.
     */
    protected SchedulingDetailContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView patientCell, TextView patientMatricula, TextView patientName, TextView txtContacts) {
        super(_bindingComponent, _root, _localFieldCount);
        this.patientCell = patientCell;
        this.patientMatricula = patientMatricula;
        this.patientName = patientName;
        this.txtContacts = txtContacts;
    }

    public Patient getPatient() {
        return this.mPatient;
    }

    /**
     * Implementations must store the patient and request a rebind, or the views keep showing the
     * previous patient.
     */
    public abstract void setPatient(Patient patient);

    /**
     * The parent supplies layout params, and attachToRoot controls whether the view is added to
     * it.
     */
    @NonNull
    public static SchedulingDetailContactsBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @NonNull
    public static SchedulingDetailContactsBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object bindingComponent) {
        // Every inflate overload eventually reaches inflateInternal with this layout id.
        return ViewDataBinding.<SchedulingDetailContactsBinding>inflateInternal(inflater, R.layout.scheduling_detail_contacts, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent and without attaching.
     */
    @NonNull
    public static SchedulingDetailContactsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @NonNull
    public static SchedulingDetailContactsBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return ViewDataBinding.<SchedulingDetailContactsBinding>inflateInternal(inflater, R.layout.scheduling_detail_contacts, null, false, bindingComponent);
    }

    /**
     * Wraps a view that was already inflated from this layout, using the default component.
     */
    @NonNull
    public static SchedulingDetailContactsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @NonNull
    public static SchedulingDetailContactsBinding bind(@NonNull View view, Object bindingComponent) {
        // The cast assumes the view belongs to scheduling_detail_contacts.
        return (SchedulingDetailContactsBinding)bind(bindingComponent, view, R.layout.scheduling_detail_contacts);
    }
}
