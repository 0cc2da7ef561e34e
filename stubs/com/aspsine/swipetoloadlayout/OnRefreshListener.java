// Stand-in written for this project, not the library's code (SwipeToLoadLayout is not served by
// any registry): told when the user has pulled the list down far enough to refresh it.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
  void onRefresh();
}
