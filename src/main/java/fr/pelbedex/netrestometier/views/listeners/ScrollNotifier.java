/*
 * Implemented by a view that lets a ScrollListener be attached and read back.
 */
package fr.pelbedex.netrestometier.views.listeners;

public interface ScrollNotifier {
    void setScrollListener(ScrollListener listener);

    ScrollListener getScrollListener();
}
