/*
 * Builds a product sticker image by inflating an Android layout and filling its product, date and
 * dlc text views. It then hands the view to the inherited createBitmapFromView at a fixed width of
 * 580. The optional custom text is read from the stored app settings. The custom text and the
 * paper height together choose the layout and the height of the rendered view.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.bitmap;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;

class StickerBitmatGeneratorPrdtemplate3 extends StickerBitmapGenerator {

    private static final String TAG = StickerBitmatGeneratorPrdtemplate3.class.getSimpleName();

    /**
     * Produit au frais
     */
    public StickerBitmatGeneratorPrdtemplate3(Context c, final StickerTemplateInfos infos, final String prdName, final String dateC, final String dlc) {
        Log.i(TAG, "Template 3");

        final String customText = AppSettingsDb.getInstance(HaccpApplication.getInstance().getApplicationContext()).getSettings().getStickerCustomText();
        // Any non-null setting counts as custom text, an empty one included, and raises the
        // default height from 140 to 170.
        final boolean hasCustomText = customText != null;

        int layoutRes = R.layout.sticker_bitmap_layout_prd_template3;
        int viewHeight = 140;
        if(hasCustomText) {
            viewHeight = 170;
        }
        // A non-zero paper height takes precedence. It swaps in the alternative layout and fixes
        // the height at 230, whether or not custom text is set.
        if(infos.getPaperH() != 0) {
            layoutRes = R.layout.sticker_bitmap_layout_prd_template3_62x29;
            viewHeight = 230;
        }

        final LayoutInflater factory = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = factory.inflate(layoutRes, null);

        ((TextView) layout.findViewById(R.id.tvPrd)).setText(prdName);

        final TextView tvDlc = ((TextView) layout.findViewById(R.id.tvDlc));
        tvDlc.setText(dlc);

        if(Boolean.TRUE.equals(infos.isPaperColored())) {
            tvDlc.setTextColor(HaccpApplication.getInstance().getResources().getColor(R.color.red700));
        }

        ((TextView) layout.findViewById(R.id.tvDateC)).setText(dateC);

        final TextView tvCustomText = ((TextView) layout.findViewById(R.id.tvCustomText));
        // The view is hidden first and shown only when there is custom text, so the layout's own
        // visibility setting never decides it.
        tvCustomText.setVisibility(View.GONE);
        if(hasCustomText) {
            tvCustomText.setVisibility(View.VISIBLE);
            tvCustomText.setText(customText);
        }

        bitmap = createBitmapFromView(layout, 580, viewHeight);
    }

}
