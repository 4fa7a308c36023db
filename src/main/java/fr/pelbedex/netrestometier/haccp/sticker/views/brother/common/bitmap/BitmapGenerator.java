/*
 * Turns a StickerTemplateInfos into a printable sticker bitmap. It first prepares the strings
 * every renderer needs: the user and product labels passed through cleanText, the creation date,
 * the DLC and its day string. It then picks a renderer by template id. Each renderer draws in its
 * own constructor, so the bitmap is ready as soon as it is built. A missing DLC gives empty DLC
 * and day strings rather than failing.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.sticker.HaccpStickerUtil;
import fr.pelbedex.netrestometier.settings.AppSettings;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapGenerator {

    private static final String TAG = BitmapGenerator.class.getSimpleName();

    /**
     * Limits given to cleanText: 22 for the user label, 28 for the product label.
     */
    private static final int MAX_USER_LABEL_LENGTH = 22;
    private static final int MAX_PRODUCT_LABEL_LENGTH = 28;

    public static Bitmap getTemplateAsBitmap(Context context, Long templateId, StickerTemplateInfos infos) {

        String canvasBixmapDayStr = "";
        // The day string is computed only when a DLC exists; otherwise it stays empty.
        if(infos.getCalDlc() !=null ){
            canvasBixmapDayStr =  HaccpStickerUtil.getDayString(infos.getCalDlc().getTime());
        }

        String userLabel = HaccpStickerUtil.cleanText(infos.getUser(), MAX_USER_LABEL_LENGTH);
        String productLabel = HaccpStickerUtil.cleanText(infos.getPrdName(), MAX_PRODUCT_LABEL_LENGTH);

        SimpleDateFormat sdf = DateUtils.getFormatter("dd/MM");
        SimpleDateFormat sdfH = DateUtils.getFormatter("dd/MM HH:mm");
        SimpleDateFormat sdfLongH = DateUtils.getFormatter("dd/MM/yy HH:mm");
        SimpleDateFormat formatter = DateUtils.getFormatter("dd/MM/yyyy");

        AppSettings settings = AppSettingsDb.getInstance(context).getSettings();

        // The fabrication calendar must be non-null; a null here throws before any renderer is
        // chosen.
        Date dateFab = infos.getCalFab().getTime();
        String lotNum = infos.getNumLot();
        String canvasBitmapDateCStr = sdf.format(dateFab);

        // A null setting counts as false, so the creation date then shows only day and month.
        if(settings.getStickerPrdDisplayCreateHour()!=null && settings.getStickerPrdDisplayCreateHour()){
            canvasBitmapDateCStr = sdfH.format(dateFab);
        }

        String canvasBitmapDlc = "";
        if(infos.getCalDlc() != null){
            canvasBitmapDlc = formatter.format(infos.getCalDlc().getTime());
        }
        // This second format replaces the first when hours are wanted: day/month/four-digit year
        // becomes day/month/two-digit year plus hours and minutes.
        if(infos.getCalDlc() != null && infos.isDisplayDlcHours()){
            canvasBitmapDlc = sdfLongH.format(infos.getCalDlc().getTime());
        }

        AbstractBitmap abstractBitmap;

        /*
            templateId == 1 -> tracsurgel
            templateId == 3 -> trac + lot  (sans user)
            templateId == 4 -> trac sans lot
            templateId == 5 -> trac "prod"
            autre -> template 2
             */
        switch(templateId.intValue()){
            // A null templateId throws here on unboxing. Template 3 gets neither the user label
            // nor the day string, and only template 5 receives the lot number.
            case 1:
                abstractBitmap = new StickerBitmatGeneratorPrdtemplate1(context, infos, userLabel, productLabel, canvasBitmapDateCStr, canvasBitmapDlc, canvasBixmapDayStr);
                break;

            case 3:
                abstractBitmap = new StickerBitmatGeneratorPrdtemplate3(context, infos, productLabel, canvasBitmapDateCStr, canvasBitmapDlc);
                break;

            case 4:
                abstractBitmap = new StickerBitmatGeneratorPrdtemplate4(context, infos, userLabel, productLabel,  canvasBitmapDateCStr, canvasBitmapDlc, canvasBixmapDayStr);
                break;

            case 5:
                abstractBitmap = new StickerBitmapGeneratorTracProd(context, infos, userLabel, productLabel,  canvasBitmapDateCStr, canvasBitmapDlc, lotNum);
                break;

            // Id 2 and every id not listed, including 0, use this renderer.
            default:
                abstractBitmap = new StickerBitmatGeneratorPrdtemplate2(context, infos, userLabel, productLabel, canvasBitmapDateCStr, canvasBitmapDlc);
                break;

        }

        return abstractBitmap.getBitmap();

    }


    /*
        Bitmap de test
     */
    private static Bitmap getTest(){
        Float templateW = 380f;
        Float sizeFactor = 2.54f;
        // 380 / 2.54 gives about 149.6, and intValue truncates it to 149 px high. The border stops
        // 2 px short of the right and bottom edges.
        Float templateH = templateW / sizeFactor;

        Bitmap bitmap = Bitmap.createBitmap(templateW.intValue(), templateH.intValue(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // fond blanc
        canvas.drawColor(Color.WHITE);

        // bordure
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        canvas.drawRect(new Rect(0,0,templateW.intValue()-2,templateH.intValue()-2), paint);

        return bitmap;

    }
}
