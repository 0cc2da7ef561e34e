// Stand-in written for this project, not the library's code (SwipeToLoadLayout is not served by
// any registry): the steps of one swipe, told to the header or footer view of SwipeToLoadLayout.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
  /** A drag has started to pull this view in. */
  void onPrepare();

  /**
   * The finger moved the list by y pixels (down positive, up negative). isComplete and automatic
   * are always false here: only the finger moves the list.
   */
  void onMove(int y, boolean isComplete, boolean automatic);

  /** The finger was lifted far enough; onRefresh or onLoadMore follows. */
  void onRelease();

  /** The app has ended the refresh or the load. */
  void onComplete();

  /** The view is hidden again. */
  void onReset();
}
