/*
 * Horizontal scroll view with its scroll bar hidden that reports every change of scroll position
 * to one registered listener, letting another view mirror its horizontal scrolling.
 */
package fr.pelbedex.netrestometier.haccp.cuisson.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import fr.pelbedex.netrestometier.haccp.newret.views.activity.BaseHistoryActivity;

public class SyncedScrollView extends HorizontalScrollView implements BaseHistoryActivity.ScrollNotifier {

	/**
	 * Holds at most one listener; setting a new one replaces the old, and null stops the
	 * notifications.
	 */
	private BaseHistoryActivity.ScrollListener scrollListener = null;

	public SyncedScrollView(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
	}

	public SyncedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The default handling runs first, then the listener receives this view as the source
		// along with the new and old offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

    @Override
    public void setScrollListener(BaseHistoryActivity.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public BaseHistoryActivity.ScrollListener getScrollListener() {
        return scrollListener;
    }
}
