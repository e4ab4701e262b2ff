/*
 * Holds the views of the activity_telecare_schedules layout, a RecyclerView and an included
 * binding for the schedule-list-empty layout, together with the TelecareSchedulesViewModel bound
 * to them. The static inflate and bind overloads work as in the other layout bindings: those
 * without a component pass DataBindingUtil.getDefaultComponent() to a deprecated twin that uses
 * R.layout.activity_telecare_schedules. A concrete subclass supplies setViewModel and writes model
 * state into these views.
 */
package com.bradebex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import br.com.lannevio.telecare.schedule.TelecareSchedulesViewModel;

import com.bradebex.mobile.R;

public abstract class ActivityTelecareSchedulesBinding extends androidx.databinding.ViewDataBinding {
  /**
   * A binding object for the included layout rather than a plain view; its own views are reached
   * through it.
   */
  @NonNull
  public final ScheduleListEmptyBinding ScheduleisEmpty;

  @NonNull
  public final RecyclerView recyclerSchedules;

  @Bindable
  protected TelecareSchedulesViewModel mViewModel;

  protected ActivityTelecareSchedulesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ScheduleListEmptyBinding ScheduleisEmpty,
      RecyclerView recyclerSchedules) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ScheduleisEmpty = ScheduleisEmpty;
    // Marks this binding as the container of the included one, so rebind requests from the child
    // are routed through this binding.
    setContainedBinding(this.ScheduleisEmpty);
    this.recyclerSchedules = recyclerSchedules;
  }

  /**
   * Subclasses store the model and schedule the rebind that applies it.
   */
  public abstract void setViewModel(@Nullable TelecareSchedulesViewModel viewModel);

  @Nullable
  public TelecareSchedulesViewModel getViewModel() {
    // Returns null until setViewModel has stored a model.
    return mViewModel;
  }

  @NonNull
  public static ActivityTelecareSchedulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTelecareSchedulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is also added to root.
    return ViewDataBinding.<ActivityTelecareSchedulesBinding>inflateInternal(inflater, R.layout.activity_telecare_schedules, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTelecareSchedulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTelecareSchedulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the new tree detached, for the caller to place.
    return ViewDataBinding.<ActivityTelecareSchedulesBinding>inflateInternal(inflater, R.layout.activity_telecare_schedules, null, false, component);
  }

  public static ActivityTelecareSchedulesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTelecareSchedulesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes that the view is the root of an inflated activity_telecare_schedules
    // layout.
    return (ActivityTelecareSchedulesBinding)bind(component, view, R.layout.activity_telecare_schedules);
  }
}
