/*
 * Binds the upload_finish_dialog layout, a LinearLayout root holding one required TextView found
 * under the closeBtn id. With only one child to check, bind tests it directly instead of using a
 * labeled block. It throws a NullPointerException naming the id when that child is absent.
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

public final class UploadFinishDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeBtn;

  private UploadFinishDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView closeBtn) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadFinishDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root, with no layout parameters taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadFinishDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.upload_finish_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadFinishDialogBinding bind(@NonNull View rootView) {
    // id is kept in a variable so the same value serves both the lookup and the error message.
    int id = R.id.closeBtn;
    TextView closeBtn = ViewBindings.findChildViewById(rootView, id);
    if (closeBtn == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the given root is not a LinearLayout.
    return new UploadFinishDialogBinding((LinearLayout) rootView, closeBtn);
  }
}
