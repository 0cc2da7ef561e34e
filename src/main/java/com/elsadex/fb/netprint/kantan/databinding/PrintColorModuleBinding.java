/*
 * Gives typed access to the three TextViews of the print_color_module layout under a LinearLayout
 * root. Construction goes only through bind, called directly or from inflate. bind checks that
 * every child exists before any field is set, so a returned binding never holds a null view.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class PrintColorModuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPrintBlackWhite;

  @NonNull
  public final TextView tvPrintMultiColor;

  @NonNull
  public final TextView tvSelectWhenPrint;

  private PrintColorModuleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPrintBlackWhite, @NonNull TextView tvPrintMultiColor,
      @NonNull TextView tvSelectWhenPrint) {
    this.rootView = rootView;
    this.tvPrintBlackWhite = tvPrintBlackWhite;
    this.tvPrintMultiColor = tvPrintMultiColor;
    this.tvSelectWhenPrint = tvSelectWhenPrint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintColorModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintColorModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching while still letting a non-null parent supply layout
    // params. The manual addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.print_color_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintColorModuleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is tvPrintBlackWhite, tvPrintMultiColor, tvSelectWhenPrint, and the first miss
    // ends the block without touching the later IDs.
    missingId: {
      id = R.id.tvPrintBlackWhite;
      TextView tvPrintBlackWhite = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintBlackWhite == null) {
        break missingId;
      }

      id = R.id.tvPrintMultiColor;
      TextView tvPrintMultiColor = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintMultiColor == null) {
        break missingId;
      }

      id = R.id.tvSelectWhenPrint;
      TextView tvSelectWhenPrint = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectWhenPrint == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for any other root type, after all
      // three lookups succeed.
      return new PrintColorModuleBinding((LinearLayout) rootView, tvPrintBlackWhite,
          tvPrintMultiColor, tvSelectWhenPrint);
    }
    // For example, if tvPrintBlackWhite is found but tvPrintMultiColor is not, id holds
    // R.id.tvPrintMultiColor and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
