/*
 * Supplies the debug screen with five groups of actions, for products, equipment tests, hot
 * checks, raw checks and cooling, built afresh on every getActionList call. Export actions hand a
 * CallBack to the matching REST singleton, and that callback reports through doDefaultFinish,
 * which reads a success flag from the first result. The equipment and hot-check erase actions
 * reset their local store and then commit it. The raw-check actions only show a toast.
 */
package fr.pelbedex.netrestometier.haccp.ret.debug;

import android.content.Context;
import android.content.Intent;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.haccp.cooling.rest.HaccpPrdCoolingRest;
import fr.pelbedex.netrestometier.haccp.cooling.views.HaccpPrdCoolingAlarmActivity;
import fr.pelbedex.netrestometier.haccp.prd.rest.HaccpPrdRest;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetEquipmentTestDb;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetPrdChaudTestDb;
import fr.pelbedex.netrestometier.haccp.ret.rest.HaccpRetEqTestRest;
import fr.pelbedex.netrestometier.haccp.ret.rest.HaccpRetPrdChaudTestRest;
import fr.pelbedex.netrestometier.views.debug.DebugAction;
import fr.pelbedex.netrestometier.views.debug.DebugActionGroup;
import fr.pelbedex.netrestometier.views.debug.DebugActionsProvider;

import java.util.ArrayList;

public class HaccpRetDebugActionsProvider implements DebugActionsProvider {

    /**
     * Created on the first getInstance call and reused afterwards; the actions it builds use that
     * first caller's context.
     */
    private static HaccpRetDebugActionsProvider instance;
    private Context mContext;

    public HaccpRetDebugActionsProvider(Context context) {
        mContext = context;
    }

    /*
     ********** SINGLETON ********************************************
     */
    public static HaccpRetDebugActionsProvider getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRetDebugActionsProvider(context);
        }
        return instance;
    }

    /*
    ********** PUBLIC METHODS **************************************************
     */
    @Override
    public ArrayList<DebugActionGroup> getActionList() {
        // Each call creates new groups and new DebugAction objects, always in the order products,
        // equipment, hot, raw, cooling.
        ArrayList<DebugActionGroup> actionGroupList = new ArrayList<>();

        actionGroupList.add(getPrdGroup());
        actionGroupList.add(getEqGroup());
        actionGroupList.add(getChaudGroup());
        actionGroupList.add(getCruGroup());
        actionGroupList.add(getCoolingGroup());

        return actionGroupList;
    }



    /*
    ********** PRIVATE METHODS **************************************************
     */

    private DebugActionGroup getPrdGroup() {
        DebugActionGroup actionGroup = new DebugActionGroup();
        actionGroup.setTitle("Produits");
        ArrayList<DebugAction> prdActionList = new ArrayList<>();

        // export des produits
        prdActionList.add(new DebugAction("Exporter les produits") {
            @Override
            public void run() {
                CallBack callBack = new CallBack() {
                    @Override
                    public void run(Object[] results) {
                        // Runs when exportPrd reports back; results[0] must then hold a Boolean
                        // for doDefaultFinish.
                        doDefaultFinish(results);
                    }
                };
                HaccpPrdRest.getInstance(mContext).exportPrd(callBack);
            }
        });

        actionGroup.setActions(prdActionList);
        return actionGroup;
    }

    private DebugActionGroup getEqGroup() {
        DebugActionGroup actionGroup = new DebugActionGroup();
        actionGroup.setTitle("Equipments");
        ArrayList<DebugAction> eqActionList = new ArrayList<>();

        // reset des tests d'equipement
        eqActionList.add(new DebugAction("effacer les donnees") {
            @Override
            public void run() {
                // reset is followed by commit on the same instance. The "done" toast only means
                // both calls returned; it reports no result from either.
                HaccpRetEquipmentTestDb db = HaccpRetEquipmentTestDb.getInstance(mContext);
                db.reset();
                db.commit();
                Toaster.message(mContext, "done");
            }
        });

        // export des données
        eqActionList.add(new DebugAction("exporter les donnees") {
            @Override
            public void run() {
                CallBack callBack = new CallBack() {
                    @Override
                    public void run(Object[] results) {
                        doDefaultFinish(results);
                    }
                };
                // The equipment-test export reports back through the same callback shape, so its
                // outcome is shown by doDefaultFinish.
                HaccpRetEqTestRest.getInstance(mContext).export(callBack);
            }
        });

        actionGroup.setActions(eqActionList);
        return actionGroup;
    }

    private DebugActionGroup getChaudGroup() {
        DebugActionGroup actionGroup = new DebugActionGroup();
        actionGroup.setTitle("Chaud");
        ArrayList<DebugAction> chaudActionList = new ArrayList<>();

        // reset des controles de cuisson
        chaudActionList.add(new DebugAction("Effacer les donnees") {
            @Override
            public void run() {
                // Same erase sequence as for equipment tests, applied to the hot-check store.
                HaccpRetPrdChaudTestDb db = HaccpRetPrdChaudTestDb.getInstance(mContext);
                db.reset();
                db.commit();
                Toaster.message(mContext, "done");
            }
        });

        // export des données
        chaudActionList.add(new DebugAction("exporter les donnees") {
            @Override
            public void run() {
                CallBack callBack = new CallBack() {
                    @Override
                    public void run(Object[] results) {
                        doDefaultFinish(results);
                    }
                };
                HaccpRetPrdChaudTestRest.getInstance(mContext).export(callBack);
            }
        });

        actionGroup.setActions(chaudActionList);
        return actionGroup;
    }

    private DebugActionGroup getCruGroup() {
        DebugActionGroup actionGroup = new DebugActionGroup();
        actionGroup.setTitle("Cru");
        ArrayList<DebugAction> cruActionList = new ArrayList<>();

        cruActionList.add(new DebugAction("effacer les donnees") {
            @Override
            public void run() {
                // The raw-check erase only shows a message and leaves the raw-check data as it is.
                Toaster.message(mContext, "aucune action (voir dans le code)");
            }
        });

        cruActionList.add(new DebugAction("exporter les donnees") {
            @Override
            public void run() {
                CallBack callBack = new CallBack() {
                    @Override
                    public void run(Object[] results) {
                        doDefaultFinish(results);
                    }
                };
                // Only a message is shown; no export request is sent for raw checks.
                Toaster.message(mContext, "aucune action (voir dans le code)");
            }
        });

        actionGroup.setActions(cruActionList);
        return actionGroup;
    }

    private DebugActionGroup getCoolingGroup() {
        DebugActionGroup actionGroup = new DebugActionGroup();
        actionGroup.setTitle("Cooling");
        ArrayList<DebugAction> coolingActionList = new ArrayList<>();

        // action 1: test alerte de fin de refroidissement
        coolingActionList.add(new DebugAction("simuler un alarme de fin de refroidissement") {
            @Override
            public void run() {
                // Opens the cooling alarm screen with the extra "isDebug" set to true.
                Intent intent = new Intent(mContext, HaccpPrdCoolingAlarmActivity.class);
                intent.putExtra("isDebug", true);
                mContext.startActivity(intent);
            }
        });

        coolingActionList.add(new DebugAction("Reculer les refroidissement d'un jour") {
            @Override
            public void run() {
            }
        });

        coolingActionList.add(new DebugAction("Reculer les refroidissement en cours d'un jour") {
            @Override
            public void run() {
            }
        });

        coolingActionList.add(new DebugAction("Reculer les refroidissement en cours d'un jour") {
            @Override
            public void run() {
            }
        });


        coolingActionList.add(new DebugAction("Effacer les donnees") {
            @Override
            public void run() {
            }
        });

        // export des refroidissements
        coolingActionList.add(new DebugAction("exporter les donnees") {
            @Override
            public void run() {
                CallBack callBack = new CallBack() {
                    @Override
                    public void run(Object[] results) {
                        doDefaultFinish(results);
                    }
                };
                // The cooling export reports back through doDefaultFinish like the other exports.
                HaccpPrdCoolingRest.getInstance(mContext).export(callBack);
            }
        });

        actionGroup.setActions(coolingActionList);
        return actionGroup;
    }



    /*
    ********** PRIVATE METHODS **************************************************
     */
    private void doDefaultFinish(Object[] results) {
        // results[0] is cast to Boolean and unboxed, so it must be a non-null Boolean; any further
        // elements are ignored. true gives a short "operation effectuee" toast, and false gives a
        // long error toast.
        boolean success = (Boolean) results[0];
        if (success) {
            Toaster.message(mContext, "operation effectuee");
        } else {
            Toaster.messageLong(mContext, "Erreur lors de l'operation");
        }
    }
}
