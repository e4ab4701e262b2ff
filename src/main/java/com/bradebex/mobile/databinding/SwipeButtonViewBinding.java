/*
 * Exposes the three views of swipe_button_view: a LottieAnimationView, an ImageButton and a
 * MotionLayout. It also provides static factories to inflate or bind that layout. The layout
 * declares no variables, so unlike the scheduling bindings it has no getter or abstract setter,
 * and callers work with the view fields directly. Factories without a component argument forward
 * to their deprecated twins, passing DataBindingUtil.getDefaultComponent().
 */
package com.bradebex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bradebex.mobile.R;

public abstract class SwipeButtonViewBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageButton btAccept;

  @NonNull
  public final MotionLayout layControls;

  /**
   * Only subclasses call this. The concrete one passes the MotionLayout from slot 0 as
   * layControls.
   */
  protected SwipeButtonViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, ImageButton btAccept, MotionLayout layControls) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.btAccept = btAccept;
    this.layControls = layControls;
  }

  @NonNull
  public static SwipeButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SwipeButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // ViewDataBinding inflates swipe_button_view and builds the concrete binding for it.
    return ViewDataBinding.<SwipeButtonViewBinding>inflateInternal(inflater, R.layout.swipe_button_view, root, attachToRoot, component);
  }

  @NonNull
  public static SwipeButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SwipeButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SwipeButtonViewBinding>inflateInternal(inflater, R.layout.swipe_button_view, null, false, component);
  }

  /**
   * Attaches to a view that is already inflated. The cast in the overload below assumes that view
   * belongs to swipe_button_view.
   */
  public static SwipeButtonViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SwipeButtonViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (SwipeButtonViewBinding)bind(component, view, R.layout.swipe_button_view);
  }
}
