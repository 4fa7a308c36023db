/*
 * Translates GestureDetector callbacks into RecyclerView positions. For double tap, down and fling
 * it finds the child under the touch point, converts it to a position and forwards that to the
 * RecyclerViewTouchListener. Single tap and long press only delegate to the superclass.
 */
package fr.pelbedex.netrestometier.views.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
    private RecyclerViewTouchListener listener;
    private RecyclerView recyclerView;

    public RecyclerViewOnGestureListener(RecyclerView recyclerView, RecyclerViewTouchListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        int index = recyclerView.getChildPosition(childView);
        listener.onDoubleTap(index);

        // The return value comes from SimpleOnGestureListener, not from the forwarded call.
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        int index = recyclerView.getChildPosition(childView);
        listener.onDown(index);

        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Uses e1, the down event of the fling, so the reported position is where the gesture
        // started, and it goes out through onUp.
        View childView = recyclerView.findChildViewUnder(e1.getX(), e1.getY());
        int index = recyclerView.getChildPosition(childView);
        listener.onUp(index);

        return super.onFling(e1, e2, velocityX, velocityY);
    }

}
