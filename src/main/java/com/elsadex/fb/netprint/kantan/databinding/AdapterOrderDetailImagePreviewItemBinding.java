/*
 * Binds the three child views of the adapter_order_detail_image_preview_item layout to public
 * final fields. inflate produces the RelativeLayout root, and bind resolves divThumb, iVError and
 * iVLoading in that order. An instance exists only if all three were found.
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
import com.elsadex.fb.netprint.kantan.weight.dynamic.ZoomDetailImagePreviewView;

public final class AdapterOrderDetailImagePreviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ZoomDetailImagePreviewView divThumb;

  @NonNull
  public final ImageView iVError;

  @NonNull
  public final ProgressBar iVLoading;

  private AdapterOrderDetailImagePreviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ZoomDetailImagePreviewView divThumb, @NonNull ImageView iVError,
      @NonNull ProgressBar iVLoading) {
    this.rootView = rootView;
    this.divThumb = divThumb;
    this.iVError = iVError;
    this.iVLoading = iVLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; the caller adds getRoot to a view tree later.
   */
  @NonNull
  public static AdapterOrderDetailImagePreviewItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterOrderDetailImagePreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, whatever attachToParent says, so it never attaches. The
    // addView below does that when requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_order_detail_image_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterOrderDetailImagePreviewItemBinding bind(@NonNull View rootView) {
    // Look up each required child view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.divThumb;
      ZoomDetailImagePreviewView divThumb = ViewBindings.findChildViewById(rootView, id);
      if (divThumb == null) {
        break missingId;
      }

      id = R.id.iVError;
      ImageView iVError = ViewBindings.findChildViewById(rootView, id);
      if (iVError == null) {
        break missingId;
      }

      id = R.id.iVLoading;
      ProgressBar iVLoading = ViewBindings.findChildViewById(rootView, id);
      if (iVLoading == null) {
        break missingId;
      }

      return new AdapterOrderDetailImagePreviewItemBinding((RelativeLayout) rootView, divThumb,
          iVError, iVLoading);
    }
    // Only reached via break. For example, a missing iVError leaves id at R.id.iVError, and that
    // id's full resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
