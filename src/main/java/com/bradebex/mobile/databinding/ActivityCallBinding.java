/*
 * Gives typed access to the 23 views of the call screen layout and holds one bindable
 * VoiceCallViewModel. The static inflate and bind methods build an instance for
 * R.layout.activity_call through the data binding runtime. Code reaches the buttons, animations
 * and containers through these final fields. The doctor texts, several visibilities and the two
 * check boxes follow the view model once setViewModel is called; ActivityCallBindingImpl
 * implements that by recording dirty flags and scheduling a rebind.
 */
package com.bradebex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.lannevio.telecare.calls.voiceCall.VoiceCallViewModel;
import br.com.lannevio.util.widget.SlideButton;

import com.airbnb.lottie.LottieAnimationView;
import com.bradebex.mobile.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ActivityCallBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final SlideButton btAccept;

  @NonNull
  public final SlideButton btDecline;

  @NonNull
  public final AppCompatImageButton btEnd;

  @NonNull
  public final AppCompatImageButton btOpenTelecare;

  @NonNull
  public final MotionLayout callScreenLayout;

  @NonNull
  public final TextView doctorName;

  @NonNull
  public final AppCompatTextView header;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final LinearLayout layBtEnd;

  @NonNull
  public final ConstraintLayout layControlAccept;

  @NonNull
  public final ConstraintLayout layControlDecline;

  @NonNull
  public final MotionLayout layInCallControls;

  @NonNull
  public final LinearLayout layTime;

  @NonNull
  public final LinearLayout listControls;

  @NonNull
  public final AppCompatCheckBox muteCheck;

  @NonNull
  public final AppCompatCheckBox speakerCheck;

  @NonNull
  public final TextView speciality;

  @NonNull
  public final LottieAnimationView statusAnimation;

  @NonNull
  public final AppCompatTextView txtAccept;

  @NonNull
  public final AppCompatTextView txtDecline;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final View view2;

  @Bindable
  protected VoiceCallViewModel mViewModel;

  /**
   * Receives views found while mapping the inflated layout. _localFieldCount is how many LiveData
   * slots the subclass observes.
   */
  protected ActivityCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, SlideButton btAccept, SlideButton btDecline,
      AppCompatImageButton btEnd, AppCompatImageButton btOpenTelecare, MotionLayout callScreenLayout,
      TextView doctorName, AppCompatTextView header, CircleImageView imgAvatar,
      LinearLayout layBtEnd, ConstraintLayout layControlAccept, ConstraintLayout layControlDecline,
      MotionLayout layInCallControls, LinearLayout layTime, LinearLayout listControls,
      AppCompatCheckBox muteCheck, AppCompatCheckBox speakerCheck, TextView speciality,
      LottieAnimationView statusAnimation, AppCompatTextView txtAccept, AppCompatTextView txtDecline,
      TextView txtStatus, View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.btAccept = btAccept;
    this.btDecline = btDecline;
    this.btEnd = btEnd;
    this.btOpenTelecare = btOpenTelecare;
    this.callScreenLayout = callScreenLayout;
    this.doctorName = doctorName;
    this.header = header;
    this.imgAvatar = imgAvatar;
    this.layBtEnd = layBtEnd;
    this.layControlAccept = layControlAccept;
    this.layControlDecline = layControlDecline;
    this.layInCallControls = layInCallControls;
    this.layTime = layTime;
    this.listControls = listControls;
    this.muteCheck = muteCheck;
    this.speakerCheck = speakerCheck;
    this.speciality = speciality;
    this.statusAnimation = statusAnimation;
    this.txtAccept = txtAccept;
    this.txtDecline = txtDecline;
    this.txtStatus = txtStatus;
    this.view2 = view2;
  }

  /**
   * Implementations store the model, mark the bindings dirty and schedule a rebind. Passing null
   * detaches the model, and the next pass then feeds false and null texts to the views.
   */
  public abstract void setViewModel(@Nullable VoiceCallViewModel viewModel);

  /**
   * Returns the stored model without reading any LiveData. It is null until setViewModel is first
   * called.
   */
  @Nullable
  public VoiceCallViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses DataBindingUtil's default component. With attachToRoot false, the caller must add the
   * returned root view itself.
   */
  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCallBinding>inflateInternal(inflater, R.layout.activity_call, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, suited to passing getRoot() to an activity's
   * setContentView.
   */
  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCallBinding>inflateInternal(inflater, R.layout.activity_call, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_call. The cast in the two-argument form assumes
   * the view belongs to that layout.
   */
  public static ActivityCallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCallBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCallBinding)bind(component, view, R.layout.activity_call);
  }
}
