/*
 * Binds a Schedule and a nullable Boolean to a card that embeds four included detail layouts, and
 * passes the schedule, its patient and its professional on to those child bindings. Each setter
 * records a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits under the object lock, pushes only the values whose bits are set, and then runs pending
 * bindings on each child. Child bindings report their own changes through onFieldChange, which
 * sets per-child bits so that the parent is rebound as well.
 */
package com.bradebex.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import br.com.lannevio.util.BindingAdapters;

import com.bradebex.mobile.R;

public class ExpandedDetailSchedulingBindingImpl extends ExpandedDetailSchedulingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The bindings array has nine slots: 0 is the card root, 1 is the ConstraintLayout that
        // hosts the includes, 2 to 5 are the four included layouts, and 6 to 8 are the views
        // looked up by id. This count must match the 9 passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Registers the four includes as children of the view in slot 1. Each layout name is
        // paired with its slot and layout resource in the same order, so slot 2 is the medical
        // layout and slot 5 is the contacts layout.
        sIncludes.setIncludes(1, 
            new String[] {"scheduling_detail_medical", "scheduling_detail_date_time", "scheduling_detail_patient", "scheduling_detail_contacts"},
            new int[] {2, 3, 4, 5},
            new int[] {R.layout.scheduling_detail_medical,
                R.layout.scheduling_detail_date_time,
                R.layout.scheduling_detail_patient,
                R.layout.scheduling_detail_contacts});
        // Maps view ids to slots 6 to 8 so that mapBindings can place views that carry an id but
        // no binding expression.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btCloseDetails, 6);
        sViewsWithIds.put(R.id.titleSchedule, 7);
        sViewsWithIds.put(R.id.txtSchedulePatient, 8);
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ExpandedDetailSchedulingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 4 as the local field count, one per included child binding, which matches the four
     * slots handled by onFieldChange.
     */
    private ExpandedDetailSchedulingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (com.bradebex.mobile.databinding.SchedulingDetailContactsBinding) bindings[5]
            , (com.bradebex.mobile.databinding.SchedulingDetailDateTimeBinding) bindings[3]
            , (com.bradebex.mobile.databinding.SchedulingDetailMedicalBinding) bindings[2]
            , (com.bradebex.mobile.databinding.SchedulingDetailPatientBinding) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        // mapBindings located these views by their tags, and the tags are cleared once the views
        // are held in fields.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit, replacing the all-ones initial value, so the first
        // executeBindings pass pushes every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x80 on its own means everything is dirty. Every mask tested in executeBindings
        // includes it, so the card visibility and all child values are rebound even if no setter
        // has run.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        // Children are invalidated as well, because the parent's bits do not cover the children's
        // own expressions.
        ScheduleisDetilsMedical.invalidateAll();
        ScheduleisDetilsDate.invalidateAll();
        ScheduleisDetilsPatient.invalidateAll();
        ScheduleisDetailsContacts.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work when this binding or any of the four children still has dirty bits.
        // The local check runs under the same lock that guards mDirtyFlags.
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
        // Dispatches by variable id: 3 goes to setLayVisible, 4 to setMessages and 8 to
        // setScheduleDetails. Any other id returns false. The cast throws ClassCastException if
        // the object has the wrong type.
        boolean variableSet = true;
        if (3 == variableId) {
            setLayVisible((java.lang.Boolean) variable);
        }
        else if (4 == variableId) {
            setMessages((br.com.lannevio.telecare.schedule.model.Messages) variable);
        }
        else if (8 == variableId) {
            setScheduleDetails((br.com.lannevio.telecare.schedule.model.Schedule) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLayVisible(@Nullable java.lang.Boolean LayVisible) {
        this.mLayVisible = LayVisible;
        synchronized(this) {
            // Bit 0x10 selects the card visibility update in executeBindings; requestRebind only
            // schedules that pass.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setMessages(@Nullable br.com.lannevio.telecare.schedule.model.Messages Messages) {
        this.mMessages = Messages;
    }
    @Override
    public void setScheduleDetails(@Nullable br.com.lannevio.telecare.schedule.model.Schedule ScheduleDetails) {
        this.mScheduleDetails = ScheduleDetails;
        synchronized(this) {
            // Bit 0x40 selects the pass that reads the professional and patient from the schedule
            // and forwards them to the children.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to all four children so they observe with the same lifecycle as
        // the parent.
        super.setLifecycleOwner(lifecycleOwner);
        ScheduleisDetilsMedical.setLifecycleOwner(lifecycleOwner);
        ScheduleisDetilsDate.setLifecycleOwner(lifecycleOwner);
        ScheduleisDetilsPatient.setLifecycleOwner(lifecycleOwner);
        ScheduleisDetailsContacts.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot of the observed child: 0 is patient, 1 contacts, 2 date and 3
        // medical. An unknown slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeScheduleisDetilsPatient((com.bradebex.mobile.databinding.SchedulingDetailPatientBinding) object, fieldId);
            case 1 :
                return onChangeScheduleisDetailsContacts((com.bradebex.mobile.databinding.SchedulingDetailContactsBinding) object, fieldId);
            case 2 :
                return onChangeScheduleisDetilsDate((com.bradebex.mobile.databinding.SchedulingDetailDateTimeBinding) object, fieldId);
            case 3 :
                return onChangeScheduleisDetilsMedical((com.bradebex.mobile.databinding.SchedulingDetailMedicalBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeScheduleisDetilsPatient(com.bradebex.mobile.databinding.SchedulingDetailPatientBinding ScheduleisDetilsPatient, int fieldId) {
        // Only fieldId 0 marks the parent dirty and returns true, which leads to a rebind; other
        // field ids are ignored. No mask in executeBindings tests this bit, or the bits set by the
        // three methods below, so the resulting pass only re-runs the children.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScheduleisDetailsContacts(com.bradebex.mobile.databinding.SchedulingDetailContactsBinding ScheduleisDetailsContacts, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScheduleisDetilsDate(com.bradebex.mobile.databinding.SchedulingDetailDateTimeBinding ScheduleisDetilsDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScheduleisDetilsMedical(com.bradebex.mobile.databinding.SchedulingDetailMedicalBinding ScheduleisDetilsMedical, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags inside the lock means a setter that runs during the
            // pass sets fresh bits for the next pass instead of having them lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean layVisible = mLayVisible;
        boolean layVisibleUnboxed = false;
        br.com.lannevio.telecare.schedule.model.Schedule ScheduleDetails = mScheduleDetails;
        br.com.lannevio.telecare.schedule.model.Patient detailsPatient = null;
        br.com.lannevio.telecare.schedule.model.Professional detailsProfessional = null;

        if ((dirtyFlags & 0x90L) != 0) {
            // safeUnbox turns a null Boolean into false. So setLayVisible(null) sets 0x10, passes
            // the 0x90 mask, and sends false to showView for the card.
            layVisibleUnboxed = ViewDataBinding.safeUnbox(layVisible);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
                // With a null schedule, patient and professional stay null, so each child receives
                // null and the date child receives the null schedule itself.
                if (ScheduleDetails != null) {
                    // read ScheduleDetails.professional
                    detailsProfessional = ScheduleDetails.getProfessional();
                    // read ScheduleDetails.patient
                    detailsPatient = ScheduleDetails.getPatient();
                }
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // The contacts child and the patient child both receive the same Patient instance read
            // above.
            this.ScheduleisDetailsContacts.setPatient(detailsPatient);
            this.ScheduleisDetilsDate.setScheduleDetails(ScheduleDetails);
            this.ScheduleisDetilsMedical.setProfessional(detailsProfessional);
            this.ScheduleisDetilsPatient.setPatient(detailsPatient);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            BindingAdapters.showView(this.mboundView0, layVisibleUnboxed);
        }
        // Children execute their pending bindings on every pass, whatever bits were set, so values
        // forwarded above are applied within this same pass.
        executeBindingsOn(ScheduleisDetilsMedical);
        executeBindingsOn(ScheduleisDetilsDate);
        executeBindingsOn(ScheduleisDetilsPatient);
        executeBindingsOn(ScheduleisDetailsContacts);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): scheduleisDetilsPatient
        flag 1 (0x2L): scheduleisDetailsContacts
        flag 2 (0x4L): scheduleisDetilsDate
        flag 3 (0x8L): scheduleisDetilsMedical
        flag 4 (0x10L): layVisible
        flag 6 (0x40L): ScheduleDetails
        flag 7 (0x80L): null
    flag mapping end*/
}
