/*
 * Shows the previous day's plan entries in check-only mode for review, with an optional filter by
 * poste. onCreate loads the entries from the local database, fills the list and wires a button
 * that removes the filter. The adapter calls filterByPoste through the communicator interface,
 * which replaces the filter and shows that button. Going back opens the daily plan screen instead
 * of only closing this one.
 */
package fr.pelbedex.netrestometier.haccp.pnd.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndDb;
import fr.pelbedex.netrestometier.haccp.pnd.helper.PndUtils;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;
import fr.pelbedex.netrestometier.views.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HaccpPndControlDayBeforeActivity extends BaseActivity implements HaccpPndDailyCommunicator {

    public static String TAG = HaccpPndControlDayBeforeActivity.class.getSimpleName();

    protected List<HaccpPndEntry> haccpPndEntries;
    private RecyclerView rvList;
    private HaccpPndDailyRecyclerViewAdapter listAdapter;
    private ImageView ivRemoveFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haccp_pnd_controle_day_before_activity);

        manageToolBar(toolbar);

        HaccpPndDb pndDb = HaccpPndDb.getInstance(this);

        Calendar pndCal = PndUtils.getCurrentCalendar(this);
        // Moves the current plan day back by one; the loaded entries and the subtitle both use
        // this shifted calendar.
        pndCal.add(Calendar.DATE, -1);

        List<HaccpPndEntry> list = pndDb.getDailyListEntry(pndCal);
        // Copied into a new ArrayList so the adapter works on its own list.
        haccpPndEntries = new ArrayList<>(list);

        TextView tvOf = findViewById(R.id.tvDayOfPnd);
        // Formatted as two-digit day, month and year separated by slashes, in the device's default
        // locale.
        String day = new SimpleDateFormat("dd/MM/yy").format(pndCal.getTime());
        tvOf.setText(getString(R.string.subtitle_for_the_day_of, day));

        rvList = findViewById(R.id.rvList);
        rvList.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(mLayoutManager);

        listAdapter = new HaccpPndDailyRecyclerViewAdapter(this, this, haccpPndEntries);
        // Check-only is set before the adapter is attached, so the first rows are drawn in that
        // mode.
        listAdapter.setCheckOnly(true);
        listAdapter.notifyDataSetChanged();
        rvList.setAdapter(listAdapter);

        ivRemoveFilter = findViewById(R.id.ivRemoveFilter);
        // Hidden until a filter is applied.
        ivRemoveFilter.setVisibility(View.GONE);
        ivRemoveFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPosteFilter();
            }
        });
    }

    void manageToolBar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_24_white);
        toolbar.setTitle("Contrôle des tâches J-1");
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        goToPndDaily();
    }

    /**
     * Starts the daily plan activity with the daily-plan subtitle resource id under the key
     * "subtitle"; this activity is not finished here.
     */
    private void goToPndDaily() {
        Intent intent = new Intent(this, HaccpPndViewPlanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("subtitle", R.string.haccp_pnd_topic_title_plan_daily);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void filterByPoste(String poste) {
        // Any active filter is cleared before the new poste is applied, so selecting a second
        // poste replaces the first.
        cancelPosteFilter(); // raz filter si existant
        listAdapter.filter(poste);
        ivRemoveFilter.setVisibility(View.VISIBLE);
    }

    private void cancelPosteFilter() {
        ivRemoveFilter.setVisibility(View.GONE);
        listAdapter.cancelFilter();
    }

}
