/*
 * Binds the bulletin_dialog layout: a WebView, three TextViews, a LinearLayout and a ProgressBar
 * under a RelativeLayout root. Callers either inflate it or bind an existing root. The six public
 * fields of the result are all non-null, because bind throws before construction if any of them is
 * missing.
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

public final class BulletinDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView bulletinWebView;

  @NonNull
  public final TextView closeTV;

  @NonNull
  public final TextView errorTV;

  @NonNull
  public final LinearLayout llAgreeLL;

  @NonNull
  public final ProgressBar noticeProgressBar;

  @NonNull
  public final TextView seeMoreTV;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private BulletinDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView bulletinWebView, @NonNull TextView closeTV, @NonNull TextView errorTV,
      @NonNull LinearLayout llAgreeLL, @NonNull ProgressBar noticeProgressBar,
      @NonNull TextView seeMoreTV) {
    this.rootView = rootView;
    this.bulletinWebView = bulletinWebView;
    this.closeTV = closeTV;
    this.errorTV = errorTV;
    this.llAgreeLL = llAgreeLL;
    this.noticeProgressBar = noticeProgressBar;
    this.seeMoreTV = seeMoreTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BulletinDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater consults parent only for LayoutParams. When attachToParent is true, parent must
   * be non-null, since addView is called on it directly.
   */
  @NonNull
  public static BulletinDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bulletin_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * The six lookups run in field order and stop at the first null. A layout missing both closeTV
   * and seeMoreTV is reported as missing closeTV only.
   */
  @NonNull
  public static BulletinDialogBinding bind(@NonNull View rootView) {
    // Look up each required child view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.bulletinWebView;
      WebView bulletinWebView = ViewBindings.findChildViewById(rootView, id);
      if (bulletinWebView == null) {
        break missingId;
      }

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

      id = R.id.noticeProgressBar;
      ProgressBar noticeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (noticeProgressBar == null) {
        break missingId;
      }

      id = R.id.seeMoreTV;
      TextView seeMoreTV = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreTV == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bulletin_dialog's root is not a RelativeLayout.
      return new BulletinDialogBinding((RelativeLayout) rootView, bulletinWebView, closeTV, errorTV,
          llAgreeLL, noticeProgressBar, seeMoreTV);
    }
    // getResourceName expands the stored id to its package-qualified name, such as one ending in
    // id/errorTV, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
