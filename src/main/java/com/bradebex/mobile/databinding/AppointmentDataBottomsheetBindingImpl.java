/*
 * Applies the four bottom-sheet values to their views. Each setter stores its value, ORs in its
 * own dirty bit (0x1 error flag, 0x2 messages, 0x4 visibility flag, 0x8 schedule), notifies
 * listeners and requests a rebind. invalidateAll instead sets 0x10, a bit included in every group
 * test. executeBindings takes and clears the flags under the object lock and derives values only
 * for the groups whose bit or 0x10 is set. It then pushes those values to the views through
 * BindingAdapters and TextViewBindingAdapter. No observable fields are tracked, so views change
 * only after a setter or invalidateAll call.
 */
package com.bradebex.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import br.com.lannevio.telecare.utils.TelecareExtensionsKt;
import br.com.lannevio.util.BindingAdapters;

import com.bradebex.mobile.R;

public class AppointmentDataBottomsheetBindingImpl extends AppointmentDataBottomsheetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the views that have an id but receive no bound values to slots 12 to 16 of the 17-slot
     * array that mapBindings fills; slots 0 to 11 hold the bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appCompatImageView3, 12);
        sViewsWithIds.put(R.id.guideline, 13);
        sViewsWithIds.put(R.id.titleFail, 14);
        sViewsWithIds.put(R.id.subTitleFail, 15);
        sViewsWithIds.put(R.id.btReloadSchedulingDetails, 16);
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;
    /**
     * Bound views without a public field, kept by their slot in the bindings array: slot 0 is the
     * MaterialCardView, slot 1 the main content, and slots 5, 6, 8 and 10 receive the date, time,
     * patient name and professional name.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView8;
    // dirty flags, one bit per variable plus one for invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AppointmentDataBottomsheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and returns the 17 located views, indexed the way
        // the private constructor expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private AppointmentDataBottomsheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local fields because this binding observes no fields, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[7]
            );
        // Clears the tag that mapBindings used to find each bound view, leaving the tag free;
        // views in slots 12 to 16 are not touched.
        this.description.setTag(null);
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.professionalAvatar.setTag(null);
        this.scheduleConnectionFail.setTag(null);
        this.subTitle.setTag(null);
        this.title.setTag(null);
        this.userAvatar.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs; 0x10 alone is enough because each mask tested in
                // executeBindings (0x11, 0x12, 0x14, 0x18) includes it.
                mDirtyFlags = 0x10L;
        }
        // Schedules an executeBindings pass instead of running it in place, so several setter
        // calls can share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is set; executeBindings resets the flags to 0.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by variable id to the typed setter, using the same ids each setter passes to
        // notifyPropertyChanged. A value of the wrong type fails on the cast, and an unknown id
        // returns false with nothing stored.
        boolean variableSet = true;
        if (2 == variableId) {
            setIsErrorDetail((java.lang.Boolean) variable);
        }
        else if (4 == variableId) {
            setMessages((br.com.lannevio.telecare.schedule.model.Messages) variable);
        }
        else if (3 == variableId) {
            setLayVisible((java.lang.Boolean) variable);
        }
        else if (8 == variableId) {
            setScheduleDetails((br.com.lannevio.telecare.schedule.model.Schedule) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsErrorDetail(@Nullable java.lang.Boolean IsErrorDetail) {
        // The field is written before the dirty bit is set and the rebind requested, so the
        // scheduled pass reads the new value; the OR keeps bits already pending from other
        // setters.
        this.mIsErrorDetail = IsErrorDetail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Same sequence as setIsErrorDetail, with dirty bit 0x2.
     */
    public void setMessages(@Nullable br.com.lannevio.telecare.schedule.model.Messages Messages) {
        this.mMessages = Messages;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Same sequence, with dirty bit 0x4.
     */
    public void setLayVisible(@Nullable java.lang.Boolean LayVisible) {
        this.mLayVisible = LayVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Same sequence, with dirty bit 0x8.
     */
    public void setScheduleDetails(@Nullable br.com.lannevio.telecare.schedule.model.Schedule ScheduleDetails) {
        this.mScheduleDetails = ScheduleDetails;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter that runs during this pass sets
        // fresh bits for another pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once, so every view in this pass sees the same value even if a setter
        // replaces it meanwhile.
        java.lang.Boolean isErrorDetail = mIsErrorDetail;
        br.com.lannevio.telecare.schedule.model.Messages messages = mMessages;
        java.lang.Boolean layVisible = mLayVisible;
        br.com.lannevio.telecare.schedule.model.Schedule scheduleDetails = mScheduleDetails;
        boolean isErrorDetailBoolean = false;
        boolean notIsErrorDetail = false;
        java.lang.String messagesTitle = null;
        java.lang.String messagesDescription = null;
        java.lang.String messagesSubtitle = null;
        boolean descriptionVisible = false;
        boolean subTitleVisible = false;
        boolean layVisibleBoolean = false;
        br.com.lannevio.telecare.schedule.model.Patient scheduleDetailsPatient = null;
        java.lang.String scheduleDetailsDateFormatted = null;
        br.com.lannevio.telecare.schedule.model.Professional scheduleDetailsProfessional = null;
        java.lang.String scheduleDetailsPatientAvatar = null;
        java.lang.String scheduleDetailsPatientName = null;
        java.lang.String scheduleDetailsGetFormattedTime = null;
        java.lang.String scheduleDetailsGetDateMonthLiteral = null;
        java.lang.String scheduleDetailsProfessionalAvatar = null;
        String scheduleDetailsProfessionalName = null;

        // Runs for bit 0x1 or 0x10; safeUnbox turns null into false, so a null error flag counts
        // as no error.
        if ((dirtyFlags & 0x11L) != 0) {
            isErrorDetailBoolean = ViewDataBinding.safeUnbox(isErrorDetail);
            notIsErrorDetail = ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!isErrorDetailBoolean));
        }
        if ((dirtyFlags & 0x12L) != 0) {
            if (messages != null) {
                messagesTitle = messages.getTitle();
                messagesDescription = messages.getDescription();
                messagesSubtitle = messages.getSubtitle();
            }
            // a missing text still counts as visible, only an empty one hides the view
            boolean messagesDescriptionIsEmpty = messagesDescription != null ? messagesDescription.isEmpty() : false;
            boolean messagesSubtitleIsEmpty = messagesSubtitle != null ? messagesSubtitle.isEmpty() : false;
            // Example: a description of "" gives isEmpty true and hides the view, while a null
            // description skips isEmpty, so the view is shown with null text.
            descriptionVisible = !messagesDescriptionIsEmpty;
            subTitleVisible = !messagesSubtitleIsEmpty;
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Null unboxes to false, which hides the card in the view updates below.
            layVisibleBoolean = ViewDataBinding.safeUnbox(layVisible);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The null checks are chained: a null Schedule leaves patient, date and professional
            // null, and a null patient or professional leaves its own name and avatar null.
            if (scheduleDetails != null) {
                scheduleDetailsPatient = scheduleDetails.getPatient();
                scheduleDetailsDateFormatted = scheduleDetails.getDateFormatted();
                scheduleDetailsProfessional = scheduleDetails.getProfessional();
            }
            if (scheduleDetailsPatient != null) {
                scheduleDetailsPatientAvatar = scheduleDetailsPatient.getAvatar();
                scheduleDetailsPatientName = scheduleDetailsPatient.getName();
            }
            // Both helpers are called even when the date is null, which is always the case when
            // scheduleDetails is null.
            scheduleDetailsGetFormattedTime = TelecareExtensionsKt.getFormattedTime(scheduleDetailsDateFormatted);
            scheduleDetailsGetDateMonthLiteral = TelecareExtensionsKt.getDateMonthLiteral(scheduleDetailsDateFormatted);
            if (scheduleDetailsProfessional != null) {
                scheduleDetailsProfessionalAvatar = scheduleDetailsProfessional.getAvatar();
                scheduleDetailsProfessionalName = scheduleDetailsProfessional.getName();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x12L) != 0) {
            // Each view group is written under the same mask used to compute its values, so a
            // group whose variable did not change keeps its current content.
            BindingAdapters.showView(this.description, descriptionVisible);
            TextViewBindingAdapter.setText(this.description, messagesDescription);
            BindingAdapters.showView(this.subTitle, subTitleVisible);
            TextViewBindingAdapter.setText(this.subTitle, messagesSubtitle);
            TextViewBindingAdapter.setText(this.title, messagesTitle);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // layVisible toggles the MaterialCardView in slot 0.
            BindingAdapters.showView(this.mboundView0, layVisibleBoolean);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // The main content and scheduleConnectionFail get opposite visibility; for example,
            // isErrorDetail true hides mboundView1 and shows the failure panel.
            BindingAdapters.showView(this.mboundView1, notIsErrorDetail);
            BindingAdapters.showView(this.scheduleConnectionFail, isErrorDetailBoolean);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, scheduleDetailsProfessionalName);
            TextViewBindingAdapter.setText(this.mboundView5, scheduleDetailsGetDateMonthLiteral);
            TextViewBindingAdapter.setText(this.mboundView6, scheduleDetailsGetFormattedTime);
            TextViewBindingAdapter.setText(this.mboundView8, scheduleDetailsPatientName);
            // Each avatar gets its own placeholder drawable, resolved again from the view's
            // context on every pass through this group.
            BindingAdapters.imageLoader(this.professionalAvatar, scheduleDetailsProfessionalAvatar,
                    AppCompatResources.getDrawable(this.professionalAvatar.getContext(), R.drawable.ic_avatar_medico_vazio));
            BindingAdapters.imageLoader(this.userAvatar, scheduleDetailsPatientAvatar,
                    AppCompatResources.getDrawable(this.userAvatar.getContext(), R.drawable.placeholder_user_dash));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered; updates come only through the
        // setters and invalidateAll.
        return false;
    }
}
