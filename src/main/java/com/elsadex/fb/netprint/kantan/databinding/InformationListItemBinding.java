/*
 * Binds the information_list_item layout, a LinearLayout root holding three TextViews. bind stores
 * the root both as rootView and as llInformationItem, then resolves tvBeginningDate,
 * tvInformationTitle and tvNewInfomation in that order. Construction happens only after all three
 * are found, so no public field is ever null.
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

public final class InformationListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root returned by getRoot; bind sets it from rootView rather than by lookup.
   */
  @NonNull
  public final LinearLayout llInformationItem;

  @NonNull
  public final TextView tvBeginningDate;

  @NonNull
  public final TextView tvInformationTitle;

  @NonNull
  public final TextView tvNewInfomation;

  private InformationListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llInformationItem, @NonNull TextView tvBeginningDate,
      @NonNull TextView tvInformationTitle, @NonNull TextView tvNewInfomation) {
    this.rootView = rootView;
    this.llInformationItem = llInformationItem;
    this.tvBeginningDate = tvBeginningDate;
    this.tvInformationTitle = tvInformationTitle;
    this.tvNewInfomation = tvNewInfomation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InformationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only for LayoutParams. If attachToParent is true, parent must
   * be non-null, because addView is called on it directly, before bind checks the children.
   */
  @NonNull
  public static InformationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.information_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InformationListItemBinding bind(@NonNull View rootView) {
    // Look up each required child view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // findChildViewById skips the root, so the root is cast instead; this throws
      // ClassCastException if it is not a LinearLayout.
      LinearLayout llInformationItem = (LinearLayout) rootView;

      id = R.id.tvBeginningDate;
      TextView tvBeginningDate = ViewBindings.findChildViewById(rootView, id);
      if (tvBeginningDate == null) {
        break missingId;
      }

      id = R.id.tvInformationTitle;
      TextView tvInformationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInformationTitle == null) {
        break missingId;
      }

      id = R.id.tvNewInfomation;
      TextView tvNewInfomation = ViewBindings.findChildViewById(rootView, id);
      if (tvNewInfomation == null) {
        break missingId;
      }

      return new InformationListItemBinding((LinearLayout) rootView, llInformationItem,
          tvBeginningDate, tvInformationTitle, tvNewInfomation);
    }
    // If tvInformationTitle is missing, tvNewInfomation is skipped and the exception reads the
    // prefix followed by that id's package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
