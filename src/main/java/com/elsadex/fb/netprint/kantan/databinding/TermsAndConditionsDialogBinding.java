/*
 * Gives typed access to the eight required child views of the terms_and_conditions_dialog layout,
 * among them a WebView, a ProgressBar and the TextView fields agreeBtn and disagreeBtn. Inflating
 * produces the root, bind locates each child by id under it, and the private constructor stores
 * them in final fields. If any child is absent, bind throws a NullPointerException naming the
 * first missing one in lookup order, and no binding is returned.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class TermsAndConditionsDialogBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns this same instance on
   * every call.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView agreeBtn;

  @NonNull
  public final TextView disagreeBtn;

  @NonNull
  public final ImageView iVTermsLine;

  @NonNull
  public final LinearLayout llAgreeBtn;

  @NonNull
  public final RelativeLayout rLayout;

  @NonNull
  public final ProgressBar termsProgressBar;

  @NonNull
  public final WebView termsWebView;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private TermsAndConditionsDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView agreeBtn, @NonNull TextView disagreeBtn, @NonNull ImageView iVTermsLine,
      @NonNull LinearLayout llAgreeBtn, @NonNull RelativeLayout rLayout,
      @NonNull ProgressBar termsProgressBar, @NonNull WebView termsWebView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.agreeBtn = agreeBtn;
    this.disagreeBtn = disagreeBtn;
    this.iVTermsLine = iVTermsLine;
    this.llAgreeBtn = llAgreeBtn;
    this.rLayout = rLayout;
    this.termsProgressBar = termsProgressBar;
    this.termsWebView = termsWebView;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attachment; the caller must place getRoot into a
   * container itself.
   */
  @NonNull
  public static TermsAndConditionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsAndConditionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters; whether the root is added to it is decided
    // by the flag below.
    View root = inflater.inflate(R.layout.terms_and_conditions_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child view is missing the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static TermsAndConditionsDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Each lookup first sets id, so the first null leaves id holding that view's id for the
      // error message below.
      id = R.id.agreeBtn;
      TextView agreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeBtn == null) {
        break missingId;
      }

      id = R.id.disagreeBtn;
      TextView disagreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (disagreeBtn == null) {
        break missingId;
      }

      id = R.id.iV_terms_line;
      ImageView iVTermsLine = ViewBindings.findChildViewById(rootView, id);
      if (iVTermsLine == null) {
        break missingId;
      }

      id = R.id.llAgreeBtn;
      LinearLayout llAgreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (llAgreeBtn == null) {
        break missingId;
      }

      id = R.id.rLayout;
      RelativeLayout rLayout = ViewBindings.findChildViewById(rootView, id);
      if (rLayout == null) {
        break missingId;
      }

      id = R.id.terms_progressBar;
      ProgressBar termsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (termsProgressBar == null) {
        break missingId;
      }

      id = R.id.terms_webView;
      WebView termsWebView = ViewBindings.findChildViewById(rootView, id);
      if (termsWebView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TermsAndConditionsDialogBinding((RelativeLayout) rootView, agreeBtn, disagreeBtn,
          iVTermsLine, llAgreeBtn, rLayout, termsProgressBar, termsWebView, title);
    }
    // Example: if agreeBtn through terms_progressBar are all found but terms_webView is not, id is
    // R.id.terms_webView and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
