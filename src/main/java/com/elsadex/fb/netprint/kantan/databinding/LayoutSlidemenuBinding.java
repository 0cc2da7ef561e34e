/*
 * Wraps the layout_slidemenu layout and exposes its root LinearLayout and sixteen children as
 * typed fields: four ImageViews, three RelativeLayouts, and nine TextViews. The inflate overloads
 * build the tree and pass it to bind. bind looks each child up by id in a fixed order and builds
 * the holder only if every one is found. On the first missing child it stops and throws with that
 * id's resource name. A caller therefore gets either a holder whose every field is non-null, or an
 * exception and no holder.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class LayoutSlidemenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRingtone;

  @NonNull
  public final ImageView ivRingtoneA;

  @NonNull
  public final ImageView ivRingtoneB;

  @NonNull
  public final ImageView ivRingtoneC;

  @NonNull
  public final RelativeLayout navNotice;

  @NonNull
  public final TextView navTermsAndConditions;

  @NonNull
  public final TextView noticeNum;

  @NonNull
  public final RelativeLayout rlFAQ;

  @NonNull
  public final RelativeLayout rlFee;

  @NonNull
  public final RelativeLayout rlNavHowToUse;

  @NonNull
  public final TextView tvMenuPrivacyPolicy;

  @NonNull
  public final TextView tvRecdInfo;

  @NonNull
  public final TextView tvRelatedServices;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvSpecificaLimita;

  @NonNull
  public final TextView tvStoreSearch;

  /**
   * Arguments are positional and all of the same few view types, so the order in bind's call must
   * match this parameter list exactly; swapping two TextViews would compile but bind the wrong
   * views.
   */
  private LayoutSlidemenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRingtone,
      @NonNull ImageView ivRingtoneA, @NonNull ImageView ivRingtoneB,
      @NonNull ImageView ivRingtoneC, @NonNull RelativeLayout navNotice,
      @NonNull TextView navTermsAndConditions, @NonNull TextView noticeNum,
      @NonNull RelativeLayout rlFAQ, @NonNull RelativeLayout rlFee,
      @NonNull RelativeLayout rlNavHowToUse, @NonNull TextView tvMenuPrivacyPolicy,
      @NonNull TextView tvRecdInfo, @NonNull TextView tvRelatedServices, @NonNull TextView tvSetting,
      @NonNull TextView tvSpecificaLimita, @NonNull TextView tvStoreSearch) {
    this.rootView = rootView;
    this.ivRingtone = ivRingtone;
    this.ivRingtoneA = ivRingtoneA;
    this.ivRingtoneB = ivRingtoneB;
    this.ivRingtoneC = ivRingtoneC;
    this.navNotice = navNotice;
    this.navTermsAndConditions = navTermsAndConditions;
    this.noticeNum = noticeNum;
    this.rlFAQ = rlFAQ;
    this.rlFee = rlFee;
    this.rlNavHowToUse = rlNavHowToUse;
    this.tvMenuPrivacyPolicy = tvMenuPrivacyPolicy;
    this.tvRecdInfo = tvRecdInfo;
    this.tvRelatedServices = tvRelatedServices;
    this.tvSetting = tvSetting;
    this.tvSpecificaLimita = tvSpecificaLimita;
    this.tvStoreSearch = tvStoreSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was passed to bind; no new view is created.
    return rootView;
  }

  @NonNull
  public static LayoutSlidemenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSlidemenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false here so the root can be bound before it is added; the add follows
    // when attachToParent is true, and a null parent then makes addView throw.
    View root = inflater.inflate(R.layout.layout_slidemenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSlidemenuBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before the lookup, so a break leaves id naming the child that was
    // missing. The lookups stop at the first missing child, so when several are absent, only the
    // first in this order (iv_ringtone through tvStoreSearch) is reported.
    missingId: {
      id = R.id.iv_ringtone;
      ImageView ivRingtone = ViewBindings.findChildViewById(rootView, id);
      if (ivRingtone == null) {
        break missingId;
      }

      // The four ringtone image views are found independently; the A, B and C variants are
      // separate ids, not parts of iv_ringtone.
      id = R.id.iv_ringtone_a;
      ImageView ivRingtoneA = ViewBindings.findChildViewById(rootView, id);
      if (ivRingtoneA == null) {
        break missingId;
      }

      id = R.id.iv_ringtone_b;
      ImageView ivRingtoneB = ViewBindings.findChildViewById(rootView, id);
      if (ivRingtoneB == null) {
        break missingId;
      }

      id = R.id.iv_ringtone_c;
      ImageView ivRingtoneC = ViewBindings.findChildViewById(rootView, id);
      if (ivRingtoneC == null) {
        break missingId;
      }

      id = R.id.nav_notice;
      RelativeLayout navNotice = ViewBindings.findChildViewById(rootView, id);
      if (navNotice == null) {
        break missingId;
      }

      id = R.id.nav_terms_and_conditions;
      TextView navTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (navTermsAndConditions == null) {
        break missingId;
      }

      // notice_num is looked up from the root like every other child, not from inside nav_notice.
      id = R.id.notice_num;
      TextView noticeNum = ViewBindings.findChildViewById(rootView, id);
      if (noticeNum == null) {
        break missingId;
      }

      id = R.id.rlFAQ;
      RelativeLayout rlFAQ = ViewBindings.findChildViewById(rootView, id);
      if (rlFAQ == null) {
        break missingId;
      }

      id = R.id.rlFee;
      RelativeLayout rlFee = ViewBindings.findChildViewById(rootView, id);
      if (rlFee == null) {
        break missingId;
      }

      id = R.id.rlNavHowToUse;
      RelativeLayout rlNavHowToUse = ViewBindings.findChildViewById(rootView, id);
      if (rlNavHowToUse == null) {
        break missingId;
      }

      id = R.id.tv_menu_privacy_policy;
      TextView tvMenuPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvRecdInfo;
      TextView tvRecdInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRecdInfo == null) {
        break missingId;
      }

      id = R.id.tvRelatedServices;
      TextView tvRelatedServices = ViewBindings.findChildViewById(rootView, id);
      if (tvRelatedServices == null) {
        break missingId;
      }

      id = R.id.tvSetting;
      TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tvSpecificaLimita;
      TextView tvSpecificaLimita = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecificaLimita == null) {
        break missingId;
      }

      id = R.id.tvStoreSearch;
      TextView tvStoreSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreSearch == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new LayoutSlidemenuBinding((LinearLayout) rootView, ivRingtone, ivRingtoneA,
          ivRingtoneB, ivRingtoneC, navNotice, navTermsAndConditions, noticeNum, rlFAQ, rlFee,
          rlNavHowToUse, tvMenuPrivacyPolicy, tvRecdInfo, tvRelatedServices, tvSetting,
          tvSpecificaLimita, tvStoreSearch);
    }
    // getResourceName turns the stored numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
