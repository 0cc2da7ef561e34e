/*
 * Holds typed references to the views of the qrcode_list_item layout, so callers read views from
 * fields instead of looking them up by id each time. The inflate overloads build the view tree
 * from that layout and hand it to bind. bind finds eleven required child views by id and passes
 * them, with the root, to the private constructor. Views are looked up once, when the binding is
 * built, and every field is final, so later changes to the tree are not reflected here. A missing
 * child stops binding with a NullPointerException naming its id, so no instance ever exists with
 * an absent view.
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

public final class QrcodeListItemBinding implements ViewBinding {
  /**
   * The root of the item is kept private and reached only through getRoot. Its type is
   * RelativeLayout because bind casts the root to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iVPrintState;

  @NonNull
  public final ImageView ivPrint;

  @NonNull
  public final TextView printAttribute;

  @NonNull
  public final LinearLayout printDetail;

  @NonNull
  public final TextView printFileName;

  @NonNull
  public final TextView printId;

  @NonNull
  public final ImageView printImage;

  @NonNull
  public final RelativeLayout printNumLayout;

  @NonNull
  public final TextView printPeriod;

  /**
   * This field differs from tvPrintHint below only in letter case. The two fields hold separate
   * views, with the ids tV_print_hint and tvPrintHint.
   */
  @NonNull
  public final TextView tVPrintHint;

  @NonNull
  public final TextView tvPrintHint;

  private QrcodeListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iVPrintState,
      @NonNull ImageView ivPrint, @NonNull TextView printAttribute,
      @NonNull LinearLayout printDetail, @NonNull TextView printFileName,
      @NonNull TextView printId, @NonNull ImageView printImage,
      @NonNull RelativeLayout printNumLayout, @NonNull TextView printPeriod,
      @NonNull TextView tVPrintHint, @NonNull TextView tvPrintHint) {
    this.rootView = rootView;
    this.iVPrintState = iVPrintState;
    this.ivPrint = ivPrint;
    this.printAttribute = printAttribute;
    this.printDetail = printDetail;
    this.printFileName = printFileName;
    this.printId = printId;
    this.printImage = printImage;
    this.printNumLayout = printNumLayout;
    this.printPeriod = printPeriod;
    this.tVPrintHint = tVPrintHint;
    this.tvPrintHint = tvPrintHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static QrcodeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrcodeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout parameters for that
    // parent, while the adding step is left to the check below.
    View root = inflater.inflate(R.layout.qrcode_list_item, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, and the first failure is reported. Example: with both iv_print and
   * print_id absent, iV_print_state is found, iv_print returns null, and the error names iv_print.
   */
  @NonNull
  public static QrcodeListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.iV_print_state;
      ImageView iVPrintState = ViewBindings.findChildViewById(rootView, id);
      if (iVPrintState == null) {
        break missingId;
      }

      id = R.id.iv_print;
      ImageView ivPrint = ViewBindings.findChildViewById(rootView, id);
      if (ivPrint == null) {
        break missingId;
      }

      id = R.id.print_attribute;
      TextView printAttribute = ViewBindings.findChildViewById(rootView, id);
      if (printAttribute == null) {
        break missingId;
      }

      id = R.id.print_detail;
      LinearLayout printDetail = ViewBindings.findChildViewById(rootView, id);
      if (printDetail == null) {
        break missingId;
      }

      id = R.id.print_file_name;
      TextView printFileName = ViewBindings.findChildViewById(rootView, id);
      if (printFileName == null) {
        break missingId;
      }

      id = R.id.print_id;
      TextView printId = ViewBindings.findChildViewById(rootView, id);
      if (printId == null) {
        break missingId;
      }

      id = R.id.print_image;
      ImageView printImage = ViewBindings.findChildViewById(rootView, id);
      if (printImage == null) {
        break missingId;
      }

      id = R.id.print_num_layout;
      RelativeLayout printNumLayout = ViewBindings.findChildViewById(rootView, id);
      if (printNumLayout == null) {
        break missingId;
      }

      id = R.id.print_period;
      TextView printPeriod = ViewBindings.findChildViewById(rootView, id);
      if (printPeriod == null) {
        break missingId;
      }

      id = R.id.tV_print_hint;
      TextView tVPrintHint = ViewBindings.findChildViewById(rootView, id);
      if (tVPrintHint == null) {
        break missingId;
      }

      id = R.id.tvPrintHint;
      TextView tvPrintHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintHint == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout, even when
      // every child was found.
      return new QrcodeListItemBinding((RelativeLayout) rootView, iVPrintState, ivPrint,
          printAttribute, printDetail, printFileName, printId, printImage, printNumLayout,
          printPeriod, tVPrintHint, tvPrintHint);
    }
    // This line is reached only through a break. At that point id holds the id whose lookup
    // returned null, and getResourceName turns it into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
