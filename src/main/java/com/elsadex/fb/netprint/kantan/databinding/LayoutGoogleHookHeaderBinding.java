/*
 * Wraps the layout_google_hook_header layout, whose root is a GoogleCircleHookRefreshHeaderView,
 * and exposes its GoogleCircleProgressView child. inflate builds the tree and hands it to bind.
 * bind finds the child by id and casts the root, or throws with the missing id's resource name. It
 * uses the same child id as the footer binding, but the root type differs.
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
import com.elsadex.fb.netprint.kantan.weight.swipeToLoadLayoutView.GoogleCircleHookRefreshHeaderView;
import com.elsadex.fb.netprint.kantan.weight.swipeToLoadLayoutView.GoogleCircleProgressView;

public final class LayoutGoogleHookHeaderBinding implements ViewBinding {
  @NonNull
  private final GoogleCircleHookRefreshHeaderView rootView;

  @NonNull
  public final GoogleCircleProgressView googleProgress;

  /**
   * Reached only from bind, so both fields are non-null when an instance exists.
   */
  private LayoutGoogleHookHeaderBinding(@NonNull GoogleCircleHookRefreshHeaderView rootView,
      @NonNull GoogleCircleProgressView googleProgress) {
    this.rootView = rootView;
    this.googleProgress = googleProgress;
  }

  @Override
  @NonNull
  public GoogleCircleHookRefreshHeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGoogleHookHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGoogleHookHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false so that adding the view happens in one place, the check below;
    // when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_google_hook_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGoogleHookHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a jump target: on a missing child, control skips the return and
    // falls through to the error with id still set.
    missingId: {
      id = R.id.googleProgress;
      GoogleCircleProgressView googleProgress = ViewBindings.findChildViewById(rootView, id);
      if (googleProgress == null) {
        break missingId;
      }

      // The cast requires the inflated root to be the header view type; any other root throws
      // ClassCastException.
      return new LayoutGoogleHookHeaderBinding((GoogleCircleHookRefreshHeaderView) rootView, googleProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers never receive a
    // partly bound holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
