/*
 * Default renderer, used for template ids other than 1, 3, 4 and 5. It picks a layout and canvas
 * height by the same rules as template 1, but uses the template-2 layouts. It then fills product,
 * user, DLC, creation date and the optional custom text from settings, and draws the view into a
 * bitmap 580 wide. Temperature, day and lot number are not shown on this sticker.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.bitmap;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.settings.AppSettings;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;

/**
 * Generation du bitmap
 *
 * ** Template par defaut *******
 *
 */

class StickerBitmatGeneratorPrdtemplate2 extends StickerBitmapGenerator{

    private static final String TAG = StickerBitmatGeneratorPrdtemplate2.class.getSimpleName();

    public StickerBitmatGeneratorPrdtemplate2(Context mContext, StickerTemplateInfos infos, String userLabel, String productLabel, String dateC, String dateLabel){
        Log.i(TAG, "Template 3");

        AppSettings settings = AppSettingsDb.getInstance(HaccpApplication.getInstance().getApplicationContext()).getSettings();
        String customText = settings.getStickerCustomText();
        boolean hasString = customText != null;

        // A non-zero paper height selects the 62x29 layout at height 230 and overrides the
        // custom-text height. Otherwise the height is 170 with custom text, or 140 without.
        int paperSize = infos.getPaperH();
        infos.getPaperW();
        int layout =  R.layout.sticker_bitmap_layout_prd_template2;
        int canvasHeight = 140;

        if(hasString){
            canvasHeight = 170;
        }

        // Etiquette 62x29
        if(paperSize != 0){
            canvasHeight = 230;
            layout =  R.layout.sticker_bitmap_layout_prd_template2_62x29;
        }

        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(layout, null);

        // produit
        TextView product = view.findViewById(R.id.tvPrd);
        product.setText(productLabel);

        // Util
        TextView tvUser = view.findViewById(R.id.tvUser);
        tvUser.setText(userLabel);

        // dlc
        TextView dlc = view.findViewById(R.id.tvDlc);
        dlc.setText(dateLabel);
        // A null or false flag keeps the layout's own DLC colour; only true turns it red.
        if(Boolean.TRUE.equals(infos.isPaperColored())){
            dlc.setTextColor(HaccpApplication.getInstance().getResources().getColor(R.color.red700));
        }

        // date creation
        TextView tvDateC = view.findViewById(R.id.tvDateC);
        tvDateC.setText(dateC);

        // Texte perso
        TextView tvCustomText = view.findViewById(R.id.tvCustomText);
        tvCustomText.setVisibility(View.GONE);
        // Only a null custom text keeps this view hidden; an empty string still shows it.
        if(hasString){
            tvCustomText.setVisibility(View.VISIBLE);
            tvCustomText.setText(customText);
        }

        // Width is fixed at 580; the height comes from the rules above.
        bitmap = createBitmapFromView(view, 580, canvasHeight);
    }
}
