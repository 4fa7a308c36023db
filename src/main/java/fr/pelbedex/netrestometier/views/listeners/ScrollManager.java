package fr.pelbedex.netrestometier.views.listeners;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps several scroll views at the same offset: a scroll of one client moves all the others.
 */
public class ScrollManager implements ScrollListener {

    private final List<ScrollNotifier> clients = new ArrayList<>();

    /**
     * Set while the other clients are being moved, so their own scroll events are not relayed back.
     */
    private volatile boolean isSyncing = false;

    public void addScrollClient(ScrollNotifier client) {
        clients.add(client);
        client.setScrollListener(this);
    }

    @Override
    public void onScrollChanged(View source, int x, int y, int oldX, int oldY) {
        if (isSyncing) {
            return;
        }
        isSyncing = true;
        for (ScrollNotifier client : clients) {
            View view = (View) client;
            if (view != source) {
                view.scrollTo(x, y);
            }
        }
        isSyncing = false;
    }
}
