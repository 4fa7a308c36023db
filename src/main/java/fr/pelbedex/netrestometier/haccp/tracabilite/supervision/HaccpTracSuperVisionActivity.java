/*
 * Shows a month calendar of traceability photos for the installed site and lets the user browse
 * each day's photos. getData asks the server for the photos of the whole month shown and keeps
 * only those for the install's site. It fills two shared maps keyed by day of month: the photo
 * count drives the calendar cells, and the photo id list drives the viewer. Clicking a day fetches
 * the URL of that day's first photo and opens an image viewer, recording the day and resetting the
 * photo index. onNext and onPrevious move that index and fetch the next URL through updatePhoto.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.supervision;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.tracabilite.supervision.dto.TracabilitePhoto;
import fr.pelbedex.netrestometier.install.InstallInfos;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.GenericErrorFunction;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ResponseWrapper;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviPhotoResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviTracabiliteResponse;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity;
import fr.pelbedex.netrestometier.views.fragments.imageviewer.ImageViewerDialog;
import fr.pelbedex.netrestometier.views.fragments.imageviewer.ImageViewerListener;
import fr.pelbedex.netrestometier.views.widgets.calendar.CalendarView;
import fr.pelbedex.netrestometier.views.widgets.calendar.CalendarViewItemListener;
import fr.pelbedex.netrestometier.views.widgets.calendar.CalendarViewItemProvider;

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

public class HaccpTracSuperVisionActivity extends HaccpSuperVisionActivity implements CalendarViewItemListener, ImageViewerListener {

	private static final String TAG = HaccpTracSuperVisionActivity.class.getSimpleName();

	private static final String PROGRESS_FRAGMENT_TAG = "progressFragmentTrac";

	@BindView(R.id.cvList)
	CalendarView calendarView;
	private ImageViewerDialog imageViewerDialog;

	/**
	 * Day of month to number of photos, used only to draw the calendar cells.
	 */
	private Map<Integer, Integer> map;
	/**
	 * Day of month to photo ids in response order. The list size always equals the count in map
	 * for the same day.
	 */
	private Map<Integer, List<Long>> mapTracabilite;

	/**
	 * Index into the open day's id list. It is 0 when the viewer opens.
	 */
	int currentPhoto = 0;
	/**
	 * Day whose photos the viewer shows. It stays -1 until a click's URL request succeeds.
	 */
	int currentDayOfMonth = -1;

	@Override
	protected RecyclerView.Adapter getAdapter() {
		return null;
	}

	@Override
	protected void getData() {
		// The month buttons are disabled during the request so the month cannot change mid-load.
		// The callback turns them back on in both the success and the error branch.
		destroyAlertDialog();
		dialog.show(getSupportFragmentManager(), PROGRESS_FRAGMENT_TAG);
		btnNextDate.setEnabled(false);
		btnPreviousDate.setEnabled(false);

		// Both range ends start from day 1 of the displayed month. The end is moved one month
		// ahead and then back 1 ms. For March, the range runs from 1 March to the last millisecond
		// before 1 April.
		Calendar cal = new GregorianCalendar();
		cal.setTime(currentCalendar.getTime());
		cal.set(Calendar.DAY_OF_MONTH, 1);

		Calendar calD = DateUtils.getStartDayCal(cal);
		Calendar calF = DateUtils.getStartDayCal(cal);
		calF.add(Calendar.MONTH, 1);
		calF.add(Calendar.MILLISECOND, -1);

		int month = calD.get(Calendar.MONTH);
		Date dStart = calD.getTime();
		Date dEnd = calF.getTime();

		Log.d(TAG, "Search between : " + dStart + " " + dEnd);

		User currentUser = UsersUtils.getInstance(this).getCurrentUserOrLastConnected();

		// At most one of idRh and idHaccp is set, depending on the user type. Any other type sends
		// both as null.
		Long idRh = currentUser.getType() == User.UserType.RH ? currentUser.getId() : null;
		Long idHaccp = currentUser.getType() == User.UserType.HACCP ? currentUser.getId() : null;
		InstallInfos installInfos = InstallUtils.getInstance(this).getInstallInfos();

		// onErrorReturn turns a failure into a ResponseWrapper, so errors reach this same consumer
		// and are checked through isSuccess. The request runs on the io scheduler and the result
		// is handled on the main thread, where views can be touched.
		disposable = netrestoClient.getSuiviTracabilites(dStart, dEnd, idRh, idHaccp)
				.onErrorReturn(new GenericErrorFunction<>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ResponseWrapper<SuiviTracabiliteResponse>>() {
					@Override
					public void accept(ResponseWrapper<SuiviTracabiliteResponse> wrapper) throws Exception {
						if (wrapper.isSuccess()) {
							// The maps are rebuilt only on success, so counts from the previous
							// month do not mix with the new ones. After a failed load, the old
							// maps stay in place.
							map = new HashMap<>();
							mapTracabilite = new HashMap<>();
							if (wrapper.isHasData()) {
								List<TracabilitePhoto> tracabilites = wrapper.getResponse().getBody().getTracabilites();
								// One Calendar is reused by count for every photo to read its day.
								Calendar cal = new GregorianCalendar();
								for (TracabilitePhoto tracabilitePhoto : tracabilites) {
									if (tracabilitePhoto.getIdSite().equals(installInfos.getIdSite())) {
										count(tracabilitePhoto, cal);
									}
								}
								calendarView.setData(currentCalendar.getTime(), new TracabiliteCalendarItemViewProvider(HaccpTracSuperVisionActivity.this, map), HaccpTracSuperVisionActivity.this);
							} else {
								calendarView.setData(currentCalendar.getTime(), new TracabiliteCalendarItemViewProvider(HaccpTracSuperVisionActivity.this, new HashMap<Integer, Integer>()), HaccpTracSuperVisionActivity.this);
							}
						} else {
							showErrorDialog();
						}
						btnNextDate.setEnabled(true);
						btnPreviousDate.setEnabled(true);
						dialog.dismiss();
					}
				});
	}

	/**
	 * Keys only by day of month, which relies on the query covering a single month. For example,
	 * photos a and b on the 3rd and c on the 10th give map {3=2, 10=1} and mapTracabilite
	 * {3=[a,b], 10=[c]}.
	 */
	private void count(TracabilitePhoto tracabilitePhoto, Calendar cal) {
		cal.setTime(tracabilitePhoto.getDatePhoto());
		int dayNumber = cal.get(Calendar.DAY_OF_MONTH);
		if (map.get(dayNumber) != null) {
			map.put(dayNumber, map.get(dayNumber) + 1);
			mapTracabilite.get(dayNumber).add(tracabilitePhoto.getId());
		} else {
			map.put(dayNumber, 1);
			List<Long> ids = new ArrayList<>();
			ids.add(tracabilitePhoto.getId());
			mapTracabilite.put(dayNumber, ids);
		}
	}

	@Override
	public void clickCalendarItem(final int dayOfMonth) {
		// Does nothing before the first load or for a day without photos.
		if (mapTracabilite != null && mapTracabilite.get(dayOfMonth) != null) {
			Long photoId = mapTracabilite.get(dayOfMonth).get(0);
			// The total count is passed to the viewer so it knows how many photos the day has.
			final int photoCount = mapTracabilite.get(dayOfMonth).size();

			User currentUser = UsersUtils.getInstance(this).getCurrentUserOrLastConnected();
			Long idRh = currentUser.getType() == User.UserType.RH ? currentUser.getId() : null;
			Long idHaccp = currentUser.getType() == User.UserType.HACCP ? currentUser.getId() : null;
			netrestoClient.getPhotoUrl(photoId, idRh, idHaccp)
					.onErrorReturn(new GenericErrorFunction<>())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<ResponseWrapper<SuiviPhotoResponse>>() {
						@Override
						public void accept(ResponseWrapper<SuiviPhotoResponse> wrapper) throws Exception {
							// Errors are mapped by GenericErrorFunction, as in getData.
							if (!wrapper.isSuccess() || !wrapper.isHasData()) {
								showErrorDialog();
								return;
							}
							String url = wrapper.getResponse().getBody().getUrl();
							// The index and day are reset only after the URL arrives. If the
							// request fails, the previous day's browsing state is kept.
							currentPhoto = 0;
							currentDayOfMonth = dayOfMonth;
							imageViewerDialog = ImageViewerDialog.newInstance(url, photoCount);
							imageViewerDialog.setListener(HaccpTracSuperVisionActivity.this);
							FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
							imageViewerDialog.show(transaction, "temp");
						}


					});
		}
	}

	/**
	 * Expects the day to have an id list and the viewer to be open, as clickCalendarItem sets
	 * them. It fetches the URL for the id at currentPhoto and updates the existing dialog in
	 * place.
	 */
	private void updatePhoto(int currentDayOfMonth) {
		Long photoId = mapTracabilite.get(currentDayOfMonth).get(currentPhoto);
		User currentUser = UsersUtils.getInstance(this).getCurrentUserOrLastConnected();
		Long idRh = currentUser.getType() == User.UserType.RH ? currentUser.getId() : null;
		Long idHaccp = currentUser.getType() == User.UserType.HACCP ? currentUser.getId() : null;
		netrestoClient.getPhotoUrl(photoId, idRh, idHaccp)
				.onErrorReturn(new GenericErrorFunction<>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ResponseWrapper<SuiviPhotoResponse>>() {
					@Override
					public void accept(ResponseWrapper<SuiviPhotoResponse> wrapper) throws Exception {
						if (!wrapper.isSuccess() || !wrapper.isHasData()) {
							showErrorDialog();
							return;
						}
						String url = wrapper.getResponse().getBody().getUrl();
						imageViewerDialog.setUrl(url, currentPhoto);
					}
				});
	}

	/**
	 * Builds one centred TextView per day. A day with a count above zero is green and shows "1
	 * photo" or, for example, "3 photos". A day without a count is red and empty.
	 */
	public class TracabiliteCalendarItemViewProvider implements CalendarViewItemProvider {

		private Map<Integer, Integer> map;
		private Context context;

		public TracabiliteCalendarItemViewProvider(Context context, Map<Integer, Integer> map) {
			this.context = context;
			this.map = map;
		}

		@Override
		public View getView(int dayOfMonth) {
			TextView tv = new TextView(context);
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			tv.setTextColor(ContextCompat.getColor(HaccpTracSuperVisionActivity.this, R.color.red700));
			if (map.get(dayOfMonth) != null && map.get(dayOfMonth) > 0) {
				tv.setTextColor(ContextCompat.getColor(HaccpTracSuperVisionActivity.this, R.color.green700));
			}
			if (map.get(dayOfMonth) != null) {
				if (map.get(dayOfMonth) > 1)
					tv.setText(String.valueOf(map.get(dayOfMonth)) + " photos");
				else
					tv.setText(String.valueOf(map.get(dayOfMonth)) + " photo");
			}
			return tv;
		}

		@Override
		public View getDefaultView() {
			return null;
		}
	}

	/**
	 * Advances only if another id follows. For example, with 3 ids and currentPhoto 2, 3 > 3 is
	 * false and nothing happens.
	 */
	@Override
	public void onNext() {
		List<Long> mapItem = mapTracabilite.get(currentDayOfMonth);
		if (mapItem != null && mapItem.size() > (currentPhoto + 1)) {
			if (imageViewerDialog != null) {
				currentPhoto++;
				updatePhoto(currentDayOfMonth);
			}
		}
	}

	@Override
	public void onPrevious() {
		// Stops at the first photo, so the index never goes below 0.
		if (currentPhoto > 0) {
			currentPhoto--;
			updatePhoto(currentDayOfMonth);
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.haccp_trac_supervision_activity;
	}
}
