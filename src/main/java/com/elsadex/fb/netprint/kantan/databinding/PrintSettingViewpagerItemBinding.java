/*
 * Binds the print_setting_viewpager_item tree to final fields. Four ImageViews, a RelativeLayout,
 * a FrameLayout and a TextView are found by id, and previewItem is the RelativeLayout root itself.
 * Both inflate overloads feed bind, which checks the ids in a fixed order and casts the root. It
 * then either builds the binding or throws naming the first id it could not find. Instances keep
 * only these references and do not change after construction.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class PrintSettingViewpagerItemBinding implements ViewBinding {
  /**
   * Same object as previewItem; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final ImageView ivPageNumber;

  @NonNull
  public final ImageView ivPdfPreview;

  @NonNull
  public final RelativeLayout pdfLayout;

  /**
   * Assigned from the root cast in bind rather than a child lookup, so it has no id check of its
   * own.
   */
  @NonNull
  public final RelativeLayout previewItem;

  @NonNull
  public final FrameLayout selectPage;

  @NonNull
  public final TextView tvPageNumber;

  private PrintSettingViewpagerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView deleteIcon, @NonNull ImageView imagePreview,
      @NonNull ImageView ivPageNumber, @NonNull ImageView ivPdfPreview,
      @NonNull RelativeLayout pdfLayout, @NonNull RelativeLayout previewItem,
      @NonNull FrameLayout selectPage, @NonNull TextView tvPageNumber) {
    this.rootView = rootView;
    this.deleteIcon = deleteIcon;
    this.imagePreview = imagePreview;
    this.ivPageNumber = ivPageNumber;
    this.ivPdfPreview = ivPdfPreview;
    this.pdfLayout = pdfLayout;
    this.previewItem = previewItem;
    this.selectPage = selectPage;
    this.tvPageNumber = tvPageNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintSettingViewpagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintSettingViewpagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value the inflated root rather than the parent. The parent
    // still supplies layout params, and attachToParent true needs it non-null for addView.
    View root = inflater.inflate(R.layout.print_setting_viewpager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintSettingViewpagerItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Ids are recorded before each search, so a break leaves id on the first view that is absent.
    // For example, id is R.id.ivPdfPreview when deleteIcon, image_preview and ivPageNumber were
    // found.
    missingId: {
      id = R.id.deleteIcon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.image_preview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.ivPageNumber;
      ImageView ivPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivPageNumber == null) {
        break missingId;
      }

      id = R.id.ivPdfPreview;
      ImageView ivPdfPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfPreview == null) {
        break missingId;
      }

      id = R.id.pdfLayout;
      RelativeLayout pdfLayout = ViewBindings.findChildViewById(rootView, id);
      if (pdfLayout == null) {
        break missingId;
      }

      // This cast runs after pdfLayout is found and before selectPage is searched. When the first
      // five ids are all present, a non-RelativeLayout root throws ClassCastException rather than
      // the missing-view exception.
      RelativeLayout previewItem = (RelativeLayout) rootView;

      id = R.id.selectPage;
      FrameLayout selectPage = ViewBindings.findChildViewById(rootView, id);
      if (selectPage == null) {
        break missingId;
      }

      id = R.id.tvPageNumber;
      TextView tvPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPageNumber == null) {
        break missingId;
      }

      return new PrintSettingViewpagerItemBinding((RelativeLayout) rootView, deleteIcon,
          imagePreview, ivPageNumber, ivPdfPreview, pdfLayout, previewItem, selectPage,
          tvPageNumber);
    }
    // The thrown message carries the resource name of the missing id, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
