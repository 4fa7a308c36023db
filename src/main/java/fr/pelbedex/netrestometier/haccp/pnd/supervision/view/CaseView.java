/*
 * Builds one cell of the supervision grid showing the events for a single hour. The constructor
 * inflates the cell content, nests it inside a wrapper layout picked by the cell's position in the
 * row, then shows one of three overlays depending on how many events there are. It tints the cell
 * with the color of the expected entry's poste. The state it chooses is kept in type for the is*
 * queries, and update redraws the same content later from new data.
 */
package fr.pelbedex.netrestometier.haccp.pnd.supervision.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.pnd.supervision.dto.PndEvent;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviPlanningExpectedEntry;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviPlanningPoste;

import java.util.List;

public class CaseView extends LinearLayout {
    private static final String TAG = CaseView.class.getSimpleName();

    /**
     * Cell states recorded in type by the constructor: no events, exactly one event, or two or
     * more.
     */
    public static final int EMPTY = 0;
    public static final int ONE_EVENT = 1;
    public static final int MANY_EVENTS = 2;

    private RelativeLayout caseView1; // une tache
    private RelativeLayout caseViewX; // plusieurs taches
    private RelativeLayout caseViewR; // report

    private ImageView ivStatus;
    private TextView numberOfEvents;

    private List<PndEvent> events;
    private SuiviPlanningExpectedEntry expected;
    private List<SuiviPlanningPoste> postes;
    private int type; // EMPTY, ONE_EVENT, MANY_EVENTS

    public CaseView(Context context, List<PndEvent> eventsForHour, SuiviPlanningExpectedEntry expected, List<SuiviPlanningPoste> postes, int defaultBackgroundColor, boolean isFirstView, boolean isLastView) {
        super(context);

        this.postes = postes;
        this.events = eventsForHour;
        this.expected = expected;

        // Inflated without attaching to this view, because the content goes inside the wrapper
        // below rather than directly into the cell.
        View view = LayoutInflater.from(context).inflate(R.layout.haccp_pnd_supervision_case, this, false);

        caseView1 = view.findViewById(R.id.rlCase1);
        caseViewX = view.findViewById(R.id.rlCaseX);
        caseViewR = view.findViewById(R.id.rlCaseR);

        ivStatus = view.findViewById(R.id.ivStatus);
        numberOfEvents = view.findViewById(R.id.tvNumberOfEvent);

        // First and last cells get their own wrapper layouts; when isFirstView is true it wins
        // even if isLastView is also true.
        int layout = R.layout.haccp_pnd_supervision_case_wrapper;
        if (isFirstView) {
            layout = R.layout.haccp_pnd_supervision_case_wrapper_first;
        } else if (isLastView) {
            layout = R.layout.haccp_pnd_supervision_case_wrapper_last;
        }
        LinearLayout wrapper = (LinearLayout) LayoutInflater.from(context).inflate(layout, this, false);
        // Index 1 puts the content after the wrapper's first child, so each wrapper layout must
        // start with at least one child or addView throws IndexOutOfBoundsException.
        wrapper.addView(view, 1);

        // Null and empty lists are treated alike: all three overlays are hidden and the default
        // color is used without looking up a poste.
        if (eventsForHour == null || eventsForHour.size() == 0) {
            caseView1.setVisibility(View.GONE);
            caseViewX.setVisibility(View.GONE);
            caseViewR.setVisibility(View.GONE);
            setBackgroundColor(defaultBackgroundColor);
            type = EMPTY;
        } else if (eventsForHour.size() == 1) {
            PndEvent pndEvent = eventsForHour.get(0);
            // A reported event shows only the report overlay, and no status icon is set for it.
            if (pndEvent.getReported()) {
                caseViewR.setVisibility(View.VISIBLE);
                caseView1.setVisibility(View.GONE);
                caseViewX.setVisibility(View.GONE);
                setBackgroundColor(expected.getIdPoste(), postes, defaultBackgroundColor);
            } else {
                caseView1.setVisibility(View.VISIBLE);
                caseViewX.setVisibility(View.GONE);
                caseViewR.setVisibility(View.GONE);
                setBackgroundColor(expected.getIdPoste(), postes, defaultBackgroundColor);

                // Controlled takes precedence over realized: an event with both dates shows the
                // double check, one with only a realized date shows a single check, and one with
                // neither shows an empty box.
                if (pndEvent.getControledDate() != null) {
                    ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_all_24_green));
                } else if (pndEvent.getRealizedDate() != null) {
                    ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_24_green));
                } else {
                    ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_checkbox_blank_outline_24_blue));
                }
            }
            type = ONE_EVENT;
        } else {
            // Two or more events show the count overlay, e.g. three events display "3"; no details
            // of any single event are drawn.
            caseView1.setVisibility(View.GONE);
            caseViewX.setVisibility(View.VISIBLE);
            numberOfEvents.setText(String.valueOf(eventsForHour.size()));
            setBackgroundColor(expected.getIdPoste(), postes, defaultBackgroundColor);
            type = MANY_EVENTS;
        }

        // Zero width with weight 1 makes cells built this way share the row's width equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        addView(wrapper, lp);
    }

    /**
     * Tints the cell with the color of the first poste whose id equals idPoste and whose color is
     * not null, else with defaultBackgroundColor. Ids are compared as long values because == on
     * two Long objects compares references. A null idPoste never matches, so it falls back to the
     * default. A matching poste with a null color is skipped: for id 3 and postes [3 without
     * color, 3 with a color], the second one is used.
     */
    private void setBackgroundColor(Long idPoste, List<SuiviPlanningPoste> postes, int defaultBackgroundColor) {
        boolean found = false;
        outerLoop:
        for (SuiviPlanningPoste poste : postes) {
            if (idPoste != null && poste != null && poste.getId() != null && poste.getId().longValue() == idPoste.longValue()) {
                if (poste.getColor() != null) {
                    // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                    // IllegalArgumentException on a string it cannot read.
                    setBackgroundColor(Color.parseColor(poste.getColor()));
                    found = true;
                    break outerLoop;
                }
            }
        }
        if (!found) {
            setBackgroundColor(defaultBackgroundColor);
        }
    }

    /**
     * Reports the state chosen by the constructor.
     */
    public boolean isEmpty() {
        return type == EMPTY;
    }

    public boolean isOneEvent() {
        return type == ONE_EVENT;
    }

    public boolean isManyEvents() {
        return type == MANY_EVENTS;
    }

    /**
     * Redraws the cell for new data with the same rules as the constructor, reusing the existing
     * overlays and wrapper instead of inflating again.
     */
    public void update( Context context, List<PndEvent> eventsForHour, SuiviPlanningExpectedEntry expected, List<SuiviPlanningPoste> postes, int defaultBackgroundColor) {
        if (eventsForHour == null || eventsForHour.size() == 0) {
            caseViewR.setVisibility(View.GONE);
            caseView1.setVisibility(View.GONE);
            caseViewX.setVisibility(View.GONE);
            setBackgroundColor(defaultBackgroundColor);
        } else if (eventsForHour.size() == 1) {
            PndEvent pndEvent = eventsForHour.get(0);
            if (pndEvent.getReported()) {
                caseViewR.setVisibility(View.VISIBLE);
                caseView1.setVisibility(View.GONE);
                caseViewX.setVisibility(View.GONE);
                setBackgroundColor(expected.getIdPoste(), postes, defaultBackgroundColor);
            } else {
                caseView1.setVisibility(View.VISIBLE);
                caseViewX.setVisibility(View.GONE);
                caseViewR.setVisibility(View.GONE);
                setBackgroundColor(expected.getIdPoste(), postes, defaultBackgroundColor);

                if (pndEvent.getControledDate() != null) {
                    ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_all_24_green));
                } else if (pndEvent.getRealizedDate() != null) {
                    ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_24_green));
                } else {
                    ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_checkbox_blank_outline_24_blue));
                }
            }

        } else {
            caseViewR.setVisibility(View.GONE);
            caseView1.setVisibility(View.GONE);
            caseViewX.setVisibility(View.VISIBLE);
            numberOfEvents.setText(String.valueOf(eventsForHour.size()));
            setBackgroundColor(expected.getIdPoste(), postes, defaultBackgroundColor);
        }
    }
}
