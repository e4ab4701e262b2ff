/*
 * Exposes the five id-bearing views of the scheduling_menu layout and the Schedule variable
 * declared for it, along with static factories to inflate that layout or bind to an existing view.
 * Factories without a component argument forward to their deprecated twins, passing
 * DataBindingUtil.getDefaultComponent(). The concrete subclass is created through ViewDataBinding
 * using the layout id, and it fills the final view fields in its constructor.
 */
package com.bradebex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.lannevio.telecare.schedule.model.Schedule;

import com.bradebex.mobile.R;

public abstract class SchedulingMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout lyScheduleSaveToCalendar;

  @NonNull
  public final TextView scheduleTimeUntil;

  @NonNull
  public final TextView scheduleWeek;

  @Bindable
  protected Schedule mScheduleDetails;

  protected SchedulingMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView1, ImageView imageView2, LinearLayout lyScheduleSaveToCalendar,
      TextView scheduleTimeUntil, TextView scheduleWeek) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.lyScheduleSaveToCalendar = lyScheduleSaveToCalendar;
    this.scheduleTimeUntil = scheduleTimeUntil;
    this.scheduleWeek = scheduleWeek;
  }

  /**
   * The implementation decides what happens to the stored Schedule. Null is accepted.
   */
  public abstract void setScheduleDetails(@Nullable Schedule scheduleDetails);

  @Nullable
  public Schedule getScheduleDetails() {
    return mScheduleDetails;
  }

  @NonNull
  public static SchedulingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SchedulingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SchedulingMenuBinding>inflateInternal(inflater, R.layout.scheduling_menu, root, attachToRoot, component);
  }

  @NonNull
  public static SchedulingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SchedulingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SchedulingMenuBinding>inflateInternal(inflater, R.layout.scheduling_menu, null, false, component);
  }

  /**
   * Attaches to a view that is already inflated. The cast in the overload below assumes that view
   * is the root of a scheduling_menu layout.
   */
  public static SchedulingMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SchedulingMenuBinding bind(@NonNull View view, @Nullable Object component) {
    return (SchedulingMenuBinding)bind(component, view, R.layout.scheduling_menu);
  }
}
