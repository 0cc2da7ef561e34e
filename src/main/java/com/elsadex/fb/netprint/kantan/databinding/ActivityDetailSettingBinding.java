/*
 * Binds the activity_detail_setting layout: a LinearLayout root holding another LinearLayout and a
 * SwitchButton. inflate builds the tree and delegates to bind. bind checks both children in a
 * fixed order, then stores them with the root in a single immutable instance. The first missing
 * child aborts the lookup with an error that names it.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;
import com.elsadex.fb.netprint.kantan.weight.switchbutton.SwitchButton;

public final class ActivityDetailSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDetailSetting;

  @NonNull
  public final SwitchButton switchButton;

  private ActivityDetailSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDetailSetting, @NonNull SwitchButton switchButton) {
    this.rootView = rootView;
    this.llDetailSetting = llDetailSetting;
    this.switchButton = switchButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params without adding the
    // view; the addView below only runs when attachToParent is true, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.activity_detail_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailSettingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message below.
    int id;
    missingId: {
      id = R.id.llDetailSetting;
      LinearLayout llDetailSetting = ViewBindings.findChildViewById(rootView, id);
      if (llDetailSetting == null) {
        break missingId;
      }

      // This lookup runs only after llDetailSetting was found, so if both views are absent the
      // error names llDetailSetting, not switch_button.
      id = R.id.switch_button;
      SwitchButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      // Reached only when both lookups returned views, so neither field of the new binding is
      // null; the root cast needs a LinearLayout root.
      return new ActivityDetailSettingBinding((LinearLayout) rootView, llDetailSetting,
          switchButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
