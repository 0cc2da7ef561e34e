/*
 * Binds the print_prompt layout, a RelativeLayout root holding one CheckBox and two TextViews, to
 * final fields resolved once in bind. Both inflate overloads end in bind, which checks the three
 * ids in order and throws naming the first one that is absent.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class PrintPromptBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbPrintPrompt;

  @NonNull
  public final TextView tvPrintPromptCancel;

  @NonNull
  public final TextView tvPrintPromptHint;

  private PrintPromptBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbPrintPrompt,
      @NonNull TextView tvPrintPromptCancel, @NonNull TextView tvPrintPromptHint) {
    this.rootView = rootView;
    this.cbPrintPrompt = cbPrintPrompt;
    this.tvPrintPromptCancel = tvPrintPromptCancel;
    this.tvPrintPromptHint = tvPrintPromptHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take layout params from the container while
    // the binding still wraps the inflated root. Attachment happens next only when asked, and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.print_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintPromptBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is updated before each lookup, so a break reports the first missing view. For example, if
    // tvPrintPrompt_hint is missing after the other two are found, the message names that id.
    missingId: {
      id = R.id.cbPrintPrompt;
      CheckBox cbPrintPrompt = ViewBindings.findChildViewById(rootView, id);
      if (cbPrintPrompt == null) {
        break missingId;
      }

      id = R.id.tvPrintPromptCancel;
      TextView tvPrintPromptCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintPromptCancel == null) {
        break missingId;
      }

      id = R.id.tvPrintPrompt_hint;
      TextView tvPrintPromptHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintPromptHint == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type fails with ClassCastException, after all
      // three children were found.
      return new PrintPromptBinding((RelativeLayout) rootView, cbPrintPrompt, tvPrintPromptCancel,
          tvPrintPromptHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
