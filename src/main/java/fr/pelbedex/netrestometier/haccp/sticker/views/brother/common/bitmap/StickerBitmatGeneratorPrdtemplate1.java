/*
 * Renders template 1 with the template-4 layouts, hiding the day text and showing the
 * frozen-product icon. Paper height and custom text choose the layout and canvas height: 140 by
 * default, 170 with custom text, and 230 with the 62x29 layout whenever paper height is non-zero,
 * even with custom text. The filled view is drawn through createBitmapFromView into a bitmap 580
 * wide. The DLC turns red on coloured paper.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.bitmap;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.settings.AppSettings;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;

/*
Template 1
 */
class StickerBitmatGeneratorPrdtemplate1 extends StickerBitmapGenerator{

    private static final String TAG = StickerBitmatGeneratorPrdtemplate1.class.getSimpleName();

    public StickerBitmatGeneratorPrdtemplate1(Context mContext, StickerTemplateInfos infos, String userLabel, String productLabel, String dateC, String dateLabel, String day){
        Log.i(TAG, "Template 1");

        AppSettings settings = AppSettingsDb.getInstance(HaccpApplication.getInstance().getApplicationContext()).getSettings();
        String customText = settings.getStickerCustomText();
        boolean hasString = customText != null;

        // Any non-zero paper height selects the 62x29 layout. Example: paper height 0 with custom
        // text gives height 170, and a non-zero paper height gives 230 either way.
        int paperSize = infos.getPaperH();
        infos.getPaperW();
        int layout =  R.layout.sticker_bitmap_layout_prd_template4;
        int canvasHeight = 140;

        if(hasString){
            canvasHeight = 170;
        }

        // Etiquette 62x29
        if(paperSize != 0){
            canvasHeight = 230;
            layout =  R.layout.sticker_bitmap_layout_prd_template4_62x29;
        }

        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(layout, null);

        TextView product = view.findViewById(R.id.tvPrd);
        product.setText(productLabel);

        TextView day_tv = view.findViewById(R.id.tvDay);
        // The day view is hidden here, so the day string set on it below is never printed; the
        // frozen icon takes its place.
        day_tv.setVisibility(View.GONE);
        ImageView ivSurgel = view.findViewById(R.id.ivSurgel);
        ivSurgel.setVisibility(View.VISIBLE);

        day_tv = view.findViewById(R.id.tvDay);
        day_tv.setText(day);

        TextView dlc = view.findViewById(R.id.tvDlc);
        dlc.setText(dateLabel);
        // Boolean.TRUE.equals treats a null flag as false, which keeps the layout's own DLC
        // colour.
        if(Boolean.TRUE.equals(infos.isPaperColored())){
            dlc.setTextColor(HaccpApplication.getInstance().getResources().getColor(R.color.red700));
        }

        TextView tvDateC = view.findViewById(R.id.tvDateC);
        tvDateC.setText(dateC);

        TextView tvUser = view.findViewById(R.id.tvUser);
        tvUser.setText(userLabel);

        // Only the array is checked here; each element is printed as it is. Values 2 and 8 give
        // "2° / 8°C".
        if(infos.getTempStock() != null){
            TextView tvStock = view.findViewById(R.id.tvStock);
            String tStock = infos.getTempStock()[0] +"° / "+ infos.getTempStock()[1]+"°C";
            tvStock.setText(tStock);
        }else{
            TextView tvStock = view.findViewById(R.id.tvStock);
            tvStock.setText("");
        }

        TextView tvCustomText = view.findViewById(R.id.tvCustomText);
        tvCustomText.setVisibility(View.GONE);
        if(hasString){
            tvCustomText.setVisibility(View.VISIBLE);
            tvCustomText.setText(customText);
        }


        // Width is fixed at 580; only the height varies.
        bitmap = createBitmapFromView(view, 580, canvasHeight);
    }
}
