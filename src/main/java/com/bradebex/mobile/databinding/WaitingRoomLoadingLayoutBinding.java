/*
 * Exposes the four id-bearing views of waiting_room_loading_layout and a nullable Boolean
 * variable, along with static factories to inflate that layout or bind to an existing view.
 * Factories without a component argument forward to their deprecated twins, passing
 * DataBindingUtil.getDefaultComponent(). The concrete subclass fills the final view fields once
 * and writes the Boolean only through the abstract setter.
 */
package com.bradebex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bradebex.mobile.R;

public abstract class WaitingRoomLoadingLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final AppCompatImageButton btClose;

  @NonNull
  public final TextView subtitleWelcome;

  @NonNull
  public final TextView titleWelcome;

  @Bindable
  protected Boolean mLayVisible;

  protected WaitingRoomLoadingLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView appCompatImageView2,
      AppCompatImageButton btClose, TextView subtitleWelcome, TextView titleWelcome) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appCompatImageView2 = appCompatImageView2;
    this.btClose = btClose;
    this.subtitleWelcome = subtitleWelcome;
    this.titleWelcome = titleWelcome;
  }

  /**
   * Null is accepted. The implementation unboxes a null as false when it binds.
   */
  public abstract void setLayVisible(@Nullable Boolean layVisible);

  @Nullable
  public Boolean getLayVisible() {
    return mLayVisible;
  }

  @NonNull
  public static WaitingRoomLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WaitingRoomLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WaitingRoomLoadingLayoutBinding>inflateInternal(inflater, R.layout.waiting_room_loading_layout, root, attachToRoot, component);
  }

  @NonNull
  public static WaitingRoomLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WaitingRoomLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WaitingRoomLoadingLayoutBinding>inflateInternal(inflater, R.layout.waiting_room_loading_layout, null, false, component);
  }

  /**
   * Attaches to a view that is already inflated. The cast in the overload below assumes that view
   * is the root of waiting_room_loading_layout.
   */
  public static WaitingRoomLoadingLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WaitingRoomLoadingLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (WaitingRoomLoadingLayoutBinding)bind(component, view, R.layout.waiting_room_loading_layout);
  }
}
