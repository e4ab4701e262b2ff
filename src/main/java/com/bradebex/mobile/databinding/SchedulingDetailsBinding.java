/*
 * Holds typed references to the views of the scheduling_details layout and to the Schedule bound
 * to it, plus static factories that either inflate that layout or attach to a view that is already
 * inflated. Each factory without a component argument forwards to its deprecated twin, passing
 * DataBindingUtil.getDefaultComponent(). The deprecated twins hand the layout id to
 * ViewDataBinding, which builds the concrete subclass. The subclass constructor fills the final
 * view fields once. The Schedule field is written only through the abstract setter and is read
 * back by getScheduleDetailsStatus.
 */
package com.bradebex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.lannevio.telecare.schedule.model.Schedule;

import com.bradebex.mobile.R;

public abstract class SchedulingDetailsBinding extends ViewDataBinding {
  @NonNull
  public final Button btCopyLink;

  @NonNull
  public final Button btEnterAppointment;

  @NonNull
  public final Button btGoToWaitingRoom;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout lyBtns;

  @NonNull
  public final ConstraintLayout lyScheduleAtive;

  @NonNull
  public final LinearLayout lyScheduleCancel;

  @NonNull
  public final TextView scheduleMensager;

  @NonNull
  public final TextView scheduleStatus;

  @NonNull
  public final TextView scheduleTeleconsulta;

  @NonNull
  public final TextView scheduleTeleconsultaRestante;

  @NonNull
  public final TextView scheduleTimeUntil;

  @NonNull
  public final TextView scheduleType;

  @NonNull
  public final TextView scheduleWeek;

  @Bindable
  protected Schedule mScheduleDetailsStatus;

  protected SchedulingDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btCopyLink, Button btEnterAppointment, Button btGoToWaitingRoom, ImageView imageView2,
      LinearLayout lyBtns, ConstraintLayout lyScheduleAtive, LinearLayout lyScheduleCancel,
      TextView scheduleMensager, TextView scheduleStatus, TextView scheduleTeleconsulta,
      TextView scheduleTeleconsultaRestante, TextView scheduleTimeUntil, TextView scheduleType,
      TextView scheduleWeek) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCopyLink = btCopyLink;
    this.btEnterAppointment = btEnterAppointment;
    this.btGoToWaitingRoom = btGoToWaitingRoom;
    this.imageView2 = imageView2;
    this.lyBtns = lyBtns;
    this.lyScheduleAtive = lyScheduleAtive;
    this.lyScheduleCancel = lyScheduleCancel;
    this.scheduleMensager = scheduleMensager;
    this.scheduleStatus = scheduleStatus;
    this.scheduleTeleconsulta = scheduleTeleconsulta;
    this.scheduleTeleconsultaRestante = scheduleTeleconsultaRestante;
    this.scheduleTimeUntil = scheduleTimeUntil;
    this.scheduleType = scheduleType;
    this.scheduleWeek = scheduleWeek;
  }

  /**
   * The implementation stores the value and schedules a refresh of the bound texts. Null is
   * accepted.
   */
  public abstract void setScheduleDetailsStatus(@Nullable Schedule scheduleDetailsStatus);

  @Nullable
  public Schedule getScheduleDetailsStatus() {
    return mScheduleDetailsStatus;
  }

  @NonNull
  public static SchedulingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the returned binding's
    // root view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SchedulingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SchedulingDetailsBinding>inflateInternal(inflater, R.layout.scheduling_details, root, attachToRoot, component);
  }

  @NonNull
  public static SchedulingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SchedulingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SchedulingDetailsBinding>inflateInternal(inflater, R.layout.scheduling_details, null, false, component);
  }

  /**
   * Unlike inflate, this works on a view that already exists. The cast in the overload below
   * assumes the view is the root of a scheduling_details layout.
   */
  public static SchedulingDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SchedulingDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (SchedulingDetailsBinding)bind(component, view, R.layout.scheduling_details);
  }
}
