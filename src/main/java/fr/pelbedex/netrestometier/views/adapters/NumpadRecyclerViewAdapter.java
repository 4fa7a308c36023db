/*
 * Binds a grid of string keys, one TextView button per key. A null entry keeps its cell's space
 * but hides it, and every other entry gets the key's text and the click listener.
 */
package fr.pelbedex.netrestometier.views.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import fr.pelbedex.netrestometier.R;

import java.util.List;

public class NumpadRecyclerViewAdapter extends RecyclerViewAdapter
{
    public NumpadRecyclerViewAdapter(Activity context, List items, int layout, OnItemClickListener listener)
    {
        super(context, items, layout, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        String item = (String) items.get(position);
        // A null key leaves a blank gap, such as the empty cell beside 0 on a phone-style pad.
        if (item == null)
            holder.view.setVisibility(View.INVISIBLE);
        else
        {
            holder.bind(items.get(position), listener);
            TextView b = holder.view.findViewById(R.id.tvButton);
            b.setText(item);
        }
    }
}
