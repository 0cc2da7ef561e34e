/*
 * Binds the activity_guide layout, a RelativeLayout root with a logo ImageView and a nested
 * RelativeLayout. Inflation hands the tree to bind, which looks up both children by id. A missing
 * child throws with its resource name; otherwise bind keeps all three views in final fields.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivGuideLogo;

  @NonNull
  public final RelativeLayout rlGuide;

  private ActivityGuideBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivGuideLogo,
      @NonNull RelativeLayout rlGuide) {
    this.rootView = rootView;
    this.ivGuideLogo = ivGuideLogo;
    this.rlGuide = rlGuide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params come from a container and nothing is attached; the
    // returned root must be placed by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message below.
    int id;
    missingId: {
      id = R.id.iv_guide_logo;
      ImageView ivGuideLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideLogo == null) {
        break missingId;
      }

      // Checked second, so id changes to rl_guide only after the logo has been found; the error
      // path therefore always names the first view that is absent.
      id = R.id.rl_guide;
      RelativeLayout rlGuide = ViewBindings.findChildViewById(rootView, id);
      if (rlGuide == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException before any
      // binding is built.
      return new ActivityGuideBinding((RelativeLayout) rootView, ivGuideLogo, rlGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
