/*
 * Binds the print_select_album_layout tree, whose LinearLayout root contains a RecyclerView and a
 * TextView, to two public fields. inflate delegates to bind, which resolves both ids in order and
 * throws naming the first one absent, so a returned binding never holds a null view.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class PrintSelectAlbumLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView albumRecyclerview;

  @NonNull
  public final TextView selectCancel;

  private PrintSelectAlbumLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView albumRecyclerview, @NonNull TextView selectCancel) {
    this.rootView = rootView;
    this.albumRecyclerview = albumRecyclerview;
    this.selectCancel = selectCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintSelectAlbumLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintSelectAlbumLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so the result is the layout root. The parent only supplies layout
    // params, unless attachToParent adds the root to it afterwards.
    View root = inflater.inflate(R.layout.print_select_album_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintSelectAlbumLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If album_recyclerview is missing, id still holds its value at the break, so select_cancel is
    // never searched and the message names album_recyclerview.
    missingId: {
      id = R.id.album_recyclerview;
      RecyclerView albumRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (albumRecyclerview == null) {
        break missingId;
      }

      id = R.id.select_cancel;
      TextView selectCancel = ViewBindings.findChildViewById(rootView, id);
      if (selectCancel == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new PrintSelectAlbumLayoutBinding((LinearLayout) rootView, albumRecyclerview,
          selectCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
