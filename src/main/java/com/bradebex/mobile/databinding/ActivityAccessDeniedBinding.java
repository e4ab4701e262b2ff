/*
 * Gives typed access to the access-denied screen's views: an image, a title and a subtitle text
 * view, and a close button. Each view is a final field. The static inflate and bind methods
 * produce an instance for R.layout.activity_access_denied through the data binding runtime. The
 * class is abstract; ActivityAccessDeniedBindingImpl extends it and passes in the views it finds
 * in the layout.
 */
package com.bradebex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bradebex.mobile.R;

public abstract class ActivityAccessDeniedBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final Button btAccessDeniedClose;

  @NonNull
  public final TextView subtitleAccessDenied;

  @NonNull
  public final TextView titleAccessDenied;

  /**
   * Receives views already located in the inflated layout, so callers use inflate or bind rather
   * than this constructor. _localFieldCount is how many observable slots the subclass watches.
   */
  protected ActivityAccessDeniedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView appCompatImageView, Button btAccessDeniedClose,
      TextView subtitleAccessDenied, TextView titleAccessDenied) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appCompatImageView = appCompatImageView;
    this.btAccessDeniedClose = btAccessDeniedClose;
    this.subtitleAccessDenied = subtitleAccessDenied;
    this.titleAccessDenied = titleAccessDenied;
  }

  /**
   * Same as the four-argument form, using DataBindingUtil's default component. With attachToRoot
   * false, root only supplies layout parameters, and the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static ActivityAccessDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccessDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAccessDeniedBinding>inflateInternal(inflater, R.layout.activity_access_denied, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, the form that suits passing getRoot() to an
   * activity's setContentView.
   */
  @NonNull
  public static ActivityAccessDeniedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccessDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAccessDeniedBinding>inflateInternal(inflater, R.layout.activity_access_denied, null, false, component);
  }

  /**
   * Wraps a view that already holds this layout, using the default component. The cast in the
   * two-argument form assumes the view came from activity_access_denied.
   */
  public static ActivityAccessDeniedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAccessDeniedBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAccessDeniedBinding)bind(component, view, R.layout.activity_access_denied);
  }
}
