/*
 * Gives typed access to the views of the activity_base layout, so callers can reach them without
 * repeated id lookups. Either inflate overload builds the view tree and passes it to bind. bind
 * looks up each required view by id, stops at the first one that is absent, and otherwise packs
 * them all into one immutable instance. bind can also be called directly on a tree inflated
 * elsewhere.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;
import com.elsadex.fb.netprint.kantan.weight.NPSToolBar;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar indicatorProgressBar;

  @NonNull
  public final FrameLayout mainContainer;

  /**
   * Unlike the other fields, this is the root view itself rather than a looked-up child, so it is
   * the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final NPSToolBar npsToolbar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final TextView tvWaitingMessage;

  private ActivityBaseBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar indicatorProgressBar, @NonNull FrameLayout mainContainer,
      @NonNull RelativeLayout mainLayout, @NonNull NPSToolBar npsToolbar,
      @NonNull RelativeLayout progressLayout, @NonNull TextView tvWaitingMessage) {
    this.rootView = rootView;
    this.indicatorProgressBar = indicatorProgressBar;
    this.mainContainer = mainContainer;
    this.mainLayout = mainLayout;
    this.npsToolbar = npsToolbar;
    this.progressLayout = progressLayout;
    this.tvWaitingMessage = tvWaitingMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached; the caller
    // must add it to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params that suit
    // parent without adding the view. The view is added below only on request, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message below.
    int id;
    missingId: {
      id = R.id.indicatorProgressBar;
      ProgressBar indicatorProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (indicatorProgressBar == null) {
        break missingId;
      }

      id = R.id.main_container;
      FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      // The root stands in for main_layout, so there is no lookup or null check here; a root that
      // is not a RelativeLayout fails with ClassCastException.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.npsToolbar;
      NPSToolBar npsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (npsToolbar == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.tv_waiting_message;
      TextView tvWaitingMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitingMessage == null) {
        break missingId;
      }

      return new ActivityBaseBinding((RelativeLayout) rootView, indicatorProgressBar, mainContainer,
          mainLayout, npsToolbar, progressLayout, tvWaitingMessage);
    }
    // id still holds the last id tried, so if npsToolbar is absent the message ends with its
    // resource name, in the form package:id/npsToolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
