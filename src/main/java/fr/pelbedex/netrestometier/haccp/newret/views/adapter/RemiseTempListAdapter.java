/*
 * Adapts the generic temperature-change list to reheating records. Each check casts the item's obj
 * to HaccpRemiseTemp and hands it to the matching HaccpRemiseTempUtils test, so every item must
 * carry a HaccpRemiseTemp or the cast throws ClassCastException.
 */
package fr.pelbedex.netrestometier.haccp.newret.views.adapter;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.newret.HaccpRemiseTempUtils;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessListAdapter;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessListItem;

import java.util.List;

public class RemiseTempListAdapter extends TemperatureChangeProcessListAdapter {




    public RemiseTempListAdapter(Context context, List<TemperatureChangeProcessListItem> itemsGroupList) {
        super(context, itemsGroupList);

        // Assigned after super returns, so the superclass constructor still sees the inherited TAG
        // value.
        TAG = RemiseTempListAdapter.class.getSimpleName();

    }

    @Override
    protected boolean isTestOk(TemperatureChangeProcessListItem item) {
        HaccpRemiseTemp remiseTemp = (HaccpRemiseTemp) item.obj;
        // Whole-test status is delegated, separate from the temperature and time checks below.
        return HaccpRemiseTempUtils.isTestOk(remiseTemp);
    }

    @Override
    protected boolean isTempOk(TemperatureChangeProcessListItem item) {
        HaccpRemiseTemp remiseTemp = (HaccpRemiseTemp) item.obj;
        return HaccpRemiseTempUtils.isTempOk(remiseTemp);
    }

    @Override
    protected boolean isTimeOk(TemperatureChangeProcessListItem item) {
        HaccpRemiseTemp remiseTemp = (HaccpRemiseTemp) item.obj;
        return HaccpRemiseTempUtils.isTimeOk(remiseTemp);
    }


}
