/*
 * Gives typed access to the views of the adapter_image_list_linear_item layout. Both inflate
 * overloads inflate that layout and pass its root to bind. bind finds the five child views by id
 * and calls the private constructor only when all of them exist, so every public field is non-null
 * from then on.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;
import com.elsadex.fb.netprint.kantan.weight.dynamic.ZoomImageView;

public final class AdapterImageListLinearItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout checkView;

  @NonNull
  public final ZoomImageView divThumb;

  @NonNull
  public final ProgressBar ivLoading;

  @NonNull
  public final ImageView ivNumber;

  @NonNull
  public final RelativeLayout rlLoading;

  private AdapterImageListLinearItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout checkView, @NonNull ZoomImageView divThumb,
      @NonNull ProgressBar ivLoading, @NonNull ImageView ivNumber,
      @NonNull RelativeLayout rlLoading) {
    this.rootView = rootView;
    this.checkView = checkView;
    this.divThumb = divThumb;
    this.ivLoading = ivLoading;
    this.ivNumber = ivNumber;
    this.rlLoading = rlLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterImageListLinearItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no LayoutParams from the layout_ attributes on the
    // layout root.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies LayoutParams to the inflater, and addView does the attaching
   * afterwards, so bind gets the same root either way. Passing attachToParent true with a null
   * parent throws a NullPointerException at addView.
   */
  @NonNull
  public static AdapterImageListLinearItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_image_list_linear_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search the children of rootView, not rootView itself. If div_thumb is absent, id still
   * holds R.id.div_thumb at the break, so the message names it and the three later ids are never
   * checked.
   */
  @NonNull
  public static AdapterImageListLinearItemBinding bind(@NonNull View rootView) {
    // Look up each required child view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.checkView;
      FrameLayout checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.div_thumb;
      ZoomImageView divThumb = ViewBindings.findChildViewById(rootView, id);
      if (divThumb == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ProgressBar ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.ivNumber;
      ImageView ivNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivNumber == null) {
        break missingId;
      }

      id = R.id.rl_loading;
      RelativeLayout rlLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlLoading == null) {
        break missingId;
      }

      // Reached only if all five lookups succeeded; the cast throws ClassCastException when the
      // layout root is not a RelativeLayout.
      return new AdapterImageListLinearItemBinding((RelativeLayout) rootView, checkView, divThumb,
          ivLoading, ivNumber, rlLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
