// Stand-in written for this project, not the library's code: the androidx.viewbinding type that
// every class in databinding/ implements (the androidx.databinding:viewbinding artifact is not
// served by any registry).
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
