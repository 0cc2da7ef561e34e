// Stand-in written for this project, not the library's code: the lookup that the classes in
// databinding/ use to find their views (the androidx.databinding:viewbinding artifact is not
// served by any registry).
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {
  private ViewBindings() {
  }

  /**
   * Returns the view with the given id below rootView (rootView itself is not matched), or null
   * when there is none or rootView has no children.
   */
  public static <T extends View> T findChildViewById(View rootView, int id) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup root = (ViewGroup) rootView;
    for (int i = 0; i < root.getChildCount(); i++) {
      T view = root.getChildAt(i).findViewById(id);
      if (view != null) {
        return view;
      }
    }
    return null;
  }
}
