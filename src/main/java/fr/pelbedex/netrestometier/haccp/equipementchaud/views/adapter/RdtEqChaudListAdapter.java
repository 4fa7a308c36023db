/*
 * Shows hot-equipment temperature readings as selectable card rows in a RecyclerView and reports
 * clicks to one listener. onBindViewHolder draws each ListItem and stores it as the row's tag, and
 * the holder's click handler reads that tag back, moves the highlight and passes the item on.
 * setActionCommunicator must be called before rows are created and clicked, since it installs the
 * listener that drops repeat clicks on the same item.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.views.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.equipementchaud.HaccpRdtEquipementChaudUtils;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpEquipementChaud;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpRdtEquipementChaud;

import java.text.DateFormat;
import java.util.List;

public class RdtEqChaudListAdapter extends RecyclerView.Adapter<RdtEqChaudListAdapter.ListItemViewholder>  {

	private static final String TAG = RdtEqChaudListAdapter.class.getSimpleName();

	private List<RdtEqChaudListAdapter.ListItem> list;

	/**
	 * Position of the highlighted row, -1 until a row is clicked; setData does not reset it.
	 */
	private int selectedPosition = -1;

	private Context context;

	private ActionCommunicator actionCommunicator;

	private Long currentSelectedId = -1L;

	public RdtEqChaudListAdapter(Context context, List<RdtEqChaudListAdapter.ListItem> list) {
		this.context = context;
		this.list = list;
	}


	public class ListItemViewholder extends RecyclerView.ViewHolder {
		private CardView cv;
		private ImageView ivPicture;
		private TextView tvLabel;
		private TextView tvDate;
		private LinearLayout llTemp;
		private TextView tvTemp;
		private ImageView ivIconStatus;
		private ImageView ivFav;

		public ListItemViewholder(View v, final ActionCommunicator actionCommunicator) {
			super(v);
			cv = (CardView) v.findViewById(R.id.card_view);
			ivPicture = (ImageView) v.findViewById(R.id.ivPicture);
			tvLabel = (TextView) v.findViewById(R.id.tvLabel);
			tvDate = (TextView) v.findViewById(R.id.tvDate);
			llTemp = (LinearLayout) v.findViewById(R.id.llTemp);
			tvTemp = (TextView) v.findViewById(R.id.tvTemp);
			ivIconStatus = (ImageView) v.findViewById(R.id.ivIconStatus);
			ivFav = (ImageView) v.findViewById(R.id.ivFav);
			// itemView is the CardView from onCreateViewHolder, so this listener replaces the one
			// set there and handles every row click, including clicks forwarded from the inner
			// layout.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A row being removed or not yet laid out has no position, so the click is
					// ignored.
					if(getAdapterPosition() == RecyclerView.NO_POSITION) {
						return;
					} 
					// Notifying both the old and the new position rebinds both rows, so only the
					// new one is drawn selected.
					notifyItemChanged(selectedPosition);
					selectedPosition = getAdapterPosition();
					notifyItemChanged(selectedPosition);
					RdtEqChaudListAdapter.this.actionCommunicator.onClick((RdtEqChaudListAdapter.ListItem)v.getTag());
				}
			});
		}
	}

	@Override
	public RdtEqChaudListAdapter.ListItemViewholder onCreateViewHolder(ViewGroup viewGroup, int type) {
		CardView v = (CardView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rdt_eq_chaud_list_item, viewGroup, false);
		// Clicks on the inner layout go to the card through callOnClick, which runs the holder's
		// listener; this wiring is only added when a listener was set before the holder is
		// created.
		final RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.rlWrapper);
		if(actionCommunicator != null) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionCommunicator.onClick((RdtEqChaudListAdapter.ListItem) v.getTag());
				}
			});
			final CardView finalV = v;
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finalV.callOnClick();
				}
			});
		}
		RdtEqChaudListAdapter.ListItemViewholder vh = new RdtEqChaudListAdapter.ListItemViewholder(v, actionCommunicator);
		return vh;
	}

	@Override
	public void onBindViewHolder(RdtEqChaudListAdapter.ListItemViewholder holder, int position) {
		RdtEqChaudListAdapter.ListItem current = list.get(position);
		holder.itemView.setTag(current);
		// Holders are recycled, so visibilities changed for a previous item are reset before this
		// item's values are applied.
		holder.llTemp.setVisibility(View.VISIBLE);
		holder.ivIconStatus.setVisibility(View.VISIBLE);
		holder.tvDate.setVisibility(View.VISIBLE);
		holder.ivFav.setVisibility(View.GONE);

		holder.itemView.setSelected(selectedPosition == position);
		holder.cv.setBackgroundColor(HaccpApplication.getInstance().getApplicationContext().getResources().getColor(R.color.lightblue100));
		holder.tvLabel.setText(current.eq.getNom());
		holder.tvLabel.setTextColor(HaccpApplication.getInstance().getApplicationContext().getResources().getColor(R.color.grey800));
		DateFormat t = DateUtils.getFormatter("HH:mm");
		holder.tvDate.setText(t.format(current.entry.getDate()));
		holder.tvTemp.setText("" + current.entry.getTemperature() + "°C");

		if(current.eq.getFavorite()) {
			holder.ivFav.setVisibility(View.VISIBLE);
		}
		if(HaccpRdtEquipementChaudUtils.isTestOk(current.entry, current.eq)) {
			holder.ivIconStatus.setImageResource(R.drawable.ic_check_32_green);
		} else {
			holder.ivIconStatus.setImageResource(R.drawable.ic_block_helper_32_red);
		}

		// Alpha is set back to 1 because a recycled view may still carry the placeholder's 0.2.
		if(current.lsBitmap != null) {
			holder.ivPicture.setImageBitmap(current.lsBitmap);
			holder.ivPicture.setAlpha(1f);
		} else {
			holder.ivPicture.setImageResource(R.drawable.ic_image_48_grey);
			holder.ivPicture.setAlpha(0.2f);
		}

	}

	/**
	 * Forwards a click only when the item's id differs from the last forwarded one: clicking 5, 5,
	 * 7, 5 forwards 5, 7, 5. A null id is always forwarded.
	 */
	public void setActionCommunicator(ActionCommunicator actionCommunicator) {
		final ActionCommunicator actionCommunicator2 = actionCommunicator;
		this.actionCommunicator = new ActionCommunicator() {
			@Override
			public void onClick(ListItem entry) {
				if (currentSelectedId == null || !currentSelectedId.equals(entry.getId())) {
					actionCommunicator2.onClick(entry);
					currentSelectedId = entry.getId();
				}
			}
		};
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Only swaps the reference; the caller must notify the RecyclerView afterwards.
	 */
	public void setData(List<RdtEqChaudListAdapter.ListItem> data) {
		this.list = data;
	}

	public List<ListItem> getList() {
		return list;
	}

	public interface ActionCommunicator {
		void onClick(RdtEqChaudListAdapter.ListItem entry);
	}

	/**
	 * One row: the reading, its equipment, an optional picture and the id compared by
	 * setActionCommunicator.
	 */
	public static class ListItem {
		public HaccpRdtEquipementChaud entry;
		public HaccpEquipementChaud eq;
		public Bitmap lsBitmap;

		public Long getId() {
			return id;
		}

		public Long id;

	}
}
