/*
 * Binds the activity_information layout: a LinearLayout root with a footer TextView and a
 * RecyclerView. The inflate overloads create the tree and call bind. bind resolves both children
 * by id in order, throws with the first missing view's resource name, and otherwise builds an
 * immutable holder of all three views.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class ActivityInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView informationFooter;

  @NonNull
  public final RecyclerView rvInformation;

  private ActivityInformationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView informationFooter, @NonNull RecyclerView rvInformation) {
    this.rootView = rootView;
    this.informationFooter = informationFooter;
    this.rvInformation = rvInformation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, since attachToRoot is false; the root is attached to it
    // below only on request, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInformationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message below.
    int id;
    missingId: {
      id = R.id.informationFooter;
      TextView informationFooter = ViewBindings.findChildViewById(rootView, id);
      if (informationFooter == null) {
        break missingId;
      }

      // Looked up after the footer, so id is reassigned here only once the footer exists; if both
      // are absent, the footer is the one reported.
      id = R.id.rvInformation;
      RecyclerView rvInformation = ViewBindings.findChildViewById(rootView, id);
      if (rvInformation == null) {
        break missingId;
      }

      // Both lookups succeeded to get here, so neither field can be null; the cast requires the
      // layout root to be a LinearLayout.
      return new ActivityInformationBinding((LinearLayout) rootView, informationFooter,
          rvInformation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
