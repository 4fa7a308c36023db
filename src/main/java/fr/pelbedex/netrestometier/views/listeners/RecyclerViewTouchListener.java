/*
 * Receives adapter positions resolved by RecyclerViewOnGestureListener for double tap, touch-down
 * and fling gestures.
 */
package fr.pelbedex.netrestometier.views.listeners;

public interface RecyclerViewTouchListener {
    void onDoubleTap(int position);
    void onDown(int position);
    void onUp(int position);
}
