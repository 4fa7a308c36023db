package fr.pelbedex.netrestometier.haccp.sticker.history;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.sticker.HaccpStickerUtil;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.sticker.rest.StickerHistoryRest;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdDb;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;
import fr.pelbedex.netrestometier.views.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * History of the stickers printed, a week at a time: the server sends the week's stickers
 * (StickerHistoryRest, into StickerHistoryCache), listed latest first with their product or
 * production, copies and use-by date.
 */
public class StickerHistoryMainActivity extends BaseActivity {

    private TextView tvPeriod;
    private ProgressBar pbLoading;
    private TextView tvNoData;
    private LinearLayout llList;

    private final Calendar calDeb = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haccp_sticker_history_activity);
        setTitle("Historique des étiquettes");

        tvPeriod = findViewById(R.id.tvHistoryPeriod);
        pbLoading = findViewById(R.id.pbHistoryLoading);
        tvNoData = findViewById(R.id.tvHistoryNoData);
        llList = findViewById(R.id.llHistoryList);
        findViewById(R.id.btnHistoryPrevious).setOnClickListener(v -> moveWeek(-7));
        findViewById(R.id.btnHistoryNext).setOnClickListener(v -> moveWeek(7));

        calDeb.set(Calendar.DAY_OF_WEEK, calDeb.getFirstDayOfWeek());
        getData();
    }

    private void moveWeek(int days) {
        calDeb.add(Calendar.DAY_OF_MONTH, days);
        getData();
    }

    private void getData() {
        Calendar calFin = (Calendar) calDeb.clone();
        calFin.add(Calendar.DAY_OF_MONTH, 6);
        tvPeriod.setText(DateUtils.getFormatter("dd/MM/yyyy").format(calDeb.getTime()) + " - "
                + DateUtils.getFormatter("dd/MM/yyyy").format(calFin.getTime()));
        pbLoading.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
        llList.removeAllViews();

        StickerHistoryCache.getInstance(this).setList(null);
        StickerHistoryRest.getInstance(this).getHistory(calDeb.getTime(), calFin.getTime(), new CallBack() {
            @Override
            public void run(Object... args) {
                pbLoading.setVisibility(View.GONE);
                boolean success = args != null && args.length > 0 && Boolean.TRUE.equals(args[0]);
                List<HaccpSticker> list = StickerHistoryCache.getInstance(StickerHistoryMainActivity.this).getList();
                if (!success || list == null || list.isEmpty()) {
                    tvNoData.setText(success ? "Aucune étiquette imprimée sur la période" : "Impossible de récupérer l'historique");
                    tvNoData.setVisibility(View.VISIBLE);
                    return;
                }
                showList(list);
            }
        });
    }

    private void showList(List<HaccpSticker> list) {
        List<HaccpSticker> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<HaccpSticker>() {
            @Override
            public int compare(HaccpSticker a, HaccpSticker b) {
                if (a.getDate() == null) return 1;
                if (b.getDate() == null) return -1;
                return b.getDate().compareTo(a.getDate());
            }
        });
        for (HaccpSticker sticker : sorted) {
            StringBuilder text = new StringBuilder();
            if (sticker.getDate() != null) {
                text.append(DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(sticker.getDate())).append(" - ");
            }
            text.append(getObjectName(sticker));
            if (sticker.getNbCopy() != null) {
                text.append(" - x").append(sticker.getNbCopy());
            }
            if (sticker.getDate() != null || sticker.getDlc() != null) {
                text.append("\nDLC : ").append(DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(HaccpStickerUtil.getDlcCal(sticker).getTime()));
            }
            TextView row = new TextView(this);
            row.setTextSize(18);
            row.setPadding(16, 12, 16, 12);
            row.setText(text);
            llList.addView(row);
        }
    }

    private String getObjectName(HaccpSticker sticker) {
        Object object = sticker.getObject();
        if (object instanceof HaccpPrdSticker) {
            HaccpPrdSticker prdSticker = (HaccpPrdSticker) object;
            HaccpPrd prd = prdSticker.getPrd() != null ? prdSticker.getPrd() : HaccpPrdDb.getInstance(this).getById(prdSticker.getIdPrd());
            if (prd != null) {
                return prd.getNom();
            }
        } else if (object instanceof HaccpTracProd) {
            HaccpTracProd tracProd = (HaccpTracProd) object;
            HaccpTracProdDb.getInstance(this).fetch(tracProd);
            if (tracProd.getFt() != null) {
                return tracProd.getFt().getNom() + " (" + tracProd.getNumLot() + ")";
            }
        }
        return "Objet inconnu";
    }
}
