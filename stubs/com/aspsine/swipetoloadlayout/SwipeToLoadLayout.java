// Stand-in written for this project, not the library's code (SwipeToLoadLayout is not served by
// any registry). It holds three children found by id: the list (swipe_target), a header above it
// (swipe_refresh_header, a SwipeRefreshTrigger) and a footer below it (swipe_load_more_footer, a
// SwipeLoadMoreTrigger). Pulling the list down at its top brings the header in; let go once the
// header is fully shown and it refreshes until setRefreshing(false). Pushing the list up at its
// end does the same with the footer and loading more, until setLoadingMore(false).
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {
  /** The list moves half as far as the finger. */
  private static final float DRAG_RATE = 0.5f;

  private static final int IDLE = 0;
  private static final int PULLING = 1;
  private static final int REFRESHING = 2;
  private static final int PUSHING = 3;
  private static final int LOADING_MORE = 4;

  private final int touchSlop;
  private View header;
  private View target;
  private View footer;
  private SwipeRefreshTrigger refreshTrigger;
  private SwipeLoadMoreTrigger loadMoreTrigger;
  private OnRefreshListener refreshListener;
  private OnLoadMoreListener loadMoreListener;
  private boolean refreshEnabled = true;
  private boolean loadMoreEnabled = true;
  private int status = IDLE;
  /** How far the children are moved: down for the header, up (negative) for the footer. */
  private float offset;
  private float downY;
  private float lastY;

  /**
   * This stub has only this constructor and reads no layout attributes, unlike the library, which
   * also has one- and three-argument constructors and reads settings such as swipe style and drag
   * ratio from XML.
   */
  public SwipeToLoadLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    header = findViewById(id("swipe_refresh_header"));
    target = findViewById(id("swipe_target"));
    footer = findViewById(id("swipe_load_more_footer"));
    refreshTrigger = (SwipeRefreshTrigger) header;
    loadMoreTrigger = (SwipeLoadMoreTrigger) footer;
  }

  /** The app's id of that name (the app's layout declares the three ids). */
  private int id(String name) {
    return getResources().getIdentifier(name, "id", getContext().getPackageName());
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    measureChild(header, widthMeasureSpec, heightMeasureSpec);
    measureChild(footer, widthMeasureSpec, heightMeasureSpec);
    target.measure(
        MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
            MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
            MeasureSpec.EXACTLY));
  }

  /**
   * This stub always lays out the children this one way, unlike the library, which also has other
   * swipe styles that place the header and footer differently.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // The header sits just above the list and the footer just below it, both out of sight
    // until the list is moved.
    int left = getPaddingLeft();
    int top = getPaddingTop() + (int) offset;
    int bottom = top + target.getMeasuredHeight();
    header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
    target.layout(left, top, left + target.getMeasuredWidth(), bottom);
    footer.layout(left, bottom, left + footer.getMeasuredWidth(),
        bottom + footer.getMeasuredHeight());
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    track(ev);
    return status == PULLING || status == PUSHING;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    track(ev);
    return true;
  }

  private void track(MotionEvent ev) {
    float y = ev.getY();
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downY = y;
        break;
      case MotionEvent.ACTION_MOVE:
        if (status == IDLE) {
          float dy = y - downY;
          if (dy > touchSlop && refreshEnabled && !target.canScrollVertically(-1)) {
            status = PULLING;
            refreshTrigger.onPrepare();
          } else if (dy < -touchSlop && loadMoreEnabled && !target.canScrollVertically(1)) {
            status = PUSHING;
            loadMoreTrigger.onPrepare();
          }
        } else if (status == PULLING) {
          moveTo(Math.max(0, offset + (y - lastY) * DRAG_RATE));
          refreshTrigger.onMove((int) offset, false, false);
        } else if (status == PUSHING) {
          moveTo(Math.min(0, offset + (y - lastY) * DRAG_RATE));
          loadMoreTrigger.onMove((int) offset, false, false);
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (status == PULLING) {
          if (offset >= header.getHeight()) {
            refresh();
          } else {
            reset(refreshTrigger);
          }
        } else if (status == PUSHING) {
          if (-offset >= footer.getHeight()) {
            loadMore();
          } else {
            reset(loadMoreTrigger);
          }
        }
        break;
    }
    lastY = y;
  }

  /**
   * In this stub the views jump to the new offset at once, unlike the library, which scrolls them
   * there with an animation after release and when a refresh or load ends.
   */
  private void moveTo(float value) {
    int delta = (int) value - (int) offset;
    offset = value;
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).offsetTopAndBottom(delta);
    }
  }

  private void refresh() {
    status = REFRESHING;
    moveTo(header.getHeight());
    refreshTrigger.onRelease();
    refreshTrigger.onRefresh();
    if (refreshListener != null) {
      refreshListener.onRefresh();
    }
  }

  private void loadMore() {
    status = LOADING_MORE;
    moveTo(-footer.getHeight());
    loadMoreTrigger.onRelease();
    loadMoreTrigger.onLoadMore();
    if (loadMoreListener != null) {
      loadMoreListener.onLoadMore();
    }
  }

  private void reset(SwipeTrigger trigger) {
    status = IDLE;
    moveTo(0);
    trigger.onReset();
  }

  public void setOnRefreshListener(OnRefreshListener listener) {
    refreshListener = listener;
  }

  public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    loadMoreListener = listener;
  }

  public boolean isRefreshEnabled() {
    return refreshEnabled;
  }

  public void setRefreshEnabled(boolean enabled) {
    refreshEnabled = enabled;
  }

  public boolean isLoadMoreEnabled() {
    return loadMoreEnabled;
  }

  public void setLoadMoreEnabled(boolean enabled) {
    loadMoreEnabled = enabled;
  }

  public boolean isRefreshing() {
    return status == REFRESHING;
  }

  /** true starts a refresh as a full pull would; false ends a running one, else does nothing. */
  public void setRefreshing(boolean refreshing) {
    if (refreshing && status == IDLE) {
      refreshTrigger.onPrepare();
      refresh();
    } else if (!refreshing && status == REFRESHING) {
      refreshTrigger.onComplete();
      reset(refreshTrigger);
    }
  }

  public boolean isLoadingMore() {
    return status == LOADING_MORE;
  }

  /** true starts loading more as a full push would; false ends a running load, else nothing. */
  public void setLoadingMore(boolean loadingMore) {
    if (loadingMore && status == IDLE) {
      loadMoreTrigger.onPrepare();
      loadMore();
    } else if (!loadingMore && status == LOADING_MORE) {
      loadMoreTrigger.onComplete();
      reset(loadMoreTrigger);
    }
  }
}
