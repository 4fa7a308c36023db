/*
 * Shows a full-screen dialog with one titled card for each enabled module in the registry tree.
 * Each card lists coloured count badges. onCreateView lets the base class prepare its title area.
 * onActivityCreated then fills the inherited title icon and text, and passes the registry's root
 * list to addContent. addContent recurses into submodules depth-first and appends each card to
 * llContent, which the companion view-binding class assigns. For each card, getItem asks the
 * module's manager for its NotificationCount and its four-slot message array, and getLine draws
 * each badge row.
 */
package fr.pelbedex.netrestometier.haccp.module;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;

import java.util.List;

public class HaccpModuleWarningsFragment extends TitleledDialogFragment {
    public static final String TAG = HaccpModuleWarningsFragment.class.getSimpleName();
    @BindView(R.id.llContent)
    LinearLayout llContent;


    @Override
    public void onStart() {
        super.onStart();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Makes the dialog window fill the screen in both directions instead of wrapping its
        // content.
        getDialog().getWindow().setLayout(width, height);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        handleTitleLayoutPart(view);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ivDialogTitleIcon.setImageResource(R.drawable.ic_warning_24_orange);

        String title = getActivity().getString(R.string.haccp_module_warnings_dialog_title);
        textViewDialogTitleText.setText(title);

        // Only root-level modules come from the registry; nested ones are reached through the
        // recursion in addContent.
        HaccpModuleRegistry registry = HaccpModuleRegistry.getInstance(getActivity());
        List<HaccpModule> listRootLevel = registry.getListRootLevel();

        addContent(listRootLevel);
    }


    /**
     * Parents are visited before children, so cards follow the tree order. A module with no
     * manager, or one that is disabled, gets no card, but its submodules are still walked.
     * Example: enabled root A with a disabled child B and an enabled child C yields cards A then
     * C.
     */
    private void addContent(List<HaccpModule> listRootLevel) {
        for (HaccpModule module : listRootLevel) {
            HaccpModuleManager moduleManager = module.getModuleManager();

            if (moduleManager != null && module.isEnabled()) {
                LinearLayout item = getItem(moduleManager);
                llContent.addView(item);
            }

            if (module.getSubModuleList().size() > 0) {
                addContent(module.getSubModuleList());
            }
        }
    }


    /**
     * Builds one module card: a vertical container holding a styled title and a section with one
     * badge row per positive count. Rows appear in the order ok, warning, running, error, which
     * differs from the index order of the message array.
     */
    private LinearLayout getItem(HaccpModuleManager moduleManager) {
        NotificationCount notificationCount = moduleManager.getNotificationCount(getActivity());

        String title = moduleManager.getWarningTitle();
        // A null title is shown as a dash so the card header is never blank.
        if (title == null) {
            title = "-";
        }

        LinearLayout llMain = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 8);
        llMain.setOrientation(LinearLayout.VERTICAL);
        llMain.setLayoutParams(lp);


        // ContextThemeWrapper applies the module_warning_title style to a view built in code,
        // where no XML style attribute is available.
        TextView txtViewTitle = new TextView(new ContextThemeWrapper(getActivity(), R.style.module_warning_title));
        txtViewTitle.setText(title);

        llMain.addView(txtViewTitle);


        // This local llContent is the card's own section and hides the dialog-level field of the
        // same name within this method.
        LinearLayout llContent = new LinearLayout(new ContextThemeWrapper(getActivity(), R.style.module_warning_section));
        lp.setMargins(0, 0, 0, 8);
        llContent.setOrientation(LinearLayout.VERTICAL);
        llContent.setLayoutParams(lp);

        llMain.addView(llContent);

        // messages: [0] ok, [1] running, [2] warning, [3] error
        String[] messages = moduleManager.getWarningText(getActivity());


        // Only the ok row also needs its message. With nbOk 3 and messages[0] null, no row is
        // added and isEmpty stays true. The other rows are added even when their text is null.
        String sub = messages != null ? messages[0] : null;
        boolean isEmpty = true;
        Integer nbOk = notificationCount.getNbOk();
        if (nbOk != null && nbOk > 0 && sub != null) {
            isEmpty = false;
            llContent.addView(getLine(nbOk, sub, R.drawable.badge_background_green));
        }

        Integer nbWarning = notificationCount.getNbWarning();
        // Index 2 holds the warning text and index 1 the running text, so each message is picked
        // by slot rather than by display position.
        sub = messages != null ? messages[2] : null;
        if (nbWarning != null && nbWarning > 0) {
            isEmpty = false;
            llContent.addView(getLine(nbWarning, sub, R.drawable.badge_background_orange));
        }


        Integer nbRunning = notificationCount.getNbRunning();
        sub = messages != null ? messages[1] : null;
        if (nbRunning != null && nbRunning > 0) {
            isEmpty = false;
            llContent.addView(getLine(nbRunning, sub, R.drawable.badge_background_yellow));
        }


        Integer nbError = notificationCount.getNbError();
        sub = messages != null ? messages[3] : null;
        if (nbError != null && nbError > 0) {
            isEmpty = false;
            llContent.addView(getLine(nbError, sub, R.drawable.badge_background_red));
        }

        // Every count was null or zero, or the only positive count was ok with no message, so a
        // fixed placeholder line replaces the badges.
        if (isEmpty) {
            TextView t = new TextView(getActivity());
            t.setText("Aucune opération effectuée");
            llContent.addView(t);
        }

        return llMain;
    }


    /**
     * Builds one row: a square badge 25dp on a side with white text showing nb on the given
     * background, then the message indented 8dp. Dp values become pixels via the display density,
     * rounded by adding 0.5 before truncating. At density 2.0 the badge is (int) 50.5 = 50 px and
     * the indent is 16 px.
     */
    private View getLine(int nb, String s, int backgroundResourceId) {
        final float scale = getContext().getResources().getDisplayMetrics().density;


        LinearLayout ll = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 8);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setLayoutParams(lp);
        ll.setGravity(Gravity.CENTER_VERTICAL);

        TextView t1 = new TextView(getActivity());
        int right = (int) (25 * scale + 0.5f);
        final int pixels = right;
        t1.setWidth(pixels);
        t1.setHeight(pixels);
        t1.setTextColor(HaccpApplication.getInstance().getResources().getColor(R.color.white));
        t1.setGravity(Gravity.CENTER);
        t1.setText(nb + "");
        t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        t1.setBackground(HaccpApplication.getInstance().getResources().getDrawable(backgroundResourceId));

        ll.addView(t1);

        TextView t2 = new TextView(getActivity());
        t2.setText(s);
        right = (int) (8 * scale + 0.5f);
        t2.setPadding(right, 0, 0, 0);
        ll.addView(t2);

        return ll;
    }


    /**
     * The base class inflates this layout, which must contain the llContent view that the binding
     * class looks up.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.haccp_module_warnings_fragment_layout;
    }


}
