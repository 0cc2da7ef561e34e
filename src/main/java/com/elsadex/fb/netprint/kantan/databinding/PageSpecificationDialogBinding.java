/*
 * Holds typed, final references to the check boxes, number pickers, layouts and labels of the
 * page_specification_dialog layout, under a LinearLayout root. Callers get an instance either from
 * inflate, which builds the view tree and hands its root to bind, or from bind on a root they have
 * already inflated. bind looks up every child by ID and builds the binding only when all of them
 * are found, so a returned binding never holds a null view. Each field is set once in the private
 * constructor, so the binding always points at the views it was built from.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class PageSpecificationDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbAllPage;

  @NonNull
  public final CheckBox cbCustomPage;

  @NonNull
  public final CheckBox cbSelectPage;

  @NonNull
  public final LinearLayout llCustomPage;

  /**
   * Not looked up by ID: bind assigns the root view itself, so this field and getRoot() always
   * give the same LinearLayout.
   */
  @NonNull
  public final LinearLayout llPageSpecification;

  @NonNull
  public final NumberPicker npEndPageIndex;

  @NonNull
  public final NumberPicker npStartPageIndex;

  @NonNull
  public final RelativeLayout rlAllPage;

  @NonNull
  public final RelativeLayout rlSelectPage;

  @NonNull
  public final TextView tvCustomPage;

  @NonNull
  public final TextView tvCustomPageIndex;

  @NonNull
  public final TextView tvPageSeparator;

  @NonNull
  public final TextView tvSelectPage;

  /**
   * Private, so bind is the only caller and has already checked every argument for null before it
   * gets here.
   */
  private PageSpecificationDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbAllPage, @NonNull CheckBox cbCustomPage, @NonNull CheckBox cbSelectPage,
      @NonNull LinearLayout llCustomPage, @NonNull LinearLayout llPageSpecification,
      @NonNull NumberPicker npEndPageIndex, @NonNull NumberPicker npStartPageIndex,
      @NonNull RelativeLayout rlAllPage, @NonNull RelativeLayout rlSelectPage,
      @NonNull TextView tvCustomPage, @NonNull TextView tvCustomPageIndex,
      @NonNull TextView tvPageSeparator, @NonNull TextView tvSelectPage) {
    this.rootView = rootView;
    this.cbAllPage = cbAllPage;
    this.cbCustomPage = cbCustomPage;
    this.cbSelectPage = cbSelectPage;
    this.llCustomPage = llCustomPage;
    this.llPageSpecification = llPageSpecification;
    this.npEndPageIndex = npEndPageIndex;
    this.npStartPageIndex = npStartPageIndex;
    this.rlAllPage = rlAllPage;
    this.rlSelectPage = rlSelectPage;
    this.tvCustomPage = tvCustomPage;
    this.tvCustomPageIndex = tvCustomPageIndex;
    this.tvPageSeparator = tvPageSeparator;
    this.tvSelectPage = tvSelectPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageSpecificationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSpecificationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so the parent only supplies layout params for the root and
    // attaching is done by hand below. If attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.page_specification_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageSpecificationDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so when a lookup returns null and breaks out, id still
    // names that view. The lookups run in a fixed order and stop at the first miss, so only one
    // missing ID is reported even if several are absent.
    missingId: {
      id = R.id.cbAllPage;
      CheckBox cbAllPage = ViewBindings.findChildViewById(rootView, id);
      if (cbAllPage == null) {
        break missingId;
      }

      id = R.id.cbCustomPage;
      CheckBox cbCustomPage = ViewBindings.findChildViewById(rootView, id);
      if (cbCustomPage == null) {
        break missingId;
      }

      id = R.id.cbSelectPage;
      CheckBox cbSelectPage = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectPage == null) {
        break missingId;
      }

      id = R.id.llCustomPage;
      LinearLayout llCustomPage = ViewBindings.findChildViewById(rootView, id);
      if (llCustomPage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout; this happens only after the
      // first four lookups have succeeded.
      LinearLayout llPageSpecification = (LinearLayout) rootView;

      id = R.id.npEndPageIndex;
      NumberPicker npEndPageIndex = ViewBindings.findChildViewById(rootView, id);
      if (npEndPageIndex == null) {
        break missingId;
      }

      id = R.id.npStartPageIndex;
      NumberPicker npStartPageIndex = ViewBindings.findChildViewById(rootView, id);
      if (npStartPageIndex == null) {
        break missingId;
      }

      id = R.id.rlAllPage;
      RelativeLayout rlAllPage = ViewBindings.findChildViewById(rootView, id);
      if (rlAllPage == null) {
        break missingId;
      }

      id = R.id.rlSelectPage;
      RelativeLayout rlSelectPage = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectPage == null) {
        break missingId;
      }

      id = R.id.tvCustomPage;
      TextView tvCustomPage = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomPage == null) {
        break missingId;
      }

      id = R.id.tvCustomPageIndex;
      TextView tvCustomPageIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomPageIndex == null) {
        break missingId;
      }

      id = R.id.tvPageSeparator;
      TextView tvPageSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvPageSeparator == null) {
        break missingId;
      }

      id = R.id.tvSelectPage;
      TextView tvSelectPage = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectPage == null) {
        break missingId;
      }

      // rootView is cast again here and passed twice, once as the root and once as
      // llPageSpecification.
      return new PageSpecificationDialogBinding((LinearLayout) rootView, cbAllPage, cbCustomPage,
          cbSelectPage, llCustomPage, llPageSpecification, npEndPageIndex, npStartPageIndex,
          rlAllPage, rlSelectPage, tvCustomPage, tvCustomPageIndex, tvPageSeparator, tvSelectPage);
    }
    // Only reached through a break. For example, if cbAllPage and cbCustomPage are found but
    // cbSelectPage is not, id holds R.id.cbSelectPage and the exception message carries that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
