package fr.pelbedex.netrestometier.sign;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.haccp.prd.ObjectPictureUpdater;
import fr.pelbedex.netrestometier.model.ObjectWithPicture;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.sign.rest.UserRest;

import java.io.File;

public class UserPhotoUpdater extends ObjectPictureUpdater {
    @Override
    protected void getPictureUrl(final ObjectWithPicture element) {
        final CallBack cb = new CallBack() {
            @Override
            public void run(Object[] params) {
                downloadObjectPhoto(element);
            }
        };

        final UserRest userRest = UserRest.getInstance(mBuilder.mContext);

        User user = (User) element;
        userRest.getUserPhotoUrl(user, cb);
    }

    @Override
    protected File getStoragePath() {
        return GlobalSettings.getStoragePath("user");
    }

    @Override
    protected File getFilePath(ObjectWithPicture element) {
        User user = (User) element;
        return new File(getStoragePath().toString() + File.separator +
                user.getType());
    }

    @Override
    protected File getTargetFile(ObjectWithPicture element) {
        return new File(getFilePath(element), element.getId() + "");
    }
}
