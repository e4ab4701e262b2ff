/*
 * Declares the view holder for the scheduling detail's professional block. It exposes the layout's
 * name and specialty TextViews and holds the Professional whose values they show. Every static
 * inflate and bind method ends in ViewDataBinding with R.layout.scheduling_detail_medical, either
 * inflating that layout or wrapping a view already inflated from it. The concrete subclass
 * implements setProfessional and fills both texts from it.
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

import br.com.lannevio.telecare.schedule.model.Professional;

import com.bradebex.mobile.R;

/**
 * Base do binding do bloco do profissional do detalhe do agendamento.
 */
public abstract class SchedulingDetailMedicalBinding extends ViewDataBinding {
    @NonNull
    public final TextView professionalName;

    @NonNull
    public final TextView professionalSpecialty;

    /**
     * Written only through the subclass's setProfessional, and read back by getProfessional and by
     * the subclass when it writes the texts; null makes both texts null.
     */
    @Bindable
    protected Professional mProfessional;

    /**
     * _localFieldCount goes to ViewDataBinding unchanged; the subclass passes 0 because it
     * observes no fields.
     */
    protected SchedulingDetailMedicalBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView professionalName, TextView professionalSpecialty) {
        super(_bindingComponent, _root, _localFieldCount);
        this.professionalName = professionalName;
        this.professionalSpecialty = professionalSpecialty;
    }

    public abstract void setProfessional(@Nullable Professional professional);

    @Nullable
    public Professional getProfessional() {
        return mProfessional;
    }

    @NonNull
    public static SchedulingDetailMedicalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Falls back to the default binding component when the caller gives none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SchedulingDetailMedicalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SchedulingDetailMedicalBinding>inflateInternal(inflater, R.layout.scheduling_detail_medical, root, attachToRoot, component);
    }

    @NonNull
    public static SchedulingDetailMedicalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SchedulingDetailMedicalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and never attaches, so the caller must place the returned root
        // in a view tree itself.
        return ViewDataBinding.<SchedulingDetailMedicalBinding>inflateInternal(inflater, R.layout.scheduling_detail_medical, null, false, component);
    }

    public static SchedulingDetailMedicalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SchedulingDetailMedicalBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from scheduling_detail_medical.
        return (SchedulingDetailMedicalBinding)bind(component, view, R.layout.scheduling_detail_medical);
    }
}
