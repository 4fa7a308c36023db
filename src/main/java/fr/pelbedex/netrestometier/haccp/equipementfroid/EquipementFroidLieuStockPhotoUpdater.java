/*
 * Downloads and stores storage-location photos for cold equipment through ObjectPictureUpdater:
 * getPictureUrl asks RdtEqFroidRest for the photo URL and starts downloadObjectPhoto from the
 * callback, while the path overrides decide where each file is written.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.haccp.equipementfroid.rest.RdtEqFroidRest;
import fr.pelbedex.netrestometier.haccp.prd.ObjectPictureUpdater;
import fr.pelbedex.netrestometier.model.ObjectWithPicture;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.io.File;

public class EquipementFroidLieuStockPhotoUpdater extends ObjectPictureUpdater {

	@Override
	protected void getPictureUrl(final ObjectWithPicture picture) {
		CallBack cb = new CallBack() {
			@Override
			public void run(Object[] args) {
				downloadObjectPhoto(picture);
			}
		};
		RdtEqFroidRest.getInstance(mBuilder.mContext).getLieuStockPhotoUrl(picture, cb);
	}

	@Override
	protected File getStoragePath() {
		return GlobalSettings.getStoragePath("eq_froid_ls_photo");
	}
	@Override
	protected File getFilePath(ObjectWithPicture target) {
		return getStoragePath();
	}

	/**
	 * Files are named only by object id, so id 42 is stored as file "42" in the shared
	 * eq_froid_ls_photo directory, and two objects with the same id would write to the same file.
	 */
	@Override
	protected File getTargetFile(ObjectWithPicture target) {
		return new File(getFilePath(target), target.getId() + "");
	}

}
