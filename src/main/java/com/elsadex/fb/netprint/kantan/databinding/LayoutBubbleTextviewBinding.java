/*
 * Wraps the layout_bubble_textview layout so callers get its root LinearLayout and its
 * BubbleTextView as typed fields instead of looking them up by id. Both inflate overloads build
 * the view tree and pass it to bind, and bind is the only place that finds the child and creates
 * the holder, so every path fails in the same way when the child is absent.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;
import com.elsadex.fb.netprint.kantan.weight.bubbleview.BubbleTextView;

public final class LayoutBubbleTextviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BubbleTextView bubbleTextView;

  /**
   * Private so that instances come only from bind, which has already checked that the child
   * exists.
   */
  private LayoutBubbleTextviewBinding(@NonNull LinearLayout rootView,
      @NonNull BubbleTextView bubbleTextView) {
    this.rootView = rootView;
    this.bubbleTextView = bubbleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBubbleTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBubbleTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater use the parent's layout
    // params without adding the view yet; the view is added only on the next step, and there
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.layout_bubble_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBubbleTextviewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump out while id still holds the id that was not
    // found.
    missingId: {
      id = R.id.bubbleTextView;
      BubbleTextView bubbleTextView = ViewBindings.findChildViewById(rootView, id);
      if (bubbleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new LayoutBubbleTextviewBinding((LinearLayout) rootView, bubbleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
