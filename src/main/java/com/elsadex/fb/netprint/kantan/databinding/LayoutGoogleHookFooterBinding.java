/*
 * Wraps the layout_google_hook_footer layout, whose root is a GoogleCircleHookLoadMoreFooterView,
 * and exposes its GoogleCircleProgressView child as a typed field. Both inflate overloads build
 * the tree and delegate to bind. bind finds the child by id, casts the root to the footer type and
 * returns the holder, or throws naming the missing id. The header binding file uses the same child
 * id and the same flow.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;
import com.elsadex.fb.netprint.kantan.weight.swipeToLoadLayoutView.GoogleCircleHookLoadMoreFooterView;
import com.elsadex.fb.netprint.kantan.weight.swipeToLoadLayoutView.GoogleCircleProgressView;

public final class LayoutGoogleHookFooterBinding implements ViewBinding {
  @NonNull
  private final GoogleCircleHookLoadMoreFooterView rootView;

  @NonNull
  public final GoogleCircleProgressView googleProgress;

  /**
   * Private so that only bind creates instances, after the child has been found.
   */
  private LayoutGoogleHookFooterBinding(@NonNull GoogleCircleHookLoadMoreFooterView rootView,
      @NonNull GoogleCircleProgressView googleProgress) {
    this.rootView = rootView;
    this.googleProgress = googleProgress;
  }

  @Override
  @NonNull
  public GoogleCircleHookLoadMoreFooterView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGoogleHookFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGoogleHookFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply, and attach is forced to false; the
    // next step adds the view when attachToParent is true, and a null parent then fails in
    // addView.
    View root = inflater.inflate(R.layout.layout_google_hook_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGoogleHookFooterBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means a break leaves id naming the child that could not be
    // found.
    missingId: {
      id = R.id.googleProgress;
      GoogleCircleProgressView googleProgress = ViewBindings.findChildViewById(rootView, id);
      if (googleProgress == null) {
        break missingId;
      }

      // The root must itself be a GoogleCircleHookLoadMoreFooterView, or this cast throws
      // ClassCastException.
      return new LayoutGoogleHookFooterBinding((GoogleCircleHookLoadMoreFooterView) rootView, googleProgress);
    }
    // getResourceName converts the numeric id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
