/*
 * Exposes the views of the expanded_detail_scheduling layout: four nested bindings for the
 * contacts, date and time, medical and patient sections, a close button and two text views. It
 * also holds three bindable values: a visibility flag, a Schedule and a Messages object. The
 * constructor stores each nested binding and registers it with setContainedBinding, making this
 * binding their container. The three setters are abstract, so how values reach the views depends
 * on the concrete class returned by the factories, while the getters return the protected fields.
 * The inflate and bind overloads end in ViewDataBinding with R.layout.expanded_detail_scheduling.
 */
package com.bradebex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.lannevio.telecare.schedule.model.Messages;
import br.com.lannevio.telecare.schedule.model.Schedule;

import com.bradebex.mobile.R;

public abstract class ExpandedDetailSchedulingBinding extends ViewDataBinding {
  /**
   * Nested binding of the contacts section; it and the three section bindings below are each
   * registered with setContainedBinding in the constructor.
   */
  @NonNull
  public final SchedulingDetailContactsBinding ScheduleisDetailsContacts;

  @NonNull
  public final SchedulingDetailDateTimeBinding ScheduleisDetilsDate;

  @NonNull
  public final SchedulingDetailMedicalBinding ScheduleisDetilsMedical;

  @NonNull
  public final SchedulingDetailPatientBinding ScheduleisDetilsPatient;

  @NonNull
  public final AppCompatImageButton btCloseDetails;

  @NonNull
  public final TextView titleSchedule;

  @NonNull
  public final TextView txtSchedulePatient;

  /**
   * Holds the same kinds of value as the collapsed bottom sheet, minus the error flag; none is
   * assigned in this class, so each getter returns null until its setter implementation stores a
   * value.
   */
  @Bindable
  protected Boolean mLayVisible;

  @Bindable
  protected Schedule mScheduleDetails;

  @Bindable
  protected Messages mMessages;

  protected ExpandedDetailSchedulingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SchedulingDetailContactsBinding ScheduleisDetailsContacts,
      SchedulingDetailDateTimeBinding ScheduleisDetilsDate,
      SchedulingDetailMedicalBinding ScheduleisDetilsMedical,
      SchedulingDetailPatientBinding ScheduleisDetilsPatient, AppCompatImageButton btCloseDetails,
      TextView titleSchedule, TextView txtSchedulePatient) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ScheduleisDetailsContacts = ScheduleisDetailsContacts;
    // Registered right after each nested field is stored; the button and the text views need no
    // such step.
    setContainedBinding(this.ScheduleisDetailsContacts);
    this.ScheduleisDetilsDate = ScheduleisDetilsDate;
    setContainedBinding(this.ScheduleisDetilsDate);
    this.ScheduleisDetilsMedical = ScheduleisDetilsMedical;
    setContainedBinding(this.ScheduleisDetilsMedical);
    this.ScheduleisDetilsPatient = ScheduleisDetilsPatient;
    setContainedBinding(this.ScheduleisDetilsPatient);
    this.btCloseDetails = btCloseDetails;
    this.titleSchedule = titleSchedule;
    this.txtSchedulePatient = txtSchedulePatient;
  }

  /**
   * Abstract, so the concrete subclass decides how the flag is stored and applied.
   */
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

  public abstract void setMessages(@Nullable Messages messages);

  @Nullable
  public Messages getMessages() {
    return mMessages;
  }

  @NonNull
  public static ExpandedDetailSchedulingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ExpandedDetailSchedulingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ExpandedDetailSchedulingBinding>inflateInternal(inflater, R.layout.expanded_detail_scheduling, null, false, component);
  }

  @NonNull
  public static ExpandedDetailSchedulingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ExpandedDetailSchedulingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a root with attachToRoot true adds the inflated view to that parent.
    return ViewDataBinding.<ExpandedDetailSchedulingBinding>inflateInternal(inflater, R.layout.expanded_detail_scheduling, root, attachToRoot, component);
  }

  @NonNull
  public static ExpandedDetailSchedulingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ExpandedDetailSchedulingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the base ViewDataBinding result found for R.layout.expanded_detail_scheduling.
    return (ExpandedDetailSchedulingBinding)bind(component, view, R.layout.expanded_detail_scheduling);
  }
}
