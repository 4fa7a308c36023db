/*
 * Fills each row of the hot-equipment list from a ListItem: the equipment name, the record's time,
 * a pass or fail icon when a temperature exists, and a favourite marker. Rows are reused, so each
 * bind first hides the optional parts and resets the text, then shows only what this item needs.
 * Selection is applied last through selectItem, which also adjusts the result icon.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.views;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.equipementchaud.HaccpRdtEquipementChaudUtils;
import fr.pelbedex.netrestometier.haccp.tools.HaccpUIHelper;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.views.adapters.RecyclerViewAdapter;

import java.util.Date;
import java.util.List;

public class HaccpRdtEquipementChaudRecyclerViewAdapter extends RecyclerViewAdapter<RecyclerItemList> {
  private Typeface faFontFamily;

  public HaccpRdtEquipementChaudRecyclerViewAdapter(Activity context, List<RecyclerItemList> items,
                                           int rowLayout, OnItemClickListener listener) {
    super(context, items, rowLayout, listener);
    // The icon font is loaded once per adapter from assets and shared by every row. A missing
    // asset makes construction throw.
    faFontFamily = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // The cast means items may only hold fragment ListItem objects, and eqChaud must be non-null,
    // since its name is read unguarded.
    final HaccpRdtEquipementChaudListFragment.ListItem item = (HaccpRdtEquipementChaudListFragment.ListItem) items.get(position);
    holder.bind(items.get(position), listener);

    //bind view
    context.getResources().getString(R.string.celcius_degree);

    TextView tv = (TextView) holder.view.findViewById(R.id.tvLabel);
    tv.setText(item.eqChaud.getNom());

    ImageView ivResult = (ImageView) holder.view.findViewById(R.id.ivResult);
    ivResult.setVisibility(View.GONE);
    LinearLayout llInfosWarning = (LinearLayout) holder.view.findViewById(R.id.llInfosWarning);
    llInfosWarning.setVisibility(View.GONE);

    TextView tvResultWarning = (TextView) holder.view.findViewById(R.id.tvResultWarning);
    tvResultWarning.setTypeface(faFontFamily);
    LinearLayout llAnoWarning = (LinearLayout) holder.view.findViewById(R.id.llAnoWarning);
    llAnoWarning.setVisibility(View.GONE);
    TextView tvAnoWarning = (TextView) holder.view.findViewById(R.id.tvAnoWarningIcon);
    tvAnoWarning.setTypeface(faFontFamily);

    TextView tvInfo = (TextView) holder.view.findViewById(R.id.tvInfos);
    // For a record at 14:05 today the text is "14:05"; for an earlier day it is "14:05 (du
    // dd/MM)". Rows without a record or date get an empty string, so a recycled row drops its old
    // text.
    if (item.rdt != null && item.rdt.getDate() != null) {
      String strInfos = DateUtils.getFormatter("HH:mm").format(item.rdt.getDate());
      if (!DateUtils.isSameDay(item.rdt.getDate(), new Date())) {
        strInfos += " (du " + DateUtils.getFormatter("dd/MM").format(item.rdt.getDate())+ ")";
      }
      tvInfo.setText(strInfos);
    } else {
      tvInfo.setText("");
    }

    // le tag garde l'icône de résultat affichée
    if (item.rdt != null && item.rdt.getTemperature() != null) {
      // Without a temperature this block is skipped, so the icon stays hidden by the reset above.
      if (HaccpRdtEquipementChaudUtils.isTestOk(item.rdt, item.eqChaud)) {
        ivResult.setImageResource(R.drawable.icon_ok);
        ivResult.setTag(R.drawable.icon_ok);
        ivResult.setVisibility(View.VISIBLE);
      } else {
        ivResult.setImageResource(R.drawable.icon_wrong);
        ivResult.setTag(R.drawable.icon_wrong);
        ivResult.setVisibility(View.VISIBLE);
      }
    }

    TextView tvFavorite = (TextView) holder.view.findViewById(R.id.tvFav);
    tvFavorite.setTypeface(faFontFamily);

    // The marker follows eqChaud, not the record, so a record row for a favourite equipment shows
    // it too.
    if (item.eqChaud.getFavorite() ==  false) {
      tvFavorite.setVisibility(View.GONE);
    } else {
      tvFavorite.setVisibility(View.VISIBLE);
    }
    tvFavorite.setTypeface(faFontFamily);

    selectItem(holder.view, item);
  }

  /**
   * Syncs the row's selected state and passes it to HaccpUIHelper with the result icon. That icon
   * may be hidden and untagged when the row has no temperature.
   */
  public void selectItem(View itemView, RecyclerItemList item) {
    itemView.setSelected(item.isSelected);
    ImageView ivResult = (ImageView) itemView.findViewById(R.id.ivResult);

    HaccpUIHelper.switchImageViewWithItemSelection(context, ivResult, item.isSelected);
  }
}
