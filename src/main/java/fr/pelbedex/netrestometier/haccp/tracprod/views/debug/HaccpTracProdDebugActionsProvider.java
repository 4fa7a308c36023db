/*
 * Supplies the debug screen with its action groups through a lazily created shared instance that
 * keeps the Context it was first built with. getActionList builds a fresh list on each call. When
 * run, the single action reaches the HaccpTracProdDb store through that Context, clears it,
 * commits and then shows a toast.
 */
package fr.pelbedex.netrestometier.haccp.tracprod.views.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdDb;
import fr.pelbedex.netrestometier.views.debug.DebugAction;
import fr.pelbedex.netrestometier.views.debug.DebugActionGroup;
import fr.pelbedex.netrestometier.views.debug.DebugActionsProvider;

import java.util.ArrayList;

/**
 * Exposes a single "Data" group whose only action wipes the HaccpTracProdDb store.
 */
public class HaccpTracProdDebugActionsProvider implements DebugActionsProvider {

    private static HaccpTracProdDebugActionsProvider instance;
    /**
     * Builds the instance only on the first call. Later calls ignore pContext and return the
     * provider bound to the first Context.
     */
    public static HaccpTracProdDebugActionsProvider getInstance(Context pContext) {
        if (instance ==null) instance = new HaccpTracProdDebugActionsProvider(pContext);
        return instance;
    }

    private Context mContext;



    /**
     * Public, so callers can also create providers separate from the shared one.
     */
    public HaccpTracProdDebugActionsProvider(Context pContext) {
        mContext = pContext;
    }

    @Override
    public ArrayList<DebugActionGroup> getActionList() {
        ArrayList<DebugActionGroup> list = new ArrayList<>();
        list.add(getDataGroup());
        return list;
    }

    private DebugActionGroup getDataGroup() {

        // Copied into a final local so the anonymous action can still read it when it runs later.
        final Context context = mContext;
        DebugActionGroup gr = new DebugActionGroup();
        gr.setTitle("Data");
        ArrayList<DebugAction> actions = new ArrayList<>();
        actions.add(new DebugAction("Reset data") {

            @Override
            public void run() {
                HaccpTracProdDb db = HaccpTracProdDb.getInstance(context);
                db.reset();
                // The reset is committed before the toast reports "done", so the message follows
                // both store calls.
                db.commit();
                Toaster.message(context,"done");
            }
        });
        
        gr.setActions(actions);
        return gr;
    }
}
