package tw.com.quarotor.notifyapp.adapter;

import android.widget.AbsListView;

/**
 * Scroll listener for the event lists: when the list comes to rest with its last item (the
 * loading footer) on screen, the callback is told, and the caller decides whether another page
 * is requested.
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {

	private final AutoLoadCallBack mCallback;

	public AutoLoadListener(AutoLoadCallBack callback) {
		mCallback = callback;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			mCallback.execute(null);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface AutoLoadCallBack {
		void execute(String rspCode);
	}
}
