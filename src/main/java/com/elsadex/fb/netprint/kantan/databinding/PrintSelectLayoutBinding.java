/*
 * Binds the print_select_layout tree, a LinearLayout root with three TextViews, to final fields so
 * callers avoid repeated lookups. Both inflate overloads end in bind, which resolves the three ids
 * in order. It either returns a fully populated binding or throws naming the first id not found.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class PrintSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView selectFile;

  @NonNull
  public final TextView selectImage;

  @NonNull
  public final TextView selectOther;

  private PrintSelectLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView selectFile,
      @NonNull TextView selectImage, @NonNull TextView selectOther) {
    this.rootView = rootView;
    this.selectFile = selectFile;
    this.selectImage = selectImage;
    this.selectOther = selectOther;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root even when a parent is given. The
    // optional addView below then attaches it, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.print_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintSelectLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The assignment to id comes before each lookup so the break carries the failing id. For
    // example, with select_image missing, select_other is never searched.
    missingId: {
      id = R.id.select_file;
      TextView selectFile = ViewBindings.findChildViewById(rootView, id);
      if (selectFile == null) {
        break missingId;
      }

      id = R.id.select_image;
      TextView selectImage = ViewBindings.findChildViewById(rootView, id);
      if (selectImage == null) {
        break missingId;
      }

      id = R.id.select_other;
      TextView selectOther = ViewBindings.findChildViewById(rootView, id);
      if (selectOther == null) {
        break missingId;
      }

      return new PrintSelectLayoutBinding((LinearLayout) rootView, selectFile, selectImage,
          selectOther);
    }
    // Callers get a NullPointerException whose message ends with the resource name of the missing
    // view, in "package:id/select_file" form for example.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
