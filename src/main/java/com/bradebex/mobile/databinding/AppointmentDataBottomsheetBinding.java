/*
 * Exposes the views of the appointment_data_bottomsheet layout and four bindable values: an error
 * flag, a Messages object, a visibility flag and a Schedule. Each value has a getter here that
 * reads its protected field, and an abstract setter. AppointmentDataBottomsheetBindingImpl
 * implements each setter by storing the value and requesting a rebind. The inflate and bind
 * overloads follow the same pattern as the other bindings, each ending in ViewDataBinding with
 * R.layout.appointment_data_bottomsheet.
 */
package com.bradebex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.lannevio.telecare.schedule.model.Messages;
import br.com.lannevio.telecare.schedule.model.Schedule;

import com.bradebex.mobile.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class AppointmentDataBottomsheetBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView appCompatImageView3;

  @NonNull
  public final LinearLayout btReloadSchedulingDetails;

  @NonNull
  public final TextView description;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final CircleImageView professionalAvatar;

  @NonNull
  public final ConstraintLayout scheduleConnectionFail;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView subTitleFail;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleFail;

  @NonNull
  public final CircleImageView userAvatar;

  /**
   * Boxed, so it can be null; AppointmentDataBottomsheetBindingImpl unboxes it with safeUnbox, so
   * null behaves as false and the normal content stays visible.
   */
  @Bindable
  protected Boolean mIsErrorDetail;

  /**
   * Source of the title, subtitle and description texts; a null Messages leaves all three texts
   * null.
   */
  @Bindable
  protected Messages mMessages;

  /**
   * Drives the visibility of the MaterialCardView in slot 0 of
   * AppointmentDataBottomsheetBindingImpl; null hides it just as false does.
   */
  @Bindable
  protected Boolean mLayVisible;

  /**
   * Supplies the patient and professional names and avatars, plus the date and time shown in the
   * sheet.
   */
  @Bindable
  protected Schedule mScheduleDetails;

  /**
   * Fields are assigned in argument order; unlike the video call room binding, this constructor
   * holds no nested bindings, so setContainedBinding is never called.
   */
  protected AppointmentDataBottomsheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView appCompatImageView3,
      LinearLayout btReloadSchedulingDetails, TextView description, Guideline guideline,
      CircleImageView professionalAvatar, ConstraintLayout scheduleConnectionFail, TextView subTitle,
      TextView subTitleFail, TextView title, TextView titleFail, CircleImageView userAvatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appCompatImageView3 = appCompatImageView3;
    this.btReloadSchedulingDetails = btReloadSchedulingDetails;
    this.description = description;
    this.guideline = guideline;
    this.professionalAvatar = professionalAvatar;
    this.scheduleConnectionFail = scheduleConnectionFail;
    this.subTitle = subTitle;
    this.subTitleFail = subTitleFail;
    this.title = title;
    this.titleFail = titleFail;
    this.userAvatar = userAvatar;
  }

  /**
   * AppointmentDataBottomsheetBindingImpl implements this by setting dirty bit 0x1 and requesting
   * a rebind, so the getter below returns the new value before the views update.
   */
  public abstract void setIsErrorDetail(@Nullable Boolean isErrorDetail);

  @Nullable
  public Boolean getIsErrorDetail() {
    return mIsErrorDetail;
  }

  public abstract void setMessages(@Nullable Messages messages);

  @Nullable
  public Messages getMessages() {
    return mMessages;
  }

  public abstract void setLayVisible(@Nullable Boolean layVisible);

  @Nullable
  public Boolean getLayVisible() {
    return mLayVisible;
  }

  public abstract void setScheduleDetails(@Nullable Schedule scheduleDetails);

  @Nullable
  public Schedule getScheduleDetails() {
    return mScheduleDetails;
  }

  @NonNull
  public static AppointmentDataBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppointmentDataBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and detached, tying the result to
    // R.layout.appointment_data_bottomsheet.
    return ViewDataBinding.<AppointmentDataBottomsheetBinding>inflateInternal(inflater, R.layout.appointment_data_bottomsheet, null, false, component);
  }

  @NonNull
  public static AppointmentDataBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppointmentDataBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppointmentDataBottomsheetBinding>inflateInternal(inflater, R.layout.appointment_data_bottomsheet, root, attachToRoot, component);
  }

  @NonNull
  public static AppointmentDataBottomsheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppointmentDataBottomsheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the base ViewDataBinding result, which is looked up for this layout id.
    return (AppointmentDataBottomsheetBinding)bind(component, view, R.layout.appointment_data_bottomsheet);
  }
}
