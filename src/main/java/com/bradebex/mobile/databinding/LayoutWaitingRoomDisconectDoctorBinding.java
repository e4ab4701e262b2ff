/*
 * Declares the binding for the layout_waiting_room_disconect_doctor layout, exposing its single
 * TextView and providing inflate and bind factories. Each factory ends in inflateInternal or the
 * base bind with this same layout resource. Overloads that take no component pass
 * DataBindingUtil's default component.
 */
package com.bradebex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bradebex.mobile.R;

public abstract class LayoutWaitingRoomDisconectDoctorBinding extends ViewDataBinding {
  @NonNull
  public final TextView txDisconectDoc;

  /**
   * _localFieldCount is handed straight to the base class; the concrete binding supplies 0.
   */
  protected LayoutWaitingRoomDisconectDoctorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView txDisconectDoc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txDisconectDoc = txDisconectDoc;
  }

  @NonNull
  public static LayoutWaitingRoomDisconectDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Behaves like the four-argument form with the default component; when attachToRoot is true,
    // the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutWaitingRoomDisconectDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutWaitingRoomDisconectDoctorBinding>inflateInternal(inflater, R.layout.layout_waiting_room_disconect_doctor, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutWaitingRoomDisconectDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutWaitingRoomDisconectDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<LayoutWaitingRoomDisconectDoctorBinding>inflateInternal(inflater, R.layout.layout_waiting_room_disconect_doctor, null, false, component);
  }

  public static LayoutWaitingRoomDisconectDoctorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutWaitingRoomDisconectDoctorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view hierarchy against this layout resource and casts the result to this
    // type.
    return (LayoutWaitingRoomDisconectDoctorBinding)bind(component, view, R.layout.layout_waiting_room_disconect_doctor);
  }
}
