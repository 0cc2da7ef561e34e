/*
 * Binds the album_way_list_item layout. bind treats the root RelativeLayout itself as itemLayout
 * and looks up the logo image and name text below it, so getRoot() and itemLayout return the same
 * object. inflate adds layout inflation in front of bind.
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

public final class AlbumWayListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final ImageView ivAlbumLogo;

  @NonNull
  public final TextView ivAlbumName;

  private AlbumWayListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemLayout, @NonNull ImageView ivAlbumLogo,
      @NonNull TextView ivAlbumName) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.ivAlbumLogo = ivAlbumLogo;
    this.ivAlbumName = ivAlbumName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumWayListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumWayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for LayoutParams here; addView does the attaching and
    // throws on a null parent.
    View root = inflater.inflate(R.layout.album_way_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumWayListItemBinding bind(@NonNull View rootView) {
    // Look up each required child view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The root is taken directly rather than looked up, because findChildViewById searches only
      // beneath rootView. The cast throws ClassCastException if the root is some other view type.
      RelativeLayout itemLayout = (RelativeLayout) rootView;

      id = R.id.iv_album_logo;
      ImageView ivAlbumLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumLogo == null) {
        break missingId;
      }

      id = R.id.iv_album_name;
      TextView ivAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumName == null) {
        break missingId;
      }

      return new AlbumWayListItemBinding((RelativeLayout) rootView, itemLayout, ivAlbumLogo,
          ivAlbumName);
    }
    // If iv_album_logo is missing, the later iv_album_name lookup is skipped and the message names
    // iv_album_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
