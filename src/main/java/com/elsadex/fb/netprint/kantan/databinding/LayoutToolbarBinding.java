/*
 * Wraps the layout_toolbar layout, whose root is a RelativeLayout, and exposes its children as
 * typed fields. The inflate overloads build the tree and delegate to bind. bind finds seven
 * children by id in a fixed order and creates the holder, or throws naming the first id it could
 * not find. One field, rlToolbar, is not looked up: it is the root itself, so rlToolbar and
 * getRoot return the same object.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class LayoutToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView okView;

  @NonNull
  public final RelativeLayout rlLeft;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView tvBackView;

  /**
   * The root and rlToolbar arguments receive the same view from bind, so changes made through
   * either one affect the other.
   */
  private LayoutToolbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivTitle, @NonNull LinearLayout llTitle, @NonNull TextView okView,
      @NonNull RelativeLayout rlLeft, @NonNull RelativeLayout rlToolbar,
      @NonNull TextView titleView, @NonNull TextView tvBackView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivTitle = ivTitle;
    this.llTitle = llTitle;
    this.okView = okView;
    this.rlLeft = rlLeft;
    this.rlToolbar = rlToolbar;
    this.titleView = titleView;
    this.tvBackView = tvBackView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object that is stored in rlToolbar.
    return rootView;
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is attached in the next step when
    // attachToParent is true, and a null parent then throws in addView.
    View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing child; later lookups
    // are skipped.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivTitle;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.okView;
      TextView okView = ViewBindings.findChildViewById(rootView, id);
      if (okView == null) {
        break missingId;
      }

      // rl_left is the last id stored before the rlToolbar step below.
      id = R.id.rl_left;
      RelativeLayout rlLeft = ViewBindings.findChildViewById(rootView, id);
      if (rlLeft == null) {
        break missingId;
      }

      // The toolbar container is the root view itself.
      RelativeLayout rlToolbar = (RelativeLayout) rootView;

      // This assignment replaces rl_left's id before the next possible break, so a missing
      // titleView reports its own id and not rl_left.
      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvBackView;
      TextView tvBackView = ViewBindings.findChildViewById(rootView, id);
      if (tvBackView == null) {
        break missingId;
      }

      // Both the first and the seventh arguments are the root, cast to RelativeLayout; a root of
      // any other type throws ClassCastException.
      return new LayoutToolbarBinding((RelativeLayout) rootView, ivBack, ivTitle, llTitle, okView,
          rlLeft, rlToolbar, titleView, tvBackView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown only for a child that was looked up and not found; a wrong root type
    // fails at the casts instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
