package fr.pelbedex.netrestometier.haccp.pnd.views;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.haccp.tracprod.views.main.RecyclerItemClickListener;

/**
 * Turns taps and long presses on the rows of a RecyclerView into calls with the row view and its
 * adapter position: RecyclerItemClickListener, under the names the cleaning plan screens call.
 */
public class RecyclerTouchListener extends RecyclerItemClickListener {

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener listener) {
        super(context, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onClick(view, position);
            }

            @Override
            public void onLongItemClick(View view, int position) {
                listener.onLongClick(view, position);
            }
        });
    }
}
