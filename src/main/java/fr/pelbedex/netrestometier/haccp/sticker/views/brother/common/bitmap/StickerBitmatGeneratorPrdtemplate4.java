/*
 * Builds a product sticker image from an inflated Android layout, showing a day label, the user
 * and a stock temperature range while hiding the ivSurgel image. The optional custom text comes
 * from the stored settings. That text and the paper height choose the layout and the height of the
 * view, which the inherited createBitmapFromView renders at width 580.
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
import fr.pelbedex.netrestometier.settings.AppSettingsDb;

class StickerBitmatGeneratorPrdtemplate4 extends StickerBitmapGenerator {

    private static final String TAG = StickerBitmatGeneratorPrdtemplate4.class.getSimpleName();

    public StickerBitmatGeneratorPrdtemplate4(Context c, final StickerTemplateInfos infos, final String user, final String prdName, final String dateC, final String dlc, final String day) {
        Log.i(TAG, "Template 4");
        final String customText = AppSettingsDb.getInstance(HaccpApplication.getInstance().getApplicationContext()).getSettings().getStickerCustomText();
        final boolean hasCustomText = customText != null;

        int layoutRes = R.layout.sticker_bitmap_layout_prd_template4;
        int viewHeight = 140;
        if(hasCustomText) {
            viewHeight = 170;
        }
        // Any non-zero paper height selects the alternative layout and a height of 230, overriding
        // the 140 or 170 chosen from the custom text.
        if(infos.getPaperH() != 0) {
            layoutRes = R.layout.sticker_bitmap_layout_prd_template4_62x29;
            viewHeight = 230;
        }

        final LayoutInflater factory = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = factory.inflate(layoutRes, null);

        ((TextView) layout.findViewById(R.id.tvPrd)).setText(prdName);
        ((TextView) layout.findViewById(R.id.tvDay)).setVisibility(View.VISIBLE);
        ((ImageView) layout.findViewById(R.id.ivSurgel)).setVisibility(View.GONE);
        ((TextView) layout.findViewById(R.id.tvDay)).setText(day);

        final TextView tvDlc = ((TextView) layout.findViewById(R.id.tvDlc));
        tvDlc.setText(dlc);

        // Only the dlc text turns red on coloured paper; the other fields keep the colour the
        // layout gives them.
        if(Boolean.TRUE.equals(infos.isPaperColored())) {
            tvDlc.setTextColor(HaccpApplication.getInstance().getResources().getColor(R.color.red700));
        }

        ((TextView) layout.findViewById(R.id.tvDateC)).setText(dateC);
        ((TextView) layout.findViewById(R.id.tvUser)).setText(user);

        // The range reads the first two entries, so a non-null array needs at least two. For
        // entries 0.0 and 4.0 the text is "0.0° / 4.0°C". A null array clears the field instead.
        if(infos.getTempStock() != null) {
            ((TextView) layout.findViewById(R.id.tvStock)).setText(infos.getTempStock()[0] + "° / " + infos.getTempStock()[1] + "°C");
        } else {
            ((TextView) layout.findViewById(R.id.tvStock)).setText("");
        }

        final TextView tvCustomText = ((TextView) layout.findViewById(R.id.tvCustomText));
        tvCustomText.setVisibility(View.GONE);
        if(hasCustomText) {
            tvCustomText.setVisibility(View.VISIBLE);
            tvCustomText.setText(customText);
        }

        bitmap = createBitmapFromView(layout, 580, viewHeight);
    }

}
