package fr.pelbedex.netrestometier.common;

import android.content.Context;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.haccp.equipementfroid.EquipementFroidLieuStockPhotoUpdater;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtLieuStockDb;
import fr.pelbedex.netrestometier.haccp.prd.ObjectPictureUpdater;
import fr.pelbedex.netrestometier.haccp.prd.PrdPhotoUpdater;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpFtDb;
import fr.pelbedex.netrestometier.haccp.tracprod.rest.HaccpFtRest;
import fr.pelbedex.netrestometier.model.ObjectWithPicture;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.UserPhotoUpdater;
import fr.pelbedex.netrestometier.sign.db.UserDbSharedPref;
import fr.pelbedex.netrestometier.views.BaseActivity;

import java.io.File;
import java.util.List;

/**
 * Downloads again the pictures of the products, technical sheets, users and cold storage places.
 * Each sync calls its callback once all pictures of its kind are handled; with a coordinator
 * layout, a message tells it on screen.
 */
public class PictureSyncUtils {

    private Builder mBuilder;

    public static class Builder {
        private Context mContext;
        private CoordinatorLayout mCoordinatorLayout;
        private boolean mRunInBackground = true;

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setCoordinatorLayout(CoordinatorLayout coordinatorLayout) {
            mCoordinatorLayout = coordinatorLayout;
            return this;
        }

        /**
         * When false, a progress dialog is shown during the download; the context must then be
         * an activity.
         */
        public Builder setRunInBackground(boolean runInBackground) {
            mRunInBackground = runInBackground;
            return this;
        }

        public PictureSyncUtils init() {
            PictureSyncUtils utils = new PictureSyncUtils();
            utils.mBuilder = this;
            return utils;
        }
    }

    public void syncPrdPhoto(ObjectPictureUpdater.Communicator communicator, CallBack cb) {
        run(new PrdPhotoUpdater(), HaccpPrdDb.getInstance(mBuilder.mContext).getList(), "Produits", communicator, cb);
    }

    public void syncFtPhoto(ObjectPictureUpdater.Communicator communicator, CallBack cb) {
        run(new FtPhotoUpdater(), HaccpFtDb.getInstance(mBuilder.mContext).getList(), "Fiches techniques", communicator, cb);
    }

    public void syncUserPhoto(ObjectPictureUpdater.Communicator communicator, CallBack cb) {
        run(new UserPhotoUpdater(), UserDbSharedPref.getInstance(mBuilder.mContext).getList(), "Utilisateurs", communicator, cb);
    }

    public void syncEqFroidPhoto(ObjectPictureUpdater.Communicator communicator, CallBack cb) {
        run(new EquipementFroidLieuStockPhotoUpdater(), HaccpRdtLieuStockDb.getInstance(mBuilder.mContext).getList(), "Lieux de stockage", communicator, cb);
    }

    private void run(final ObjectPictureUpdater updater, List<? extends ObjectWithPicture> list, final String label,
                     ObjectPictureUpdater.Communicator communicator, final CallBack cb) {
        CallBack done = new CallBack() {
            @Override
            public void run(Object... args) {
                if (mBuilder.mCoordinatorLayout != null) {
                    mBuilder.mCoordinatorLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            BaseActivity.snack(mBuilder.mContext, mBuilder.mCoordinatorLayout, "Photos synchronisées : " + label);
                        }
                    });
                }
                if (cb != null) {
                    cb.run(args);
                }
            }
        };

        new ObjectPictureUpdater.Builder() {
            @Override
            protected ObjectPictureUpdater getInstance() {
                return updater;
            }
        }
                .setContext(mBuilder.mContext)
                .setList(list)
                .setCb(done)
                .setCommunicator(communicator)
                .setRunInBackground(mBuilder.mRunInBackground)
                .setDialogMessageDetail(label)
                .run();
    }

    /**
     * Pictures of the technical sheets: the URL comes from the REST service, the files are named
     * by sheet id in the ft_photo folder.
     */
    private static class FtPhotoUpdater extends ObjectPictureUpdater {

        @Override
        protected void getPictureUrl(final ObjectWithPicture object) {
            HaccpFtRest.getInstance(mBuilder.mContext).getPhotoUrl(object, new CallBack() {
                @Override
                public void run(Object... args) {
                    downloadObjectPhoto(object);
                }
            });
        }

        @Override
        protected File getStoragePath() {
            return GlobalSettings.getStoragePath(GlobalSettings.STORAGE_PATH_FT_PHOTO);
        }

        @Override
        protected File getFilePath(ObjectWithPicture object) {
            return getStoragePath();
        }

        @Override
        protected File getTargetFile(ObjectWithPicture object) {
            return new File(getFilePath(object), "" + object.getId());
        }
    }
}
