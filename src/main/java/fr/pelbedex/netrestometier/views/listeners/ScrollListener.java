/*
 * Receives the new and previous scroll offsets along with the view that scrolled.
 */
package fr.pelbedex.netrestometier.views.listeners;

import android.view.View;

public interface ScrollListener {
    void onScrollChanged(View source, int x, int y, int oldX, int oldY);
}
