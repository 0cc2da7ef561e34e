/*
 * Holds typed references to the order detail screen's views under a LinearLayout root, including a
 * ScrollView, an ODViewPage and many TextViews. inflate builds the activity_order_detail layout
 * and delegates to bind, which fetches each required view by id in a fixed order and hands them
 * all to the private constructor. Snake-case resource ids map to camel-case fields; for example,
 * R.id.print_cost_label becomes printCostLabel. A view missing from the tree stops the lookups and
 * raises a NullPointerException naming that id, so a returned binding has every field set.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;
import com.elsadex.fb.netprint.kantan.weight.orderDetailViewPage.ODViewPage;

public final class ActivityOrderDetailBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; it is the view bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView colorMode;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileNameLabel;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final TextView marginMode;

  /**
   * Declared as the custom ODViewPage type, so the layout must place a view of a compatible class
   * under this id, not just any view.
   */
  @NonNull
  public final ODViewPage odViewPage;

  @NonNull
  public final TextView pageNum;

  @NonNull
  public final TextView printCost;

  @NonNull
  public final TextView printCostLabel;

  @NonNull
  public final ImageView printCostTips;

  @NonNull
  public final TextView printCount;

  @NonNull
  public final TextView printId;

  @NonNull
  public final TextView printIdCopy;

  @NonNull
  public final TextView printType;

  @NonNull
  public final TextView secretNumberSetting;

  /**
   * A LinearLayout found by id below the root; it is a different object from the root LinearLayout
   * held in rootView.
   */
  @NonNull
  public final LinearLayout settingLayout;

  /**
   * A ScrollView found by id below the root; the root is the LinearLayout in rootView, not this
   * view.
   */
  @NonNull
  public final ScrollView svOrderDetail;

  @NonNull
  public final TextView tvNumCopiesContent;

  @NonNull
  public final TextView tvNumCopiesTitle;

  @NonNull
  public final TextView uploadTime;

  /**
   * Private, so instances come only from bind, and only after each argument has passed its null
   * check.
   */
  private ActivityOrderDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView colorMode,
      @NonNull TextView endTime, @NonNull TextView fileName, @NonNull TextView fileNameLabel,
      @NonNull TextView fileSize, @NonNull TextView marginMode, @NonNull ODViewPage odViewPage,
      @NonNull TextView pageNum, @NonNull TextView printCost, @NonNull TextView printCostLabel,
      @NonNull ImageView printCostTips, @NonNull TextView printCount, @NonNull TextView printId,
      @NonNull TextView printIdCopy, @NonNull TextView printType,
      @NonNull TextView secretNumberSetting, @NonNull LinearLayout settingLayout,
      @NonNull ScrollView svOrderDetail, @NonNull TextView tvNumCopiesContent,
      @NonNull TextView tvNumCopiesTitle, @NonNull TextView uploadTime) {
    this.rootView = rootView;
    this.colorMode = colorMode;
    this.endTime = endTime;
    this.fileName = fileName;
    this.fileNameLabel = fileNameLabel;
    this.fileSize = fileSize;
    this.marginMode = marginMode;
    this.odViewPage = odViewPage;
    this.pageNum = pageNum;
    this.printCost = printCost;
    this.printCostLabel = printCostLabel;
    this.printCostTips = printCostTips;
    this.printCount = printCount;
    this.printId = printId;
    this.printIdCopy = printIdCopy;
    this.printType = printType;
    this.secretNumberSetting = secretNumberSetting;
    this.settingLayout = settingLayout;
    this.svOrderDetail = svOrderDetail;
    this.tvNumCopiesContent = tvNumCopiesContent;
    this.tvNumCopiesTitle = tvNumCopiesTitle;
    this.uploadTime = uploadTime;
  }

  /**
   * Narrows the View declared by ViewBinding to LinearLayout; returns the same object bind was
   * given.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve the root's layout attributes; attaching is left to the
    // attachToParent check below.
    View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, id still holds its resource id for the error below.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the constructor call and reaching
    // the throw that follows the block.
    missingId: {
      id = R.id.color_mode;
      // findChildViewById returns null when no view below the root has this id; its result is cast
      // to the declared type, so a view of another class throws ClassCastException.
      TextView colorMode = ViewBindings.findChildViewById(rootView, id);
      if (colorMode == null) {
        break missingId;
      }

      // Order matters only for reporting: if both end_time and upload_time were missing, the
      // exception would name end_time, since it is checked first.
      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_name_label;
      TextView fileNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (fileNameLabel == null) {
        break missingId;
      }

      id = R.id.file_size;
      TextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.margin_mode;
      TextView marginMode = ViewBindings.findChildViewById(rootView, id);
      if (marginMode == null) {
        break missingId;
      }

      id = R.id.odViewPage;
      // The inferred cast to ODViewPage happens here, so a different view class under odViewPage
      // fails at this line, not later.
      ODViewPage odViewPage = ViewBindings.findChildViewById(rootView, id);
      if (odViewPage == null) {
        break missingId;
      }

      id = R.id.page_num;
      TextView pageNum = ViewBindings.findChildViewById(rootView, id);
      if (pageNum == null) {
        break missingId;
      }

      id = R.id.print_cost;
      TextView printCost = ViewBindings.findChildViewById(rootView, id);
      if (printCost == null) {
        break missingId;
      }

      id = R.id.print_cost_label;
      TextView printCostLabel = ViewBindings.findChildViewById(rootView, id);
      if (printCostLabel == null) {
        break missingId;
      }

      id = R.id.print_cost_tips;
      ImageView printCostTips = ViewBindings.findChildViewById(rootView, id);
      if (printCostTips == null) {
        break missingId;
      }

      id = R.id.print_count;
      TextView printCount = ViewBindings.findChildViewById(rootView, id);
      if (printCount == null) {
        break missingId;
      }

      id = R.id.print_id;
      TextView printId = ViewBindings.findChildViewById(rootView, id);
      if (printId == null) {
        break missingId;
      }

      id = R.id.print_id_copy;
      TextView printIdCopy = ViewBindings.findChildViewById(rootView, id);
      if (printIdCopy == null) {
        break missingId;
      }

      id = R.id.print_type;
      TextView printType = ViewBindings.findChildViewById(rootView, id);
      if (printType == null) {
        break missingId;
      }

      id = R.id.secretNumberSetting;
      TextView secretNumberSetting = ViewBindings.findChildViewById(rootView, id);
      if (secretNumberSetting == null) {
        break missingId;
      }

      id = R.id.setting_layout;
      LinearLayout settingLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLayout == null) {
        break missingId;
      }

      id = R.id.svOrderDetail;
      ScrollView svOrderDetail = ViewBindings.findChildViewById(rootView, id);
      if (svOrderDetail == null) {
        break missingId;
      }

      // This id keeps its capital letters, and the field name only drops the underscore:
      // tv_NumCopiesContent becomes tvNumCopiesContent.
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

      id = R.id.upload_time;
      TextView uploadTime = ViewBindings.findChildViewById(rootView, id);
      if (uploadTime == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a top view that is not a LinearLayout
      // throws ClassCastException here rather than the missing-view error.
      return new ActivityOrderDetailBinding((LinearLayout) rootView, colorMode, endTime, fileName,
          fileNameLabel, fileSize, marginMode, odViewPage, pageNum, printCost, printCostLabel,
          printCostTips, printCount, printId, printIdCopy, printType, secretNumberSetting,
          settingLayout, svOrderDetail, tvNumCopiesContent, tvNumCopiesTitle, uploadTime);
    }
    // getResourceName turns the failing numeric id into its package:id/name form for the message,
    // such as a name ending in id/print_id.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning a partial binding, so every field of a returned instance
    // can be used without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
