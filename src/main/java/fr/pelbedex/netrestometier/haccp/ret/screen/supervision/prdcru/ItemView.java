/*
 * One grid cell: a vertical LinearLayout that inflates the cell layout into itself and keeps its
 * temperature and quantity TextViews. The adapter writes them through the two setters and sets
 * color and visibility through the getters. All three constructors set the orientation and inflate
 * the same way, so the cell behaves the same whether built from code or from XML.
 */
package fr.pelbedex.netrestometier.haccp.ret.screen.supervision.prdcru;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.R;

public class ItemView extends LinearLayout {

    private TextView tvTemperature;
    private TextView tvQuantite;

    public ItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        buildView();
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        buildView();
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        buildView();
    }

    private void buildView() {
        // Inflating with attachToRoot true adds the layout's views under this view and returns
        // this, so the lookups search the cell's own children.
        View v = LayoutInflater.from(getContext())
                .inflate(R.layout.haccp_ret_prd_cru_supervision_item, this, true);

        tvTemperature = v.findViewById(R.id.tvTemperature);
        tvQuantite = v.findViewById(R.id.tvQuantite);
    }

    /**
     * A null temperature clears the text; otherwise it is shown in degrees Celsius, so 3.5 gives
     * "Temp. : 3.5°C".
     */
    public void setTemperature(Double temperature) {
        if (temperature == null) {
            tvTemperature.setText("");
        } else {
            tvTemperature.setText("Temp. : " + temperature + "°C");
        }
    }

    /**
     * A null quantity shows "-"; otherwise the value is followed by the unit, which the adapter
     * passes as an empty string when the unit is unknown.
     */
    public void setQuantite(Double quantite, String unite) {
        if (quantite == null) {
            tvQuantite.setText("-");
        } else {
            tvQuantite.setText("Qté : " + quantite + " " + unite);
        }
    }

    public TextView getTemperatureTextView() {
        return tvTemperature;
    }

    public TextView getQuantiteTextView() {
        return tvQuantite;
    }
}
