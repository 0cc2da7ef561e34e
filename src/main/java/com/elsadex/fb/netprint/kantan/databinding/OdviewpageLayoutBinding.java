/*
 * Wraps the odviewpage_layout layout, exposing its root RelativeLayout, two ImageViews and a
 * ViewPager as typed fields. The inflate overloads build the tree and delegate to bind. bind looks
 * up the left image, then the right image, then the pager, and builds the holder only if all three
 * are found. Otherwise it throws with the resource name of the first one that was missing.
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
import androidx.viewpager.widget.ViewPager;

import com.elsadex.fb.netprint.kantan.R;

public final class OdviewpageLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivOrderDetailLeft;

  @NonNull
  public final ImageView ivOrderDetailRight;

  @NonNull
  public final ViewPager orderBanner;

  /**
   * Private so that instances exist only after bind has checked all three children for null.
   */
  private OdviewpageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivOrderDetailLeft, @NonNull ImageView ivOrderDetailRight,
      @NonNull ViewPager orderBanner) {
    this.rootView = rootView;
    this.ivOrderDetailLeft = ivOrderDetailLeft;
    this.ivOrderDetailRight = ivOrderDetailRight;
    this.orderBanner = orderBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OdviewpageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OdviewpageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false and handled by the next step, which requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.odviewpage_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OdviewpageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup; on a break it still holds the failing id, and any later
    // lookups are not run.
    missingId: {
      id = R.id.ivOrderDetail_left;
      ImageView ivOrderDetailLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderDetailLeft == null) {
        break missingId;
      }

      id = R.id.ivOrderDetail_right;
      ImageView ivOrderDetailRight = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderDetailRight == null) {
        break missingId;
      }

      id = R.id.order_banner;
      // findChildViewById returns the view typed as the declared ViewPager; if the view with this
      // id has another type, the cast fails at runtime.
      ViewPager orderBanner = ViewBindings.findChildViewById(rootView, id);
      if (orderBanner == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new OdviewpageLayoutBinding((RelativeLayout) rootView, ivOrderDetailLeft,
          ivOrderDetailRight, orderBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The error names the first missing id in lookup order, even if other ids are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
