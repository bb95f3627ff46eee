/*
 * Watches a HorizontalScrollView through a ViewTreeObserver scroll listener and classifies its
 * position as start, end or middle. It tracks the state in the isStart and isEnd flags and reports
 * changes to an optional ScrollListener. onScrollStart and onScrollEnded fire once per arrival,
 * because the flags suppress repeats, while onScrollMiddle fires on every scroll change away from
 * both edges. reGetScrollStatus clears the flags and reruns the same test. The focus and scrollTo
 * helpers post their work to the view's queue.
 */
package tw.com.quarotor.notifyapp.adapter;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewAdapter {
	protected HorizontalScrollView mScrollView;
	protected ScrollListener mScrollListener;
	protected boolean isEnd;
	protected boolean isStart;
	
	public HorizontalScrollViewAdapter(HorizontalScrollView scrollView) {
		super();
		mScrollView = scrollView;
		isEnd = false;
		isStart = false;
		// Start means scrollX is 0. End means the last child's right edge equals view width plus
		// scrollX; for example, a right edge of 1200, width 400 and scrollX 800 gives 1200 - 1200
		// = 0. Once scrolled away from 0, the view must hold at least one child for getChildAt to
		// succeed.
		ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {

				if (mScrollView.getScrollX() == 0) {
					if (!isStart) {
						isStart = true;
						isEnd = false;
						if (null != mScrollListener) {
							mScrollListener.onScrollStart(mScrollView);
						
						}
					}
				} else {

					isStart = false;
					// view 的内部在X軸上实际宽度
					int childWidth = mScrollView.getChildAt(mScrollView.getChildCount() - 1).getRight();
					// view 的在X軸上实际宽度+scroll的横坐標＝实际可见宽度 
					int layoutWidth = mScrollView.getWidth() + mScrollView.getScrollX();

					// The match must be exact, so an offset that stops even one pixel short of the
					// right edge reports middle.
					if (childWidth - layoutWidth == 0) {
						if (!isEnd) {
							isStart = false;
							isEnd = true;
							if (null != mScrollListener) {
								mScrollListener.onScrollEnded(mScrollView);
							}
						}
					} else {
						isEnd = false;
						// Middle notifications are not deduplicated; each scroll change between
						// the edges calls onScrollMiddle again.
						if (null != mScrollListener) {
							isStart = false;
							isEnd = false;
							mScrollListener.onScrollMiddle(mScrollView);
						}
					}
				}


			}
		};

		mScrollView.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);

	}

	public void setScrollListener(ScrollListener scrollListener) {
		mScrollListener = scrollListener;
	}

	public ScrollListener getScrollListener() {
		return mScrollListener;
	}

	public HorizontalScrollView getScrollView() {
		return mScrollView;
	}

	public boolean isBottom() {
		return isEnd;
	}
	public boolean isTop() {
		return isStart;
	}

	/**
	 * Clearing both flags first makes the edge callbacks fire even when the state has not changed,
	 * so a caller can have the current position announced again.
	 */
	public void reGetScrollStatus(){
		isStart = false;
		isEnd = false;
		if (mScrollView.getScrollX() == 0) {
			if (!isStart) {
				isStart = true;
				isEnd = false;
				if (null != mScrollListener) {
					mScrollListener.onScrollStart(mScrollView);
				}
			}
		} else {
			isStart = false;
			// view 的内部在X軸上实际宽度
			int childWidth = mScrollView.getChildAt(mScrollView.getChildCount() - 1).getRight();
			// view 的在X軸上实际宽度+scroll的横坐標＝实际可见宽度
			int layoutWidth = mScrollView.getWidth() + mScrollView.getScrollX();

			if (childWidth - layoutWidth == 0) {
				if (!isEnd) {
					isStart = false;
					isEnd = true;
					if (null != mScrollListener) {
						mScrollListener.onScrollEnded(mScrollView);
					}
				}
			} else {
				isEnd = false;
				if (null != mScrollListener) {
					isStart = false;
					isEnd = false;
					mScrollListener.onScrollMiddle(mScrollView);
				}
			}
		}
	}
	/**
	 * fullScroll with FOCUS_RIGHT goes to the right end, but the flags are set immediately while
	 * the scroll runs 100 ms later. isBottom is therefore true before the view moves, and the
	 * later scroll change does not call onScrollEnded.
	 */
	public void scrollViewFocusDown() {
		scrollViewFocus(View.FOCUS_RIGHT);
		isStart = false;
		isEnd = true;
	}

	/**
	 * isStart is set before the delayed scroll runs, so reaching scrollX 0 afterwards does not
	 * call onScrollStart.
	 */
	public void scrollViewFocusUp() {
		scrollViewFocus(View.FOCUS_UP);
		isStart = true;
		isEnd = false;
	}

	/**
	 * The full scroll runs from the view's message queue after 100 ms rather than during this
	 * call.
	 */
	protected void scrollViewFocus(final int type) {
		mScrollView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mScrollView.fullScroll(type);
			}
		}, 100);
	}

	/**
	 * The scroll is queued on the view and takes effect once the queue reaches it, after any work
	 * already posted.
	 */
	public void scrollTo(final int x, final int y) {
		mScrollView.post(new Runnable() {
			@Override
			public void run() {
				mScrollView.scrollTo(x, y);
			}
		});
	}

	public interface ScrollListener {
		void onScrollStart(HorizontalScrollView horizontalScrollView);

		void onScrollEnded(HorizontalScrollView horizontalScrollView);
		
		void onScrollMiddle(HorizontalScrollView horizontalScrollView);
	}
}
