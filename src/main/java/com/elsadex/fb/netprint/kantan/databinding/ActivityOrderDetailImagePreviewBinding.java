/*
 * Binds the activity_order_detail_image_preview layout, whose root is a RelativeLayout, to an
 * ImageView, a TextView and an NPSCustomViewPager. inflate builds the layout and passes its root
 * to bind. bind resolves iVClose, tVPageLocation and vPImageLinear in that order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;
import com.elsadex.fb.netprint.kantan.weight.NPSCustomViewPager;

public final class ActivityOrderDetailImagePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iVClose;

  @NonNull
  public final TextView tVPageLocation;

  @NonNull
  public final NPSCustomViewPager vPImageLinear;

  private ActivityOrderDetailImagePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iVClose, @NonNull TextView tVPageLocation,
      @NonNull NPSCustomViewPager vPImageLinear) {
    this.rootView = rootView;
    this.iVClose = iVClose;
    this.tVPageLocation = tVPageLocation;
    this.vPImageLinear = vPImageLinear;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderDetailImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root here; adding the root to the parent
    // happens below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_order_detail_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetailImagePreviewBinding bind(@NonNull View rootView) {
    // On the first missing view, id still holds its resource id for the error below.
    int id;
    // Any null lookup breaks out of this labeled block, skipping the constructor call and falling
    // through to the throw after the block.
    missingId: {
      id = R.id.iVClose;
      ImageView iVClose = ViewBindings.findChildViewById(rootView, id);
      if (iVClose == null) {
        break missingId;
      }

      id = R.id.tVPageLocation;
      TextView tVPageLocation = ViewBindings.findChildViewById(rootView, id);
      if (tVPageLocation == null) {
        break missingId;
      }

      id = R.id.vPImageLinear;
      // The result is cast to NPSCustomViewPager, so a view of an incompatible class under
      // vPImageLinear throws ClassCastException here.
      NPSCustomViewPager vPImageLinear = ViewBindings.findChildViewById(rootView, id);
      if (vPImageLinear == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three lookups succeed.
      return new ActivityOrderDetailImagePreviewBinding((RelativeLayout) rootView, iVClose,
          tVPageLocation, vPImageLinear);
    }
    // The failing numeric id is turned into its package:id/name form, so a missing iVClose is
    // named in the message rather than shown as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
