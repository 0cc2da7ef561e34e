/*
 * Binds the urgent_notice_dialog layout, which has a RelativeLayout root, to five required
 * children: two TextView fields, a LinearLayout, a ProgressBar and a WebView. inflate creates the
 * view tree, and bind fetches each child once by id in declaration order and passes them all to
 * the private constructor. A missing child stops binding with a NullPointerException naming the
 * first absent id.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class UrgentNoticeDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView closeTV;

  @NonNull
  public final TextView errorTV;

  @NonNull
  public final LinearLayout llAgreeLL;

  @NonNull
  public final ProgressBar urgentNoticeProgressBar;

  /**
   * Held only as a reference; loading or configuring a page is left to the caller.
   */
  @NonNull
  public final WebView urgentNoticeWebView;

  private UrgentNoticeDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView closeTV,
      @NonNull TextView errorTV, @NonNull LinearLayout llAgreeLL,
      @NonNull ProgressBar urgentNoticeProgressBar, @NonNull WebView urgentNoticeWebView) {
    this.rootView = rootView;
    this.closeTV = closeTV;
    this.errorTV = errorTV;
    this.llAgreeLL = llAgreeLL;
    this.urgentNoticeProgressBar = urgentNoticeProgressBar;
    this.urgentNoticeWebView = urgentNoticeWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UrgentNoticeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is attached to nothing; the caller adds it wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UrgentNoticeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.urgent_notice_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since addView is called directly on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UrgentNoticeDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // There are five lookups, and id is overwritten before each one, so after a break it names the
    // lookup that failed.
    missingId: {
      id = R.id.closeTV;
      TextView closeTV = ViewBindings.findChildViewById(rootView, id);
      if (closeTV == null) {
        break missingId;
      }

      id = R.id.errorTV;
      TextView errorTV = ViewBindings.findChildViewById(rootView, id);
      if (errorTV == null) {
        break missingId;
      }

      id = R.id.llAgreeLL;
      LinearLayout llAgreeLL = ViewBindings.findChildViewById(rootView, id);
      if (llAgreeLL == null) {
        break missingId;
      }

      id = R.id.urgentNoticeProgressBar;
      ProgressBar urgentNoticeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (urgentNoticeProgressBar == null) {
        break missingId;
      }

      id = R.id.urgentNoticeWebView;
      WebView urgentNoticeWebView = ViewBindings.findChildViewById(rootView, id);
      if (urgentNoticeWebView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new UrgentNoticeDialogBinding((RelativeLayout) rootView, closeTV, errorTV, llAgreeLL,
          urgentNoticeProgressBar, urgentNoticeWebView);
    }
    // The message is the fixed prefix followed by the resource name. For example, if only
    // llAgreeLL is absent, it ends with the resource name of R.id.llAgreeLL.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
