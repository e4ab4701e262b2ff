/*
 * Copies text out of a Schedule into four TextViews of the scheduling_details layout. Setting the
 * variable raises bit 0x1 in mDirtyFlags and requests a rebind, while invalidateAll sets 0x2. When
 * the library later runs executeBindings, it takes and clears the flags under the lock, reads
 * status and the messagesDetail title and subtitle, and writes them to the text views. Every read
 * and write of mDirtyFlags happens inside synchronized(this), so a flag raised by a setter on
 * another thread is not lost between the read and the reset.
 */
package com.bradebex.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import br.com.lannevio.telecare.schedule.model.Schedule;

import com.bradebex.mobile.R;

public class SchedulingDetailsBindingImpl extends SchedulingDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the array that mapBindings fills. Slots 0 to 4 are not listed
        // here, and those are exactly the views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ly_schedule_cancel, 5);
        sViewsWithIds.put(R.id.scheduleType, 6);
        sViewsWithIds.put(R.id.scheduleStatus, 7);
        sViewsWithIds.put(R.id.ly_schedule_ative, 8);
        sViewsWithIds.put(R.id.lyBtns, 9);
        sViewsWithIds.put(R.id.btEnterAppointment, 10);
        sViewsWithIds.put(R.id.btGoToWaitingRoom, 11);
        sViewsWithIds.put(R.id.btCopyLink, 12);
        sViewsWithIds.put(R.id.scheduleMensager, 13);
        sViewsWithIds.put(R.id.imageView2, 14);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public SchedulingDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 15 has to cover the highest slot in use, 14 for imageView2, plus slot
        // 0 for the root card.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private SchedulingDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. For example,
        // btCopyLink comes first but is slot 12, matching its entry in sViewsWithIds.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // The tags on the root card and on the four text views that receive values are reset to
        // null once mapBindings has read them.
        this.mboundView0.setTag(null);
        this.scheduleTeleconsulta.setTag(null);
        this.scheduleTeleconsultaRestante.setTag(null);
        this.scheduleTimeUntil.setTag(null);
        this.scheduleWeek.setTag(null);
        // Stores this binding on the root, so a later bind call on that view returns this instance
        // instead of creating another.
        setRootTag(root);
        // Marks everything dirty, so the texts are written on the first pass even if
        // setScheduleDetailsStatus is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, so it replaces any pending 0x1. Nothing
                // is skipped, because 0x2 alone still passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means executeBindings still has work to do. The flags go back to
            // zero only there.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the property id this layout uses for the Schedule variable. A value of another type
        // with that id fails the cast with ClassCastException. Any other id returns false and
        // leaves the state untouched.
        if (9 == variableId) {
            setScheduleDetailsStatus((Schedule) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setScheduleDetailsStatus(@Nullable Schedule ScheduleDetailsStatus) {
        this.mScheduleDetailsStatus = ScheduleDetailsStatus;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers with the same id that setVariable checks. The views themselves are
        // updated later, when the requested rebind runs executeBindings.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step. A setter that runs after this point
            // raises a fresh flag and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Schedule scheduleDetailsStatus = mScheduleDetailsStatus;
        java.lang.String status = null;
        java.lang.String messagesDetailsTitle = null;
        java.lang.String messagesDetailsSubtitle = null;
        br.com.lannevio.telecare.schedule.model.Messages messagesDetail = null;

        // The mask 0x3 covers both the variable flag and the full-invalidation flag. Example:
        // after only setScheduleDetailsStatus, dirtyFlags is 0x1, and 0x1 & 0x3 = 0x1, so the
        // Schedule is read again.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null Schedule leaves messagesDetail and status null, and a null messagesDetail
                // leaves the title and subtitle null. Those nulls are still written below, so a
                // missing schedule blanks the texts instead of keeping the old ones.
                if (scheduleDetailsStatus != null) {
                    // read scheduleDetailsStatus.messagesDetail
                    messagesDetail = scheduleDetailsStatus.getMessagesDetail();
                    // read scheduleDetailsStatus.status
                    status = scheduleDetailsStatus.getStatus();
                }


                if (messagesDetail != null) {
                    // read scheduleDetailsStatus.messagesDetail.title
                    messagesDetailsTitle = messagesDetail.getTitle();
                    // read scheduleDetailsStatus.messagesDetail.subtitle
                    messagesDetailsSubtitle = messagesDetail.getSubtitle();
                }
        }
        // Uses the same mask as the read step, so the texts are written exactly when their values
        // were just read. The title goes to scheduleTeleconsulta and scheduleWeek, the subtitle to
        // scheduleTeleconsultaRestante, and the status to scheduleTimeUntil.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scheduleTeleconsulta, messagesDetailsTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scheduleTeleconsultaRestante, messagesDetailsSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scheduleTimeUntil, status);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scheduleWeek, messagesDetailsTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): scheduleDetailsStatus
        flag 1 (0x2L): null
    flag mapping end*/
}
