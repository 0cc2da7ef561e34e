/*
 * Binds one folder-list row layout, R.layout.adapter_folder_list_item, to its cover image, check
 * mark, name and count views under a RelativeLayout root. inflate builds the row and passes it to
 * bind. bind finds each view by ID, throws NullPointerException naming the first missing one, and
 * otherwise returns an instance whose fields are all non-null.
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

public final class AdapterFolderListItemBinding implements ViewBinding {
  /**
   * Obtained in bind by casting the given view, so the row layout's root must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivFolderCheck;

  @NonNull
  public final TextView tvFolderName;

  @NonNull
  public final TextView tvImageCount;

  private AdapterFolderListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCover, @NonNull ImageView ivFolderCheck, @NonNull TextView tvFolderName,
      @NonNull TextView tvImageCount) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivFolderCheck = ivFolderCheck;
    this.tvFolderName = tvFolderName;
    this.tvImageCount = tvImageCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFolderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFolderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, the row gets the parent's layout params but is not attached, since
    // false is passed. attachToParent true adds it with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_folder_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFolderListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // IDs in this layout are snake_case, such as iv_cover, while the fields are camel-cased,
      // such as ivCover. Search layouts by these IDs.
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_folder_check;
      ImageView ivFolderCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivFolderCheck == null) {
        break missingId;
      }

      id = R.id.tv_folder_name;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      id = R.id.tv_image_count;
      TextView tvImageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCount == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new AdapterFolderListItemBinding((RelativeLayout) rootView, ivCover, ivFolderCheck,
          tvFolderName, tvImageCount);
    }
    // For example, a missing tv_image_count yields a message ending in ":id/tv_image_count".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
