/*
 * Binds the video-call screen's views to a VideoCallRoomViewModel. It observes the model's
 * MutableLiveData fields and sets view visibility, checkbox state and values in included
 * sub-layouts. Each observed LiveData or included binding owns one local field id (0 to 18) and
 * one dirty bit: a change sets that bit, a rebind is scheduled, and executeBindings re-reads only
 * the values whose bits are set before pushing them into views and child bindings. Setting the
 * view model or calling invalidateAll sets bits contained in every mask, so everything is re-read.
 * The two checkboxes also write back, copying their checked state into isCamDisabled and isMuted.
 */
package com.bradebex.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import br.com.lannevio.telecare.calls.videoCallRoom.VideoCallRoomViewModel;
import br.com.lannevio.telecare.schedule.model.Messages;
import br.com.lannevio.telecare.schedule.model.Schedule;
import br.com.lannevio.util.BindingAdapters;

import com.camerakit.CameraKitView;
import com.google.android.material.card.MaterialCardView;
import com.bradebex.mobile.R;

/**
 * Keeps no view-model state of its own beyond mViewModel and the mDirtyFlags bitmask. The
 * superclass constructor receives the public view and child-binding fields, while the six
 * mboundView fields below cover views and includes that have no public field.
 */
public class ActivityVideoCallRoomBindingImpl extends ActivityVideoCallRoomBinding  {

    /**
     * Tells mapBindings which slots of the binding array get the bindings of included layouts, so
     * each include's binding lands in a known slot.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views located by resource id instead of by a binding tag, keyed to their slot in the binding
     * array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 23 matches the array size passed to mapBindings and covers slots 0 to 22. Each
        // setIncludes call gives the slot of the parent view holding the includes, then their
        // tags, their target slots and their layouts, in matching order.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        // Slot 1 holds a single include whose binding goes to slot 15, which the private
        // constructor passes on as the access-denied child binding.
        sIncludes.setIncludes(1, 
            new String[] {"activity_access_denied"},
            new int[] {15},
            new int[] {R.layout.activity_access_denied});
        // Slot 2 holds three includes placed in slots 19, 20 and 21, which the private constructor
        // casts, in that order, to the bottom-sheet, expanded-detail and loading bindings.
        sIncludes.setIncludes(2, 
            new String[] {"appointment_data_bottomsheet", "expanded_detail_scheduling", "waiting_room_loading_layout"},
            new int[] {19, 20, 21},
            new int[] {R.layout.appointment_data_bottomsheet,
                R.layout.expanded_detail_scheduling,
                R.layout.waiting_room_loading_layout});
        // Slot 5 holds three includes in slots 16, 17 and 18. Slot 16 becomes permissionsLayout,
        // while 17 and 18 have no public field and are kept here as mboundView5 and mboundView51.
        sIncludes.setIncludes(5, 
            new String[] {"permissions_calls_layout", "layout_waiting_room_states", "layout_waiting_room_disconect_doctor"},
            new int[] {16, 17, 18},
            new int[] {R.layout.permissions_calls_layout,
                R.layout.layout_waiting_room_states,
                R.layout.layout_waiting_room_disconect_doctor});
        sViewsWithIds = new SparseIntArray();
        // listControls is the only view found by id; it lands in slot 22 and reaches the
        // superclass as a LinearLayout.
        sViewsWithIds.put(R.id.listControls, 22);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ConstraintLayout mboundView1;
    @NonNull
    private final ConstraintLayout mboundView2;
    /**
     * Binding of the waiting-room states include, taken from slot 17 and not from the view at slot
     * 5 (that view is constraintLayout). executeBindings passes it schedule details, visibility,
     * waiting-room and disconnect values.
     */
    @NonNull
    private final LayoutWaitingRoomStatesBinding mboundView5;
    /**
     * Binding from slot 18; executeBindings only shows or hides its root view, based on
     * disconectDoctor.
     */
    @NonNull
    private final LayoutWaitingRoomDisconectDoctorBinding mboundView51;
    /**
     * Card from slot 7, shown and hidden together with btCamSwap through the same camera-controls
     * value.
     */
    @NonNull
    private final MaterialCardView mboundView7;
    // listeners
    private InverseBindingListener camCheckandroidCheckedAttrChanged = new InverseBindingListener() {
        // Runs when camCheck's checked state changes and copies it into viewModel.isCamDisabled.
        // mViewModel is read once into a local, so a setViewModel on another thread cannot swap
        // the model between the null check and the write.
        @Override
        public void onChange() {
            // Inverse of viewModel.isCamDisabled
            //         is viewModel.isCamDisabled = callback
            boolean callbackCamDisabled = camCheck.isChecked();
            // localize variables for thread safety
            // viewModel
            VideoCallRoomViewModel viewModel = mViewModel;

            // With no view model, or no LiveData behind isCamDisabled, the user's toggle is
            // dropped: the box keeps its state, but nothing is stored.
            if (viewModel != null) {
                // viewModel.isCamDisabled
                MutableLiveData<Boolean> viewModelIsCamDisabled = viewModel.isCamDisabled();
                if (viewModelIsCamDisabled != null) {
                    // LiveData.setValue must be called on the main thread. The write notifies the
                    // observer registered under field 8, which sets bit 0x100 and re-applies the
                    // same value; CompoundButtonBindingAdapter.setChecked leaves the box alone
                    // when it already matches, so no loop forms.
                    viewModelIsCamDisabled.setValue(callbackCamDisabled);
                }
            }
        }
    };
    /**
     * Mirror of the camera listener for muteCheck: it writes into viewModel.isMuted, whose change
     * comes back through field 16 (bit 0x10000) and re-checks the box with the value it already
     * has.
     */
    private InverseBindingListener muteCheckandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isMuted
            //         is viewModel.isMuted = callback
            boolean callbackMuted = muteCheck.isChecked();
            // localize variables for thread safety
            // viewModel
            VideoCallRoomViewModel viewModel = mViewModel;

            if (viewModel != null) {
                // viewModel.isMuted
                MutableLiveData<Boolean> viewModelMuted = viewModel.isMuted();
                // A null LiveData here means the toggle is not stored, just as in the camera
                // listener.
                if (viewModelMuted != null) {
                    viewModelMuted.setValue(callbackMuted);
                }
            }
        }
    };

    /**
     * mapBindings walks the root view tree and returns a 23-slot array of views and include
     * bindings, filled according to the static tables. The private constructor then unpacks that
     * array by slot.
     */
    public ActivityVideoCallRoomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityVideoCallRoomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 19 is the number of local field ids this binding observes, matching cases 0 to 18 in
        // onFieldChange. Every cast below must match what the static tables put in that slot, or
        // construction fails with a ClassCastException.
        super(bindingComponent, root, 19
            , (ActivityAccessDeniedBinding) bindings[15]
            , (AppointmentDataBottomsheetBinding) bindings[19]
            , (ExpandedDetailSchedulingBinding) bindings[20]
            , (AppCompatImageButton) bindings[12]
            , (AppCompatImageButton) bindings[13]
            , (AppCompatImageView) bindings[14]
            , (AppCompatCheckBox) bindings[11]
            , (CameraKitView) bindings[8]
            , (ConstraintLayout) bindings[5]
            , (LinearLayout) bindings[22]
            , (WaitingRoomLoadingLayoutBinding) bindings[21]
            , (AppCompatCheckBox) bindings[10]
            , (PermissionsCallsLayoutBinding) bindings[16]
            , (FrameLayout) bindings[9]
            , (FrameLayout) bindings[6]
            , (View) bindings[4]
            , (View) bindings[3]
            );
        // Clears the tag that mapBindings used to find each bound view, so no view keeps a binding
        // marker once mapping is done.
        this.btCamSwap.setTag(null);
        this.btClose.setTag(null);
        this.btnOpenDetailSchedule.setTag(null);
        this.camCheck.setTag(null);
        this.cameraPreview.setTag(null);
        this.constraintLayout.setTag(null);
        // Slot 0 is the root ConstraintLayout. Slots 1 and 2 are the two containers that
        // executeBindings switches between based on accessDenied.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (LayoutWaitingRoomStatesBinding) bindings[17];
        // setContainedBinding links the include to this binding, so the include's rebind requests
        // go through this parent.
        setContainedBinding(this.mboundView5);
        this.mboundView51 = (LayoutWaitingRoomDisconectDoctorBinding) bindings[18];
        setContainedBinding(this.mboundView51);
        this.mboundView7 = (MaterialCardView) bindings[7];
        this.mboundView7.setTag(null);
        this.muteCheck.setTag(null);
        this.publisherVideo.setTag(null);
        this.subscriberVideo.setTag(null);
        this.view3.setTag(null);
        this.waitingBackground.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks everything dirty and schedules the first bind. Until executeBindings runs, no view
        // reflects the model and no LiveData is observed.
        invalidateAll();
    }

    /**
     * Forces a full rebind of this binding and of every child include.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100000 is the full-rebind bit. Every mask tested in executeBindings contains
                // 0x180000, which includes this bit, so each top-level block runs and every value
                // is re-read. This bit alone also installs the checkbox listeners. Plain
                // assignment loses nothing, since this bit already selects every block.
                mDirtyFlags = 0x100000l;
        }
        // Children keep their own dirty state, which this binding's flags do not cover, so each is
        // invalidated separately; executeBindingsOn at the end of a bind then runs their pending
        // work.
        accessDenied.invalidateAll();
        permissionsLayout.invalidateAll();
        mboundView5.invalidateAll();
        mboundView51.invalidateAll();
        bottomSheet.invalidateAll();
        bottomSheetExpanded.invalidateAll();
        loadingView.invalidateAll();
        // Schedules executeBindings for later instead of binding at once, so several changes made
        // in a row share one pass.
        requestRebind();
    }

    /**
     * Reports true if this binding or any child include still has work queued. This binding's own
     * flags are read under the same lock that executeBindings takes to clear them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (accessDenied.hasPendingBindings()) {
            return true;
        }
        if (permissionsLayout.hasPendingBindings()) {
            return true;
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        if (mboundView51.hasPendingBindings()) {
            return true;
        }
        if (bottomSheet.hasPendingBindings()) {
            return true;
        }
        if (bottomSheetExpanded.hasPendingBindings()) {
            return true;
        }
        if (loadingView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only variable id 11, which it hands to setViewModel. Any other id returns false,
     * telling the caller the variable does not belong to this layout. A value of the wrong type
     * fails in the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setViewModel((VideoCallRoomViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new model without touching any observers. The next executeBindings re-fetches and
     * re-registers every LiveData from it, because bit 0x80000 is part of every mask. For example,
     * 0x80000 & 0x182006 is nonzero, so isInCall, disconectDoctor and disconectRoom are all read
     * again. Passing null leaves every value null, which safeUnbox turns into false, so the views
     * it controls are hidden.
     */
    @Override
    public void setViewModel(@Nullable VideoCallRoomViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80000l;
        }
        // Notifies this binding's own property listeners, using the same id 11, before the rebind
        // is scheduled.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * Each child include gets the same owner, so its LiveData observers follow the same lifecycle
     * as this binding's.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        accessDenied.setLifecycleOwner(lifecycleOwner);
        permissionsLayout.setLifecycleOwner(lifecycleOwner);
        mboundView5.setLifecycleOwner(lifecycleOwner);
        mboundView51.setLifecycleOwner(lifecycleOwner);
        bottomSheet.setLifecycleOwner(lifecycleOwner);
        bottomSheetExpanded.setLifecycleOwner(lifecycleOwner);
        loadingView.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Maps a change from an observed object, identified by the local field id it was registered
     * under, to the handler that sets its dirty bit. Ids 0, 4, 5, 12 and 17 are included bindings;
     * the rest are view-model LiveData. The unchecked casts assume each id is registered only with
     * the type named in its case. An unknown id returns false, and no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBottomSheet((AppointmentDataBottomsheetBinding) object, fieldId);
            case 1 :
                return onChangeViewModelIsInCall((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelDisconectDoctor((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelIsReady((MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeBottomSheetExpanded((ExpandedDetailSchedulingBinding) object, fieldId);
            case 5 :
                return onChangePermissionsLayout((PermissionsCallsLayoutBinding) object, fieldId);
            case 6 :
                return onChangeViewModelScheduleDetails((MutableLiveData<Schedule>) object, fieldId);
            case 7 :
                return onChangeViewModelIsLoading((MutableLiveData<Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelIsCamDisabled((MutableLiveData<Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelIsWattingRoom((MutableLiveData<Boolean>) object, fieldId);
            case 10 :
                return onChangeViewModelNeedsPermission((MutableLiveData<Boolean>) object, fieldId);
            case 11 :
                return onChangeViewModelMessages((MutableLiveData<Messages>) object, fieldId);
            case 12 :
                return onChangeLoadingView((WaitingRoomLoadingLayoutBinding) object, fieldId);
            case 13 :
                return onChangeViewModelDisconectRoom((MutableLiveData<Boolean>) object, fieldId);
            case 14 :
                return onChangeViewModelIsError((MutableLiveData<Boolean>) object, fieldId);
            case 15 :
                return onChangeViewModelAccessDenied((MutableLiveData<Boolean>) object, fieldId);
            case 16 :
                return onChangeViewModelIsMuted((MutableLiveData<Boolean>) object, fieldId);
            case 17 :
                return onChangeAccessDenied((ActivityAccessDeniedBinding) object, fieldId);
            case 18 :
                return onChangeViewModelIsBottomSheetVisible((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler below follows this pattern. Field id 0, which data binding uses for a change
     * of the whole object, sets the handler's single bit and returns true so a rebind is
     * requested; any other field id is ignored. The bit is always 1 shifted left by the local id,
     * from 0x1 for id 0 to 0x40000 for id 18.
     */
    private boolean onChangeBottomSheet(AppointmentDataBottomsheetBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2. isInCall shows the in-call controls directly, and it is also the first operand of
     * the publisher-video chain and the second operand of readyOrInCall.
     */
    private boolean onChangeViewModelIsInCall(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2l;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4. disconectDoctor is the fallback operand in three visibility chains and also shows
     * or hides mboundView51's root.
     */
    private boolean onChangeViewModelDisconectDoctor(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4l;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8. isReady is the first operand both for waitingBackground and for readyOrInCall.
     */
    private boolean onChangeViewModelIsReady(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBottomSheetExpanded(ExpandedDetailSchedulingBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePermissionsLayout(PermissionsCallsLayoutBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelScheduleDetails(MutableLiveData<Schedule> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80l;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100. It also fires right after the camCheck inverse listener writes the box's state
     * back.
     */
    private boolean onChangeViewModelIsCamDisabled(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsWattingRoom(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNeedsPermission(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessages(MutableLiveData<Messages> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoadingView(WaitingRoomLoadingLayoutBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDisconectRoom(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsError(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAccessDenied(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10000. It also fires after the muteCheck inverse listener stores the box's state.
     */
    private boolean onChangeViewModelIsMuted(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccessDenied(ActivityAccessDeniedBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40000 is the highest field bit. 0x80000 and 0x100000 belong to setViewModel and
     * invalidateAll, and bits from 0x200000 upward exist only inside a single executeBindings
     * call, where they record ternary branches.
     */
    private boolean onChangeViewModelIsBottomSheetVisible(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000l;
            }
            return true;
        }
        return false;
    }

    /**
     * Re-reads the dirty LiveData values, works out the derived visibility values, then pushes
     * them into views and child bindings.
     */
    @Override
    protected void executeBindings() {
        // Dirty bits are copied and cleared under the lock, so a change that arrives while views
        // are being updated sets fresh bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local; every LiveData below is fetched from this copy, even if
        // setViewModel runs on another thread during the pass.
        VideoCallRoomViewModel viewModel = mViewModel;
        // Boxed values go as they are, null included, to child-binding setters. The safeUnbox
        // booleans below feed views and fall back to false when a value is null.
        Boolean viewModelIsBottomSheetVisibleGetValue = null;
        Boolean viewModelIsErrorGetValue = null;
        Messages viewModelMessagesGetValue = null;
        Boolean viewModelNeedsPermissionGetValue = null;
        Boolean viewModelIsReadyGetValue = null;
        Schedule viewModelScheduleDetailsGetValue = null;
        MutableLiveData<Boolean> viewModelIsInCall = null;
        Boolean viewModelIsInCallGetValue = null;
        MutableLiveData<Boolean> viewModelDisconectDoctor = null;
        Boolean viewModelIsWattingRoomGetValue = null;
        Boolean viewModelDisconectRoomGetValue = null;
        MutableLiveData<Boolean> viewModelDisconectRoom = null;
        MutableLiveData<Boolean> viewModelIsLoading = null;
        Boolean viewModelDisconectDoctorGetValue = null;
        Boolean viewModelIsLoadingGetValue = null;
        boolean safeUnboxViewModelIsBottomSheetVisible = false;
        boolean safeUnboxViewModelAccessDenied = false;
        boolean safeUnboxViewModelIsCamDisabled = false;
        boolean notViewModelIsError = false;
        boolean safeUnboxViewModelIsReady = false;
        boolean notViewModelNeedsPermission = false;
        boolean safeUnboxViewModelIsMuted = false;
        boolean safeUnboxViewModelNeedsPermission = false;
        boolean notViewModelAccessDenied = false;
        boolean safeUnboxViewModelIsInCall = false;
        boolean safeUnboxViewModelDisconectDoctor = false;

        // This mask joins every view-model LiveData bit with 0x80000 and 0x100000. Each block
        // inside fetches one LiveData, re-registers its observer under its local id and reads its
        // current value.
        if ((dirtyFlags & 0x1defceL) != 0) {

            // 0x182006 combines isInCall (0x2), disconectDoctor (0x4) and disconectRoom (0x2000)
            // with the two full-rebind bits. Those are all the inputs of the publisher-video
            // chain, where isInCall is the first operand, so a change to any of them needs
            // isInCall.
            if ((dirtyFlags & 0x182006L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isInCall
                        viewModelIsInCall = viewModel.isInCall();
                    }
                    // updateLiveDataRegistration moves the observer for local id 1 to whatever
                    // object is passed. A new model's LiveData replaces the old one's, and null
                    // just drops the old observer.
                    updateLiveDataRegistration(1, viewModelIsInCall);

                    if (viewModelIsInCall != null) {
                        // read viewModel.isInCall.getValue()
                        viewModelIsInCallGetValue = viewModelIsInCall.getValue();
                    }

                    safeUnboxViewModelIsInCall = ViewDataBinding.safeUnbox(viewModelIsInCallGetValue);
                // dirtyFlags also records which way each ternary goes: 0x100000000 means isInCall
                // is true and 0x80000000 means false. The false bit later makes the code read
                // disconectRoom as the chain's second operand. A change that touches only isInCall
                // therefore reads disconectRoom only when isInCall is false.
                if((dirtyFlags & 0x182006L) != 0) {
                    if(safeUnboxViewModelIsInCall) {
                            dirtyFlags |= 0x100000000l;
                    }
                    else {
                            dirtyFlags |= 0x80000000l;
                    }
                }
            }
            // disconectDoctor is read here whenever its own bit or a full rebind is set. Later
            // blocks keyed on 0x200000, 0x8000000 and 0x20000000 read it again when it serves as a
            // second operand.
            if ((dirtyFlags & 0x180004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.disconectDoctor
                        viewModelDisconectDoctor = viewModel.getDisconectDoctor();
                    }
                    updateLiveDataRegistration(2, viewModelDisconectDoctor);

                    if (viewModelDisconectDoctor != null) {
                        // read viewModel.disconectDoctor.getValue()
                        viewModelDisconectDoctorGetValue = viewModelDisconectDoctor.getValue();
                    }

                    safeUnboxViewModelDisconectDoctor = ViewDataBinding.safeUnbox(viewModelDisconectDoctorGetValue);
            }
            // 0x18000e covers isReady together with isInCall and disconectDoctor, the inputs of
            // the camera-controls chain, which starts with isReady.
            if ((dirtyFlags & 0x18000eL) != 0) {
                    MutableLiveData<Boolean> viewModelIsReady = null;

                    if (viewModel != null) {
                        // read viewModel.isReady
                        viewModelIsReady = viewModel.isReady();
                    }
                    updateLiveDataRegistration(3, viewModelIsReady);

                    if (viewModelIsReady != null) {
                        // read viewModel.isReady.getValue()
                        viewModelIsReadyGetValue = viewModelIsReady.getValue();
                    }

                    safeUnboxViewModelIsReady = ViewDataBinding.safeUnbox(viewModelIsReadyGetValue);
                // One value gets two branch-bit pairs. 0x400000/0x200000 serve waitingBackground
                // (mask 0x18000c) and 0x4000000/0x2000000 serve readyOrInCall (mask 0x18000e).
                // Example: only isReady changed, to false, so dirty is 0x8. Both masks match,
                // 0x200000 and 0x2000000 are set, and the blocks below fetch disconectDoctor and
                // isInCall.
                if((dirtyFlags & 0x18000cL) != 0) {
                    if(safeUnboxViewModelIsReady) {
                            dirtyFlags |= 0x400000l;
                    }
                    else {
                            dirtyFlags |= 0x200000l;
                    }
                }
                if((dirtyFlags & 0x18000eL) != 0) {
                    if(safeUnboxViewModelIsReady) {
                            dirtyFlags |= 0x4000000l;
                    }
                    else {
                            dirtyFlags |= 0x2000000l;
                    }
                }
            }
            // The Schedule value is only passed on to three child bindings and never unboxed, so
            // null stays null.
            if ((dirtyFlags & 0x180040L) != 0) {
                    MutableLiveData<Schedule> viewModelScheduleDetails = null;

                    if (viewModel != null) {
                        // read viewModel.scheduleDetails
                        viewModelScheduleDetails = viewModel.getScheduleDetails();
                    }
                    updateLiveDataRegistration(6, viewModelScheduleDetails);

                    if (viewModelScheduleDetails != null) {
                        // read viewModel.scheduleDetails.getValue()
                        viewModelScheduleDetailsGetValue = viewModelScheduleDetails.getValue();
                    }
            }
            // This boxed value feeds loadingView. The unboxed value that view3 needs is taken only
            // in the later block keyed on 0x800000.
            if ((dirtyFlags & 0x180080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    updateLiveDataRegistration(7, viewModelIsLoading);

                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.getValue()
                        viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                    }
            }
            if ((dirtyFlags & 0x180100L) != 0) {
                    MutableLiveData<Boolean> viewModelIsCamDisabled = null;

                    if (viewModel != null) {
                        // read viewModel.isCamDisabled
                        viewModelIsCamDisabled = viewModel.isCamDisabled();
                    }
                    updateLiveDataRegistration(8, viewModelIsCamDisabled);

                    // isCamDisabled matters only unboxed, for the checkbox, so its value is read
                    // and unboxed in one step.
                    safeUnboxViewModelIsCamDisabled = ViewDataBinding.safeUnbox(viewModelIsCamDisabled != null ? viewModelIsCamDisabled.getValue() : null);
            }
            if ((dirtyFlags & 0x180200L) != 0) {
                    MutableLiveData<Boolean> viewModelIsWattingRoom = null;

                    if (viewModel != null) {
                        // read viewModel.isWattingRoom
                        viewModelIsWattingRoom = viewModel.isWattingRoom();
                    }
                    updateLiveDataRegistration(9, viewModelIsWattingRoom);

                    if (viewModelIsWattingRoom != null) {
                        // read viewModel.isWattingRoom.getValue()
                        viewModelIsWattingRoomGetValue = viewModelIsWattingRoom.getValue();
                    }
            }
            // 0x180480 combines needsPermission (0x400) with isLoading (0x80), because view3's
            // visibility is needsPermission, or else isLoading. The 0x1000000/0x800000 pair
            // records the branch, and the false bit makes the later block unbox isLoading.
            if ((dirtyFlags & 0x180480L) != 0) {
                    MutableLiveData<Boolean> viewModelNeedsPermission = null;

                    if (viewModel != null) {
                        // read viewModel.needsPermission
                        viewModelNeedsPermission = viewModel.getNeedsPermission();
                    }
                    updateLiveDataRegistration(10, viewModelNeedsPermission);

                    if (viewModelNeedsPermission != null) {
                        // read viewModel.needsPermission.getValue()
                        viewModelNeedsPermissionGetValue = viewModelNeedsPermission.getValue();
                    }

                    safeUnboxViewModelNeedsPermission = ViewDataBinding.safeUnbox(viewModelNeedsPermissionGetValue);
                if((dirtyFlags & 0x180480L) != 0) {
                    if(safeUnboxViewModelNeedsPermission) {
                            dirtyFlags |= 0x1000000l;
                    }
                    else {
                            dirtyFlags |= 0x800000l;
                    }
                }
                // The negated value is only needed for btClose, whose mask 0x180400 leaves out
                // isLoading, so a change of isLoading alone skips it.
                if ((dirtyFlags & 0x180400L) != 0) {
                        // read !safeUnbox(viewModel.needsPermission.getValue())
                        notViewModelNeedsPermission = !safeUnboxViewModelNeedsPermission;
                }
            }
            if ((dirtyFlags & 0x180800L) != 0) {
                    MutableLiveData<Messages> viewModelMessages = null;

                    if (viewModel != null) {
                        // read viewModel.messages
                        viewModelMessages = viewModel.getMessages();
                    }
                    updateLiveDataRegistration(11, viewModelMessages);

                    if (viewModelMessages != null) {
                        // read viewModel.messages.getValue()
                        viewModelMessagesGetValue = viewModelMessages.getValue();
                    }
            }
            // Read here for mboundView5.setDisconectRoom. The publisher-video chain reads the same
            // LiveData again, as its second operand, when isInCall is false.
            if ((dirtyFlags & 0x182000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.disconectRoom
                        viewModelDisconectRoom = viewModel.getDisconectRoom();
                    }
                    updateLiveDataRegistration(13, viewModelDisconectRoom);

                    if (viewModelDisconectRoom != null) {
                        // read viewModel.disconectRoom.getValue()
                        viewModelDisconectRoomGetValue = viewModelDisconectRoom.getValue();
                    }
            }
            // Null counts as no error, so a missing isError value leaves btnOpenDetailSchedule
            // clickable.
            if ((dirtyFlags & 0x184000L) != 0) {
                    MutableLiveData<Boolean> viewModelIsError = null;

                    if (viewModel != null) {
                        // read viewModel.isError
                        viewModelIsError = viewModel.isError();
                    }
                    updateLiveDataRegistration(14, viewModelIsError);

                    if (viewModelIsError != null) {
                        // read viewModel.isError.getValue()
                        viewModelIsErrorGetValue = viewModelIsError.getValue();
                    }

                    // read !safeUnbox(viewModel.isError.getValue())
                    notViewModelIsError = !ViewDataBinding.safeUnbox(viewModelIsErrorGetValue);
            }
            // accessDenied chooses between the two containers: true shows mboundView1, while false
            // or null shows mboundView2.
            if ((dirtyFlags & 0x188000L) != 0) {
                    MutableLiveData<Boolean> viewModelAccessDenied = null;

                    if (viewModel != null) {
                        // read viewModel.accessDenied
                        viewModelAccessDenied = viewModel.getAccessDenied();
                    }
                    updateLiveDataRegistration(15, viewModelAccessDenied);

                    safeUnboxViewModelAccessDenied = ViewDataBinding.safeUnbox(viewModelAccessDenied != null ? viewModelAccessDenied.getValue() : null);

                    // read !safeUnbox(viewModel.accessDenied.getValue())
                    notViewModelAccessDenied = !safeUnboxViewModelAccessDenied;
            }
            if ((dirtyFlags & 0x190000L) != 0) {
                    MutableLiveData<Boolean> viewModelMuted = null;

                    if (viewModel != null) {
                        // read viewModel.isMuted
                        viewModelMuted = viewModel.isMuted();
                    }
                    updateLiveDataRegistration(16, viewModelMuted);

                    safeUnboxViewModelIsMuted = ViewDataBinding.safeUnbox(viewModelMuted != null ? viewModelMuted.getValue() : null);
            }
            // 0x1c0000 is 0x40000 plus the two full-rebind bits; the value drives both the
            // bottom-sheet flag and btnOpenDetailSchedule.
            if ((dirtyFlags & 0x1c0000L) != 0) {
                    MutableLiveData<Boolean> viewModelIsBottomSheetVisible = null;

                    if (viewModel != null) {
                        // read viewModel.isBottomSheetVisible
                        viewModelIsBottomSheetVisible = viewModel.isBottomSheetVisible();
                    }
                    updateLiveDataRegistration(18, viewModelIsBottomSheetVisible);

                    if (viewModelIsBottomSheetVisible != null) {
                        // read viewModel.isBottomSheetVisible.getValue()
                        viewModelIsBottomSheetVisibleGetValue = viewModelIsBottomSheetVisible.getValue();
                    }

                    safeUnboxViewModelIsBottomSheetVisible = ViewDataBinding.safeUnbox(viewModelIsBottomSheetVisibleGetValue);
            }
        }
        // Runs only when isReady was false in readyOrInCall, so isInCall is needed as the second
        // operand. If only isReady changed, the earlier isInCall block was skipped, and this is
        // the only read.
        if ((dirtyFlags & 0x2000000l) != 0) {

            if (viewModel != null) {
                // read viewModel.isInCall
                viewModelIsInCall = viewModel.isInCall();
            }
            updateLiveDataRegistration(1, viewModelIsInCall);

            if (viewModelIsInCall != null) {
                // read viewModel.isInCall.getValue()
                viewModelIsInCallGetValue = viewModelIsInCall.getValue();
            }

            safeUnboxViewModelIsInCall = ViewDataBinding.safeUnbox(viewModelIsInCallGetValue);
            // The isInCall branch bits are set here only when a publisher-video input is dirty
            // too; otherwise that chain is not evaluated.
            if((dirtyFlags & 0x182006l) != 0) {
                if(safeUnboxViewModelIsInCall) {
                        dirtyFlags |= 0x100000000l;
                }
                else {
                        dirtyFlags |= 0x80000000l;
                }
            }
        }
        // isReady was false for waitingBackground, so disconectDoctor is read as its second
        // operand.
        if ((dirtyFlags & 0x200000l) != 0) {

            if (viewModel != null) {
                // read viewModel.disconectDoctor
                viewModelDisconectDoctor = viewModel.getDisconectDoctor();
            }
            updateLiveDataRegistration(2, viewModelDisconectDoctor);

            if (viewModelDisconectDoctor != null) {
                // read viewModel.disconectDoctor.getValue()
                viewModelDisconectDoctorGetValue = viewModelDisconectDoctor.getValue();
            }

            safeUnboxViewModelDisconectDoctor = ViewDataBinding.safeUnbox(viewModelDisconectDoctorGetValue);
        }
        // Stays false unless needsPermission was false. That is harmless, because view3 is then
        // visible whatever isLoading holds.
        boolean safeUnboxViewModelIsLoading = false;
        if ((dirtyFlags & 0x800000l) != 0) {

            if (viewModel != null) {
                // read viewModel.isLoading
                viewModelIsLoading = viewModel.isLoading();
            }
            updateLiveDataRegistration(7, viewModelIsLoading);

            if (viewModelIsLoading != null) {
                // read viewModel.isLoading.getValue()
                viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
            }

            safeUnboxViewModelIsLoading = ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
        }
        // isReady ? true : disconectDoctor
        boolean waitingBackgroundVisible = false;
        // Example: isReady is false and disconectDoctor is true. That sets 0x200000,
        // disconectDoctor is read above, and waitingBackground becomes visible. With isReady true,
        // the background shows without consulting disconectDoctor.
        if ((dirtyFlags & 0x18000cl) != 0) {
            waitingBackgroundVisible = safeUnboxViewModelIsReady ? true : safeUnboxViewModelDisconectDoctor;
        }
        // needsPermission ? true : isLoading
        boolean view3Visible = false;
        if ((dirtyFlags & 0x180480l) != 0) {
            view3Visible = safeUnboxViewModelNeedsPermission ? true : safeUnboxViewModelIsLoading;
        }
        // isReady ? true : isInCall
        boolean readyOrInCall = false;
        // This value is the first operand of camControlsVisible. Its own branch pair,
        // 0x10000000/0x8000000, decides whether disconectDoctor must be read next.
        if ((dirtyFlags & 0x18000eL) != 0) {
            readyOrInCall = safeUnboxViewModelIsReady ? true : safeUnboxViewModelIsInCall;
            if((dirtyFlags & 0x18000eL) != 0) {
                if(readyOrInCall) {
                        dirtyFlags |= 0x10000000l;
                }
                else {
                        dirtyFlags |= 0x8000000l;
                }
            }
        }
        // readyOrInCall came out false, so disconectDoctor is needed to decide the camera
        // controls.
        if ((dirtyFlags & 0x8000000l) != 0) {

            if (viewModel != null) {
                // read viewModel.disconectDoctor
                viewModelDisconectDoctor = viewModel.getDisconectDoctor();
            }
            updateLiveDataRegistration(2, viewModelDisconectDoctor);

            if (viewModelDisconectDoctor != null) {
                // read viewModel.disconectDoctor.getValue()
                viewModelDisconectDoctorGetValue = viewModelDisconectDoctor.getValue();
            }

            safeUnboxViewModelDisconectDoctor = ViewDataBinding.safeUnbox(viewModelDisconectDoctorGetValue);
        }
        // Stays false unless isInCall was false, in which case the block below fills it from
        // disconectRoom.
        boolean safeUnboxViewModelDisconectRoom = false;
        if ((dirtyFlags & 0x80000000l) != 0) {

            if (viewModel != null) {
                // read viewModel.disconectRoom
                viewModelDisconectRoom = viewModel.getDisconectRoom();
            }
            updateLiveDataRegistration(13, viewModelDisconectRoom);

            if (viewModelDisconectRoom != null) {
                // read viewModel.disconectRoom.getValue()
                viewModelDisconectRoomGetValue = viewModelDisconectRoom.getValue();
            }

            safeUnboxViewModelDisconectRoom = ViewDataBinding.safeUnbox(viewModelDisconectRoomGetValue);
        }
        // (isReady || isInCall) ? true : disconectDoctor
        boolean camControlsVisible = false;
        // Example: isReady and isInCall both false, disconectDoctor true. Bit 0x8000000 is set,
        // disconectDoctor is read, and btCamSwap and mboundView7 are shown.
        if ((dirtyFlags & 0x18000eL) != 0) {
            camControlsVisible = readyOrInCall ? true : safeUnboxViewModelDisconectDoctor;
        }
        // isInCall ? true : disconectRoom
        if ((dirtyFlags & 0x182006l) != 0) {

            // From here on this variable holds isInCall or disconectRoom, not disconectRoom alone:
            // a true isInCall forces it to true, otherwise it keeps the value read above. Its
            // branch pair, 0x40000000/0x20000000, decides whether disconectDoctor is needed.
            if (safeUnboxViewModelIsInCall) {
                safeUnboxViewModelDisconectRoom = true;
            }
            if((dirtyFlags & 0x182006l) != 0) {
                if(safeUnboxViewModelDisconectRoom) {
                        dirtyFlags |= 0x40000000l;
                }
                else {
                        dirtyFlags |= 0x20000000l;
                }
            }
        }
        else {
            // With no publisher-video input dirty, the combined value goes unused, since
            // publisherVideo is left untouched below.
            safeUnboxViewModelDisconectRoom = false;
        }
        // Both isInCall and disconectRoom were false, so disconectDoctor is the last operand that
        // can still show publisherVideo.
        if ((dirtyFlags & 0x20000000l) != 0) {

            if (viewModel != null) {
                // read viewModel.disconectDoctor
                viewModelDisconectDoctor = viewModel.getDisconectDoctor();
            }
            updateLiveDataRegistration(2, viewModelDisconectDoctor);

            if (viewModelDisconectDoctor != null) {
                // read viewModel.disconectDoctor.getValue()
                viewModelDisconectDoctorGetValue = viewModelDisconectDoctor.getValue();
            }

            safeUnboxViewModelDisconectDoctor = ViewDataBinding.safeUnbox(viewModelDisconectDoctorGetValue);
        }
        // (isInCall || disconectRoom) ? true : disconectDoctor
        boolean publisherVideoVisible = false;
        // Example: isInCall false, disconectRoom false, disconectDoctor true. Bits 0x80000000 and
        // then 0x20000000 are set, disconectDoctor is read, and publisherVideo becomes visible.
        if ((dirtyFlags & 0x182006l) != 0) {
            publisherVideoVisible = safeUnboxViewModelDisconectRoom ? true : safeUnboxViewModelDisconectDoctor;
        }
        // Each block from here pushes values into views or child bindings under the same mask used
        // to compute them, so a view is only touched when one of its inputs changed.
        if ((dirtyFlags & 0x1c0000l) != 0) {

            // The child setter gets the boxed value, null included. showView gets the unboxed one,
            // where null means hidden.
            this.bottomSheet.setLayVisible(viewModelIsBottomSheetVisibleGetValue);
            BindingAdapters.showView(this.btnOpenDetailSchedule, safeUnboxViewModelIsBottomSheetVisible);
        }
        if ((dirtyFlags & 0x184000l) != 0) {

            this.bottomSheet.setIsErrorDetail(viewModelIsErrorGetValue);
            // Clickability is the opposite of isError, so the button stops taking clicks while an
            // error is flagged.
            this.btnOpenDetailSchedule.setClickable(notViewModelIsError);
        }
        if ((dirtyFlags & 0x180800l) != 0) {

            this.bottomSheet.setMessages(viewModelMessagesGetValue);
        }
        if ((dirtyFlags & 0x180040l) != 0) {

            // One Schedule value is sent to the bottom sheet, the expanded detail and the
            // waiting-room states include.
            this.bottomSheet.setScheduleDetails(viewModelScheduleDetailsGetValue);
            this.bottomSheetExpanded.setScheduleDetails(viewModelScheduleDetailsGetValue);
            this.mboundView5.setScheduleDetails(viewModelScheduleDetailsGetValue);
        }
        if ((dirtyFlags & 0x18000eL) != 0) {

            // btCamSwap and mboundView7 share the camera-controls value, so they always appear and
            // disappear together.
            BindingAdapters.showView(this.btCamSwap, camControlsVisible);
            BindingAdapters.showView(this.mboundView7, camControlsVisible);
        }
        if ((dirtyFlags & 0x180400l) != 0) {

            // btClose is hidden while permissions are needed, and the permissions include gets the
            // same flag through setLayVisible.
            BindingAdapters.showView(this.btClose, notViewModelNeedsPermission);
            this.permissionsLayout.setLayVisible(viewModelNeedsPermissionGetValue);
        }
        if ((dirtyFlags & 0x180002l) != 0) {

            // The two checkboxes and the subscriber video all follow isInCall alone.
            BindingAdapters.showView(this.camCheck, safeUnboxViewModelIsInCall);
            BindingAdapters.showView(this.muteCheck, safeUnboxViewModelIsInCall);
            BindingAdapters.showView(this.subscriberVideo, safeUnboxViewModelIsInCall);
        }
        if ((dirtyFlags & 0x180100l) != 0) {

            // setChecked only touches the box when its state differs, so writing back a value the
            // listener just stored does not toggle it again.
            CompoundButtonBindingAdapter.setChecked(this.camCheck, safeUnboxViewModelIsCamDisabled);
        }
        if ((dirtyFlags & 0x100000l) != 0) {

            // Only a full rebind installs these listeners; after that they stay attached. Passing
            // null as the plain listener means only the inverse listener reacts to user toggles.
            CompoundButtonBindingAdapter.setListeners(this.camCheck, (CompoundButton.OnCheckedChangeListener)null, camCheckandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.muteCheck, (CompoundButton.OnCheckedChangeListener)null, muteCheckandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x180008l) != 0) {

            // The camera preview and the waiting-room states include both follow isReady.
            BindingAdapters.showView(this.cameraPreview, safeUnboxViewModelIsReady);
            this.mboundView5.setLayVisible(viewModelIsReadyGetValue);
        }
        if ((dirtyFlags & 0x180080l) != 0) {

            // loadingView receives the boxed value; the same LiveData also feeds view3 through the
            // needsPermission chain.
            this.loadingView.setLayVisible(viewModelIsLoadingGetValue);
        }
        if ((dirtyFlags & 0x188000l) != 0) {

            // Exactly one of the two containers is shown, since the second always receives the
            // negation of the first.
            BindingAdapters.showView(this.mboundView1, safeUnboxViewModelAccessDenied);
            BindingAdapters.showView(this.mboundView2, notViewModelAccessDenied);
        }
        if ((dirtyFlags & 0x180200l) != 0) {

            // The waiting-room flag is passed boxed, so null reaches the child unchanged.
            this.mboundView5.setWattingRoom(viewModelIsWattingRoomGetValue);
        }
        if ((dirtyFlags & 0x182000l) != 0) {

            this.mboundView5.setDisconectRoom(viewModelDisconectRoomGetValue);
        }
        if ((dirtyFlags & 0x180004l) != 0) {

            // Visibility is set directly on the include's root view, because this include has no
            // visibility setter in use.
            BindingAdapters.showView(this.mboundView51.getRoot(), safeUnboxViewModelDisconectDoctor);
        }
        if ((dirtyFlags & 0x190000l) != 0) {

            // Same no-op rule as camCheck: an equal value leaves the box untouched.
            CompoundButtonBindingAdapter.setChecked(this.muteCheck, safeUnboxViewModelIsMuted);
        }
        if ((dirtyFlags & 0x182006l) != 0) {

            BindingAdapters.showView(this.publisherVideo, publisherVideoVisible);
        }
        if ((dirtyFlags & 0x180480l) != 0) {

            // view3 shows while permissions are needed, or else while loading.
            BindingAdapters.showView(this.view3, view3Visible);
        }
        if ((dirtyFlags & 0x18000cl) != 0) {

            // waitingBackground shows once isReady is true, or else when disconectDoctor is true.
            BindingAdapters.showView(this.waitingBackground, waitingBackgroundVisible);
        }
        // Children run their own pending bindings last, after this binding has set new values on
        // them, so they draw what was just pushed.
        executeBindingsOn(accessDenied);
        executeBindingsOn(permissionsLayout);
        executeBindingsOn(mboundView5);
        executeBindingsOn(mboundView51);
        executeBindingsOn(bottomSheet);
        executeBindingsOn(bottomSheetExpanded);
        executeBindingsOn(loadingView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
