/*
 * Wraps the odviewpager_detail layout, exposing its root RelativeLayout, an ImageView and a
 * ProgressBar as typed fields. The inflate overloads build the tree and pass it to bind. bind
 * finds both children by id, and it creates the holder or throws naming the first one that is
 * missing.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class OdviewpagerDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivOdetail;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * Private so that only bind creates instances, which guarantees both fields are non-null.
   */
  private OdviewpagerDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivOdetail,
      @NonNull ProgressBar pbLoading) {
    this.rootView = rootView;
    this.ivOdetail = ivOdetail;
    this.pbLoading = pbLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OdviewpagerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OdviewpagerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is attached in the next step, where a null
    // parent with attachToParent set to true makes addView throw.
    View root = inflater.inflate(R.layout.odviewpager_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OdviewpagerDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the jump target for a failed lookup, and id stays set to the id that
    // was not found.
    missingId: {
      id = R.id.iv_odetail;
      ImageView ivOdetail = ViewBindings.findChildViewById(rootView, id);
      if (ivOdetail == null) {
        break missingId;
      }

      // The id here is pbLoading, not the pb_loading id used by the refresh footer binding.
      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new OdviewpagerDetailBinding((RelativeLayout) rootView, ivOdetail, pbLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the stored id into a readable name that is added to the fixed message
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
