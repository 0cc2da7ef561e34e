/*
 * Holds the three TextViews of the activity_order_error layout under a LinearLayout root. inflate
 * builds that layout and calls bind, which finds error_message, faq_page and inquiry_page by id in
 * that order. bind either returns a binding with all fields set or throws a NullPointerException
 * naming the first id it could not find.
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

public final class ActivityOrderErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView faqPage;

  @NonNull
  public final TextView inquiryPage;

  private ActivityOrderErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView errorMessage,
      @NonNull TextView faqPage, @NonNull TextView inquiryPage) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.faqPage = faqPage;
    this.inquiryPage = inquiryPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes resolve against it without attaching;
    // attaching is decided separately below.
    View root = inflater.inflate(R.layout.activity_order_error, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderErrorBinding bind(@NonNull View rootView) {
    // On the first missing view, id still holds its resource id for the error below.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and reaching the throw
    // that follows the block.
    missingId: {
      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.faq_page;
      TextView faqPage = ViewBindings.findChildViewById(rootView, id);
      if (faqPage == null) {
        break missingId;
      }

      id = R.id.inquiry_page;
      TextView inquiryPage = ViewBindings.findChildViewById(rootView, id);
      if (inquiryPage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three views are found, so a wrong root
      // type surfaces as ClassCastException here.
      return new ActivityOrderErrorBinding((LinearLayout) rootView, errorMessage, faqPage,
          inquiryPage);
    }
    // The numeric id is turned into its package:id/name form for the message, so a missing
    // faq_page is reported by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
