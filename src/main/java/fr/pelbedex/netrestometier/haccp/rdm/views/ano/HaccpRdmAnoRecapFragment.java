/*
 * Shows a read-only summary of one goods reception record: supplier name, date and time, product
 * family, temperature, and quantity with its unit. The record must be handed in through setRdm
 * before the activity is created, because onActivityCreated reads it at once and looks up the
 * supplier, family and unit names from their databases by the ids it holds.
 */
package fr.pelbedex.netrestometier.haccp.rdm.views.ano;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouDb;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdFamilleDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdFamille;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

public class HaccpRdmAnoRecapFragment extends BaseFragment
{
    /**
     * Set only through setRdm; it must be non-null by the time onActivityCreated runs.
     */
    HaccpRdm rdm;

    /**
     * These view fields are filled by the matching _ViewBinding class and cleared again when it
     * unbinds.
     */
    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvInfos)
    TextView tvInfos;

    @BindView(R.id.tvPrdFam)
    TextView tvPrdFam;

    @BindView(R.id.tvTemp)
    TextView tvTemp;

    @BindView(R.id.tvQte)
    TextView tvQte;

    @BindView(R.id.tvUnit)
    TextView tvUnit;

    /**
     * Unit suffix read from resources and appended to the temperature.
     */
    String celcius;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        celcius = getActivity().getResources().getString(R.string.celcius_degree);

        HaccpFou fou = HaccpFouDb.getInstance(getActivity()).getById(rdm.getIdFou());
        tvName.setText(fou.getNom());

        // Pattern gives day/month/year then hour:minute on a 24-hour clock.
        tvInfos.setText(DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(rdm.getDate()));

        HaccpPrdFamille prdFam = HaccpPrdFamilleDb.getInstance(getActivity()).getById(rdm.getIdPrdFam());
        tvPrdFam.setText(prdFam.getNom());

        if (rdm.getTemp() != null)
        {
            // The Double is concatenated directly, so a temperature of 3.5 prints as "3.5"
            // followed by the degree string.
            tvTemp.setText(rdm.getTemp() + celcius);
        } else
        {
            tvTemp.setText("aucune saisie");
        }

        // Quantity and unit are shown only as a pair; if either is missing, both views keep the
        // text they already have.
        if (rdm.getQte() != null && rdm.getIdUnite() != null)
        {
            tvQte.setText("" + rdm.getQte());

            HaccpPrdUnite u = HaccpPrdUniteDb.getInstance(getActivity()).getById(rdm.getIdUnite());
            tvUnit.setText(u.getNom());
        }
    }

    public void setRdm(HaccpRdm rdm)
    {
        this.rdm = rdm;
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.haccp_rdm_ano_recap_fragment_layout;
    }
}
