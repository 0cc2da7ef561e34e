/*
 * Binds the print_size layout, a LinearLayout root holding nine TextViews, to final fields looked
 * up once by id. Both inflate overloads end in bind, which searches the ids in a fixed order. It
 * stops at the first one not found and throws an exception naming it, or else builds the binding
 * through the private constructor. No field can be null on a returned binding, and the instance
 * holds nothing beyond these view references.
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

public final class PrintSizeBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind casts it, so the layout root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPrint2LsizeLine;

  @NonNull
  public final TextView tvPrintLsizeLine;

  @NonNull
  public final TextView tvPrintsize2L;

  @NonNull
  public final TextView tvPrintsizeA3;

  @NonNull
  public final TextView tvPrintsizeA4;

  @NonNull
  public final TextView tvPrintsizeB4;

  @NonNull
  public final TextView tvPrintsizeB5;

  @NonNull
  public final TextView tvPrintsizeL;

  @NonNull
  public final TextView tvPrintsizePostcard;

  /**
   * Private, so the only way to obtain an instance is bind, directly or through inflate, and bind
   * has already checked every argument.
   */
  private PrintSizeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPrint2LsizeLine,
      @NonNull TextView tvPrintLsizeLine, @NonNull TextView tvPrintsize2L,
      @NonNull TextView tvPrintsizeA3, @NonNull TextView tvPrintsizeA4,
      @NonNull TextView tvPrintsizeB4, @NonNull TextView tvPrintsizeB5,
      @NonNull TextView tvPrintsizeL, @NonNull TextView tvPrintsizePostcard) {
    this.rootView = rootView;
    this.tvPrint2LsizeLine = tvPrint2LsizeLine;
    this.tvPrintLsizeLine = tvPrintLsizeLine;
    this.tvPrintsize2L = tvPrintsize2L;
    this.tvPrintsizeA3 = tvPrintsizeA3;
    this.tvPrintsizeA4 = tvPrintsizeA4;
    this.tvPrintsizeB4 = tvPrintsizeB4;
    this.tvPrintsizeB5 = tvPrintsizeB5;
    this.tvPrintsizeL = tvPrintsizeL;
    this.tvPrintsizePostcard = tvPrintsizePostcard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root has no layout params taken from a container.
   */
  @NonNull
  public static PrintSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so inflate returns the layout root. Passing parent only lets the
    // inflater build matching layout params, and the addView that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.print_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintSizeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup first stores its id, so on a break the id of the failing view remains. Example:
    // if the first six are found and tvPrintsizeB5 is missing, the block exits with id =
    // R.id.tvPrintsizeB5, and tvPrintsizeL and tvPrintsizePostcard are never searched.
    missingId: {
      id = R.id.tvPrint2LsizeLine;
      TextView tvPrint2LsizeLine = ViewBindings.findChildViewById(rootView, id);
      if (tvPrint2LsizeLine == null) {
        break missingId;
      }

      id = R.id.tvPrintLsizeLine;
      TextView tvPrintLsizeLine = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintLsizeLine == null) {
        break missingId;
      }

      id = R.id.tvPrintsize2L;
      TextView tvPrintsize2L = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintsize2L == null) {
        break missingId;
      }

      id = R.id.tvPrintsizeA3;
      TextView tvPrintsizeA3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintsizeA3 == null) {
        break missingId;
      }

      id = R.id.tvPrintsizeA4;
      TextView tvPrintsizeA4 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintsizeA4 == null) {
        break missingId;
      }

      id = R.id.tvPrintsizeB4;
      TextView tvPrintsizeB4 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintsizeB4 == null) {
        break missingId;
      }

      id = R.id.tvPrintsizeB5;
      TextView tvPrintsizeB5 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintsizeB5 == null) {
        break missingId;
      }

      id = R.id.tvPrintsizeL;
      TextView tvPrintsizeL = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintsizeL == null) {
        break missingId;
      }

      id = R.id.tvPrintsizePostcard;
      TextView tvPrintsizePostcard = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintsizePostcard == null) {
        break missingId;
      }

      return new PrintSizeBinding((LinearLayout) rootView, tvPrint2LsizeLine, tvPrintLsizeLine,
          tvPrintsize2L, tvPrintsizeA3, tvPrintsizeA4, tvPrintsizeB4, tvPrintsizeB5, tvPrintsizeL,
          tvPrintsizePostcard);
    }
    // getResourceName converts the id to its "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
