/*
 * A vertical cell that inflates its own layout and shows a start and an end temperature as text.
 * The setters format a value with its label and unit, or blank the text for null. The getters
 * expose the two TextViews so that callers can write other text or change colors directly.
 */
package fr.pelbedex.netrestometier.haccp.ret.screen.supervision.equipements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.R;

public class ItemView extends LinearLayout {

    private TextView tvTemperatureDebut;
    private TextView tvTemperatureFin;

    public ItemView(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        buildView();
    }

    public ItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        buildView();
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        buildView();
    }

    /**
     * Inflating with this as root and attachToRoot true returns this view, so the lookups search
     * the inflated children.
     */
    private void buildView()
    {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.haccp_ret_equipements_supervision_item, this, true);

        tvTemperatureDebut = v.findViewById(R.id.tvTemperatureDebut);
        tvTemperatureFin = v.findViewById(R.id.tvTemperatureFin);
    }

    public void setTemperatureDebut(Double temperatureDebut)
    {
        if (temperatureDebut == null)
            tvTemperatureDebut.setText("");
        else
            tvTemperatureDebut.setText("T° début : " + temperatureDebut + "°C");
    }

    /**
     * For example 4.5 gives "T° fin : 4.5°C", while a null value clears the text.
     */
    public void setTemperatureFin(Double temperatureFin)
    {
        if (temperatureFin == null)
            tvTemperatureFin.setText("");
        else
            tvTemperatureFin.setText("T° fin : " + temperatureFin + "°C");
    }

    public TextView getTemperatureDebutTextView()
    {
        return tvTemperatureDebut;
    }

    public TextView getTemperatureFinTextView()
    {
        return tvTemperatureFin;
    }
}
