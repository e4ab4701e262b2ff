/*
 * Pushes CallReviewViewModel state into the call review screen and keeps it current. Five LiveData
 * values on the view model are observed in numbered slots. A change in any slot, a new view model
 * or invalidateAll sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and
 * clears those bits under the lock, reloads only the values whose masks they hit, and writes the
 * results to the views: texts from the schedule details, visibility through
 * BindingAdapters.showView, and enabled or clickable state from the loading flag. Bits from 0x80
 * up exist only in a local copy and record which way a boolean came out, so that reads an && would
 * skip are done only when they are needed.
 */
package com.bradebex.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import br.com.lannevio.util.BindingAdapters;

import com.bradebex.mobile.R;

/**
 * The base class owns the public view fields; this class adds the bound root and progress bar, the
 * dirty-bit bookkeeping and the code that writes model values into views.
 */
public class ActivityCallReviewBindingImpl extends ActivityCallReviewBinding  {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no child bindings to
     * create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource ids of views that carry no binding expression to their slot in the bindings
     * array, so mapBindings can find them by id rather than by tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 14 to 21 are reached this way; slots 0 to 13 hold views that are found by their
        // binding tags.
        sViewsWithIds.put(R.id.btClose, 14);
        sViewsWithIds.put(R.id.imgSuccess, 15);
        sViewsWithIds.put(R.id.titleEnd, 16);
        sViewsWithIds.put(R.id.cardScheduleData, 17);
        sViewsWithIds.put(R.id.view3, 18);
        sViewsWithIds.put(R.id.professionalLabel, 19);
        sViewsWithIds.put(R.id.dateLabel, 20);
        sViewsWithIds.put(R.id.protocolLabel, 21);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * The progress bar has no public field; it is shown or hidden only from the isLoading value in
     * executeBindings.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView13;

    public ActivityCallReviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the size of the bindings array, which covers slots 0 to 21; each cast below must
        // match the view type at that slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityCallReviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable slots, 0 to 4, which are used by
        // updateLiveDataRegistration and onFieldChange below.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[14]
            , (android.widget.Button) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatRatingBar) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[18]
            );
        // mapBindings found these views through their layout tags; clearing the tags leaves them
        // free once the views have been located.
        this.btSendReview.setTag(null);
        this.cardScheduleReview.setTag(null);
        this.date.setTag(null);
        this.editOpinion.setTag(null);
        // Slot 0 is the root ScrollView, kept so its tag can be cleared as well.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView13 = (android.widget.ProgressBar) bindings[13];
        this.mboundView13.setTag(null);
        this.msgReview.setTag(null);
        this.professionalName.setTag(null);
        this.professionalSpecialty.setTag(null);
        this.protocol.setTag(null);
        this.ratingBar.setTag(null);
        this.titleOpinion.setTag(null);
        this.titleReview.setTag(null);
        this.txtMsgSuccess.setTag(null);
        // Stores this binding on the root view so a later bind on the same root can return it.
        setRootTag(root);
        // Forces a first full pass; until executeBindings runs, the views show only what the
        // layout itself sets.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any pending bits; 0x40 is in every mask
                // checked by executeBindings, so the next pass reloads every value and rewrites
                // every view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one from invalidateAll or setViewModel, means that a pass is
            // still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 is the only variable id this binding accepts; any other id returns false and changes
        // nothing.
        if (11 == variableId) {
            setViewModel((br.com.lannevio.telecare.calls.review.CallReviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable br.com.lannevio.telecare.calls.review.CallReviewViewModel ViewModel) {
        // The field is written before the lock is taken, so the pass triggered below reads the new
        // model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is in every mask, so a new model, or null, makes the next pass read and
            // re-register all five LiveData values from that model.
            mDirtyFlags |= 0x20L;
        }
        // Notifies listeners of the bindable property before the rebind is scheduled.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers match the slot passed to updateLiveDataRegistration for each LiveData,
        // so a change event sets the dirty bit whose value equals 1 shifted left by the slot; an
        // unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsReviewOpinionVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsButtonSendReviewVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelScheduleDetails((androidx.lifecycle.MutableLiveData<br.com.lannevio.telecare.schedule.model.Schedule>) object, fieldId);
            case 3 :
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelMsgSuccessVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsReviewOpinionVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsReviewOpinionVisible, int fieldId) {
        // A fieldId of 0 means that the observed LiveData emitted a new value; only then is the
        // bit set and true returned, so that a rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsButtonSendReviewVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsButtonSendReviewVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelScheduleDetails(androidx.lifecycle.MutableLiveData<br.com.lannevio.telecare.schedule.model.Schedule> ViewModelScheduleDetails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMsgSuccessVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMsgSuccessVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the shared bits in one locked step, so a change that arrives during
        // this pass sets fresh bits and schedules a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every input starts as null or false, so a skipped branch or a missing view model leaves
        // null texts and false flags.
        java.lang.Boolean viewModelIsReviewOpinionVisibleGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsReviewOpinionVisible = false;
        java.lang.Boolean viewModelIsButtonSendReviewVisibleGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsReviewOpinionVisible = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelMsgSuccessVisible = false;
        boolean notViewModelMsgSuccessVisible = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxNotViewModelMsgSuccessVisible = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoading = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxNotViewModelIsLoading = false;
        java.lang.Boolean viewModelMsgSuccessVisibleGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoading = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMsgSuccessVisible = null;
        br.com.lannevio.telecare.calls.review.CallReviewViewModel viewModel = mViewModel;
        java.lang.String professionalSpecialtyAndroidStringSpecialtyFormat = null;
        java.lang.Boolean viewModelScheduleDetailsGetValueDisplayRating = null;
        java.lang.String viewModelScheduleDetailsGetValueDateFormatted = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelScheduleDetailsGetValueDisplayRating = false;
        java.lang.String telecareExtensionsKtGetIntervalFormattedTime = null;
        androidx.lifecycle.MutableLiveData<br.com.lannevio.telecare.schedule.model.Schedule> viewModelScheduleDetails = null;
        java.lang.String viewModelScheduleDetailsGetValueDateEndFormatted = null;
        br.com.lannevio.telecare.schedule.model.Professional viewModelScheduleDetailsGetValueProfessional = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsButtonSendReviewVisible = false;
        java.lang.String viewModelScheduleDetailsGetValueProfessionalGetName = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsButtonSendReviewVisible = null;
        br.com.lannevio.telecare.schedule.model.Professional.Council viewModelScheduleDetailsGetValueProfessionalGetCouncil = null;
        br.com.lannevio.telecare.schedule.model.Schedule viewModelScheduleDetailsGetValue = null;
        java.lang.String viewModelScheduleDetailsGetValueProfessionalGetCouncilGetNumber = null;
        java.lang.String viewModelScheduleDetailsGetValueProfessionalGetSpecialty = null;
        java.lang.String viewModelScheduleDetailsGetValueProtocol = null;
        java.lang.String viewModelScheduleDetailsGetValueProfessionalGetCouncilGetAbbreviation = null;
        java.lang.Boolean viewModelIsLoadingGetValue = null;

        // 0x7f covers the seven stored bits; the branch and derived bits at 0x80 and above can
        // only be added later in this method.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x73 is the union of everything that feeds the send button and opinion views:
            // opinion visibility, button visibility, success message, new model or invalidateAll.
            if ((dirtyFlags & 0x73L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isReviewOpinionVisible
                        viewModelIsReviewOpinionVisible = viewModel.isReviewOpinionVisible();
                    }
                    // Observes the opinion LiveData in slot 0; when the model or its LiveData is
                    // null, a null is passed and the slot stops observing.
                    updateLiveDataRegistration(0, viewModelIsReviewOpinionVisible);


                    if (viewModelIsReviewOpinionVisible != null) {
                        // read viewModel.isReviewOpinionVisible.getValue()
                        viewModelIsReviewOpinionVisibleGetValue = viewModelIsReviewOpinionVisible.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isReviewOpinionVisible.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsReviewOpinionVisible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsReviewOpinionVisibleGetValue);
                // Records which way the opinion flag went for the opinion-view chain (mask 0x71):
                // 0x100 means that msgSuccessVisible must still be read, and 0x80 means that the
                // && has already failed.
                if((dirtyFlags & 0x71L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsReviewOpinionVisible) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // The same choice for the send-button chain (mask 0x73): only 0x400 leads to
                // reading isButtonSendReviewVisible.
                if((dirtyFlags & 0x73L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsReviewOpinionVisible) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            // 0x64 means the schedule details changed, or the model changed, or everything was
            // invalidated.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scheduleDetails
                        viewModelScheduleDetails = viewModel.getScheduleDetails();
                    }
                    updateLiveDataRegistration(2, viewModelScheduleDetails);


                    // Each step of the getter chain is skipped on null, so an empty schedule
                    // leaves every text null and displayRating unboxes to false.
                    if (viewModelScheduleDetails != null) {
                        // read viewModel.scheduleDetails.getValue()
                        viewModelScheduleDetailsGetValue = viewModelScheduleDetails.getValue();
                    }


                    if (viewModelScheduleDetailsGetValue != null) {
                        // read viewModel.scheduleDetails.getValue().getProfessional()
                        viewModelScheduleDetailsGetValueProfessional = viewModelScheduleDetailsGetValue.getProfessional();
                        // read viewModel.scheduleDetails.getValue().getDateEndFormatted()
                        viewModelScheduleDetailsGetValueDateEndFormatted = viewModelScheduleDetailsGetValue.getDateEndFormatted();
                        // read viewModel.scheduleDetails.getValue().getDisplayRating()
                        viewModelScheduleDetailsGetValueDisplayRating = viewModelScheduleDetailsGetValue.getDisplayRating();
                        // read viewModel.scheduleDetails.getValue().getDateFormatted()
                        viewModelScheduleDetailsGetValueDateFormatted = viewModelScheduleDetailsGetValue.getDateFormatted();
                        // read viewModel.scheduleDetails.getValue().getProtocol()
                        viewModelScheduleDetailsGetValueProtocol = viewModelScheduleDetailsGetValue.getProtocol();
                    }


                    if (viewModelScheduleDetailsGetValueProfessional != null) {
                        // read viewModel.scheduleDetails.getValue().getProfessional().getName()
                        viewModelScheduleDetailsGetValueProfessionalGetName = viewModelScheduleDetailsGetValueProfessional.getName();
                        // read viewModel.scheduleDetails.getValue().getProfessional().getCouncil()
                        viewModelScheduleDetailsGetValueProfessionalGetCouncil = viewModelScheduleDetailsGetValueProfessional.getCouncil();
                        // read viewModel.scheduleDetails.getValue().getProfessional().getSpecialty()
                        viewModelScheduleDetailsGetValueProfessionalGetSpecialty = viewModelScheduleDetailsGetValueProfessional.getSpecialty();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.scheduleDetails.getValue().getDisplayRating())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelScheduleDetailsGetValueDisplayRating = androidx.databinding.ViewDataBinding.safeUnbox(viewModelScheduleDetailsGetValueDisplayRating);
                    // read br.com.lannevio.telecare.utils.TelecareExtensionsKt.getIntervalFormattedTime(viewModel.scheduleDetails.getValue().getDateFormatted(), viewModel.scheduleDetails.getValue().getDateEndFormatted())
                    telecareExtensionsKtGetIntervalFormattedTime = br.com.lannevio.telecare.utils.TelecareExtensionsKt.getIntervalFormattedTime(viewModelScheduleDetailsGetValueDateFormatted, viewModelScheduleDetailsGetValueDateEndFormatted);


                    // When the council is null, the number and abbreviation stay null; the
                    // specialty string is still formatted, with whatever null arguments remain.
                    if (viewModelScheduleDetailsGetValueProfessionalGetCouncil != null) {
                        // read viewModel.scheduleDetails.getValue().getProfessional().getCouncil().getNumber()
                        viewModelScheduleDetailsGetValueProfessionalGetCouncilGetNumber = viewModelScheduleDetailsGetValueProfessionalGetCouncil.getNumber();
                        // read viewModel.scheduleDetails.getValue().getProfessional().getCouncil().getAbbreviation()
                        viewModelScheduleDetailsGetValueProfessionalGetCouncilGetAbbreviation = viewModelScheduleDetailsGetValueProfessionalGetCouncil.getAbbreviation();
                    }
                            // read @string/specialty_format with specialty, council abbreviation and council number
                            professionalSpecialtyAndroidStringSpecialtyFormat = professionalSpecialty.getResources().getString(R.string.specialty_format, viewModelScheduleDetailsGetValueProfessionalGetSpecialty, viewModelScheduleDetailsGetValueProfessionalGetCouncilGetAbbreviation, viewModelScheduleDetailsGetValueProfessionalGetCouncilGetNumber);
                }
            // Unboxes isLoading, where null counts as false, and keeps its negation for the
            // enabled and clickable states.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    updateLiveDataRegistration(3, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.getValue()
                        viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoading = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
                    // read !(androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue()))
                    androidxDatabindingViewDataBindingSafeUnboxNotViewModelIsLoading = !androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoading;
            }
            // Reads the success flag for the views that depend on it alone (mask 0x70).
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.msgSuccessVisible
                        viewModelMsgSuccessVisible = viewModel.getMsgSuccessVisible();
                    }
                    updateLiveDataRegistration(4, viewModelMsgSuccessVisible);


                    if (viewModelMsgSuccessVisible != null) {
                        // read viewModel.msgSuccessVisible.getValue()
                        viewModelMsgSuccessVisibleGetValue = viewModelMsgSuccessVisible.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.msgSuccessVisible.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelMsgSuccessVisible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMsgSuccessVisibleGetValue);
                    // read !(androidx.databinding.ViewDataBinding.safeUnbox(viewModel.msgSuccessVisible.getValue()))
                    notViewModelMsgSuccessVisible = !androidxDatabindingViewDataBindingSafeUnboxViewModelMsgSuccessVisible;
                    // The copy feeds msgReview, ratingBar and titleReview, and stays untouched by
                    // the later re-reads that the && chains may make.
                    androidxDatabindingViewDataBindingSafeUnboxNotViewModelMsgSuccessVisible = notViewModelMsgSuccessVisible;
            }
        }

        // Reached only when the opinion flag is true, so the button LiveData is read and
        // re-registered in slot 1 only when the && needs its value.
        if ((dirtyFlags & 0x400L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isButtonSendReviewVisible
                    viewModelIsButtonSendReviewVisible = viewModel.isButtonSendReviewVisible();
                }
                updateLiveDataRegistration(1, viewModelIsButtonSendReviewVisible);


                if (viewModelIsButtonSendReviewVisible != null) {
                    // read viewModel.isButtonSendReviewVisible.getValue()
                    viewModelIsButtonSendReviewVisibleGetValue = viewModelIsButtonSendReviewVisible.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isButtonSendReviewVisible.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelIsButtonSendReviewVisible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsButtonSendReviewVisibleGetValue);
        }
        // Needed when only the opinion LiveData changed: with dirty bits 0x1 and the opinion true,
        // the 0x70 block is skipped, but 0x100 is set, so the success flag is read here.
        if ((dirtyFlags & 0x100L) != 0) {

                if (viewModel != null) {
                    // read viewModel.msgSuccessVisible
                    viewModelMsgSuccessVisible = viewModel.getMsgSuccessVisible();
                }
                updateLiveDataRegistration(4, viewModelMsgSuccessVisible);


                if (viewModelMsgSuccessVisible != null) {
                    // read viewModel.msgSuccessVisible.getValue()
                    viewModelMsgSuccessVisibleGetValue = viewModelMsgSuccessVisible.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.msgSuccessVisible.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelMsgSuccessVisible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMsgSuccessVisibleGetValue);
                // read !(androidx.databinding.ViewDataBinding.safeUnbox(viewModel.msgSuccessVisible.getValue()))
                notViewModelMsgSuccessVisible = !androidxDatabindingViewDataBindingSafeUnboxViewModelMsgSuccessVisible;
        }

        boolean viewModelIsReviewOpinionVisibleNotViewModelMsgSuccessVisible = false;
        // Opinion views show only while the opinion is visible and no success message is shown; if
        // the opinion is false, the && stops before using the default false.
        if ((dirtyFlags & 0x71L) != 0) {
            // read (androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isReviewOpinionVisible.getValue())) && !(androidx.databinding.ViewDataBinding.safeUnbox(viewModel.msgSuccessVisible.getValue()))
            viewModelIsReviewOpinionVisibleNotViewModelMsgSuccessVisible = (androidxDatabindingViewDataBindingSafeUnboxViewModelIsReviewOpinionVisible) && (notViewModelMsgSuccessVisible);
        }
        boolean viewModelIsReviewOpinionVisibleViewModelIsButtonSendReviewVisible = false;
        // Combines the opinion and button flags and records the result as 0x1000 (true) or 0x800
        // (false) for the success check that follows.
        if ((dirtyFlags & 0x73L) != 0) {
            // read (androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isReviewOpinionVisible.getValue())) && (androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isButtonSendReviewVisible.getValue()))
            viewModelIsReviewOpinionVisibleViewModelIsButtonSendReviewVisible = (androidxDatabindingViewDataBindingSafeUnboxViewModelIsReviewOpinionVisible) && (androidxDatabindingViewDataBindingSafeUnboxViewModelIsButtonSendReviewVisible);
            if((dirtyFlags & 0x73L) != 0) {
                if(viewModelIsReviewOpinionVisibleViewModelIsButtonSendReviewVisible) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        // Covers a change in the button flag alone: with dirty bits 0x2, neither the 0x70 block
        // nor the 0x100 branch runs, so the success flag would otherwise be missing when both
        // flags are true.
        if ((dirtyFlags & 0x1000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.msgSuccessVisible
                    viewModelMsgSuccessVisible = viewModel.getMsgSuccessVisible();
                }
                updateLiveDataRegistration(4, viewModelMsgSuccessVisible);


                if (viewModelMsgSuccessVisible != null) {
                    // read viewModel.msgSuccessVisible.getValue()
                    viewModelMsgSuccessVisibleGetValue = viewModelMsgSuccessVisible.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.msgSuccessVisible.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelMsgSuccessVisible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMsgSuccessVisibleGetValue);
                // read !(androidx.databinding.ViewDataBinding.safeUnbox(viewModel.msgSuccessVisible.getValue()))
                notViewModelMsgSuccessVisible = !androidxDatabindingViewDataBindingSafeUnboxViewModelMsgSuccessVisible;
        }
        boolean viewModelIsReviewOpinionVisibleViewModelIsButtonSendReviewVisibleNotViewModelMsgSuccessVisible = false;
        // The send button needs all three: the opinion visible, the button visible and no success
        // message.
        if ((dirtyFlags & 0x73L) != 0) {
            // read (androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isReviewOpinionVisible.getValue())) && (androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isButtonSendReviewVisible.getValue())) && !(androidx.databinding.ViewDataBinding.safeUnbox(viewModel.msgSuccessVisible.getValue()))
            viewModelIsReviewOpinionVisibleViewModelIsButtonSendReviewVisibleNotViewModelMsgSuccessVisible = (viewModelIsReviewOpinionVisibleViewModelIsButtonSendReviewVisible) && (notViewModelMsgSuccessVisible);
        }
        if ((dirtyFlags & 0x73L) != 0) {

            // The view and the flag go to BindingAdapters.showView, which decides how the flag is
            // shown.
            BindingAdapters.showView(this.btSendReview, viewModelIsReviewOpinionVisibleViewModelIsButtonSendReviewVisibleNotViewModelMsgSuccessVisible);
        }
        // All schedule texts and the rating card are rewritten together, because they share one
        // source value.
        if ((dirtyFlags & 0x64L) != 0) {

            BindingAdapters.showView(this.cardScheduleReview, androidxDatabindingViewDataBindingSafeUnboxViewModelScheduleDetailsGetValueDisplayRating);
            // date gets the string that getIntervalFormattedTime builds from the start and end
            // dates; it is called even when both are null.
            TextViewBindingAdapter.setText(this.date, telecareExtensionsKtGetIntervalFormattedTime);
            TextViewBindingAdapter.setText(this.professionalName, viewModelScheduleDetailsGetValueProfessionalGetName);
            TextViewBindingAdapter.setText(this.professionalSpecialty, professionalSpecialtyAndroidStringSpecialtyFormat);
            TextViewBindingAdapter.setText(this.protocol, viewModelScheduleDetailsGetValueProtocol);
        }
        // The opinion input and its title share one flag, so they change together.
        if ((dirtyFlags & 0x71L) != 0) {

            BindingAdapters.showView(this.editOpinion, viewModelIsReviewOpinionVisibleNotViewModelMsgSuccessVisible);
            BindingAdapters.showView(this.titleOpinion, viewModelIsReviewOpinionVisibleNotViewModelMsgSuccessVisible);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // While loading, the opinion field is disabled and the rating bar stops taking clicks;
            // a null isLoading counts as not loading.
            this.editOpinion.setEnabled(androidxDatabindingViewDataBindingSafeUnboxNotViewModelIsLoading);

            BindingAdapters.showView(this.mboundView13, androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoading);
            this.ratingBar.setClickable(androidxDatabindingViewDataBindingSafeUnboxNotViewModelIsLoading);
        }
        // The success text follows the flag directly, while the review title, message and rating
        // bar follow its negation, so exactly one of these groups gets true.
        if ((dirtyFlags & 0x70L) != 0) {

            BindingAdapters.showView(this.msgReview, androidxDatabindingViewDataBindingSafeUnboxNotViewModelMsgSuccessVisible);
            BindingAdapters.showView(this.ratingBar, androidxDatabindingViewDataBindingSafeUnboxNotViewModelMsgSuccessVisible);
            BindingAdapters.showView(this.titleReview, androidxDatabindingViewDataBindingSafeUnboxNotViewModelMsgSuccessVisible);
            BindingAdapters.showView(this.txtMsgSuccess, androidxDatabindingViewDataBindingSafeUnboxViewModelMsgSuccessVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isReviewOpinionVisible
        flag 1 (0x2L): viewModel.isButtonSendReviewVisible
        flag 2 (0x4L): viewModel.scheduleDetails
        flag 3 (0x8L): viewModel.isLoading
        flag 4 (0x10L): viewModel.msgSuccessVisible
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): invalidateAll
        flag 7 (0x80L): isReviewOpinionVisible is false (opinion views)
        flag 8 (0x100L): isReviewOpinionVisible is true (opinion views)
        flag 9 (0x200L): isReviewOpinionVisible is false (send button)
        flag 10 (0x400L): isReviewOpinionVisible is true (send button)
        flag 11 (0x800L): isReviewOpinionVisible && isButtonSendReviewVisible is false
        flag 12 (0x1000L): isReviewOpinionVisible && isButtonSendReviewVisible is true
    flag mapping end*/
}
