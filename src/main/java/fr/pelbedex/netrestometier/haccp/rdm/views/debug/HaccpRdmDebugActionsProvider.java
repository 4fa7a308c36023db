/*
 * Supplies the debug screen with actions for goods reception data. There is one "Data" group
 * holding a single action that resets the reception database, commits the change and shows a short
 * confirmation message.
 */
package fr.pelbedex.netrestometier.haccp.rdm.views.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.views.debug.DebugAction;
import fr.pelbedex.netrestometier.views.debug.DebugActionGroup;
import fr.pelbedex.netrestometier.views.debug.DebugActionsProvider;

import java.util.ArrayList;

public class HaccpRdmDebugActionsProvider implements DebugActionsProvider
{
    /**
     * Created lazily on the first getInstance call, and the context from that first call is kept
     * for every later use.
     */
    private static HaccpRdmDebugActionsProvider instance;

    public static HaccpRdmDebugActionsProvider getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new HaccpRdmDebugActionsProvider(context);
        }
        return instance;
    }

    private Context mContext;

    public HaccpRdmDebugActionsProvider(Context context)
    {
        this.mContext = context;
    }

    @Override
    public ArrayList<DebugActionGroup> getActionList()
    {
        // The list always holds exactly one group.
        ArrayList<DebugActionGroup> l = new ArrayList<>();

        l.add(getDataGroup());
        return l;
    }

    private DebugActionGroup getDataGroup()
    {
        DebugActionGroup g = new DebugActionGroup();
        g.setTitle("Data");

        ArrayList<DebugAction> l = new ArrayList<>();
        // Anonymous action; the debug screen calls run when the entry is chosen.
        l.add(new DebugAction("Reset data")
        {
            @Override
            public void run()
            {
                HaccpRdmDb db = HaccpRdmDb.getInstance(mContext);
                // The reset takes effect only after the commit that follows, so the two calls must
                // stay in this order.
                db.reset();
                db.commit();

                Toaster.message(mContext, "done");
            }
        });

        g.setActions(l);

        return g;
    }



}
