/*
 * Binds the activity_information_detail layout: a LinearLayout root with four TextViews for
 * footer, date, content and title. inflate builds the tree and hands it to bind. bind finds each
 * TextView by id in a fixed order and stops at the first absent one, throwing with its name. When
 * all four are found, it wraps them with the root in an instance whose fields never change.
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

public final class ActivityInformationDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView informationDetailFooter;

  @NonNull
  public final TextView tvBeginningDate;

  @NonNull
  public final TextView tvInformationContent;

  @NonNull
  public final TextView tvInformationTitle;

  private ActivityInformationDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView informationDetailFooter, @NonNull TextView tvBeginningDate,
      @NonNull TextView tvInformationContent, @NonNull TextView tvInformationTitle) {
    this.rootView = rootView;
    this.informationDetailFooter = informationDetailFooter;
    this.tvBeginningDate = tvBeginningDate;
    this.tvInformationContent = tvInformationContent;
    this.tvInformationTitle = tvInformationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInformationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no container layout params;
    // the caller places it, for example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInformationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false only lets parent shape the layout params; the view is
    // added below when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_information_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInformationDetailBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message below.
    int id;
    missingId: {
      id = R.id.informationDetailFooter;
      TextView informationDetailFooter = ViewBindings.findChildViewById(rootView, id);
      if (informationDetailFooter == null) {
        break missingId;
      }

      id = R.id.tvBeginningDate;
      TextView tvBeginningDate = ViewBindings.findChildViewById(rootView, id);
      if (tvBeginningDate == null) {
        break missingId;
      }

      id = R.id.tvInformationContent;
      TextView tvInformationContent = ViewBindings.findChildViewById(rootView, id);
      if (tvInformationContent == null) {
        break missingId;
      }

      // Last in the order, so a missing title is reported only if footer, date and content were
      // all found first.
      id = R.id.tvInformationTitle;
      TextView tvInformationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInformationTitle == null) {
        break missingId;
      }

      // All four views are TextViews, so the compiler cannot catch a mix-up here; the argument
      // order must match the constructor's parameter order.
      return new ActivityInformationDetailBinding((LinearLayout) rootView, informationDetailFooter,
          tvBeginningDate, tvInformationContent, tvInformationTitle);
    }
    // Since id is reassigned before each lookup, it names the view that failed; for instance, a
    // missing date yields a message ending in id/tvBeginningDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
