/*
 * Binds the banner_layout layout, which holds seven required views: two images, two RecyclerViews,
 * a RelativeLayout container, a path TextView and a ViewPager. inflate creates the layout and
 * calls bind, which resolves the views in field order and throws on the first one that is absent,
 * so an instance always has all seven. The RelativeLayout root is kept privately and exposed
 * through getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.elsadex.fb.netprint.kantan.R;

public final class BannerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final ImageView documentTips;

  @NonNull
  public final RecyclerView pdfPreview;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout recyclerViewLayout;

  @NonNull
  public final TextView tvBannerFilePath;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Takes views that bind has already checked and stores them without checking again.
   */
  private BannerLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addImage,
      @NonNull ImageView documentTips, @NonNull RecyclerView pdfPreview,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout recyclerViewLayout,
      @NonNull TextView tvBannerFilePath, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.addImage = addImage;
    this.documentTips = documentTips;
    this.pdfPreview = pdfPreview;
    this.recyclerView = recyclerView;
    this.recyclerViewLayout = recyclerViewLayout;
    this.tvBannerFilePath = tvBannerFilePath;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent forced to false so the parent only supplies LayoutParams, then
   * attaches by addView if asked. A null parent with attachToParent true fails there with a
   * NullPointerException.
   */
  @NonNull
  public static BannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child view in turn; the first missing one is reported by its id.
    int id;
    // ViewBindings.findChildViewById searches the root's children and their descendants, but not
    // the root itself. If add_image is present but document_tips is missing, id is
    // R.id.document_tips at the break and the five later lookups are skipped.
    missingId: {
      id = R.id.add_image;
      ImageView addImage = ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.document_tips;
      ImageView documentTips = ViewBindings.findChildViewById(rootView, id);
      if (documentTips == null) {
        break missingId;
      }

      id = R.id.pdfPreview;
      RecyclerView pdfPreview = ViewBindings.findChildViewById(rootView, id);
      if (pdfPreview == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // recyclerViewLayout is looked up like any other child, so it must be a descendant of the
      // root, not the root itself.
      id = R.id.recyclerViewLayout;
      RelativeLayout recyclerViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLayout == null) {
        break missingId;
      }

      id = R.id.tvBannerFilePath;
      TextView tvBannerFilePath = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerFilePath == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if banner_layout's root is not a RelativeLayout.
      return new BannerLayoutBinding((RelativeLayout) rootView, addImage, documentTips, pdfPreview,
          recyclerView, recyclerViewLayout, tvBannerFilePath, viewPager);
    }
    // The message is built from the resource name of the last id assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
