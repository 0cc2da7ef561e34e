/*
 * Binds the photo_permission_description_dialog layout to a LinearLayout root with two TextView
 * children, closeBtn and printMethodTitle. inflate builds the view tree and passes its root to
 * bind. bind finds both children by ID and builds the binding only when both exist.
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

public final class PhotoPermissionDescriptionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeBtn;

  @NonNull
  public final TextView printMethodTitle;

  private PhotoPermissionDescriptionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView closeBtn, @NonNull TextView printMethodTitle) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.printMethodTitle = printMethodTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoPermissionDescriptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoPermissionDescriptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching with a null parent fails at addView
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.photo_permission_description_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoPermissionDescriptionDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.closeBtn;
      TextView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      // The field is named printMethodTitle but is looked up by R.id.print_method_title, so a
      // renamed ID in the layout must be matched here.
      id = R.id.print_method_title;
      TextView printMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (printMethodTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout; it runs only after
      // both children are found.
      return new PhotoPermissionDescriptionDialogBinding((LinearLayout) rootView, closeBtn,
          printMethodTitle);
    }
    // id holds whichever lookup failed. For example, it is R.id.print_method_title when closeBtn
    // exists but the title does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
