/*
 * Binds the QR-code screen layout R.layout.activity_qrcode to seven typed view fields. inflate
 * builds the view tree and passes its root to bind. bind looks each child up by ID and throws a
 * NullPointerException naming the first absent one; otherwise it builds the instance through the
 * private constructor, so every field is non-null. getRoot returns the root LinearLayout.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class ActivityQrcodeBinding implements ViewBinding {
  /**
   * bind obtains this by casting the view it receives, so the layout's root must be a LinearLayout
   * or bind fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQRCode;

  @NonNull
  public final LinearLayout llQRCode;

  /**
   * Typed as androidx NestedScrollView, and rvQRCode as RecyclerView. A layout that declared a
   * plain ScrollView under this ID would make the lookup in bind throw ClassCastException.
   */
  @NonNull
  public final NestedScrollView nestedScrollview;

  @NonNull
  public final TextView qrcodeLint;

  @NonNull
  public final TextView qrcodeMergeFileCount;

  @NonNull
  public final RecyclerView rvQRCode;

  @NonNull
  public final TextView tvQRCodeLabel;

  private ActivityQrcodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQRCode,
      @NonNull LinearLayout llQRCode, @NonNull NestedScrollView nestedScrollview,
      @NonNull TextView qrcodeLint, @NonNull TextView qrcodeMergeFileCount,
      @NonNull RecyclerView rvQRCode, @NonNull TextView tvQRCodeLabel) {
    this.rootView = rootView;
    this.ivQRCode = ivQRCode;
    this.llQRCode = llQRCode;
    this.nestedScrollview = nestedScrollview;
    this.qrcodeLint = qrcodeLint;
    this.qrcodeMergeFileCount = qrcodeMergeFileCount;
    this.rvQRCode = rvQRCode;
    this.tvQRCodeLabel = tvQRCodeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so the returned view is the layout root even when a parent is
    // given. The parent only supplies layout params. Attaching is done afterwards by addView,
    // which throws NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in this order, so if both ivQRCode and rvQRCode are missing, only ivQRCode is
    // reported.
    missingId: {
      id = R.id.ivQRCode;
      ImageView ivQRCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQRCode == null) {
        break missingId;
      }

      id = R.id.llQRCode;
      LinearLayout llQRCode = ViewBindings.findChildViewById(rootView, id);
      if (llQRCode == null) {
        break missingId;
      }

      id = R.id.nestedScrollview;
      NestedScrollView nestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.qrcodeLint;
      TextView qrcodeLint = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeLint == null) {
        break missingId;
      }

      id = R.id.qrcodeMergeFileCount;
      TextView qrcodeMergeFileCount = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeMergeFileCount == null) {
        break missingId;
      }

      id = R.id.rvQRCode;
      RecyclerView rvQRCode = ViewBindings.findChildViewById(rootView, id);
      if (rvQRCode == null) {
        break missingId;
      }

      id = R.id.tvQRCodeLabel;
      TextView tvQRCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvQRCodeLabel == null) {
        break missingId;
      }

      return new ActivityQrcodeBinding((LinearLayout) rootView, ivQRCode, llQRCode, nestedScrollview,
          qrcodeLint, qrcodeMergeFileCount, rvQRCode, tvQRCodeLabel);
    }
    // For a missing rvQRCode, id still holds R.id.rvQRCode, and the message ends in
    // ":id/rvQRCode".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
