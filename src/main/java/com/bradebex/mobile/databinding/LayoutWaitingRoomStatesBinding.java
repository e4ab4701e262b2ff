/*
 * Declares the binding for the layout_waiting_room_states layout. It holds seven views with ids
 * and four bindable values, three nullable Booleans and a Schedule, which callers set through
 * abstract setters and read back through getters. The getters return the stored fields directly,
 * so they show the last setter call even before any binding pass has run. Static inflate and bind
 * factories build the concrete binding from the layout resource, using DataBindingUtil's default
 * component when none is given.
 */
package com.bradebex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.lannevio.telecare.schedule.model.Schedule;

import com.bradebex.mobile.R;

public abstract class LayoutWaitingRoomStatesBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView imgState;

  @NonNull
  public final ProgressBar scheduleLoading;

  @NonNull
  public final ProgressBar scheduleLoadingDisconect;

  @NonNull
  public final TextView txConectando;

  @NonNull
  public final TextView txDisconect;

  @NonNull
  public final TextView txtSubtituloSalaEspera;

  @NonNull
  public final TextView txtTituloSalaEspera;

  /**
   * These fields are written by the concrete setters, which also set the matching dirty bit.
   * Assigning a field directly would not schedule any view update.
   */
  @Bindable
  protected Boolean mWattingRoom;

  @Bindable
  protected Boolean mDisconectRoom;

  @Bindable
  protected Boolean mLayVisible;

  @Bindable
  protected Schedule mScheduleDetails;

  /**
   * Each view argument is stored in its public field; the argument order must match the casts from
   * the bindings array in the concrete constructor.
   */
  protected LayoutWaitingRoomStatesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView imgState, ProgressBar scheduleLoading,
      ProgressBar scheduleLoadingDisconect, TextView txConectando, TextView txDisconect,
      TextView txtSubtituloSalaEspera, TextView txtTituloSalaEspera) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgState = imgState;
    this.scheduleLoading = scheduleLoading;
    this.scheduleLoadingDisconect = scheduleLoadingDisconect;
    this.txConectando = txConectando;
    this.txDisconect = txDisconect;
    this.txtSubtituloSalaEspera = txtSubtituloSalaEspera;
    this.txtTituloSalaEspera = txtTituloSalaEspera;
  }

  public abstract void setWattingRoom(@Nullable Boolean wattingRoom);

  @Nullable
  public Boolean getWattingRoom() {
    // Returns the stored value, which is null until a setter supplies one.
    return mWattingRoom;
  }

  public abstract void setDisconectRoom(@Nullable Boolean disconectRoom);

  @Nullable
  public Boolean getDisconectRoom() {
    return mDisconectRoom;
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
  public static LayoutWaitingRoomStatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and otherwise behaves exactly like the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutWaitingRoomStatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutWaitingRoomStatesBinding>inflateInternal(inflater, R.layout.layout_waiting_room_states, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutWaitingRoomStatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutWaitingRoomStatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so no parent layout params are applied and the
    // caller adds the root view.
    return ViewDataBinding.<LayoutWaitingRoomStatesBinding>inflateInternal(inflater, R.layout.layout_waiting_room_states, null, false, component);
  }

  public static LayoutWaitingRoomStatesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutWaitingRoomStatesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view of this layout and casts the result to this type.
    return (LayoutWaitingRoomStatesBinding)bind(component, view, R.layout.layout_waiting_room_states);
  }
}
