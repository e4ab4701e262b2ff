/*
 * Fills the schedule list item from a ScheduleListItemResponse. setScheduleResponse stores the
 * item, sets a dirty bit and requests a rebind. executeBindings later snapshots the dirty bits,
 * walks the response's schedule, patient and professional with null checks, derives display
 * strings and writes them to five text views. mDirtyFlags is shared between setters and the
 * binding pass and is only touched under the instance lock.
 */
package com.bradebex.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import br.com.lannevio.telecare.schedule.model.Patient;
import br.com.lannevio.telecare.schedule.model.Professional;
import br.com.lannevio.telecare.schedule.model.Schedule;
import br.com.lannevio.telecare.schedule.model.ScheduleListItemResponse;
import br.com.lannevio.telecare.utils.TelecareExtensionsKt;

import com.bradebex.mobile.R;

@SuppressWarnings("unused")
public class LyItemTelecareScheduleBindingImpl extends LyItemTelecareScheduleBinding {
    /**
     * No included layouts, so mapBindings has nothing nested to resolve.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;

    /**
     * Maps view ids to slots in the bindings array. It only lists views that have an id but no
     * bound expression.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 0x1 means the schedule item changed. Bit 0x2 means everything must be rebound, as set by
     * invalidateAll.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 8 follow slots 0 to 5, which hold the root and the five text views that
        // receive values. Together they make the nine slots passed to mapBindings.
        sViewsWithIds.put(R.id.btEnterAppointment, 6);
        sViewsWithIds.put(R.id.btGoToWaitingRoom, 7);
        sViewsWithIds.put(R.id.statusCancel, 8);
    }

            /**
             * mapBindings scans the inflated tree into a nine-element array, which the private
             * constructor then unpacks.
             */
            public LyItemTelecareScheduleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
                    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
                    }
                private LyItemTelecareScheduleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                        // The cast order must match the superclass parameter order. For example,
                        // slot 1 becomes txtDate and slot 2 becomes txtTime.
                        super(bindingComponent, root, 0
                , (Button) bindings[6]
                , (Button) bindings[7]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[8]
                , (TextView) bindings[5]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                );
                        // The -1 value is overwritten by invalidateAll below; it only marks the
                        // binding dirty during construction.
                        this.mDirtyFlags = -1L;
                // Once mapBindings has located these views, their tags are reset to null.
                this.mainView.setTag(null);
                this.patientName.setTag(null);
                this.professionalName.setTag(null);
                this.timeRemaining.setTag(null);
                this.txtDate.setTag(null);
                this.txtTime.setTag(null);
                // Ties the root view to this binding so a later bind on the same root can find it.
                setRootTag(root);
                        // Queues the first full bind, so the views get populated even before any
                        // item is set.
                        invalidateAll();
                        }

    @Override
    public void invalidateAll() {
        synchronized(this) {
        // Replaces any pending bits with the full-rebind bit, which covers every expression.
        mDirtyFlags = 2L;
        }
        requestRebind();
        }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // Any set bit, whether variable or full-rebind, counts as pending work.
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
        return false;
        }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 10 is accepted here; any other id returns false so the caller knows it
        // was not handled.
        if (10 == variableId) {
            setScheduleResponse((ScheduleListItemResponse) variable);
        }
        else {
            variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setScheduleResponse(@Nullable ScheduleListItemResponse ScheduleResponse) {
        // The field is stored before the dirty bit is set, so a pass that sees the bit also sees
        // the new item.
        this.mScheduleResponse = ScheduleResponse;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the binding itself. requestRebind then schedules executeBindings.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. A setter that runs while views are being
        // written sets fresh bits for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String schedulePatientName = null;
        java.lang.String ProfessionalNameplusSeparatorplusSpecialty = null;
        java.lang.String scheduleDateRemaining = null;
        java.lang.String ProfessionalName = null;
        java.lang.String ProfessionalSpecialty = null;
        Patient schedulePatient = null;
        java.lang.String StringutilgetDateMonthLiteralscheduleDateFormatted = null;
        java.lang.String scheduleDateFormatted = null;
        Professional itemProfessional = null;
        java.lang.String StringutilgetDateMonthLiteralscheduleDateFormattedToUpperCase = null;
        java.lang.String TelecareUtilsgetFormattedTime = null;
        Schedule schedule = null;

        // Reads the field once, so every derived value in this pass comes from the same item.
        ScheduleListItemResponse mScheduleResponse = this.mScheduleResponse;

        // Mask 0x3 covers both bits. After setScheduleResponse the flags are 0x1 and 0x1 & 0x3 =
        // 1. After invalidateAll they are 0x2 and 0x2 & 0x3 = 2. Either way the values are
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item, schedule, patient and professional all stay null, and every
                // later step treats them as absent.
                if (mScheduleResponse != null) {
                    // read mScheduleResponse.schedule
                    schedule = mScheduleResponse.getSchedule();
                    // read mScheduleResponse.patient
                    schedulePatient = mScheduleResponse.getPatient();
                    // read mScheduleResponse.professional
                    itemProfessional = mScheduleResponse.getProfessional();
                }

                // dateFormatted feeds both the date and the time views through the
                // TelecareExtensionsKt helpers. Those helpers are called even when the value is
                // null.
                if (schedule != null) {
                    // read mScheduleResponse.schedule.dateRemaining
                    scheduleDateRemaining = schedule.getDateRemaining();
                    // read mScheduleResponse.schedule.dateFormatted
                    scheduleDateFormatted = schedule.getDateFormatted();
                }

                if (schedulePatient != null) {
                    // read mScheduleResponse.patient.name
                    schedulePatientName = schedulePatient.getName();
                }

                // If the professional is absent, name and specialty stay null, but the
                // concatenation still runs. Java renders the null parts as "null", giving "null -
                // null". A present professional gives "Name - Specialty".
                if (itemProfessional != null) {
                    // read mScheduleResponse.professional.name
                    ProfessionalName = itemProfessional.getName();
                    // read mScheduleResponse.professional.specialty
                    ProfessionalSpecialty = itemProfessional.getSpecialty();
                }

                // read mScheduleResponse.schedule.dateFormatted.getDateMonthLiteral()
                StringutilgetDateMonthLiteralscheduleDateFormatted = TelecareExtensionsKt.getDateMonthLiteral(scheduleDateFormatted);
                // read mScheduleResponse.schedule.dateFormatted.getFormattedTime()
                TelecareUtilsgetFormattedTime = TelecareExtensionsKt.getFormattedTime(scheduleDateFormatted);
                // read mScheduleResponse.professional.name + " - " + mScheduleResponse.professional.specialty
                ProfessionalNameplusSeparatorplusSpecialty = ProfessionalName + " - " + ProfessionalSpecialty;

                // Upper-casing happens only for a non-null month literal. String.toUpperCase()
                // uses the default locale.
                if (StringutilgetDateMonthLiteralscheduleDateFormatted != null) {
                    // read mScheduleResponse.schedule.dateFormatted.getDateMonthLiteral().toUpperCase()
                    StringutilgetDateMonthLiteralscheduleDateFormattedToUpperCase = StringutilgetDateMonthLiteralscheduleDateFormatted.toUpperCase();
                }
            }

        // Same mask as above, so the views are written exactly when the values were recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            // Null strings from a missing item or patient go straight to setText.
            TextViewBindingAdapter.setText(this.patientName, schedulePatientName);
            TextViewBindingAdapter.setText(this.professionalName, ProfessionalNameplusSeparatorplusSpecialty);
            TextViewBindingAdapter.setText(this.timeRemaining, scheduleDateRemaining);
            TextViewBindingAdapter.setText(this.txtDate, StringutilgetDateMonthLiteralscheduleDateFormattedToUpperCase);
            TextViewBindingAdapter.setText(this.txtTime, TelecareUtilsgetFormattedTime);
        }
    }
}
