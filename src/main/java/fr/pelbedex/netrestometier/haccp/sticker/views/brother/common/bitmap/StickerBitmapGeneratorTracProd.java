/*
 * Renders template 5 by inflating the trac-prod layout and filling in product, DLC, creation date,
 * user, lot number, storage temperatures and the optional custom text from app settings. The
 * filled view is drawn through the inherited createBitmapFromView into a fixed 300x130 bitmap
 * stored in the inherited bitmap field. Unlike templates 1 and 2, the size does not depend on
 * paper height or custom text.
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
 * ** Template 5 - trac "prod" *******
 *
 */

class StickerBitmapGeneratorTracProd extends StickerBitmapGenerator{

    private static final String TAG = ThreeLinesWithDlcPictoBitmap.class.getSimpleName();

    public StickerBitmapGeneratorTracProd(Context mContext, StickerTemplateInfos infos, String userLabel, String productLabel, String dateC, String dateLabel, String numLot){
        Log.i(TAG, "Template 5 - trac prod");

        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the view is detached and exists only to be drawn into the
        // bitmap.
        View view = li.inflate(R.layout.sticker_layout_trac_prod, null);

        // produit
        TextView product = view.findViewById(R.id.tvPrd);
        product.setText(productLabel);

        // dlc
        TextView dlc = view.findViewById(R.id.tvDlc);
        dlc.setText(dateLabel);

        // date creation
        TextView tvDateC = view.findViewById(R.id.tvDateC);
        tvDateC.setText(dateC);

        // Util
        TextView tvUser = view.findViewById(R.id.tvUser);
        tvUser.setText(userLabel);

        // # Lot
        TextView tvLot = view.findViewById(R.id.tvLot);
        tvLot.setText(numLot);

        // Temp° mini/maxi ; affichage suivant presence de valeur
        if(infos.getTempStock() != null  && infos.getTempStock()[0] != null){
            TextView tvStock = view.findViewById(R.id.tvStock);
            String tStock = infos.getTempStock()[0] +"° / "+ infos.getTempStock()[1]+"°C";
            tvStock.setText(tStock);
        }else{
            TextView tvStock = view.findViewById(R.id.tvStock);
            // Set to empty so any text the layout gives this view is not printed.
            tvStock.setText("");
        }

        // Texte perso
        AppSettings settings = AppSettingsDb.getInstance(HaccpApplication.getInstance().getApplicationContext()).getSettings();
        String customText = settings.getStickerCustomText();
        // Only null hides the custom text; an empty string still makes the view visible.
        boolean hasString = customText != null;

        TextView tvCustomText = view.findViewById(R.id.tvCustomText);
        tvCustomText.setVisibility(View.GONE);
        if(hasString){
            tvCustomText.setVisibility(View.VISIBLE);
            tvCustomText.setText(customText);
        }

        // Fixed 300x130 size, whatever the paper size.
        bitmap = createBitmapFromView(view, 300, 130);
    }
}
