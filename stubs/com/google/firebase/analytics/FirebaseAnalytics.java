// Stand-in written for this project, not the library's code: Firebase Analytics is not served by
// any registry. It keeps the logged events in memory (getEvents(), for tests to read) and sends
// nothing anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
  public static final class Event {
    public static final String SELECT_ITEM = "select_item";
  }

  public static final class Param {
    public static final String ITEM_ID = "item_id";
    public static final String ITEM_NAME = "item_name";
    public static final String CONTENT_TYPE = "content_type";
  }

  private static FirebaseAnalytics instance;

  private final List<Pair<String, Bundle>> events = Collections.synchronizedList(new ArrayList<>());

  private FirebaseAnalytics() {
  }

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  /**
   * This stub keeps any name as given, unlike Firebase Analytics, which rejects event names that
   * break its naming rules, such as names over 40 characters.
   */
  public void logEvent(String name, Bundle params) {
    events.add(new Pair<>(name, params));
  }

  /** The events logged so far, oldest first, as (name, parameters). */
  public List<Pair<String, Bundle>> getEvents() {
    return events;
  }
}
