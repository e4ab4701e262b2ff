/*
 * Gives typed access to the views of the activity_video_call_room layout, to the bindings of the
 * layouts it includes, and to one bindable VideoCallRoomViewModel. Every inflate and bind overload
 * ends in ViewDataBinding with R.layout.activity_video_call_room. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(). The constructor receives each
 * view and nested binding already located, and registers the five nested bindings with
 * setContainedBinding so they belong to this binding. setViewModel is abstract, so the concrete
 * class returned by the factories decides how a new model reaches the views.
 */
package com.bradebex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.lannevio.telecare.calls.videoCallRoom.VideoCallRoomViewModel;

import com.camerakit.CameraKitView;
import com.bradebex.mobile.R;

/**
 * Abstract, so callers obtain instances through the static factories, which return a concrete
 * subclass; every view field is final and fixed at construction.
 */
public abstract class ActivityVideoCallRoomBinding extends ViewDataBinding {
  /**
   * Nested binding of an included layout; like the other four nested bindings, it is registered
   * through setContainedBinding in the constructor.
   */
  @NonNull
  public final ActivityAccessDeniedBinding accessDenied;

  @NonNull
  public final AppointmentDataBottomsheetBinding bottomSheet;

  @NonNull
  public final ExpandedDetailSchedulingBinding bottomSheetExpanded;

  @NonNull
  public final AppCompatImageButton btCamSwap;

  @NonNull
  public final AppCompatImageButton btClose;

  @NonNull
  public final AppCompatImageView btnOpenDetailSchedule;

  @NonNull
  public final AppCompatCheckBox camCheck;

  @NonNull
  public final CameraKitView cameraPreview;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout listControls;

  @NonNull
  public final WaitingRoomLoadingLayoutBinding loadingView;

  @NonNull
  public final AppCompatCheckBox muteCheck;

  @NonNull
  public final PermissionsCallsLayoutBinding permissionsLayout;

  @NonNull
  public final FrameLayout publisherVideo;

  @NonNull
  public final FrameLayout subscriberVideo;

  @NonNull
  public final View view3;

  @NonNull
  public final View waitingBackground;

  /**
   * Not assigned anywhere in this class, so getViewModel returns null until a setViewModel
   * implementation stores a model.
   */
  @Bindable
  protected VideoCallRoomViewModel mViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the remaining arguments must be the
   * matching views and nested bindings, which are stored as given.
   */
  protected ActivityVideoCallRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ActivityAccessDeniedBinding accessDenied, AppointmentDataBottomsheetBinding bottomSheet,
      ExpandedDetailSchedulingBinding bottomSheetExpanded, AppCompatImageButton btCamSwap,
      AppCompatImageButton btClose, AppCompatImageView btnOpenDetailSchedule,
      AppCompatCheckBox camCheck, CameraKitView cameraPreview, ConstraintLayout constraintLayout,
      LinearLayout listControls, WaitingRoomLoadingLayoutBinding loadingView,
      AppCompatCheckBox muteCheck, PermissionsCallsLayoutBinding permissionsLayout,
      FrameLayout publisherVideo, FrameLayout subscriberVideo, View view3, View waitingBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accessDenied = accessDenied;
    // Registering each nested binding right after storing it makes this binding its container;
    // plain view fields such as btCamSwap skip this step.
    setContainedBinding(this.accessDenied);
    this.bottomSheet = bottomSheet;
    setContainedBinding(this.bottomSheet);
    this.bottomSheetExpanded = bottomSheetExpanded;
    setContainedBinding(this.bottomSheetExpanded);
    this.btCamSwap = btCamSwap;
    this.btClose = btClose;
    this.btnOpenDetailSchedule = btnOpenDetailSchedule;
    this.camCheck = camCheck;
    this.cameraPreview = cameraPreview;
    this.constraintLayout = constraintLayout;
    this.listControls = listControls;
    this.loadingView = loadingView;
    setContainedBinding(this.loadingView);
    this.muteCheck = muteCheck;
    this.permissionsLayout = permissionsLayout;
    setContainedBinding(this.permissionsLayout);
    this.publisherVideo = publisherVideo;
    this.subscriberVideo = subscriberVideo;
    this.view3 = view3;
    this.waitingBackground = waitingBackground;
  }

  public abstract void setViewModel(@Nullable VideoCallRoomViewModel viewModel);

  @Nullable
  public VideoCallRoomViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityVideoCallRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoCallRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the inflated root view is returned detached and
    // without layout params from a parent.
    return ViewDataBinding.<ActivityVideoCallRoomBinding>inflateInternal(inflater, R.layout.activity_video_call_room, null, false, component);
  }

  @NonNull
  public static ActivityVideoCallRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoCallRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoCallRoomBinding>inflateInternal(inflater, R.layout.activity_video_call_room, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoCallRoomBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoCallRoomBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, so the result is cast; the lookup is tied to
    // this layout through R.layout.activity_video_call_room.
    return (ActivityVideoCallRoomBinding)bind(component, view, R.layout.activity_video_call_room);
  }
}
