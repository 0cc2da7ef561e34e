/*
 * Wraps a view tree inflated from R.layout.print_list_item and exposes its children as final
 * fields, each resolved once by id. Both inflate overloads end in bind, which looks up every
 * required child in a fixed order. It then either builds the instance through the private
 * constructor or throws an exception naming the first id it could not find. The root must be a
 * RelativeLayout, and itemLayout is that same root object, so it has no lookup of its own. Once
 * built, an instance holds nothing beyond these view references.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class PrintListItemBinding implements ViewBinding {
  /**
   * Root of the bound tree; getRoot returns it, and itemLayout refers to the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView iVPrintState;

  /**
   * Not looked up by id: bind assigns the root view cast to RelativeLayout, so this always equals
   * rootView.
   */
  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final ImageView ivPrint;

  @NonNull
  public final LinearLayout llQRCode;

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

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tVPrintHint;

  @NonNull
  public final TextView tvMergeQRCode;

  @NonNull
  public final TextView tvPrintHint;

  @NonNull
  public final TextView tvShowQRCode;

  /**
   * Only reachable through bind, which has already checked every argument for null before calling
   * it.
   */
  private PrintListItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkbox,
      @NonNull ImageView iVPrintState, @NonNull RelativeLayout itemLayout,
      @NonNull ImageView ivPrint, @NonNull LinearLayout llQRCode, @NonNull TextView printAttribute,
      @NonNull LinearLayout printDetail, @NonNull TextView printFileName,
      @NonNull TextView printId, @NonNull ImageView printImage,
      @NonNull RelativeLayout printNumLayout, @NonNull TextView printPeriod,
      @NonNull RelativeLayout rlContent, @NonNull TextView tVPrintHint,
      @NonNull TextView tvMergeQRCode, @NonNull TextView tvPrintHint, @NonNull TextView tvShowQRCode) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.iVPrintState = iVPrintState;
    this.itemLayout = itemLayout;
    this.ivPrint = ivPrint;
    this.llQRCode = llQRCode;
    this.printAttribute = printAttribute;
    this.printDetail = printDetail;
    this.printFileName = printFileName;
    this.printId = printId;
    this.printImage = printImage;
    this.printNumLayout = printNumLayout;
    this.printPeriod = printPeriod;
    this.rlContent = rlContent;
    this.tVPrintHint = tVPrintHint;
    this.tvMergeQRCode = tvMergeQRCode;
    this.tvPrintHint = tvPrintHint;
    this.tvShowQRCode = tvShowQRCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static PrintListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is left false here and done by hand below, so the returned binding always wraps the layout
    // root rather than the parent. With attachToParent true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.print_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before searching, so a break leaves id naming the view that failed,
    // and reaching the return means all were found. Example: if checkbox is found but
    // iV_print_state is not, control leaves here with id = R.id.iV_print_state and the later
    // lookups never run.
    missingId: {
      id = R.id.checkbox;
      // findChildViewById searches the views under rootView and returns null when no match exists
      // instead of throwing.
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.iV_print_state;
      ImageView iVPrintState = ViewBindings.findChildViewById(rootView, id);
      if (iVPrintState == null) {
        break missingId;
      }

      // A cast, not a lookup. It throws ClassCastException if the root is not a RelativeLayout,
      // before the remaining ids are checked.
      RelativeLayout itemLayout = (RelativeLayout) rootView;

      id = R.id.iv_print;
      ImageView ivPrint = ViewBindings.findChildViewById(rootView, id);
      if (ivPrint == null) {
        break missingId;
      }

      id = R.id.llQRCode;
      LinearLayout llQRCode = ViewBindings.findChildViewById(rootView, id);
      if (llQRCode == null) {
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

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tV_print_hint;
      TextView tVPrintHint = ViewBindings.findChildViewById(rootView, id);
      if (tVPrintHint == null) {
        break missingId;
      }

      id = R.id.tvMergeQRCode;
      TextView tvMergeQRCode = ViewBindings.findChildViewById(rootView, id);
      if (tvMergeQRCode == null) {
        break missingId;
      }

      id = R.id.tvPrintHint;
      TextView tvPrintHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintHint == null) {
        break missingId;
      }

      id = R.id.tvShowQRCode;
      TextView tvShowQRCode = ViewBindings.findChildViewById(rootView, id);
      if (tvShowQRCode == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; it is the same object passed as
      // itemLayout.
      return new PrintListItemBinding((RelativeLayout) rootView, checkbox, iVPrintState, itemLayout,
          ivPrint, llQRCode, printAttribute, printDetail, printFileName, printId, printImage,
          printNumLayout, printPeriod, rlContent, tVPrintHint, tvMergeQRCode, tvPrintHint,
          tvShowQRCode);
    }
    // getResourceName yields the "package:id/name" form, so the message identifies the missing
    // view by its declared name rather than by the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
