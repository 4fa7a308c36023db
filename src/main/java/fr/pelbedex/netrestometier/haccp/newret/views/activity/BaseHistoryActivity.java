package fr.pelbedex.netrestometier.haccp.newret.views.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.period.HaccpRdtPeriod;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseTemperatureRelatedDataObject;
import fr.pelbedex.netrestometier.haccp.prduse.views.PrdUseRelatedEntryHistoryAdapter;
import fr.pelbedex.netrestometier.haccp.prduse.views.PrdUseRelatedEntryHistoryDialogFragment;
import fr.pelbedex.netrestometier.views.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * History grid of a timed temperature module over a week: one row per product, one column per day
 * split by the module's periods. Subclasses fetch the week (getData), group the entries by product
 * (prepareData, filling mapPrd and mapEntryByPrd) and draw one entry in a cell (addCellContent). A
 * cell with several entries shows a count; tapping a cell lists its entries in a dialog. The day
 * columns of every row scroll together.
 */
public abstract class BaseHistoryActivity extends BaseActivity {

    /**
     * Told of each horizontal scroll of a notifier.
     */
    public interface ScrollListener {
        void onScrollChanged(ScrollNotifier notifier, int l, int t, int oldl, int oldt);
    }

    /**
     * A scroll view that reports its scrolls to one listener.
     */
    public interface ScrollNotifier {
        void setScrollListener(ScrollListener scrollListener);

        ScrollListener getScrollListener();
    }

    private static final int NB_DAYS = 7;

    protected HashMap<Long, HaccpPrd> mapPrd = new HashMap<>();
    protected HashMap<Long, List<PrdUseTemperatureRelatedDataObject>> mapEntryByPrd = new HashMap<>();

    /**
     * Last day shown; the week shown ends on it.
     */
    protected Calendar currentCal;

    private LinearLayout llLoading;
    private LinearLayout llListEmpty;
    private LinearLayout llData;
    private LinearLayout llHeaderDays;
    private LinearLayout llRows;
    private TextView tvSelectedWeek;
    private View btnNext;

    private final List<View> scrollViews = new ArrayList<>();
    private final ScrollListener scrollListener = new ScrollListener() {
        @Override
        public void onScrollChanged(ScrollNotifier notifier, int l, int t, int oldl, int oldt) {
            for (View v : scrollViews) {
                if (v != notifier && v.getScrollX() != l) {
                    v.scrollTo(l, v.getScrollY());
                }
            }
        }
    };

    protected abstract void getData();

    protected abstract String getActivityTitle();

    protected abstract String getSubTitle();

    protected abstract void prepareData();

    protected abstract String getPrdUseDetails(List<PrdUseTemperatureRelatedDataObject> objects);

    protected abstract HaccpPrdUseType getPrdUseType();

    protected abstract List<PrdUseRelatedEntryHistoryAdapter.Item> getItemList(List<PrdUseTemperatureRelatedDataObject> objects);

    protected abstract List<HaccpRdtPeriod> getPeriods();

    /**
     * Draws obj in the cell of the given day and period and returns true, or returns false when obj
     * does not belong to that cell.
     */
    protected abstract boolean addCellContent(PrdUseTemperatureRelatedDataObject obj, LinearLayout cell, HaccpRdtPeriod period, Calendar day);

    protected abstract String getMultipleEntryLabel(int nb);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_activity);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            actionBar.setSubtitle(getSubTitle());
        }

        llLoading = findViewById(R.id.llLoading);
        llListEmpty = findViewById(R.id.llListEmpty);
        llData = findViewById(R.id.llData);
        llHeaderDays = findViewById(R.id.llHeaderDays);
        llRows = findViewById(R.id.llRows);
        tvSelectedWeek = findViewById(R.id.tvSelectedWeek);
        btnNext = findViewById(R.id.btnNext);

        currentCal = DateUtils.getStartDayCal(Calendar.getInstance());

        findViewById(R.id.btnPrev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCal.add(Calendar.DAY_OF_MONTH, -NB_DAYS);
                getData();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCal.add(Calendar.DAY_OF_MONTH, NB_DAYS);
                getData();
            }
        });

        getData();
    }

    /**
     * Start of the first day shown.
     */
    protected Calendar getCalDeb() {
        Calendar calDeb = (Calendar) currentCal.clone();
        calDeb.add(Calendar.DAY_OF_MONTH, -(NB_DAYS - 1));
        return calDeb;
    }

    /**
     * End of the last day shown, for a week starting at calDeb.
     */
    protected Calendar getCalFin(Calendar calDeb) {
        Calendar calFin = (Calendar) calDeb.clone();
        calFin.add(Calendar.DAY_OF_MONTH, NB_DAYS);
        calFin.add(Calendar.MILLISECOND, -1);
        return calFin;
    }

    protected void onStartGettingData() {
        updateWeekSelector();
        llLoading.setVisibility(View.VISIBLE);
        llListEmpty.setVisibility(View.GONE);
        llData.setVisibility(View.GONE);
    }

    protected void onDataReceived() {
        prepareData();
        runOnUiThread(() -> {
            buildGrid();
            llLoading.setVisibility(View.GONE);
            llListEmpty.setVisibility(View.GONE);
            llData.setVisibility(View.VISIBLE);
        });
    }

    protected void onNoData() {
        runOnUiThread(() -> {
            llLoading.setVisibility(View.GONE);
            llData.setVisibility(View.GONE);
            llListEmpty.setVisibility(View.VISIBLE);
        });
    }

    private void updateWeekSelector() {
        Calendar calDeb = getCalDeb();
        tvSelectedWeek.setText(DateUtils.getFormatter("dd/MM/yyyy").format(calDeb.getTime())
                + " - " + DateUtils.getFormatter("dd/MM/yyyy").format(currentCal.getTime()));
        // No week after the current one.
        btnNext.setVisibility(currentCal.before(DateUtils.getStartDayCal(Calendar.getInstance())) ? View.VISIBLE : View.INVISIBLE);
    }

    private List<Calendar> getDays() {
        List<Calendar> days = new ArrayList<>();
        Calendar day = getCalDeb();
        for (int i = 0; i < NB_DAYS; i++) {
            days.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private void buildGrid() {
        LayoutInflater inflater = LayoutInflater.from(this);
        List<Calendar> days = getDays();
        List<HaccpRdtPeriod> periods = getPeriods();
        if (periods == null) {
            periods = new ArrayList<>();
        }

        scrollViews.clear();
        llHeaderDays.removeAllViews();
        for (Calendar day : days) {
            TextView tvDay = (TextView) inflater.inflate(R.layout.history_header_cell, llHeaderDays, false);
            tvDay.setText(DateUtils.getFormatter("EEE dd/MM").format(day.getTime()));
            llHeaderDays.addView(tvDay);
        }
        registerScroll(findViewById(R.id.svHeader));

        llRows.removeAllViews();
        for (Long idPrd : mapEntryByPrd.keySet()) {
            HaccpPrd prd = mapPrd.get(idPrd);
            List<PrdUseTemperatureRelatedDataObject> entries = mapEntryByPrd.get(idPrd);

            View row = inflater.inflate(R.layout.history_row, llRows, false);
            ((TextView) row.findViewById(R.id.tvPrdName)).setText(prd != null ? prd.getNom() : "");
            LinearLayout llDays = row.findViewById(R.id.llDays);
            for (Calendar day : days) {
                LinearLayout llDay = (LinearLayout) inflater.inflate(R.layout.history_day_cell, llDays, false);
                for (HaccpRdtPeriod period : periods) {
                    llDay.addView(buildCell(prd, entries, period, day));
                }
                llDays.addView(llDay);
            }
            registerScroll(row.findViewById(R.id.svDays));
            llRows.addView(row);
        }
    }

    private void registerScroll(View view) {
        ((ScrollNotifier) view).setScrollListener(scrollListener);
        scrollViews.add(view);
    }

    private View buildCell(final HaccpPrd prd, List<PrdUseTemperatureRelatedDataObject> entries, final HaccpRdtPeriod period, final Calendar day) {
        LinearLayout cell = new LinearLayout(this);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        cell.setBackgroundResource(R.drawable.history_cell_background);

        final List<PrdUseTemperatureRelatedDataObject> inCell = new ArrayList<>();
        for (PrdUseTemperatureRelatedDataObject entry : entries) {
            LinearLayout content = new LinearLayout(this);
            content.setOrientation(LinearLayout.VERTICAL);
            if (addCellContent(entry, content, period, day)) {
                if (inCell.isEmpty()) {
                    cell.addView(content);
                }
                inCell.add(entry);
            }
        }

        if (inCell.size() > 1) {
            cell.removeAllViews();
            TextView tvCount = new TextView(this);
            tvCount.setGravity(Gravity.CENTER);
            tvCount.setText(getMultipleEntryLabel(inCell.size()));
            cell.addView(tvCount);
        }

        if (!inCell.isEmpty()) {
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PrdUseRelatedEntryHistoryDialogFragment.Builder(BaseHistoryActivity.this)
                            .setPrd(prd)
                            .setPrdUseType(getPrdUseType())
                            .setPrdUseDetails(getPrdUseDetails(inCell))
                            .setItemList(getItemList(inCell))
                            .setDate(day.getTime())
                            .setPeriod(period)
                            .show(getSupportFragmentManager(), "historyEntriesDialog");
                }
            });
        }
        return cell;
    }
}
