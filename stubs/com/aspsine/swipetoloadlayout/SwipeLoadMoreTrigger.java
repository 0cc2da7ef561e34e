// Stand-in written for this project, not the library's code (SwipeToLoadLayout is not served by
// any registry): what the swipe_load_more_footer view of SwipeToLoadLayout must implement.
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger extends SwipeTrigger {
  /** The load has started; the footer stays shown until the app ends it. */
  void onLoadMore();
}
