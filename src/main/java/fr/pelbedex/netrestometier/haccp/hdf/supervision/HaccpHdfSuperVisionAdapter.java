/*
 * Adapts the day map to RecyclerView rows, each holding getColumnCount TestFriteuseView cells that
 * are created once per holder. setData stores the calendar, the visible Friteuse slice and, when
 * it is not null, the map, then rebinds every row. onBindViewHolder resets a row and then matches
 * each column's Friteuse id against that day's tests.
 */
package fr.pelbedex.netrestometier.haccp.hdf.supervision;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.SuperVisionUtil;
import fr.pelbedex.netrestometier.haccp.hdf.supervision.dto.Friteuse;
import fr.pelbedex.netrestometier.haccp.hdf.supervision.dto.LineTests;
import fr.pelbedex.netrestometier.haccp.hdf.supervision.dto.NoTestFriteuse;
import fr.pelbedex.netrestometier.haccp.hdf.supervision.dto.TestFriteuse;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class HaccpHdfSuperVisionAdapter extends RecyclerView.Adapter<HaccpHdfSuperVisionAdapter.ViewHolder> {

	private HaccpHdfSuperVisionActivity activity;
	private Calendar                    calendar;
	private List<Friteuse>              friteuses;
	/**
	 * Day-of-month to tests map. It survives setData calls with a null map, which is how paging
	 * changes columns without reloading.
	 */
	private Map<Integer, LineTests> tests;

	public HaccpHdfSuperVisionAdapter(HaccpHdfSuperVisionActivity activity) {
		super();
		this.activity = activity;
	}
	// Create new views (invoked by the layout manager)
	@Override
	public HaccpHdfSuperVisionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		final LinearLayout view = (LinearLayout)
				LayoutInflater.from(parent.getContext()).inflate(R.layout.haccp_hdf_supervision_list_item, parent, false);

		ViewHolder viewHolder = new ViewHolder(view);

		// Cells are added only here; binding later changes what the cells show but never how many
		// there are.
		for (int index = 0; index < activity.getColumnCount(); index++) {
			viewHolder.llContainer.addView(new TestFriteuseView(activity));
		}
		return viewHolder;

	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(HaccpHdfSuperVisionAdapter.ViewHolder holder, int position) {

		final int numberOfColumn = activity.getColumnCount();

		// Row position 0 shows day 1, so the map must be keyed from 1 upward.
		int dayOfMonth = position+1;
		LineTests testsOfLine  = tests.get(dayOfMonth);

		// Holders are recycled, so every cell is reset first: cells within the slice show "-" and
		// cells past it show blank.
		holder.reset(friteuses.size());

		// Even and odd rows alternate between two background colours.
		holder.rootView.setBackgroundColor(ContextCompat.getColor(activity, (position % 2) == 0 ? R.color.lightblue50 : R.color.lightblue100));
		holder.tvHeadColumn.setText(SuperVisionUtil.getFullDayOfMonth(dayOfMonth, calendar));

		// A day with no entry, or with no tests, keeps the reset state from above.
		if (testsOfLine == null) {//draw empty cells
			return;
		}

		List<TestFriteuse> tests = testsOfLine.getTests();
		if (tests == null ||tests.size() == 0) {//draw empty cells
			return;
		}

		boolean found;
		Long idFriteuse;
		// For each column: blank when no Friteuse is there, the first test with the same id when
		// one exists, otherwise null, which shows "-".
		for (int indexCol = 0; indexCol < numberOfColumn; indexCol++) {

			if (friteuses.size() > indexCol) {
				idFriteuse = friteuses
						.get(indexCol)
						.getId();
			} else {
				idFriteuse = null;
			}

			if (idFriteuse == null) {
				((TestFriteuseView) holder.llContainer.getChildAt(indexCol)).setTest(new NoTestFriteuse());
				continue;
			}
			found = false;
			for (TestFriteuse test : tests) {
				if (test.getIdFriteuse().longValue() == idFriteuse.longValue()) {
					((TestFriteuseView) holder.llContainer.getChildAt(indexCol)).setTest(test);
					found = true;
					break;
				}
			}

			if (found == false) {
				((TestFriteuseView) holder.llContainer.getChildAt(indexCol)).setTest(null);
			}
		}
	}

	// Return the size of your dataset (invoked by the layout manager)
	@Override
	public int getItemCount() {
		// Zero rows until setData has supplied a map.
		return (tests != null ?tests.size() : 0);
	}

	/**
	 * The calendar and list are stored as given, without copies. notifyDataSetChanged rebinds
	 * every visible row against them.
	 */
	public void setData(Calendar c, List<Friteuse> friteuses, Map<Integer, LineTests> tests) {
		this.calendar  = c;
		this.friteuses = friteuses;
		if (tests != null) {
			this.tests     = tests;
		}
		notifyDataSetChanged();
	}

	// Provide a reference to the views for each data item
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public View           rootView;
		public LinearLayout   llContainer;
		public TextView       tvHeadColumn;

		public ViewHolder(View v) {
			super(v);
			this.rootView     = v;
			this.tvHeadColumn = v.findViewById(R.id.tvHeadColumn);
			this.llContainer  = v.findViewById(R.id.llContainer);
		}

		/**
		 * size is the number of Friteuse entries in the current slice; cells at index size and
		 * above get a NoTestFriteuse, which shows them blank.
		 */
		public void reset(final int size) {
			final int childCount = this.llContainer.getChildCount();
			for (int index = 0; index < childCount; index++) {
				if (index < size) {
					((TestFriteuseView) this.llContainer.getChildAt(index)).setTest(null);
				} else {
					((TestFriteuseView) this.llContainer.getChildAt(index)).setTest(new NoTestFriteuse());
				}
			}
		}


	}

}
