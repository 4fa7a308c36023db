/*
 * List row pairing a RetItemObj with a RetItemObjTest, both public and null by default.
 */
package fr.pelbedex.netrestometier.model;

import fr.pelbedex.netrestometier.common.util.DateUtils;

public class RetRecyclerItemList extends RecyclerItemList {

    /**
     * Assigned from DateUtils.getUniqueCurrentTimeMS when each row is constructed.
     */
    public Long id = DateUtils.getUniqueCurrentTimeMS();

    public RetItemObj retObj;

    public RetItemObjTest retObjTest;

}
