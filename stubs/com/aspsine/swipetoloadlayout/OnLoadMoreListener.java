// Stand-in written for this project, not the library's code (SwipeToLoadLayout is not served by
// any registry): told when the user has pushed the end of the list up far enough to load more.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
  void onLoadMore();
}
