/*
 * Plugs the freezing rules into the generic list adapter: each of the three checks casts the
 * item's object to SurgelEntry and asks HaccpSurgelUtils for the verdict. Every item given to this
 * adapter must therefore wrap a SurgelEntry, or the cast throws ClassCastException.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.views.adapter;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;
import fr.pelbedex.netrestometier.haccp.surgelation.utils.HaccpSurgelUtils;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessListAdapter;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessListItem;

import java.util.List;

/**
 * Adapter pour l'affichage des surgelations avec conditions applicables aux surgelations
 */
public class SurgelListAdapter extends TemperatureChangeProcessListAdapter {

    public SurgelListAdapter(Context context, List<TemperatureChangeProcessListItem> objects) {
        super(context, objects);
        // TAG is set after super(), so while the parent constructor runs it still holds the
        // parent's value.
        TAG = SurgelListAdapter.class.getSimpleName();
    }

    @Override
    protected boolean isTestOk(TemperatureChangeProcessListItem object) {
        return HaccpSurgelUtils.isTestOk((SurgelEntry) object.obj);
    }

    @Override
    protected boolean isTempOk(TemperatureChangeProcessListItem object) {
        return HaccpSurgelUtils.isTempOk((SurgelEntry) object.obj);
    }

    @Override
    protected boolean isTimeOk(TemperatureChangeProcessListItem object) {
        return HaccpSurgelUtils.isTimeOk((SurgelEntry) object.obj);
    }
}
