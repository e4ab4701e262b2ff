/*
 * Keeps the call screen in step with a VoiceCallViewModel. Seven MutableLiveData values of the
 * model drive the doctor name and specialty texts, the visibility of the ringing, in-call and
 * status views, and the checked state of the mute and speaker boxes. setViewModel, invalidateAll
 * and onFieldChange only set bits in mDirtyFlags and request a rebind. executeBindings then
 * snapshots and clears those bits, re-reads the LiveData whose bit, view-model bit or full-rebind
 * bit is set, and writes the results into the views. The two check boxes also bind backwards:
 * inverse listeners copy user toggles into isMuted and isSpeakerEnabled.
 */
package com.bradebex.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bradebex.mobile.R;

public class ActivityCallBindingImpl extends ActivityCallBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 12 to 22 hold views found by id. Slots 0 to 11 hold the views whose tags the
        // constructor clears, which are the ones bound to data. That makes 23 slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view2, 12);
        sViewsWithIds.put(R.id.header, 13);
        sViewsWithIds.put(R.id.imgAvatar, 14);
        sViewsWithIds.put(R.id.layTime, 15);
        sViewsWithIds.put(R.id.animationView, 16);
        sViewsWithIds.put(R.id.btAccept, 17);
        sViewsWithIds.put(R.id.btDecline, 18);
        sViewsWithIds.put(R.id.layBtEnd, 19);
        sViewsWithIds.put(R.id.btEnd, 20);
        sViewsWithIds.put(R.id.listControls, 21);
        sViewsWithIds.put(R.id.btOpenTelecare, 22);
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener muteCheckandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isMuted.isChecked
            //         is viewModel.isMuted.setValue((java.lang.Boolean) callbackArg_0)
            boolean callbackArg_0 = muteCheck.isChecked();
            // localize variables for thread safety
            br.com.lannevio.telecare.calls.voiceCall.VoiceCallViewModel viewModel = mViewModel;
            // viewModel.isMuted
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsMuted = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            // viewModel.isMuted != null
            boolean viewModelIsMutedJavaLangObjectNull1 = false;
            // With no view model, or a null isMuted LiveData, the toggle is dropped. The box keeps
            // the user's state until a rebind sets it again.
            if (viewModelJavaLangObjectNull) {

                viewModelIsMuted = viewModel.isMuted();

                viewModelIsMutedJavaLangObjectNull1 = (viewModelIsMuted) != (null);
                if (viewModelIsMutedJavaLangObjectNull1) {

                    // Writing the same value that the next rebind reads back ends the cycle,
                    // because CompoundButtonBindingAdapter.setChecked only changes a box whose
                    // state differs.
                    viewModelIsMuted.setValue((((java.lang.Boolean) callbackArg_0)));
                }
            }
        }
    };
    /**
     * Mirrors the mute listener, copying speakerCheck's state into viewModel.isSpeakerEnabled
     * under the same null checks.
     */
    private androidx.databinding.InverseBindingListener speakerCheckandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isSpeakerEnabled.isChecked
            //         is viewModel.isSpeakerEnabled.setValue((java.lang.Boolean) callbackArg_0)
            boolean callbackArg_0 = speakerCheck.isChecked();
            // localize variables for thread safety
            br.com.lannevio.telecare.calls.voiceCall.VoiceCallViewModel viewModel = mViewModel;
            // viewModel.isSpeakerEnabled
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsSpeakerEnabled = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            // viewModel.isSpeakerEnabled != null
            boolean viewModelIsSpeakerEnabledJavaLangObjectNull1 = false;
            if (viewModelJavaLangObjectNull) {

                viewModelIsSpeakerEnabled = viewModel.isSpeakerEnabled();

                viewModelIsSpeakerEnabledJavaLangObjectNull1 = (viewModelIsSpeakerEnabled) != (null);
                if (viewModelIsSpeakerEnabledJavaLangObjectNull1) {

                    viewModelIsSpeakerEnabled.setValue((((java.lang.Boolean) callbackArg_0)));
                }
            }
        }
    };

    public ActivityCallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The private constructor casts each of the 23 mapped slots to its field type. A layout
        // whose view at a slot has another type would throw ClassCastException there.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of LiveData slots: indices 0 to 6, used by updateLiveDataRegistration
        // and switched on in onFieldChange.
        super(bindingComponent, root, 7
            , (com.airbnb.lottie.LottieAnimationView) bindings[16]
            , (br.com.lannevio.util.widget.SlideButton) bindings[17]
            , (br.com.lannevio.util.widget.SlideButton) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[22]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[10]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[12]
            );
        // Clears the tags that mapBindings used to find the twelve data-bound views. setRootTag
        // then records this binding on the root so later bind calls find it.
        this.callScreenLayout.setTag(null);
        this.doctorName.setTag(null);
        this.layControlAccept.setTag(null);
        this.layControlDecline.setTag(null);
        this.layInCallControls.setTag(null);
        this.muteCheck.setTag(null);
        this.speakerCheck.setTag(null);
        this.speciality.setTag(null);
        this.statusAnimation.setTag(null);
        this.txtAccept.setTag(null);
        this.txtDecline.setTag(null);
        this.txtStatus.setTag(null);
        setRootTag(root);
        // Schedules a first full pass, so the views show the model's state, or the null and false
        // defaults when no model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the full-rebind bit. Every mask in executeBindings includes it, so one
                // pass re-reads all seven LiveData, and it is the only bit that installs the
                // check-box listeners. It overwrites, rather than adds to, the pending bits
                // because it already covers them, including the all-ones initial value.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any change until executeBindings clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 11 is routed to setViewModel, and a value of another type there fails the
        // cast. Any other id returns false and leaves the binding unchanged.
        if (11 == variableId) {
            setViewModel((br.com.lannevio.telecare.calls.voiceCall.VoiceCallViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable br.com.lannevio.telecare.calls.voiceCall.VoiceCallViewModel ViewModel) {
        // Bit 0x80 is part of every LiveData mask but not the listener mask. For example, with
        // only 0x80 set, dirtyFlags & 0x1a0 is 0x80, so isMuted is re-read. dirtyFlags & 0x100 is
        // 0, so setListeners is not called again.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Tells listeners on this binding that property 11 changed. requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index passed to updateLiveDataRegistration, so case n is the
        // LiveData registered at index n, and its handler sets bit 1 << n. For example, slot 5 is
        // isMuted and sets 0x20.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsSpeakerEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsStatusTextVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsStatusAnimationVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelIsRinging((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelCallDetails((androidx.lifecycle.MutableLiveData<br.com.lannevio.telecare.calls.model.Call>) object, fieldId);
            case 5 :
                return onChangeViewModelIsMuted((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelIsInCallControlsVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        // Unknown slots report no change, so the runtime does not schedule a rebind for them.
        return false;
    }
    private boolean onChangeViewModelIsSpeakerEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsSpeakerEnabled, int fieldId) {
        // fieldId 0 means the LiveData's value itself changed. Only then is the bit marked and
        // true returned so that a rebind follows; the six handlers below follow the same pattern.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsStatusTextVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsStatusTextVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsStatusAnimationVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsStatusAnimationVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsRinging(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsRinging, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCallDetails(androidx.lifecycle.MutableLiveData<br.com.lannevio.telecare.calls.model.Call> ViewModelCallDetails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x10 reruns the whole callDetails chain and both setText calls.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsMuted(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsMuted, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsInCallControlsVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsInCallControlsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. A change that arrives during this pass sets
        // fresh bits and requests another pass rather than being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null or false, and views receive those defaults for any value that
        // cannot be read, since each chain below stops at the first null.
        androidx.lifecycle.MutableLiveData<br.com.lannevio.telecare.calls.model.Call> viewModelCallDetails = null;
        br.com.lannevio.telecare.calls.model.Call viewModelCallDetailsGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsMuted = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsStatusAnimationVisible = null;
        java.lang.String viewModelCallDetailsDoctorName = null;
        java.lang.String viewModelCallDetailsDoctorSpecialty = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsRinging = null;
        boolean viewModelIsInCallControlsVisibleGetValue = false;
        boolean viewModelIsMutedGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsStatusTextVisible = null;
        br.com.lannevio.telecare.calls.model.Doctor viewModelCallDetailsDoctor = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsInCallControlsVisible = null;
        boolean viewModelIsRingingGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsSpeakerEnabled = null;
        java.lang.Boolean viewModelIsRingingGetValue1 = null;
        java.lang.Boolean viewModelIsStatusTextVisibleGetValue = null;
        java.lang.Boolean viewModelIsStatusAnimationVisibleGetValue = null;
        boolean viewModelIsSpeakerEnabledGetValue1 = false;
        java.lang.Boolean viewModelIsMutedGetValueJavaLangObjectNull1 = null;
        boolean viewModelIsStatusAnimationVisibleGetValue1 = false;
        br.com.lannevio.telecare.calls.voiceCall.VoiceCallViewModel viewModel = mViewModel;
        boolean viewModelIsStatusTextVisibleGetValue1 = false;
        java.lang.Boolean viewModelIsInCallControlsVisibleGetValueJavaLangObjectNull1 = null;
        java.lang.Boolean viewModelIsSpeakerEnabledGetValueJavaLangObjectNull1 = null;

        // 0x1ff covers all nine bits, and each inner mask is one LiveData bit plus 0x80 and 0x100.
        // Example: after only isRinging changes, dirtyFlags is 0x8, so only the 0x188 block runs.
        // The view blocks whose masks miss 0x8 are skipped, so their default locals are never
        // written to a view.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isSpeakerEnabled
                        viewModelIsSpeakerEnabled = viewModel.isSpeakerEnabled();
                    }

                    // Re-points slot 0 at the current model's LiveData so that a new model's value
                    // replaces the old one as the observed source. Passing null, when there is no
                    // model, clears the slot. The same holds for slots 1 to 6 below.
                    updateLiveDataRegistration(0, viewModelIsSpeakerEnabled);


                    if (viewModelIsSpeakerEnabled != null) {
                        // read viewModel.isSpeakerEnabled.getValue()
                        viewModelIsSpeakerEnabledGetValueJavaLangObjectNull1 = viewModelIsSpeakerEnabled.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSpeakerEnabled.getValue())
                    viewModelIsSpeakerEnabledGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSpeakerEnabledGetValueJavaLangObjectNull1);
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isStatusTextVisible
                        viewModelIsStatusTextVisible = viewModel.isStatusTextVisible();
                    }

                    updateLiveDataRegistration(1, viewModelIsStatusTextVisible);


                    if (viewModelIsStatusTextVisible != null) {
                        // read viewModel.isStatusTextVisible.getValue()
                        viewModelIsStatusTextVisibleGetValue = viewModelIsStatusTextVisible.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isStatusTextVisible.getValue())
                    viewModelIsStatusTextVisibleGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsStatusTextVisibleGetValue);
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isStatusAnimationVisible
                        viewModelIsStatusAnimationVisible = viewModel.isStatusAnimationVisible();
                    }

                    updateLiveDataRegistration(2, viewModelIsStatusAnimationVisible);


                    if (viewModelIsStatusAnimationVisible != null) {
                        // read viewModel.isStatusAnimationVisible.getValue()
                        viewModelIsStatusAnimationVisibleGetValue = viewModelIsStatusAnimationVisible.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isStatusAnimationVisible.getValue())
                    viewModelIsStatusAnimationVisibleGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsStatusAnimationVisibleGetValue);
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isRinging
                        viewModelIsRinging = viewModel.isRinging();
                    }

                    updateLiveDataRegistration(3, viewModelIsRinging);


                    if (viewModelIsRinging != null) {
                        // read viewModel.isRinging.getValue()
                        viewModelIsRingingGetValue1 = viewModelIsRinging.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isRinging.getValue())
                    viewModelIsRingingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsRingingGetValue1);
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.callDetails
                        viewModelCallDetails = viewModel.getCallDetails();
                    }

                    updateLiveDataRegistration(4, viewModelCallDetails);


                    if (viewModelCallDetails != null) {
                        // read viewModel.callDetails.getValue()
                        viewModelCallDetailsGetValue = viewModelCallDetails.getValue();
                    }


                    // Name and specialty stay null if callDetails, its value or its doctor is
                    // missing, and both texts are then set to null.
                    if (viewModelCallDetailsGetValue != null) {
                        // read viewModel.callDetails.getValue().getDoctor()
                        viewModelCallDetailsDoctor = viewModelCallDetailsGetValue.getDoctor();
                    }


                    if (viewModelCallDetailsDoctor != null) {
                        // read viewModel.callDetails.getValue().getDoctor().getSpecialty()
                        viewModelCallDetailsDoctorSpecialty = viewModelCallDetailsDoctor.getSpecialty();
                        // read viewModel.callDetails.getValue().getDoctor().getName()
                        viewModelCallDetailsDoctorName = viewModelCallDetailsDoctor.getName();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isMuted
                        viewModelIsMuted = viewModel.isMuted();
                    }

                    updateLiveDataRegistration(5, viewModelIsMuted);


                    if (viewModelIsMuted != null) {
                        // read viewModel.isMuted.getValue()
                        viewModelIsMutedGetValueJavaLangObjectNull1 = viewModelIsMuted.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isMuted.getValue())
                    viewModelIsMutedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsMutedGetValueJavaLangObjectNull1);
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isInCallControlsVisible
                        viewModelIsInCallControlsVisible = viewModel.isInCallControlsVisible();
                    }

                    updateLiveDataRegistration(6, viewModelIsInCallControlsVisible);


                    if (viewModelIsInCallControlsVisible != null) {
                        // read viewModel.isInCallControlsVisible.getValue()
                        viewModelIsInCallControlsVisibleGetValueJavaLangObjectNull1 = viewModelIsInCallControlsVisible.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isInCallControlsVisible.getValue())
                    viewModelIsInCallControlsVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsInCallControlsVisibleGetValueJavaLangObjectNull1);
            }
        }
        // Each view block uses the same mask as the read block that computes its value, so a view
        // is written only in a pass that has just read its source.
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.doctorName, viewModelCallDetailsDoctorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.speciality, viewModelCallDetailsDoctorSpecialty);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            // One ringing flag drives the accept and decline areas and their labels together.
            br.com.lannevio.util.BindingAdapters.showView(this.layControlAccept, viewModelIsRingingGetValue);
            br.com.lannevio.util.BindingAdapters.showView(this.layControlDecline, viewModelIsRingingGetValue);
            br.com.lannevio.util.BindingAdapters.showView(this.txtAccept, viewModelIsRingingGetValue);
            br.com.lannevio.util.BindingAdapters.showView(this.txtDecline, viewModelIsRingingGetValue);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            br.com.lannevio.util.BindingAdapters.showView(this.layInCallControls, viewModelIsInCallControlsVisibleGetValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // On a full pass, muteCheck is set before its listener is attached, so this write
            // cannot echo back into isMuted.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.muteCheck, viewModelIsMutedGetValue);
        }
        // Only a full rebind installs the inverse listeners. Passes caused by setViewModel or a
        // LiveData change keep the listeners already installed.
        if ((dirtyFlags & 0x100L) != 0) {

            // The null argument adds no extra checked-change listener, so the adapter's listener
            // only calls the inverse listener on each toggle.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.muteCheck, (android.widget.CompoundButton.OnCheckedChangeListener)null, muteCheckandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.speakerCheck, (android.widget.CompoundButton.OnCheckedChangeListener)null, speakerCheckandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // This runs after the speaker listener is attached. If the box's state differs, the
            // change passes through the inverse listener and writes the shown value back to
            // isSpeakerEnabled; a null value becomes false there.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.speakerCheck, viewModelIsSpeakerEnabledGetValue1);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            br.com.lannevio.util.BindingAdapters.showView(this.statusAnimation, viewModelIsStatusAnimationVisibleGetValue1);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // Status text and status animation have separate flags, so either can show without the
            // other.
            br.com.lannevio.util.BindingAdapters.showView(this.txtStatus, viewModelIsStatusTextVisibleGetValue1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isSpeakerEnabled
        flag 1 (0x2L): viewModel.isStatusTextVisible
        flag 2 (0x4L): viewModel.isStatusAnimationVisible
        flag 3 (0x8L): viewModel.isRinging
        flag 4 (0x10L): viewModel.callDetails
        flag 5 (0x20L): viewModel.isMuted
        flag 6 (0x40L): viewModel.isInCallControlsVisible
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
    flag mapping end*/
}
