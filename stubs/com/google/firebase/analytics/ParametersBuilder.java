// Stand-in written for this project, not the library's code: collects the parameters of one
// event for the FirebaseAnalytics stand-in beside it.
package com.google.firebase.analytics;

import android.os.Bundle;

public final class ParametersBuilder {
  private final Bundle bundle = new Bundle();

  /**
   * This stub takes String values only, unlike the library's builder, which also takes Long,
   * Double and Bundle values.
   */
  public void param(String key, String value) {
    bundle.putString(key, value);
  }

  public Bundle getBundle() {
    return bundle;
  }
}
