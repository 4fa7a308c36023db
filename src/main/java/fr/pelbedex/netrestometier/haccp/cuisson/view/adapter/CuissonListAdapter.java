/*
 * Colours each cooking row by passing the row's entry, cast to CuissonEntry, to the matching
 * CuissonUtils check for the overall test, the temperature or the time.
 */
package fr.pelbedex.netrestometier.haccp.cuisson.view.adapter;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.cuisson.CuissonUtils;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonEntry;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessListAdapter;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessListItem;

import java.util.List;

public class CuissonListAdapter extends TemperatureChangeProcessListAdapter {

    public CuissonListAdapter(Context context, List<TemperatureChangeProcessListItem> listItems) {
        super(context, listItems);
        // Set after super, so this tag replaces whatever value the base constructor left in TAG.
        TAG = CuissonListAdapter.class.getSimpleName();
    }

    @Override
    protected boolean isTestOk(TemperatureChangeProcessListItem item) {
        // Every item in this adapter must hold a CuissonEntry in obj; any other type fails the
        // cast.
        return CuissonUtils.isTestOk((CuissonEntry) item.obj);
    }

    @Override
    protected boolean isTempOk(TemperatureChangeProcessListItem item) {
        return CuissonUtils.isTempOk((CuissonEntry) item.obj);
    }

    @Override
    protected boolean isTimeOk(TemperatureChangeProcessListItem item) {
        return CuissonUtils.isTimeOk((CuissonEntry) item.obj);
    }
}
