package fr.pelbedex.netrestometier.haccp.tracabilite;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static fr.pelbedex.netrestometier.haccp.Steps.*;
import static org.junit.Assert.*;

import android.graphics.Matrix;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.PhotoCamera;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.tracabilite.main.HaccpTracMainActivity;
import fr.pelbedex.netrestometier.haccp.tracabilite.supervision.HaccpTracSuperVisionActivity;
import fr.pelbedex.stubs.server.HaccpServer;

/** TRAC_PICTURE: a photo taken with the camera, classed (supplier, lot, quantity, class), synced with its picture, supervised. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoCamera.class)
public class TracPictureJobTest {

    @Test
    public void photoIsTakenClassedSyncedAndSupervised() throws Exception {
        HaccpServer server = startServer();
        try {
            HaccpModuleListActivity list = startUnlocked();
            syncFromList(list);
            openModule(list, "Traçabilité", "Traçabilité");
            HaccpTracMainActivity trac = follow(list, HaccpTracMainActivity.class).get();
            tap(trac, R.id.btn);
            tap(trac, R.id.btnSelectFournisseur);
            tap(trac, "Metro");
            type(trac, R.id.numeroLotPhoto, "L2412-07");
            // a press on the quantity button, slid off it before the finger lifts, offers no unit
            slideOff(trac, view(trac, R.id.btnDefineQuantite));
            assertNull(find(trac, "kg"));
            tap(trac, R.id.btnDefineQuantite);
            tap(trac, "kg");
            typeOnPad(trac, "12");
            tap(trac, R.id.btnSelectClassement);
            tap(trac, "Viandes");
            tap(trac, R.id.savePhotoInfo);
            assertNull("form closed", view(trac, R.id.savePhotoInfo));
            assertEquals(1, ((RecyclerView) trac.findViewById(R.id.rvPhotoGallery)).getAdapter().getItemCount());

            trac.onBackPressed();
            list = follow(trac, HaccpModuleListActivity.class).get();
            syncFromList(list);
            assertEquals(1, server.getStore().list("tracabilites").size());
            JsonObject photo = server.getStore().list("tracabilites").get(0).getAsJsonObject();
            assertEquals("L2412-07", photo.get("numeroLot").getAsString());
            assertEquals(12.0, photo.get("quantite").getAsDouble(), 0);
            assertEquals(301, photo.get("idUnite").getAsLong());
            assertEquals(801, photo.get("idClassement").getAsLong());
            assertEquals(401, photo.getAsJsonArray("fournisseurs").get(0).getAsJsonObject().get("idFournisseur").getAsLong());
            JsonObject picture = server.getStore().list("uploads").get(0).getAsJsonObject();
            assertEquals(photo.get("pictureName"), picture.get("fileName"));
            assertTrue(picture.get("size").getAsLong() > 0);

            supervisionMode(list);
            openModule(list, "Traçabilité", "Traçabilité");
            HaccpTracSuperVisionActivity supervision = follow(list, HaccpTracSuperVisionActivity.class).get();
            tap(supervision, "1 photo");
            waitUntil("photo shown", () -> view(supervision, R.id.ivCurrentImage) != null
                    && ((ImageView) view(supervision, R.id.ivCurrentImage)).getDrawable() != null);
            // two fingers zoom the photo in; the first lifts and the other drags it 10 px left: it moves by just that
            View image = view(supervision, R.id.ivCurrentImage);
            float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
            image.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 0, x - 100, y));
            image.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, x - 100, y, x + 100, y));
            image.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 0, x - 130, y, x + 130, y));
            image.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 0, x - 200, y, x + 200, y));
            image.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, 0, x - 200, y, x + 200, y));
            float[] before = new float[9], after = new float[9];
            ((ImageView) image).getImageMatrix().getValues(before);
            image.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 1, x + 190, y));
            ((ImageView) image).getImageMatrix().getValues(after);
            assertEquals(-10, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.5);
        } finally {
            server.stop();
        }
    }

    /** A touch event of the fingers with ids from firstId on, at the given x, y pairs in the view. */
    private static MotionEvent fingers(int action, int firstId, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = firstId + i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
            at[i].pressure = 1;
        }
        return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
