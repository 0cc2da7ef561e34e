/*
 * Binds the activity_image_linear layout: a RelativeLayout root with a TextView and a ViewPager.
 * Inflation delegates to bind. bind looks up both children by id, throws naming the first absent
 * one, and otherwise keeps the three views in final fields for direct access.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.elsadex.fb.netprint.kantan.R;

public final class ActivityImageLinearBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView overCountLimitLinear;

  @NonNull
  public final ViewPager vpImageLinear;

  private ActivityImageLinearBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView overCountLimitLinear, @NonNull ViewPager vpImageLinear) {
    this.rootView = rootView;
    this.overCountLimitLinear = overCountLimitLinear;
    this.vpImageLinear = vpImageLinear;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageLinearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build fitting layout params because attachToRoot is false.
    // Attaching happens below only if attachToParent is true, and that case needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_image_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageLinearBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message below.
    int id;
    missingId: {
      id = R.id.overCountLimitLinear;
      TextView overCountLimitLinear = ViewBindings.findChildViewById(rootView, id);
      if (overCountLimitLinear == null) {
        break missingId;
      }

      // Reached only after overCountLimitLinear was found, so a missing ViewPager is reported as
      // vp_image_linear, while a missing TextView is reported first.
      id = R.id.vp_image_linear;
      ViewPager vpImageLinear = ViewBindings.findChildViewById(rootView, id);
      if (vpImageLinear == null) {
        break missingId;
      }

      return new ActivityImageLinearBinding((RelativeLayout) rootView, overCountLimitLinear,
          vpImageLinear);
    }
    // id holds the id that failed, so the message names the view, for example ending in
    // id/vp_image_linear when the ViewPager is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
