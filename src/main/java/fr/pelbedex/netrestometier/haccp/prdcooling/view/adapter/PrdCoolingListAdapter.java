/*
 * Checks each product cooling row for the shared temperature-change list by casting the row's
 * object to HaccpPrdCooling and passing it to the matching HaccpPrdCoolingUtils test. The
 * inherited list adapter calls these three hooks for each row.
 */
package fr.pelbedex.netrestometier.haccp.prdcooling.view.adapter;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cooling.utils.HaccpPrdCoolingUtils;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessListAdapter;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessListItem;

import java.util.List;

/**
 * Adapter pour la liste des refroidissements de produits
 */
public class PrdCoolingListAdapter extends TemperatureChangeProcessListAdapter {

    public PrdCoolingListAdapter(Context context, List<TemperatureChangeProcessListItem> listTemperatureChangeProcessListItem) {
        super(context, listTemperatureChangeProcessListItem);
        // TAG is set only after the base constructor returns, so anything that constructor does
        // still sees the previous value.
        TAG = PrdCoolingListAdapter.class.getSimpleName();
    }

    /**
     * Every item handed to this adapter must carry a HaccpPrdCooling in obj, or the cast throws
     * ClassCastException.
     */
    @Override
    protected boolean isTestOk(TemperatureChangeProcessListItem o) {
        return HaccpPrdCoolingUtils.isTestOk((HaccpPrdCooling) o.obj);
    }

    @Override
    protected boolean isTempOk(TemperatureChangeProcessListItem o) {
        return HaccpPrdCoolingUtils.isTempOk((HaccpPrdCooling) o.obj);
    }

    @Override
    protected boolean isTimeOk(TemperatureChangeProcessListItem o) {
        return HaccpPrdCoolingUtils.isTimeOk((HaccpPrdCooling) o.obj);
    }
}
