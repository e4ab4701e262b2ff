/*
 * Holds typed references to the views of the activity_call_review layout and to the
 * CallReviewViewModel bound to it, and offers static factories that inflate that layout or attach
 * to an existing copy of it. Each inflate or bind overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its deprecated twin, and that twin hands the layout id
 * to ViewDataBinding. The class is abstract, so the object returned is always a concrete subclass
 * such as ActivityCallReviewBindingImpl, which supplies setViewModel and pushes model values into
 * these views.
 */
package com.bradebex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.lannevio.telecare.calls.review.CallReviewViewModel;

import com.bradebex.mobile.R;

/**
 * Every view field is final and is assigned once in the constructor, so callers can keep a
 * reference to a view for as long as they keep the binding.
 */
public abstract class ActivityCallReviewBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageButton btClose;

  @NonNull
  public final Button btSendReview;

  @NonNull
  public final CardView cardScheduleData;

  @NonNull
  public final ConstraintLayout cardScheduleReview;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final androidx.appcompat.widget.AppCompatEditText editOpinion;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView imgSuccess;

  @NonNull
  public final TextView msgReview;

  @NonNull
  public final TextView professionalLabel;

  @NonNull
  public final TextView professionalName;

  @NonNull
  public final TextView professionalSpecialty;

  @NonNull
  public final TextView protocol;

  @NonNull
  public final TextView protocolLabel;

  @NonNull
  public final androidx.appcompat.widget.AppCompatRatingBar ratingBar;

  @NonNull
  public final TextView titleEnd;

  @NonNull
  public final TextView titleOpinion;

  @NonNull
  public final TextView titleReview;

  @NonNull
  public final TextView txtMsgSuccess;

  @NonNull
  public final View view3;

  @Bindable
  protected CallReviewViewModel mViewModel;

  /**
   * Receives views the subclass has already located in the inflated tree and stores each one
   * unchanged; _localFieldCount tells the base class how many observable slots to reserve, and
   * ActivityCallReviewBindingImpl passes 5.
   */
  protected ActivityCallReviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatImageButton btClose, Button btSendReview,
      CardView cardScheduleData, ConstraintLayout cardScheduleReview, TextView date,
      TextView dateLabel, androidx.appcompat.widget.AppCompatEditText editOpinion,
      androidx.appcompat.widget.AppCompatImageView imgSuccess, TextView msgReview,
      TextView professionalLabel, TextView professionalName, TextView professionalSpecialty,
      TextView protocol, TextView protocolLabel, androidx.appcompat.widget.AppCompatRatingBar ratingBar,
      TextView titleEnd, TextView titleOpinion, TextView titleReview, TextView txtMsgSuccess,
      View view3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btClose = btClose;
    this.btSendReview = btSendReview;
    this.cardScheduleData = cardScheduleData;
    this.cardScheduleReview = cardScheduleReview;
    this.date = date;
    this.dateLabel = dateLabel;
    this.editOpinion = editOpinion;
    this.imgSuccess = imgSuccess;
    this.msgReview = msgReview;
    this.professionalLabel = professionalLabel;
    this.professionalName = professionalName;
    this.professionalSpecialty = professionalSpecialty;
    this.protocol = protocol;
    this.protocolLabel = protocolLabel;
    this.ratingBar = ratingBar;
    this.titleEnd = titleEnd;
    this.titleOpinion = titleOpinion;
    this.titleReview = titleReview;
    this.txtMsgSuccess = txtMsgSuccess;
    this.view3 = view3;
  }

  /**
   * Subclasses must store the model, mark the binding dirty and request a rebind, so a new model
   * reaches the views on the next pass.
   */
  public abstract void setViewModel(@Nullable CallReviewViewModel viewModel);

  @Nullable
  public CallReviewViewModel getViewModel() {
    // Returns the stored reference without any lookup, so it is null before setViewModel is first
    // called.
    return mViewModel;
  }

  @NonNull
  public static ActivityCallReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so that callers need not supply one; when attachToRoot is true,
    // the inflated tree is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCallReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id ties this factory to activity_call_review; inflateInternal inflates that
    // layout and returns its binding cast to this type.
    return ViewDataBinding.<ActivityCallReviewBinding>inflateInternal(inflater, R.layout.activity_call_review, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCallReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same path as the three-argument overload, but with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCallReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the new tree has no parent and gets no layout parameters from
    // one; the caller must add it to a hierarchy itself.
    return ViewDataBinding.<ActivityCallReviewBinding>inflateInternal(inflater, R.layout.activity_call_review, null, false, component);
  }

  public static ActivityCallReviewBinding bind(@NonNull View view) {
    // For a view already inflated elsewhere, for example by setContentView, rather than a fresh
    // inflation.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCallReviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated activity_call_review layout; the cast
    // assumes the binding that bind returns for that layout id is of this type.
    return (ActivityCallReviewBinding)bind(component, view, R.layout.activity_call_review);
  }
}
