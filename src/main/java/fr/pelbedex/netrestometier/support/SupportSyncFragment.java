/*
 * Shows a support screen with four sync buttons, each starting a picture synchronisation through
 * one shared PictureSyncUtils and revealing its own "done" label when that sync calls back.
 * onCreateView hides every label, wires each button to its sync method and builds the
 * PictureSyncUtils from the activity and the coordinator layout, so the sync methods only work
 * once onCreateView has run. Every sync method follows the same steps: hide its label, hand
 * PictureSyncUtils a callback, and on callback post the label back to visible on the UI thread if
 * the fragment still has an activity.
 */
package fr.pelbedex.netrestometier.support;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.PictureSyncUtils;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

public class SupportSyncFragment  extends BaseFragment  implements SupportActionFragment {
    public static final String TAG = SupportSyncFragment.class.getSimpleName();

    private Long logUID;

    @BindView(R.id.btnSyncUserPhoto)
    Button btnSyncUserPhoto;

    @BindView(R.id.tvSyncUserPhotoDone)
    TextView tvSyncUserPhotoDone;

    @BindView(R.id.btnSyncPrdPhoto)
    Button btnSyncPrdPhoto;

    @BindView(R.id.tvSyncPrdPhotoDone)
    TextView tvSyncPrdPhotoDone;

    @BindView(R.id.btnSyncFtPhoto)
    Button btnSyncFtPhoto;

    @BindView(R.id.tvSyncFtPhotoDone)
    TextView tvSyncFtPhotoDone;

    @BindView(R.id.btnSyncEqFroidPhoto)
    Button btnSyncEqFroidPhoto;

    @BindView(R.id.tvSyncEqFroidPhotoDone)
    TextView tvSyncEqFroidPhotoDone;

    /**
     * Built anew in each onCreateView and shared by all four sync methods, so it is null until the
     * view has been created.
     */
    private PictureSyncUtils psu;

    /**
     * Coordinator layout found in the inflated view and passed to the PictureSyncUtils builder.
     */
    private CoordinatorLayout cl;

    public SupportSyncFragment() {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.support_sync_fragment_layout;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The @BindView fields are read right after this call, so super.onCreateView must already
        // have inflated getLayoutResource() and bound them, or the next lines throw a
        // NullPointerException.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        cl = view.findViewById(R.id.coordinatorLayout);

        // Each label starts hidden and is shown only by the callback of its own sync.
        tvSyncPrdPhotoDone.setVisibility(View.GONE);
        btnSyncPrdPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncPrdPhoto();
            }
        });

        tvSyncFtPhotoDone.setVisibility(View.GONE);
        btnSyncFtPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncFtPhoto();
            }
        });

        tvSyncUserPhotoDone.setVisibility(View.GONE);
        btnSyncUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncUserPhoto();
            }
        });

        tvSyncEqFroidPhotoDone.setVisibility(View.GONE);
        btnSyncEqFroidPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncEqFroidPhoto();
            }
        });

        // Built after cl is looked up so the builder gets the real layout instead of null;
        // setRunInBackground(false) is passed as given.
        psu = new PictureSyncUtils.Builder()
                .setContext(getActivity())
                .setCoordinatorLayout(cl)
                .setRunInBackground(false)
                .init();

        return view;
    }

    @Override
    public void runAction() {

    }

    private void syncUserPhoto() {
        // Hiding the label first means a repeated click clears the previous result until this new
        // run calls back.
        tvSyncUserPhotoDone.setVisibility(View.GONE);
        CallBack callBack = new CallBack() {
            @Override
            public void run(Object[] params) {
                Activity activity = getActivity();
                // The callback can arrive after the fragment has been detached, when getActivity()
                // returns null; the label update is then skipped rather than touching a dead
                // screen.
                if (activity == null) {
                    return;
                }
                // runOnUiThread moves the visibility change onto the UI thread, whatever thread
                // invoked the callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvSyncUserPhotoDone.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        // The params passed to the callback are ignored, so any invocation counts as completion.
        psu.syncUserPhoto(null, callBack);
    }

    /**
     * Same steps as syncUserPhoto, applied to btnSyncPrdPhoto's label tvSyncPrdPhotoDone and
     * psu.syncPrdPhoto.
     */
    private void syncPrdPhoto() {
        tvSyncPrdPhotoDone.setVisibility(View.GONE);
        CallBack callBack = new CallBack() {
            @Override
            public void run(Object[] params) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvSyncPrdPhotoDone.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        psu.syncPrdPhoto(null, callBack);
    }

    /**
     * Same steps as syncUserPhoto, applied to tvSyncFtPhotoDone and psu.syncFtPhoto.
     */
    private void syncFtPhoto() {
        tvSyncFtPhotoDone.setVisibility(View.GONE);
        CallBack callBack = new CallBack() {
            @Override
            public void run(Object[] params) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvSyncFtPhotoDone.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        psu.syncFtPhoto(null, callBack);
    }

    /**
     * Same steps as syncUserPhoto, applied to tvSyncEqFroidPhotoDone and psu.syncEqFroidPhoto.
     */
    private void syncEqFroidPhoto() {
        tvSyncEqFroidPhotoDone.setVisibility(View.GONE);
        CallBack callBack = new CallBack() {
            @Override
            public void run(Object[] params) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvSyncEqFroidPhotoDone.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        psu.syncEqFroidPhoto(null, callBack);
    }



    @Override
    public ActionListItem getActionListItem() {
        ActionListItem item = new ActionListItem();
        item.name = "Synchronisation";
        item.desc = "Opérations de mises a jour des donnees";
        item.order = 15;
        item.icon = R.drawable.ic_sync_cloud_48_blue;


        return item;
    }
}
