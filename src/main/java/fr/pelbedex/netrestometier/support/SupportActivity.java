package fr.pelbedex.netrestometier.support;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Support screen opened from the module list settings menu: a list of support actions sorted by
 * their order; choosing one shows its fragment in place of the list, Back returns to the list.
 */
public class SupportActivity extends BaseActivity implements SupportCommunicator {

    private View svSupportActions;
    private LinearLayout llSupportActions;
    private View flSupportFragment;
    private SupportActionFragment currentAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_activity);

        svSupportActions = findViewById(R.id.svSupportActions);
        llSupportActions = findViewById(R.id.llSupportActions);
        flSupportFragment = findViewById(R.id.flSupportFragment);

        for (final SupportActionFragment action : getActions()) {
            SupportActionFragment.ActionListItem item = action.getActionListItem();
            View row = getLayoutInflater().inflate(R.layout.support_action_list_item, llSupportActions, false);
            ((ImageView) row.findViewById(R.id.ivIcon)).setImageResource(item.icon);
            ((TextView) row.findViewById(R.id.tvTitle)).setText(item.name);
            ((TextView) row.findViewById(R.id.tvText)).setText(item.desc);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectItem(action);
                }
            });
            llSupportActions.addView(row);
        }

        onBackToList();
    }

    private List<SupportActionFragment> getActions() {
        List<SupportActionFragment> actions = new ArrayList<>();
        actions.add(new SupportAppManageFragment());
        actions.add(new SupportSyncFragment());
        actions.add(new SupportTechFragment());
        actions.add(new SupportDataJsonFragment());
        actions.add(new SupportDataReadableFragment());
        actions.add(new SupportLogCatFragment());
        Collections.sort(actions, new Comparator<SupportActionFragment>() {
            @Override
            public int compare(SupportActionFragment lhs, SupportActionFragment rhs) {
                return Integer.compare(lhs.getActionListItem().order, rhs.getActionListItem().order);
            }
        });
        return actions;
    }

    @Override
    public void onSelectItem(SupportActionFragment actionFragment) {
        currentAction = actionFragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flSupportFragment, (Fragment) actionFragment)
                .commit();
        svSupportActions.setVisibility(View.GONE);
        flSupportFragment.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(actionFragment.getActionListItem().name);
        actionFragment.runAction();
    }

    @Override
    public void onBackToList() {
        if (currentAction != null) {
            getSupportFragmentManager().beginTransaction().remove((Fragment) currentAction).commit();
            currentAction = null;
        }
        flSupportFragment.setVisibility(View.GONE);
        svSupportActions.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(R.string.support_activity_title);
    }

    /**
     * Signs the current user out and marks the app locked; the next screen asks for a login.
     */
    @Override
    public void unlogUser() {
        HaccpApplication.getInstance().setCurrentUser(null);
        HaccpApplication.getInstance().setLocked(true);
    }

    @Override
    public void onBackPressed() {
        if (currentAction != null && !haccpApplication.isLocked()) {
            onBackToList();
        } else {
            super.onBackPressed();
        }
    }
}
