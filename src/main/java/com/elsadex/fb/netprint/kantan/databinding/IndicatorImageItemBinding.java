/*
 * Binds the indicator_image_item layout. bind uses the RelativeLayout root itself as imageLayout
 * and finds the image_stroke TextView and the indicator_image_item ImageView beneath it, so
 * imageLayout and getRoot() return the same view. An instance exists only if both children were
 * found.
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

public final class IndicatorImageItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final TextView imageStroke;

  @NonNull
  public final ImageView indicatorImageItem;

  private IndicatorImageItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout imageLayout, @NonNull TextView imageStroke,
      @NonNull ImageView indicatorImageItem) {
    this.rootView = rootView;
    this.imageLayout = imageLayout;
    this.imageStroke = imageStroke;
    this.indicatorImageItem = indicatorImageItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndicatorImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndicatorImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so it uses parent only for LayoutParams. addView attaches
    // afterwards and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.indicator_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndicatorImageItemBinding bind(@NonNull View rootView) {
    // Look up each required child view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Not a lookup: findChildViewById never returns the root, so the root is cast and stored
      // directly. A root of another type throws ClassCastException here, before any id check.
      RelativeLayout imageLayout = (RelativeLayout) rootView;

      id = R.id.image_stroke;
      TextView imageStroke = ViewBindings.findChildViewById(rootView, id);
      if (imageStroke == null) {
        break missingId;
      }

      id = R.id.indicator_image_item;
      ImageView indicatorImageItem = ViewBindings.findChildViewById(rootView, id);
      if (indicatorImageItem == null) {
        break missingId;
      }

      return new IndicatorImageItemBinding((RelativeLayout) rootView, imageLayout, imageStroke,
          indicatorImageItem);
    }
    // Only reached by a break. If image_stroke is absent, indicator_image_item is never looked up
    // and the message names image_stroke.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
