package fr.pelbedex.netrestometier.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import fr.pelbedex.netrestometier.views.listeners.ScrollListener;
import fr.pelbedex.netrestometier.views.listeners.ScrollNotifier;

/**
 * Vertical scroller without a visible bar that reports every scroll change to one listener, so
 * several views can be kept aligned.
 */
public class SyncedScrollView extends ScrollView implements ScrollNotifier {

    private ScrollListener scrollListener = null;

    public SyncedScrollView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
    }

    public SyncedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public ScrollListener getScrollListener() {
        return scrollListener;
    }
}
