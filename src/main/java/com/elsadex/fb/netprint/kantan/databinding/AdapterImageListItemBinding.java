/*
 * Binds one image-grid item layout, R.layout.adapter_image_list_item, to a check overlay, a number
 * image and a thumbnail under a FrameLayout root. inflate builds the item and hands its root to
 * bind. bind resolves the three children by ID in order and throws NullPointerException naming the
 * first missing ID; otherwise every field is non-null.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class AdapterImageListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Has the same type as the root, FrameLayout. The layout must declare a FrameLayout, or a
   * subclass, under R.id.checkView, or the lookup throws ClassCastException.
   */
  @NonNull
  public final FrameLayout checkView;

  @NonNull
  public final ImageView ivNumber;

  @NonNull
  public final ImageView ivThumb;

  private AdapterImageListItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout checkView, @NonNull ImageView ivNumber, @NonNull ImageView ivThumb) {
    this.rootView = rootView;
    this.checkView = checkView;
    this.ivNumber = ivNumber;
    this.ivThumb = ivThumb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterImageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterImageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return this item's root, not the parent, so bind searches the item
    // itself. attachToParent true adds it with addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_image_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterImageListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.checkView;
      FrameLayout checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.ivNumber;
      ImageView ivNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivNumber == null) {
        break missingId;
      }

      // The only snake_case ID here; the field is ivThumb, but the layout ID is iv_thumb.
      id = R.id.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      // Reached only when all three views were found. The root is cast to FrameLayout.
      return new AdapterImageListItemBinding((FrameLayout) rootView, checkView, ivNumber, ivThumb);
    }
    // If, say, iv_thumb is absent, id still holds R.id.iv_thumb, and the message ends in
    // ":id/iv_thumb".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
