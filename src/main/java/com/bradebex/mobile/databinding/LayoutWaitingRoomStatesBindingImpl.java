/*
 * Drives the waiting-room states layout from three nullable Booleans and a Schedule. Each setter
 * stores its value, sets one bit in mDirtyFlags, notifies property observers and requests a
 * rebind. executeBindings then takes and clears the bits and treats each Boolean as true only when
 * it equals Boolean.TRUE. It applies visibility and text only for the groups whose own bit, or the
 * full-invalidate bit, is set. Two of the Booleans each switch a pair of containers to opposite
 * states, and the Schedule supplies the title and subtitle texts.
 */
package com.bradebex.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import br.com.lannevio.util.BindingAdapters;

import com.bradebex.mobile.R;

public class LayoutWaitingRoomStatesBindingImpl extends LayoutWaitingRoomStatesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 6 hold tagged views bound in this class and slots 7 to 11 hold the id-only
        // views listed here; 12 matches the array size passed to mapBindings.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgState, 7);
        sViewsWithIds.put(R.id.scheduleLoading, 8);
        sViewsWithIds.put(R.id.txConectando, 9);
        sViewsWithIds.put(R.id.scheduleLoadingDisconect, 10);
        sViewsWithIds.put(R.id.txDisconect, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView5;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView6;

    public LayoutWaitingRoomStatesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LayoutWaitingRoomStatesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The title and subtitle TextViews come from tagged slots 3 and 4 because their text is
        // bound, while the other five views come from the id slots.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[6];
        this.mboundView6.setTag(null);
        // These two TextViews were found by tag for text binding, so their tags are cleared as
        // well.
        this.txtSubtituloSalaEspera.setTag(null);
        this.txtTituloSalaEspera.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-invalidate bit. Every mask in executeBindings contains it, so
                // the first pass applies all four groups.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 3 goes to setLayVisible, 1 to setDisconectRoom, 8 to setScheduleDetails and 12 to
        // setWattingRoom; any other id returns false.
        boolean variableSet = true;
        if (3 == variableId) {
            setLayVisible((java.lang.Boolean) variable);
        }
        else if (1 == variableId) {
            setDisconectRoom((java.lang.Boolean) variable);
        }
        else if (8 == variableId) {
            setScheduleDetails((br.com.lannevio.telecare.schedule.model.Schedule) variable);
        }
        else if (12 == variableId) {
            setWattingRoom((java.lang.Boolean) variable);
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
            // Bit 0x1 is the layVisible group, which executeBindings tests with mask 0x11.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setDisconectRoom(@Nullable java.lang.Boolean DisconectRoom) {
        this.mDisconectRoom = DisconectRoom;
        synchronized(this) {
            // Bit 0x2 drives the two containers switched by disconectRoom, tested with mask 0x12.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setScheduleDetails(@Nullable br.com.lannevio.telecare.schedule.model.Schedule ScheduleDetails) {
        this.mScheduleDetails = ScheduleDetails;
        synchronized(this) {
            // Bit 0x4 drives the title and subtitle texts, tested with mask 0x14.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setWattingRoom(@Nullable java.lang.Boolean WattingRoom) {
        this.mWattingRoom = WattingRoom;
        synchronized(this) {
            // Bit 0x8 drives the two containers switched by wattingRoom, tested with mask 0x18.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock keeps any bits set by setters during
            // this pass for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean layVisible = mLayVisible;
        java.lang.Boolean disconectRoom = mDisconectRoom;
        br.com.lannevio.telecare.schedule.model.Schedule scheduleDetails = mScheduleDetails;
        java.lang.Boolean wattingRoom = mWattingRoom;
        boolean bindingGetWattingRoom1 = false;
        boolean bindingGetLayVisible1 = false;
        boolean bindingGetDisconectRoom1 = false;
        java.lang.String txtSubtituloRoomScheduleDetails = null;
        boolean bindingGetDisconectRoom2 = false;
        boolean bindingGetWattingRoom2 = false;
        java.lang.String txtTituloRoomScheduleDetails = null;

        if ((dirtyFlags & 0x11L) != 0) {
            // Boolean.TRUE.equals maps both null and false to false, so an unset layVisible sends
            // false to showView for the root.
            bindingGetLayVisible1 = java.lang.Boolean.TRUE.equals(layVisible);
        }
        if ((dirtyFlags & 0x12L) != 0) {
                // Example: a null disconectRoom gives false here and true for its negation, so
                // mboundView1 receives true and mboundView6 receives false. The two containers
                // always receive opposite values.
                bindingGetDisconectRoom1 = java.lang.Boolean.TRUE.equals(disconectRoom);

                // read !disconectRoom
                bindingGetDisconectRoom2 = !bindingGetDisconectRoom1;
        }
        if ((dirtyFlags & 0x14L) != 0) {

                // A null schedule leaves both strings null, and null is then passed to setText for
                // both the title and the subtitle.
                if (scheduleDetails != null) {
                    // read ScheduleDetails.txtSubTituloRoom
                    txtSubtituloRoomScheduleDetails = scheduleDetails.getTxtSubTituloRoom();
                    // read ScheduleDetails.txtTituloRoom
                    txtTituloRoomScheduleDetails = scheduleDetails.getTxtTituloRoom();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {
                // Same pattern as disconectRoom: mboundView2 receives the plain value and
                // mboundView5 receives its negation.
                bindingGetWattingRoom1 = java.lang.Boolean.TRUE.equals(wattingRoom);

                // read !wattingRoom
                bindingGetWattingRoom2 = !bindingGetWattingRoom1;
        }
        // batch finished
        if ((dirtyFlags & 0x11L) != 0) {
            BindingAdapters.showView(this.mboundView0, bindingGetLayVisible1);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            BindingAdapters.showView(this.mboundView1, bindingGetDisconectRoom2);
            BindingAdapters.showView(this.mboundView6, bindingGetDisconectRoom1);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            BindingAdapters.showView(this.mboundView2, bindingGetWattingRoom1);
            BindingAdapters.showView(this.mboundView5, bindingGetWattingRoom2);
        }
        // Texts are applied after all visibility updates. Each group applies only when its own bit
        // or 0x10 is set, so setting one variable leaves the views of the other groups untouched.
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.txtSubtituloSalaEspera, txtSubtituloRoomScheduleDetails);
            TextViewBindingAdapter.setText(this.txtTituloSalaEspera, txtTituloRoomScheduleDetails);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layVisible
        flag 1 (0x2L): disconectRoom
        flag 2 (0x4L): ScheduleDetails
        flag 3 (0x8L): wattingRoom
        flag 4 (0x10L): null
    flag mapping end*/
}
