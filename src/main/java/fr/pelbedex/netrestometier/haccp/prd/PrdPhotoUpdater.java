/*
 * Fetches product photos: it asks HaccpPrdRest for each object's photo URL, then hands the object
 * to the base class for download. All files go flat into the "prd_photo" storage directory, named
 * by object id.
 */
package fr.pelbedex.netrestometier.haccp.prd;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.haccp.prd.rest.HaccpPrdRest;
import fr.pelbedex.netrestometier.model.ObjectWithPicture;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.io.File;

public class PrdPhotoUpdater extends ObjectPictureUpdater {

    @Override
    protected void getPictureUrl(final ObjectWithPicture object) {
        CallBack callBack = new CallBack() {
            @Override
            public void run(Object[] params) {
                // downloadObjectPhoto then reads the picture URL from the same object.
                downloadObjectPhoto(object);
            }
        };
        HaccpPrdRest.getInstance(mBuilder.mContext).getPhotoUrl(object, callBack);
    }

    @Override
    protected File getStoragePath() {
        return GlobalSettings.getStoragePath("prd_photo");
    }

    @Override
    protected File getFilePath(ObjectWithPicture object) {
        return getStoragePath();
    }

    @Override
    protected File getTargetFile(ObjectWithPicture object) {
        // The file name is the bare id with no extension; for example, id 42 gives prd_photo/42.
        return new File(getFilePath(object), "" + object.getId());
    }
}
