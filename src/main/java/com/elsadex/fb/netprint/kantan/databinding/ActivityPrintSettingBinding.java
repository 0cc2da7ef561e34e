/*
 * Holds typed references to the views of the print-setting screen layout so callers can reach them
 * without repeated ID lookups. Callers get an instance from one of the inflate overloads, which
 * inflate R.layout.activity_print_setting and pass the root to bind, or by calling bind on a root
 * they already have. bind resolves twenty-nine child views by ID in a fixed order and stops at the
 * first missing one with a NullPointerException that names it. Only when every lookup succeeds
 * does it call the private constructor, so every public field is non-null and final for the life
 * of the object. getRoot hands back the root RelativeLayout.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;
import com.elsadex.fb.netprint.kantan.weight.banner.BannerView;
import com.elsadex.fb.netprint.kantan.weight.bubbleview.BubbleLayout;
import com.elsadex.fb.netprint.kantan.weight.switchbutton.SwitchButton;

public final class ActivityPrintSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows ViewBinding's View to
   * RelativeLayout. bind gets this value by casting the view it was given, so a layout whose root
   * is any other class fails in bind with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnColorMode;

  @NonNull
  public final TextView btnPageSpecification;

  @NonNull
  public final TextView btnPrintSize;

  @NonNull
  public final TextView bubbleClose;

  /**
   * BubbleLayout is a project widget class. bind assigns the found view straight to this type, so
   * if the view carrying R.id.bubbleLayout is of another class, the lookup throws
   * ClassCastException rather than returning null. The same holds for the SwitchButton and
   * BannerView fields below.
   */
  @NonNull
  public final BubbleLayout bubbleLayout;

  /**
   * The field name is camel-cased, but its ID in bind is R.id.expiration_date. When searching
   * layouts, use the ID, not the field name.
   */
  @NonNull
  public final TextView expirationDate;

  @NonNull
  public final ImageView ivMarginLabel;

  @NonNull
  public final ImageView ivPassword;

  @NonNull
  public final ImageView ivPrintSize;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final RelativeLayout rlPageSpecification;

  @NonNull
  public final RelativeLayout rlPrintSize;

  @NonNull
  public final RelativeLayout rlSecretNumberInput;

  @NonNull
  public final RelativeLayout rlSmallerLabel;

  @NonNull
  public final SwitchButton sbMargin;

  @NonNull
  public final SwitchButton sbPassword;

  @NonNull
  public final EditText secretNumberInput;

  @NonNull
  public final BannerView settingBanner;

  /**
   * Looked up as R.id.setting_layout, not by a camel-cased ID.
   */
  @NonNull
  public final LinearLayout settingLayout;

  @NonNull
  public final ScrollView svPrintSetting;

  @NonNull
  public final TextView tvMarginLabel;

  /**
   * Looked up as R.id.tv_NumCopiesContent. The next field likewise uses R.id.tv_NumCopiesTitle.
   */
  @NonNull
  public final TextView tvNumCopiesContent;

  @NonNull
  public final TextView tvNumCopiesTitle;

  @NonNull
  public final TextView tvPageSpecification;

  @NonNull
  public final TextView tvPageSpecificationLine;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvPriceHint;

  @NonNull
  public final TextView tvPrintLHint;

  @NonNull
  public final TextView tvPrintSizeLabel;

  /**
   * Does no checks of its own; it relies on bind having already rejected every null. Its parameter
   * order must match the argument list in bind exactly. Many neighbouring parameters share the
   * type TextView, so a swapped pair would still compile and silently bind the wrong views.
   */
  private ActivityPrintSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnColorMode, @NonNull TextView btnPageSpecification,
      @NonNull TextView btnPrintSize, @NonNull TextView bubbleClose,
      @NonNull BubbleLayout bubbleLayout, @NonNull TextView expirationDate,
      @NonNull ImageView ivMarginLabel, @NonNull ImageView ivPassword, @NonNull ImageView ivPrintSize,
      @NonNull LinearLayout llPrice, @NonNull RelativeLayout rlPageSpecification,
      @NonNull RelativeLayout rlPrintSize, @NonNull RelativeLayout rlSecretNumberInput,
      @NonNull RelativeLayout rlSmallerLabel, @NonNull SwitchButton sbMargin,
      @NonNull SwitchButton sbPassword, @NonNull EditText secretNumberInput,
      @NonNull BannerView settingBanner, @NonNull LinearLayout settingLayout,
      @NonNull ScrollView svPrintSetting, @NonNull TextView tvMarginLabel,
      @NonNull TextView tvNumCopiesContent, @NonNull TextView tvNumCopiesTitle,
      @NonNull TextView tvPageSpecification, @NonNull TextView tvPageSpecificationLine,
      @NonNull TextView tvPassword, @NonNull TextView tvPriceHint, @NonNull TextView tvPrintLHint,
      @NonNull TextView tvPrintSizeLabel) {
    this.rootView = rootView;
    this.btnColorMode = btnColorMode;
    this.btnPageSpecification = btnPageSpecification;
    this.btnPrintSize = btnPrintSize;
    this.bubbleClose = bubbleClose;
    this.bubbleLayout = bubbleLayout;
    this.expirationDate = expirationDate;
    this.ivMarginLabel = ivMarginLabel;
    this.ivPassword = ivPassword;
    this.ivPrintSize = ivPrintSize;
    this.llPrice = llPrice;
    this.rlPageSpecification = rlPageSpecification;
    this.rlPrintSize = rlPrintSize;
    this.rlSecretNumberInput = rlSecretNumberInput;
    this.rlSmallerLabel = rlSmallerLabel;
    this.sbMargin = sbMargin;
    this.sbPassword = sbPassword;
    this.secretNumberInput = secretNumberInput;
    this.settingBanner = settingBanner;
    this.settingLayout = settingLayout;
    this.svPrintSetting = svPrintSetting;
    this.tvMarginLabel = tvMarginLabel;
    this.tvNumCopiesContent = tvNumCopiesContent;
    this.tvNumCopiesTitle = tvNumCopiesTitle;
    this.tvPageSpecification = tvPageSpecification;
    this.tvPageSpecificationLine = tvPageSpecificationLine;
    this.tvPassword = tvPassword;
    this.tvPriceHint = tvPriceHint;
    this.tvPrintLHint = tvPrintLHint;
    this.tvPrintSizeLabel = tvPrintSizeLabel;
  }

  /**
   * Returns the stored root without creating anything, so repeated calls give the same instance.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is built without parent layout params and is not
   * attached anywhere. The caller must add it to a window or container itself.
   */
  @NonNull
  public static ActivityPrintSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater. With true, the inflater would return the parent
    // rather than the layout's own root, and bind would search the wrong tree. A non-null parent
    // is still used to create the root's layout params. Attaching is then done separately with
    // addView. attachToParent true with a null parent throws NullPointerException here.
    View root = inflater.inflate(R.layout.activity_print_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does not inflate anything; it works on an existing view tree, for example one inflated by
   * other code.
   */
  @NonNull
  public static ActivityPrintSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call with id still
    // holding the ID that failed. Because lookups run in the order listed, only the first missing
    // view is reported, even if several are absent.
    missingId: {
      id = R.id.btnColorMode;
      // findChildViewById searches the views below rootView for the ID. A null result means no
      // such view exists in that tree, and the block is left at once.
      TextView btnColorMode = ViewBindings.findChildViewById(rootView, id);
      if (btnColorMode == null) {
        break missingId;
      }

      id = R.id.btnPageSpecification;
      TextView btnPageSpecification = ViewBindings.findChildViewById(rootView, id);
      if (btnPageSpecification == null) {
        break missingId;
      }

      id = R.id.btnPrintSize;
      TextView btnPrintSize = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintSize == null) {
        break missingId;
      }

      id = R.id.bubbleClose;
      TextView bubbleClose = ViewBindings.findChildViewById(rootView, id);
      if (bubbleClose == null) {
        break missingId;
      }

      id = R.id.bubbleLayout;
      BubbleLayout bubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      // Worked case: if expiration_date is absent, id keeps R.id.expiration_date, the block is
      // left here, and the thrown message ends in ":id/expiration_date".
      id = R.id.expiration_date;
      TextView expirationDate = ViewBindings.findChildViewById(rootView, id);
      if (expirationDate == null) {
        break missingId;
      }

      id = R.id.ivMarginLabel;
      ImageView ivMarginLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivMarginLabel == null) {
        break missingId;
      }

      id = R.id.ivPassword;
      ImageView ivPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivPassword == null) {
        break missingId;
      }

      id = R.id.ivPrintSize;
      ImageView ivPrintSize = ViewBindings.findChildViewById(rootView, id);
      if (ivPrintSize == null) {
        break missingId;
      }

      id = R.id.llPrice;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.rlPageSpecification;
      RelativeLayout rlPageSpecification = ViewBindings.findChildViewById(rootView, id);
      if (rlPageSpecification == null) {
        break missingId;
      }

      id = R.id.rlPrintSize;
      RelativeLayout rlPrintSize = ViewBindings.findChildViewById(rootView, id);
      if (rlPrintSize == null) {
        break missingId;
      }

      id = R.id.rlSecretNumberInput;
      RelativeLayout rlSecretNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (rlSecretNumberInput == null) {
        break missingId;
      }

      id = R.id.rlSmallerLabel;
      RelativeLayout rlSmallerLabel = ViewBindings.findChildViewById(rootView, id);
      if (rlSmallerLabel == null) {
        break missingId;
      }

      id = R.id.sbMargin;
      SwitchButton sbMargin = ViewBindings.findChildViewById(rootView, id);
      if (sbMargin == null) {
        break missingId;
      }

      id = R.id.sbPassword;
      SwitchButton sbPassword = ViewBindings.findChildViewById(rootView, id);
      if (sbPassword == null) {
        break missingId;
      }

      id = R.id.secretNumberInput;
      EditText secretNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (secretNumberInput == null) {
        break missingId;
      }

      id = R.id.settingBanner;
      BannerView settingBanner = ViewBindings.findChildViewById(rootView, id);
      if (settingBanner == null) {
        break missingId;
      }

      id = R.id.setting_layout;
      LinearLayout settingLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLayout == null) {
        break missingId;
      }

      id = R.id.svPrintSetting;
      ScrollView svPrintSetting = ViewBindings.findChildViewById(rootView, id);
      if (svPrintSetting == null) {
        break missingId;
      }

      id = R.id.tvMarginLabel;
      TextView tvMarginLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMarginLabel == null) {
        break missingId;
      }

      id = R.id.tv_NumCopiesContent;
      TextView tvNumCopiesContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNumCopiesContent == null) {
        break missingId;
      }

      id = R.id.tv_NumCopiesTitle;
      TextView tvNumCopiesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNumCopiesTitle == null) {
        break missingId;
      }

      id = R.id.tvPageSpecification;
      TextView tvPageSpecification = ViewBindings.findChildViewById(rootView, id);
      if (tvPageSpecification == null) {
        break missingId;
      }

      id = R.id.tvPageSpecificationLine;
      TextView tvPageSpecificationLine = ViewBindings.findChildViewById(rootView, id);
      if (tvPageSpecificationLine == null) {
        break missingId;
      }

      id = R.id.tvPassword;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tvPriceHint;
      TextView tvPriceHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceHint == null) {
        break missingId;
      }

      id = R.id.tvPrintLHint;
      TextView tvPrintLHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintLHint == null) {
        break missingId;
      }

      id = R.id.tvPrintSizeLabel;
      TextView tvPrintSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintSizeLabel == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups returned non-null. The cast to RelativeLayout is
      // the last point where bind can fail.
      return new ActivityPrintSettingBinding((RelativeLayout) rootView, btnColorMode,
          btnPageSpecification, btnPrintSize, bubbleClose, bubbleLayout, expirationDate,
          ivMarginLabel, ivPassword, ivPrintSize, llPrice, rlPageSpecification, rlPrintSize,
          rlSecretNumberInput, rlSmallerLabel, sbMargin, sbPassword, secretNumberInput,
          settingBanner, settingLayout, svPrintSetting, tvMarginLabel, tvNumCopiesContent,
          tvNumCopiesTitle, tvPageSpecification, tvPageSpecificationLine, tvPassword, tvPriceHint,
          tvPrintLHint, tvPrintSizeLabel);
    }
    // getResourceName turns the int ID into its readable package:type/entry form, for example
    // "package:id/btnColorMode", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers are not forced to handle it. A layout change
    // that drops or renames one of these IDs surfaces only at run time, when bind runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
