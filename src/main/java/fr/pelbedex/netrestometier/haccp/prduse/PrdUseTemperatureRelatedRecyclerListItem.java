/*
 * List row data: the row id, the entry being edited, and its temperature-use record. The form
 * fragment reads and changes obj through this item.
 */
package fr.pelbedex.netrestometier.haccp.prduse;

import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseTemperatureRelatedDataObject;
import fr.pelbedex.netrestometier.model.RecyclerItemList;

public class PrdUseTemperatureRelatedRecyclerListItem extends RecyclerItemList {
    public Long id;
    public PrdUseTemperatureRelatedDataObject obj;
    public HaccpPrdUseTemperature prdUseT;
}
