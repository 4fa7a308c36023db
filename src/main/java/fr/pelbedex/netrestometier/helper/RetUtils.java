/*
 * Holds the shared rule for which test records need uploading, and abstract hooks for building a
 * new test and checking it against an object.
 */
package fr.pelbedex.netrestometier.helper;

import fr.pelbedex.netrestometier.model.RetItemObj;
import fr.pelbedex.netrestometier.model.RetItemObjTest;

public abstract class RetUtils {
    public static boolean isUploadable(RetItemObjTest retrItem){
        return retrItem.isNew() || retrItem.isChangedSinceLastSync() || retrItem.isDeleted();
    }


    public abstract RetItemObjTest getNewTest();

    public abstract boolean isTestOk(RetItemObjTest retrItem, RetItemObj retrObj);
}
