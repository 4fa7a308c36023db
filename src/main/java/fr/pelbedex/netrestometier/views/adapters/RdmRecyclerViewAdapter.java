/*
 * Binds supplier reception rows: the supplier name, the time of the last reception, a status icon
 * or warnings, and a favourite marker. Every optional view is first reset to hidden and then shown
 * only for the matching state, because recycled views keep the state of their last row. selectItem
 * runs last and sets the row's selected state and its result image.
 */
package fr.pelbedex.netrestometier.views.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmStatus;
import fr.pelbedex.netrestometier.haccp.rdm.views.main.HaccpRdmMainListFragment;
import fr.pelbedex.netrestometier.haccp.tools.HaccpUIHelper;
import fr.pelbedex.netrestometier.model.RecyclerItemList;

import java.util.Date;
import java.util.List;

public class RdmRecyclerViewAdapter extends RecyclerViewAdapter<RecyclerItemList>
{
    private Typeface faFontFamily;

    public RdmRecyclerViewAdapter(Activity context, List<RecyclerItemList> items, int layout, OnItemClickListener listener)
    {
        super(context, items, layout, listener);

        // Loads the icon font once per adapter, and each bind applies it to the warning, anomaly
        // and favourite text views.
        faFontFamily = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // The list may hold generic RecyclerItemList entries, but each one is cast to the
        // reception fragment's row type, so any other entry type throws ClassCastException.
        final HaccpRdmMainListFragment.HaccpRdmMainListItem item = (HaccpRdmMainListFragment.HaccpRdmMainListItem) items.get(position);
        holder.bind(items.get(position), listener);
        final String celsiusDegree = context.getResources().getString(R.string.celcius_degree);

        // LABEL
        TextView tvLabel = holder.view.findViewById(R.id.tvLabel);
        tvLabel.setText(item.fou.getNom());

        // TEST / ASSIGNATION_EQT
        ImageView ivResult = holder.view.findViewById(R.id.ivResult);
        // Each row is reset to no icon and no warnings. Without this, a recycled row would keep
        // the icon or warning of the row it last showed.
        ivResult.setVisibility(View.GONE);

        LinearLayout llInfosWarning = holder.view.findViewById(R.id.llInfosWarning);
        llInfosWarning.setVisibility(View.GONE);
        TextView waningTv = holder.view.findViewById(R.id.tvResultWarning);
        waningTv.setTypeface(faFontFamily);

        LinearLayout llAnoWarning = holder.view.findViewById(R.id.llAnoWarning);
        llAnoWarning.setVisibility(View.GONE);
        TextView tvAnoWarningIcon = holder.view.findViewById(R.id.tvAnoWarningIcon);
        tvAnoWarningIcon.setTypeface(faFontFamily);

        TextView tvInfos= holder.view.findViewById(R.id.tvInfos);

        if(item.rdm != null)
        {
            // Shows the time as HH:mm and adds "(du dd/MM)" when the reception didn't happen
            // today.
            final String hhmm = DateUtils.getFormatter("HH:mm").format(item.rdm.getDate());
            String txt = hhmm;
            if(!DateUtils.isSameDay(item.rdm.getDate(), new Date()))
            {
                txt += " (du " + DateUtils.getFormatter("dd/MM").format(item.rdm.getDate()) + ")";
            }
            tvInfos.setText(txt);

            // Case order: no status on an unselected row shows the info warning. OK shows the
            // check icon, and KO shows the wrong icon plus an anomaly warning while the refusal
            // isn't completed. A selected row with no status shows none of these.
            if(item.rdm.getStatus() == null && !item.isSelected)
            {
                llInfosWarning.setVisibility(View.VISIBLE);
            }
            else if(HaccpRdmStatus.OK.equals(item.rdm.getStatus()))
            {
                llInfosWarning.setVisibility(View.GONE);
                ivResult.setVisibility(View.VISIBLE);
                ivResult.setImageResource(R.drawable.icon_ok);
                // The tag records which drawable is shown, so it can be read back from the view.
                ivResult.setTag(R.drawable.icon_ok);
            }
            else if(HaccpRdmStatus.KO.equals(item.rdm.getStatus()))
            {
                llInfosWarning.setVisibility(View.GONE);
                ivResult.setVisibility(View.VISIBLE);
                ivResult.setImageResource(R.drawable.icon_wrong);
                ivResult.setTag(R.drawable.icon_wrong);

                if(!HaccpRdmDb.isRefusCompleted(item.rdm))
                {
                    llAnoWarning.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            // With no reception the time text is cleared, since a recycled view may still show an
            // old time.
            tvInfos.setText("");
        }

        TextView tvFav = holder.view.findViewById(R.id.tvFav);
        tvFav.setTypeface(faFontFamily);
        if (!item.fou.isFavorite())
        {
            // The marker is hidden for a non-favourite row and shown again for a favourite one.
            tvFav.setVisibility(View.GONE);
        }
        else
        {
            tvFav.setVisibility(View.VISIBLE);
        }

        tvFav.setTypeface(faFontFamily);

        // Runs after the status branches and receives ivResult, so the selection state is applied
        // on top of any status icon set above.
        selectItem(holder.view, item);
    }

    public void selectItem(View v, RecyclerItemList item)
    {
        // Sets the row view's selected state from the item's isSelected flag.
        v.setSelected(item.isSelected);
        ImageView ivCheck = v.findViewById(R.id.ivResult);
        HaccpUIHelper.switchImageViewWithItemSelection(context, ivCheck, item.isSelected);

    }

}
