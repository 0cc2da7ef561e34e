/*
 * Binds the webview layout, whose root is a LinearLayout, to six required children: three
 * ImageView fields, a ProgressBar, a RelativeLayout and a WebView. inflate turns the layout into a
 * view tree, and bind resolves every child by id before the private constructor stores them. Views
 * are looked up once, so later changes to the tree are not reflected in the final fields. If a
 * child is missing, bind throws a NullPointerException carrying its resource name.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class WebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivWebviewBack;

  @NonNull
  public final ImageView ivWebviewGo;

  @NonNull
  public final ImageView ivWebviewReloading;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlWebViewBtn;

  /**
   * The same WebView instance is held for the binding's lifetime; the binding adds no behavior to
   * it.
   */
  @NonNull
  public final WebView webView;

  private WebviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivWebviewBack,
      @NonNull ImageView ivWebviewGo, @NonNull ImageView ivWebviewReloading,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlWebViewBtn,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.ivWebviewBack = ivWebviewBack;
    this.ivWebviewGo = ivWebviewGo;
    this.ivWebviewReloading = ivWebviewReloading;
    this.progressBar = progressBar;
    this.rlWebViewBtn = rlWebViewBtn;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no layout parameters taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.webview, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so a failure in bind leaves the root already inside
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in field order. With both progressBar and webView absent, progressBar fails
    // first and the error names it.
    missingId: {
      id = R.id.iv_webview_back;
      ImageView ivWebviewBack = ViewBindings.findChildViewById(rootView, id);
      if (ivWebviewBack == null) {
        break missingId;
      }

      id = R.id.iv_webview_go;
      ImageView ivWebviewGo = ViewBindings.findChildViewById(rootView, id);
      if (ivWebviewGo == null) {
        break missingId;
      }

      id = R.id.iv_webview_reloading;
      ImageView ivWebviewReloading = ViewBindings.findChildViewById(rootView, id);
      if (ivWebviewReloading == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlWebViewBtn;
      RelativeLayout rlWebViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlWebViewBtn == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when all six children
      // were found.
      return new WebviewBinding((LinearLayout) rootView, ivWebviewBack, ivWebviewGo,
          ivWebviewReloading, progressBar, rlWebViewBtn, webView);
    }
    // Runs only after a break from the block above; a successful lookup of every child returns
    // from inside the block and never gets here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
