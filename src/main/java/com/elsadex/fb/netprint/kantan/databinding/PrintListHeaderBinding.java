/*
 * Gives typed references to a RelativeLayout root and four children of the print_list_header
 * layout: two TextViews and two RelativeLayouts. bind resolves them by ID in declaration order and
 * stops at the first one missing. The fields are final and point at one view tree, so re-inflating
 * the layout needs a new binding.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class PrintListHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView printMethod;

  @NonNull
  public final RelativeLayout rlReservationNumberList;

  @NonNull
  public final RelativeLayout rlSupplementaryInstructions;

  /**
   * Takes two TextViews and then two RelativeLayouts. Swapping two arguments of the same type
   * would compile but bind the wrong views.
   */
  private PrintListHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView headerTitle,
      @NonNull TextView printMethod, @NonNull RelativeLayout rlReservationNumberList,
      @NonNull RelativeLayout rlSupplementaryInstructions) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.printMethod = printMethod;
    this.rlReservationNumberList = rlReservationNumberList;
    this.rlSupplementaryInstructions = rlSupplementaryInstructions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The parent, if given, supplies layout params, and attaching
    // happens below only when requested.
    View root = inflater.inflate(R.layout.print_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintListHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The Java names headerTitle and printMethod come from the underscored IDs header_title and
      // print_method, so a renamed ID must be matched here.
      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.print_method;
      TextView printMethod = ViewBindings.findChildViewById(rootView, id);
      if (printMethod == null) {
        break missingId;
      }

      id = R.id.rlReservationNumberList;
      // The lookup's result is cast to RelativeLayout on assignment. A view of another class with
      // this ID throws ClassCastException here instead of taking the break.
      RelativeLayout rlReservationNumberList = ViewBindings.findChildViewById(rootView, id);
      if (rlReservationNumberList == null) {
        break missingId;
      }

      id = R.id.rlSupplementaryInstructions;
      RelativeLayout rlSupplementaryInstructions = ViewBindings.findChildViewById(rootView, id);
      if (rlSupplementaryInstructions == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's root is a RelativeLayout.
      return new PrintListHeaderBinding((RelativeLayout) rootView, headerTitle, printMethod,
          rlReservationNumberList, rlSupplementaryInstructions);
    }
    // id holds the first ID whose lookup returned null. For example, it is R.id.print_method if
    // only header_title was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
