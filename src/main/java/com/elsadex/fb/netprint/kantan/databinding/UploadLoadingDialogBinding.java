/*
 * Binds the upload_loading_dialog layout, which has a RelativeLayout root, to three required
 * children: two TextView fields and a ProgressBar. inflate creates the views and may add them to a
 * parent before bind resolves each id in order. The first id that resolves to nothing ends binding
 * with a NullPointerException.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class UploadLoadingDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView closeBtn;

  @NonNull
  public final ProgressBar indicatorProgressBar;

  @NonNull
  public final TextView tvUploadingTitle;

  /**
   * Private, so bind is the only way an instance is constructed, and only after all three views
   * have been checked.
   */
  private UploadLoadingDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView closeBtn,
      @NonNull ProgressBar indicatorProgressBar, @NonNull TextView tvUploadingTitle) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.indicatorProgressBar = indicatorProgressBar;
    this.tvUploadingTitle = tvUploadingTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attachment is decided by the flag below.
    View root = inflater.inflate(R.layout.upload_loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadLoadingDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // closeBtn is checked first, so if every child is absent the error names closeBtn.
      id = R.id.closeBtn;
      TextView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.indicatorProgressBar;
      ProgressBar indicatorProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (indicatorProgressBar == null) {
        break missingId;
      }

      id = R.id.tvUploadingTitle;
      TextView tvUploadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadingTitle == null) {
        break missingId;
      }

      return new UploadLoadingDialogBinding((RelativeLayout) rootView, closeBtn,
          indicatorProgressBar, tvUploadingTitle);
    }
    // Here id is the value assigned just before the failed lookup. For example, it is
    // R.id.tvUploadingTitle when closeBtn and indicatorProgressBar were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
