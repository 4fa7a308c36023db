/*
 * Shows a month of Friteuse tests as a grid, with one row per day and one column per Friteuse, and
 * pages through the Friteuse list a fixed number of columns at a time. getData asks netrestoClient
 * for the month that contains currentCalendar, for the signed-in or last connected user. It then
 * builds a day-of-month to LineTests map and passes the first column page plus that map to the
 * adapter, while buildHeaders draws the header cells. clickNextPage and clickBeforePage only move
 * the shared page index and hand the adapter a new slice, so the day map from the last getData
 * stays in use. updateHeaders relabels the cells that buildHeaders created, so it needs
 * buildHeaders to have run with data first.
 */
package fr.pelbedex.netrestometier.haccp.hdf.supervision;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.hdf.supervision.dto.Friteuse;
import fr.pelbedex.netrestometier.haccp.hdf.supervision.dto.LineTests;
import fr.pelbedex.netrestometier.haccp.hdf.supervision.dto.TestFriteuse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.GenericErrorFunction;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ResponseWrapper;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviHuileFritureResponse;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supplies the base supervision screen with its layout and its adapter, and fills them from the
 * Friteuse test service.
 */
public class HaccpHdfSuperVisionActivity extends HaccpSuperVisionActivity {

	private static final String TAG = HaccpHdfSuperVisionActivity.class.getSimpleName();
	private static final String PROGRESS_FRAGMENT_TAG = "progressFragmentDialogHdf";
	@BindView(R.id.btnBefore)
	ImageButton btnBefore;
	@BindView(R.id.btnNext)
	ImageButton btnNext;
	@BindView(R.id.llFriteuseContainer)
	LinearLayout llFriteuseContainer;
	@BindView(R.id.rlNoData)
	RelativeLayout rlNoData;
	@BindView(R.id.headerContainer)
	LinearLayout    llHeaderContainer;

	/**
	 * Full Friteuse list from the last response that had data, filtered when filterEnabled is set;
	 * the paging methods slice it and never reload it.
	 */
	private List<Friteuse> allFriteuses;
	/**
	 * Zero-based column page. Page k covers allFriteuses indexes k*getColumnCount() up to
	 * min((k+1)*getColumnCount(), size) - 1; with 3 columns and 7 entries, page 2 holds only index
	 * 6.
	 */
	private int page = 0;

	@Override
	public HaccpHdfSuperVisionAdapter getAdapter() {
		return new HaccpHdfSuperVisionAdapter(this);
	}

	@Override
	protected void getData() {
		// The progress dialog and the disabled date buttons stay in that state until the end of
		// the consumer, which restores them on the data, no-data and error paths alike.
		destroyAlertDialog();
		this.dialog.show(getSupportFragmentManager(), PROGRESS_FRAGMENT_TAG);
		btnNextDate.setEnabled(false);
		btnPreviousDate.setEnabled(false);

		// Works on a copy so currentCalendar itself is not moved to the first of the month.
		GregorianCalendar calendarMonth = new GregorianCalendar();
		calendarMonth.setTime(currentCalendar.getTime());
		calendarMonth.set(Calendar.DAY_OF_MONTH, 1);

		Calendar startPeriod = DateUtils.getStartDayCal(calendarMonth);

		// End of period is the start of the month plus one month minus 1 ms; if getStartDayCal
		// yields 1 March at midnight, this gives 31 March 23:59:59.999.
		Calendar endPeriod = DateUtils.getStartDayCal(calendarMonth);
		endPeriod.add(Calendar.MONTH, 1);
		endPeriod.add(Calendar.MILLISECOND, -1);

		// Kept so the day-filling loop in the callback can stop when the calendar rolls into the
		// next month.
		final int currentMonth = startPeriod.get(Calendar.MONTH);

		Date beginDate = startPeriod.getTime();
		Date endDate = endPeriod.getTime();

		Log.d(TAG, "Search between : " + beginDate + " " + endDate);
		User user = UsersUtils.getInstance(this).getCurrentUserOrLastConnected();

		// For an RH user only idRh is set, and for an HACCP user only idHaccp; for any other type
		// both are null.
		Long idRh = (user.getType() == User.UserType.RH ? user.getId() : null);
		Long idHaccp = (user.getType() == User.UserType.HACCP ? user.getId() : null);

		// Keyed by day of month (1 to N); the adapter shows position p as day p+1.
		final Map<Integer, LineTests> map = new HashMap<>();

		// The subscription is stored in the base-class disposable field; the consumer runs on the
		// main thread because it touches views.
		disposable = netrestoClient.getHuileFritureSuivi(
				beginDate,
				endDate,
				idRh, idHaccp)
				.onErrorReturn(new GenericErrorFunction<>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseWrapper<SuiviHuileFritureResponse>>() {
					@Override
					public void accept(ResponseWrapper<SuiviHuileFritureResponse> responseWrapper) throws Exception {
						if (responseWrapper.isSuccess()) {
							if (responseWrapper.isHasData()) {
								rlNoData.setVisibility(View.GONE);
								rvList.setVisibility(View.VISIBLE);
								// A new response restarts paging at the first column page,
								// matching the slice and button states set below.
								page = 0;
								allFriteuses = responseWrapper.getResponse().getBody().getFriteuses();

								final List<TestFriteuse> tests = responseWrapper.getResponse().getBody().getTests();

								// When filtering is on, only Friteuse entries that have at least
								// one test this month get a column.
								if (filterEnabled) {
									allFriteuses = filter(allFriteuses, tests);
								}

								buildHeaders(allFriteuses);

								//fill for each days.
								Calendar calendar = Calendar.getInstance();
								// Puts an empty LineTests under every day of the month so days
								// without tests still get a row; a 30-day month yields 30 rows,
								// because getItemCount is the map size.
								calendar.setTime(startPeriod.getTime());
								int tempDay = calendar.get(Calendar.DAY_OF_MONTH);
								while(currentMonth == calendar.get(Calendar.MONTH)) {
									if (map.get(tempDay) == null) {
										final LineTests lineTests = new LineTests();
										lineTests.setDayOfMonth(currentMonth);
										map.put(tempDay, lineTests);
									}
									calendar.add(Calendar.DAY_OF_MONTH, 1);
									tempDay = calendar.get(Calendar.DAY_OF_MONTH);
								}

								calendar = Calendar.getInstance();
								LineTests lineTests;
								int day;
								// Each test goes into the row for its day number; a day number
								// with no row, such as 31 in a 30-day month, is logged and the
								// test is dropped.
								for (TestFriteuse testFriteuse : tests) {
									calendar.setTime(testFriteuse.getDate());
									day = calendar.get(Calendar.DAY_OF_MONTH);
									lineTests = map.get(day);
									if (lineTests != null) {
										lineTests.getTests().add(testFriteuse);
									} else {
										Logger.e(TAG, "unable to add HDF to line. line is null for " + calendar.getTime());
									}
								}

								// First page slice, with the same bounds buildHeaders uses while
								// page is 0.
								final List<Friteuse> subList = allFriteuses
										.subList(0, Math.min(allFriteuses.size(), getColumnCount()));

								((HaccpHdfSuperVisionAdapter) adapter).setData(currentCalendar,  subList,  map);

								// Next is offered only when the list is longer than one page;
								// Before stays hidden because page was reset to 0.
								if (allFriteuses.size() > getColumnCount()) {
									btnNext.setVisibility(View.VISIBLE);
								} else {
									btnNext.setVisibility(View.INVISIBLE);
								}
								btnBefore.setVisibility(View.INVISIBLE);
							} else {
								// An empty list makes buildHeaders hide the header container; the
								// adapter keeps its previous data but the list is hidden.
								buildHeaders(new ArrayList<Friteuse>());
								rlNoData.setVisibility(View.VISIBLE);
								rvList.setVisibility(View.GONE);
							}
						} else {
							// On failure the grid, headers and paging state are left as they were.
							showErrorDialog();
						}

						btnNextDate.setEnabled(true);
						btnPreviousDate.setEnabled(true);
						dialog.dismiss();
					}
				});

	}

	/**
	 * Keeps allFriteuses order and adds each entry at most once, because the break stops at the
	 * first matching test. Ids are compared as long values, so separate Long objects with the same
	 * value still match.
	 */
	private List<Friteuse> filter(List<Friteuse> allFriteuses, List<TestFriteuse> tests) {
		List<Friteuse> list = new ArrayList<Friteuse>();
		for (Friteuse friteuse : allFriteuses) {
			for (TestFriteuse t : tests) {
				if (t.getIdFriteuse().longValue() == friteuse.getId().longValue()) {
					list.add(friteuse);
					break;
				}
			}
		}
		return list;
	}

	/**
	 * Recreates exactly getColumnCount header cells and puts the current page's names in the first
	 * cells. Cells past the end of the slice get blank test and action labels, while filled cells
	 * keep the layout's own labels.
	 */
	private void buildHeaders(List<Friteuse> fromAllFriteuses) {
		if (fromAllFriteuses.size() == 0) {
			this.llHeaderContainer.setVisibility(View.GONE);
			return;
		}
		this.llHeaderContainer.setVisibility(View.VISIBLE);
		List<Friteuse> subFriteuses;
		Log.d(TAG, "SubList : " + this.page * getColumnCount() + " <  " + (this.page + 1) * getColumnCount());
		if (fromAllFriteuses != null && fromAllFriteuses.size() > 0) {
			// With 4 columns, 6 entries and page 1, this takes indexes 4 to 5.
			subFriteuses = fromAllFriteuses.subList(this.page * getColumnCount(), Math.min((this.page + 1) * getColumnCount(), fromAllFriteuses.size()));
		} else {
			subFriteuses = new ArrayList<>();
		}
		// Clearing the container first keeps cells from piling up when getData runs again.
		llFriteuseContainer.removeAllViews();
		final LayoutInflater layoutInflater = LayoutInflater.from(this);
		for (int index = 0; index < getColumnCount(); index++) {
			final View view = layoutInflater.inflate(
					R.layout.haccp_hdf_supervision_header_column, llFriteuseContainer, false);

			if (subFriteuses.size() > index) {
				TextView tv = view.findViewById(R.id.tvFriteuseName);
				tv.setText(subFriteuses.get(index).getName());
			} else {
				TextView tv = (TextView) view.findViewById(R.id.tvTest);
				tv.setText("");

				tv = (TextView) view.findViewById(R.id.tvAction);
				tv.setText("");
			}

			llFriteuseContainer.addView(view);
		}
	}

	/**
	 * Reuses the cells from buildHeaders by index and expects getColumnCount of them. Filled cells
	 * get "Test"/"Action" labels and blank cells get empty text.
	 */
	private void updateHeaders(List<Friteuse> subList, boolean slideInRightToLeft) {

		View vg;
		TextView tvName;
		TextView tv;
		for (int index = 0; index < getColumnCount(); index++) {

			vg = llFriteuseContainer.getChildAt(index);

			tvName = vg.findViewById(R.id.tvFriteuseName);

			if (subList.size() > index) {
				tvName.setText(subList.get(index).getName());

				tv = vg.findViewById(R.id.tvTest);
				tv.setText("Test");

				tv = vg.findViewById(R.id.tvAction);
				tv.setText("Action");
			} else {
				tvName.setText("");

				tv = vg.findViewById(R.id.tvTest);
				tv.setText("");

				tv = vg.findViewById(R.id.tvAction);
				tv.setText("");
			}

			// The flag is passed as makeInAnimation's fromLeft argument: clickNextPage passes true
			// and clickBeforePage passes false.
			tvName.startAnimation(AnimationUtils.makeInAnimation(this, slideInRightToLeft));

		}
	}

	/**
	 * Advances one page and passes a null map, which setData ignores, so the rows keep the current
	 * month's tests. With 3 columns and 7 entries, page 1 keeps Next visible (6 < 7) and page 2
	 * hides it (9 >= 7).
	 */
	@OnClick(R.id.btnNext)
	void clickNextPage() {

		btnBefore.setVisibility(View.VISIBLE);
		this.page++;

		final List<Friteuse> subList = allFriteuses
				.subList(getColumnCount() * this.page, Math.min(getColumnCount() * (this.page + 1), allFriteuses.size()));

		((HaccpHdfSuperVisionAdapter) adapter).setData(currentCalendar, subList,  null);
		if ((this.page + 1) * getColumnCount() < allFriteuses.size()) {
			btnNext.setVisibility(View.VISIBLE);
		} else {
			btnNext.setVisibility(View.INVISIBLE);
		}

		updateHeaders(subList, true);

	}


	/**
	 * The slice is taken from page - 1 before page is decremented, which gives the same bounds as
	 * decrementing first. Before hides again once page 0 is reached.
	 */
	@OnClick(R.id.btnBefore)
	void clickBeforePage() {

		btnNext.setVisibility(View.VISIBLE);
		final List<Friteuse> subList = allFriteuses
				.subList(getColumnCount() * (this.page - 1), Math.min(getColumnCount() * (this.page), allFriteuses.size()));

		this.page--;

		((HaccpHdfSuperVisionAdapter) adapter).setData(currentCalendar, subList,  null);

		if (this.page > 0) {
			btnBefore.setVisibility(View.VISIBLE);
		} else {
			btnBefore.setVisibility(View.INVISIBLE);
		}

		updateHeaders(subList, false);

	}

	@Override
	protected int getLayout() {
		return R.layout.haccp_hdf_supervision_activity;
	}
}
