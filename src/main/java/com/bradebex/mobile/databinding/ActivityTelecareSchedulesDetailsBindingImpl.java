/*
 * Binds the schedule details layout to a TelecareSchedulesDetailsViewModel. It observes two
 * LiveData values from the view model, the schedule details and the loading flag. The current
 * Schedule, its Patient and its Professional are fanned out to six included section bindings,
 * while the loading flag shows the ProgressBar and, inverted, the content container. Changes set
 * bits in mDirtyFlags and request a rebind, and executeBindings consumes the bits and then runs
 * each include so nested views update in the same pass. Invalidation, pending-work checks and the
 * lifecycle owner are all passed on to the six includes.
 */
package com.bradebex.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import br.com.lannevio.util.BindingAdapters;

import com.bradebex.mobile.R;

public class ActivityTelecareSchedulesDetailsBindingImpl extends ActivityTelecareSchedulesDetailsBinding {

    /**
     * The six includes sit inside the view at slot 2 (the content container) and land in slots 3
     * to 8 in the listed order: 3 medical, 4 date and time, 5 details, 6 menu, 7 patient, 8
     * contacts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(2, 
            new String[] {"scheduling_detail_medical", "scheduling_detail_date_time", "scheduling_details", "scheduling_menu", "scheduling_detail_patient", "scheduling_detail_contacts"},
            new int[] {3, 4, 5, 6, 7, 8},
            new int[] {R.layout.scheduling_detail_medical, R.layout.scheduling_detail_date_time, R.layout.scheduling_details, R.layout.scheduling_menu, R.layout.scheduling_detail_patient, R.layout.scheduling_detail_contacts});
        // Title, subtitle and patient text have ids but no expressions, and go to slots 9, 10 and
        // 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleSchedule, 9);
        sViewsWithIds.put(R.id.subtitleSchedule, 10);
        sViewsWithIds.put(R.id.txtSchedulePatient, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;

    /**
     * Fills 12 slots: root 0, progress bar 1, content container 2, includes 3 to 8, text views 9
     * to 11.
     */
    public ActivityTelecareSchedulesDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityTelecareSchedulesDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the count of observed local fields: six includes plus two LiveData, matching cases
        // 0 to 7 of onFieldChange. The argument order follows the superclass signature, not slot
        // order; for example, contacts from slot 8 comes first.
        super(bindingComponent, root, 8
            , (com.bradebex.mobile.databinding.SchedulingDetailContactsBinding) bindings[8]
            , (com.bradebex.mobile.databinding.SchedulingDetailDateTimeBinding) bindings[4]
            , (com.bradebex.mobile.databinding.SchedulingDetailMedicalBinding) bindings[3]
            , (com.bradebex.mobile.databinding.SchedulingDetailPatientBinding) bindings[7]
            , (com.bradebex.mobile.databinding.SchedulingDetailsBinding) bindings[5]
            , (com.bradebex.mobile.databinding.SchedulingMenuBinding) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        // This container is shown or hidden opposite to the progress bar in executeBindings.
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 (flag 9) is in every mask (0x360, 0x320, 0x340), so one bit refreshes both
                // the schedule and the loading state.
                mDirtyFlags = 0x200L;
        }
        // Each include tracks its own dirty bits, so all six are invalidated as well.
        ScheduleisDetilsMedical.invalidateAll();
        ScheduleisDetilsDate.invalidateAll();
        ScheduleisDetilsStatus.invalidateAll();
        ScheduleisMenu.invalidateAll();
        ScheduleisDetilsPatient.invalidateAll();
        ScheduleisDetailsContacts.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns as soon as any source has work: first this binding's bits, then each include in
        // a fixed order.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (ScheduleisDetilsMedical.hasPendingBindings()) {
            return true;
        }
        if (ScheduleisDetilsDate.hasPendingBindings()) {
            return true;
        }
        if (ScheduleisDetilsStatus.hasPendingBindings()) {
            return true;
        }
        if (ScheduleisMenu.hasPendingBindings()) {
            return true;
        }
        if (ScheduleisDetilsPatient.hasPendingBindings()) {
            return true;
        }
        if (ScheduleisDetailsContacts.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 is the viewModel variable id; other ids return false and change nothing.
        if (11 == variableId) {
            setViewModel((br.com.lannevio.telecare.schedule.TelecareSchedulesDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable br.com.lannevio.telecare.schedule.TelecareSchedulesDetailsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x100 is in both 0x320 and 0x340, so a new view model re-reads both LiveData and
            // re-registers observers on slots 5 and 6.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is passed to every include so their own LiveData observers follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        ScheduleisDetilsMedical.setLifecycleOwner(lifecycleOwner);
        ScheduleisDetilsDate.setLifecycleOwner(lifecycleOwner);
        ScheduleisDetilsStatus.setLifecycleOwner(lifecycleOwner);
        ScheduleisMenu.setLifecycleOwner(lifecycleOwner);
        ScheduleisDetilsPatient.setLifecycleOwner(lifecycleOwner);
        ScheduleisDetailsContacts.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 to 4 and 7 are the includes; 5 and 6 are the LiveData slots registered in
        // executeBindings. Only fieldId 0 sets a bit.
        switch (localFieldId) {
            case 0 :
                return onChangeScheduleisDetilsPatient((com.bradebex.mobile.databinding.SchedulingDetailPatientBinding) object, fieldId);
            case 1 :
                return onChangeScheduleisMenu((com.bradebex.mobile.databinding.SchedulingMenuBinding) object, fieldId);
            case 2 :
                return onChangeScheduleisDetailsContacts((com.bradebex.mobile.databinding.SchedulingDetailContactsBinding) object, fieldId);
            case 3 :
                return onChangeScheduleisDetilsDate((com.bradebex.mobile.databinding.SchedulingDetailDateTimeBinding) object, fieldId);
            case 4 :
                return onChangeScheduleisDetilsMedical((com.bradebex.mobile.databinding.SchedulingDetailMedicalBinding) object, fieldId);
            case 5 :
                return onChangeViewModelScheduleDetails((androidx.lifecycle.MutableLiveData<br.com.lannevio.telecare.schedule.model.Schedule>) object, fieldId);
            case 6 :
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeScheduleisDetilsStatus((com.bradebex.mobile.databinding.SchedulingDetailsBinding) object, fieldId);
        }
        return false;
    }
    /**
     * The include bits 0x1, 0x2, 0x4, 0x8, 0x10 and 0x80 are in neither 0x320 nor 0x340, so they
     * only mark this binding as pending.
     */
    private boolean onChangeScheduleisDetilsPatient(com.bradebex.mobile.databinding.SchedulingDetailPatientBinding ScheduleisDetilsPatient, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScheduleisMenu(com.bradebex.mobile.databinding.SchedulingMenuBinding ScheduleisMenu, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScheduleisDetailsContacts(com.bradebex.mobile.databinding.SchedulingDetailContactsBinding ScheduleisDetailsContacts, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScheduleisDetilsDate(com.bradebex.mobile.databinding.SchedulingDetailDateTimeBinding ScheduleisDetilsDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScheduleisDetilsMedical(com.bradebex.mobile.databinding.SchedulingDetailMedicalBinding ScheduleisDetilsMedical, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x20 is in mask 0x320, so a new schedule value refreshes all six sections.
     */
    private boolean onChangeViewModelScheduleDetails(androidx.lifecycle.MutableLiveData<br.com.lannevio.telecare.schedule.model.Schedule> ViewModelScheduleDetails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScheduleisDetilsStatus(com.bradebex.mobile.databinding.SchedulingDetailsBinding ScheduleisDetilsStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock; bits set during binding survive for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        br.com.lannevio.telecare.schedule.model.Professional viewModelScheduleDetailsProfessional = null;
        androidx.lifecycle.MutableLiveData<br.com.lannevio.telecare.schedule.model.Schedule> viewModelScheduleDetails = null;
        br.com.lannevio.telecare.schedule.model.Patient viewModelScheduleDetailsPatient = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoading = null;
        boolean viewModelIsLoadingBooleanTrueViewModelIsLoadingGetValue = false;
        br.com.lannevio.telecare.schedule.model.Schedule viewModelScheduleDetailsGetValue = null;
        br.com.lannevio.telecare.schedule.TelecareSchedulesDetailsViewModel viewModel = mViewModel;
        boolean viewModelIsLoadingGetValue = false;
        java.lang.Boolean viewModelIsLoadingBooleanTrue = null;

        // 0x360 is 0x320 | 0x340, so view model reads are skipped when only include bits are set.
        if ((dirtyFlags & 0x360L) != 0) {


            // 0x320 combines scheduleDetails (0x20), view model (0x100) and full invalidation
            // (0x200). For example, when a new schedule is posted the flags are 0x20, which
            // matches 0x320 but not 0x340, so only the sections update and the loading views are
            // left alone.
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getScheduleDetails()
                        viewModelScheduleDetails = viewModel.getScheduleDetails();
                    }
                    updateLiveDataRegistration(5, viewModelScheduleDetails);


                    if (viewModelScheduleDetails != null) {
                        // read viewModel.getScheduleDetails().getValue()
                        viewModelScheduleDetailsGetValue = viewModelScheduleDetails.getValue();
                    }


                    // With no schedule, professional and patient stay null, so every section
                    // receives null.
                    if (viewModelScheduleDetailsGetValue != null) {
                        // read viewModel.getScheduleDetails().getValue().getProfessional()
                        viewModelScheduleDetailsProfessional = viewModelScheduleDetailsGetValue.getProfessional();
                        // read viewModel.getScheduleDetails().getValue().getPatient()
                        viewModelScheduleDetailsPatient = viewModelScheduleDetailsGetValue.getPatient();
                    }
            }
            // 0x340 combines isLoading (0x40) with 0x100 and 0x200.
            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading()
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    updateLiveDataRegistration(6, viewModelIsLoading);


                    // read viewModel.isLoading().getValue()
                    viewModelIsLoadingGetValue = ViewDataBinding.safeUnbox(viewModelIsLoading != null ? viewModelIsLoading.getValue() : null);


                    // read !viewModel.isLoading().getValue()
                    viewModelIsLoadingBooleanTrue = !viewModelIsLoadingGetValue;
                    // The inverse drives the content container. For example, a loading value of
                    // true gives progress true and content false, while a missing or null value
                    // gives progress false and content true.
                    viewModelIsLoadingBooleanTrueViewModelIsLoadingGetValue = ViewDataBinding.safeUnbox(viewModelIsLoadingBooleanTrue);
            }
        }

        // The whole schedule goes to the date, status and menu sections, the patient to both the
        // patient and contacts sections, and the professional to the medical section.
        if ((dirtyFlags & 0x320L) != 0) {

            this.ScheduleisDetailsContacts.setPatient(viewModelScheduleDetailsPatient);
            this.ScheduleisDetilsDate.setScheduleDetails(viewModelScheduleDetailsGetValue);
            this.ScheduleisDetilsMedical.setProfessional(viewModelScheduleDetailsProfessional);
            this.ScheduleisDetilsPatient.setPatient(viewModelScheduleDetailsPatient);
            this.ScheduleisDetilsStatus.setScheduleDetailsStatus(viewModelScheduleDetailsGetValue);
            this.ScheduleisMenu.setScheduleDetails(viewModelScheduleDetailsGetValue);
        }
        // Both views go through BindingAdapters.showView with opposite flags, so at most one of
        // the two is set to show.
        if ((dirtyFlags & 0x340L) != 0) {

            BindingAdapters.showView(this.mboundView1, viewModelIsLoadingGetValue);
            BindingAdapters.showView(this.mboundView2, viewModelIsLoadingBooleanTrueViewModelIsLoadingGetValue);
        }
        // The includes are run after their setters so the new values reach their views in this
        // same pass.
        executeBindingsOn(ScheduleisDetilsMedical);
        executeBindingsOn(ScheduleisDetilsDate);
        executeBindingsOn(ScheduleisDetilsStatus);
        executeBindingsOn(ScheduleisMenu);
        executeBindingsOn(ScheduleisDetilsPatient);
        executeBindingsOn(ScheduleisDetailsContacts);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ScheduleisDetilsPatient
        flag 1 (0x2L): ScheduleisMenu
        flag 2 (0x4L): ScheduleisDetailsContacts
        flag 3 (0x8L): ScheduleisDetilsDate
        flag 4 (0x10L): ScheduleisDetilsMedical
        flag 5 (0x20L): viewModel.scheduleDetails
        flag 6 (0x40L): viewModel.isLoading
        flag 7 (0x80L): ScheduleisDetilsStatus
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
