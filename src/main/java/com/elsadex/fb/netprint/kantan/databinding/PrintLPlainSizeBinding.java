/*
 * Holds the six size TextViews of the print_l_plain_size layout, rooted at a LinearLayout. inflate
 * creates the layout and passes its root to bind. bind looks up each TextView by ID in the order
 * the fields are declared. Only if all six exist does it call the private constructor; otherwise
 * it throws with the name of the missing ID.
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

public final class PrintLPlainSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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

  /**
   * The parameter order must match the argument order in bind. All six parameters are TextViews,
   * so a swap would still compile and silently bind the wrong views.
   */
  private PrintLPlainSizeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPrintsize2L,
      @NonNull TextView tvPrintsizeA3, @NonNull TextView tvPrintsizeA4,
      @NonNull TextView tvPrintsizeB4, @NonNull TextView tvPrintsizeB5,
      @NonNull TextView tvPrintsizeL) {
    this.rootView = rootView;
    this.tvPrintsize2L = tvPrintsize2L;
    this.tvPrintsizeA3 = tvPrintsizeA3;
    this.tvPrintsizeA4 = tvPrintsizeA4;
    this.tvPrintsizeB4 = tvPrintsizeB4;
    this.tvPrintsizeB5 = tvPrintsizeB5;
    this.tvPrintsizeL = tvPrintsizeL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintLPlainSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintLPlainSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. Attaching happens afterwards and
    // only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.print_l_plain_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintLPlainSizeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labeled block: any null lookup breaks to the error path below with id still set to the ID
    // that failed.
    missingId: {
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

      // Reached only when all six lookups returned non-null. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new PrintLPlainSizeBinding((LinearLayout) rootView, tvPrintsize2L, tvPrintsizeA3,
          tvPrintsizeA4, tvPrintsizeB4, tvPrintsizeB5, tvPrintsizeL);
    }
    // For example, if the first five are found and tvPrintsizeL is missing, id is
    // R.id.tvPrintsizeL and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
