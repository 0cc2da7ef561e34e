/*
 * Binds the settings screen layout R.layout.activity_setting to four typed child views under a
 * LinearLayout root. inflate creates the tree and hands its root to bind. bind resolves each child
 * by ID in order, throws NullPointerException naming the first missing ID, and otherwise builds
 * the instance with all fields non-null.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Set from the view passed to bind by a cast, so the layout root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Despite its prefix, bind assigns this ID's view as a RelativeLayout, as it does for
   * llOpenSourcesSetting. The layout must declare a RelativeLayout, or a subclass, under these
   * IDs, or the lookup throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout llInfoSetting;

  @NonNull
  public final RelativeLayout llOpenSourcesSetting;

  @NonNull
  public final TextView tvSettingOffNetwork;

  @NonNull
  public final TextView tvVersionId;

  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout llInfoSetting, @NonNull RelativeLayout llOpenSourcesSetting,
      @NonNull TextView tvSettingOffNetwork, @NonNull TextView tvVersionId) {
    this.rootView = rootView;
    this.llInfoSetting = llInfoSetting;
    this.llOpenSourcesSetting = llOpenSourcesSetting;
    this.tvSettingOffNetwork = tvSettingOffNetwork;
    this.tvVersionId = tvVersionId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning the parent, so bind always receives this layout's
    // own root. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Leaving this block keeps id at the ID that failed, which the code after it turns into the
    // error message.
    missingId: {
      id = R.id.llInfoSetting;
      RelativeLayout llInfoSetting = ViewBindings.findChildViewById(rootView, id);
      if (llInfoSetting == null) {
        break missingId;
      }

      id = R.id.llOpenSourcesSetting;
      RelativeLayout llOpenSourcesSetting = ViewBindings.findChildViewById(rootView, id);
      if (llOpenSourcesSetting == null) {
        break missingId;
      }

      id = R.id.tvSettingOffNetwork;
      TextView tvSettingOffNetwork = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingOffNetwork == null) {
        break missingId;
      }

      id = R.id.tvVersionId;
      TextView tvVersionId = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionId == null) {
        break missingId;
      }

      return new ActivitySettingBinding((LinearLayout) rootView, llInfoSetting, llOpenSourcesSetting,
          tvSettingOffNetwork, tvVersionId);
    }
    // For a missing tvVersionId, the message ends in ":id/tvVersionId".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
