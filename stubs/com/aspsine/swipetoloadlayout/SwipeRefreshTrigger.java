// Stand-in written for this project, not the library's code (SwipeToLoadLayout is not served by
// any registry): what the swipe_refresh_header view of SwipeToLoadLayout must implement.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger extends SwipeTrigger {
  /** The refresh has started; the header stays shown until the app ends it. */
  void onRefresh();
}
