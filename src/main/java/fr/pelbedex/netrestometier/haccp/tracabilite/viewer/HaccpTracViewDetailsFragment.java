package fr.pelbedex.netrestometier.haccp.tracabilite.viewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogQteUnitFragment;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

/**
 * Details of the photo shown in the viewer: its day, lot number and quantity with unit. Edits are
 * kept here until fillPhoto copies them onto the photo.
 */
public class HaccpTracViewDetailsFragment extends BaseFragment {

    private TextView tvDate;
    private EditText etNumeroLot;
    private TextView tvQuantite;

    private Double qte;
    private HaccpPrdUnite unite;

    @Override
    protected int getLayoutResource() {
        return R.layout.haccp_trac_view_details_fragment_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tvDate = view.findViewById(R.id.tvDate);
        etNumeroLot = view.findViewById(R.id.etNumeroLot);
        tvQuantite = view.findViewById(R.id.tvQuantite);
        LinearLayout llQteClick = view.findViewById(R.id.llQteClick);
        llQteClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editQuantite();
            }
        });
        return view;
    }

    public void setPhoto(HaccpTracPhoto photo) {
        tvDate.setText(photo.getDatePhoto() != null ? DateUtils.getFormatter("dd/MM/yyyy").format(photo.getDatePhoto()) : "");
        etNumeroLot.setText(photo.getNumeroLot() != null ? photo.getNumeroLot() : "");
        qte = photo.getQte();
        unite = photo.getUnite() != null ? photo.getUnite() : HaccpPrdUniteDb.getInstance(getActivity()).getById(photo.getIdUnite());
        showQuantite();
    }

    /**
     * Copies the edited lot number and quantity onto the photo.
     */
    public void fillPhoto(HaccpTracPhoto photo) {
        String numeroLot = etNumeroLot.getText().toString().trim();
        photo.setNumeroLot(numeroLot.isEmpty() ? null : numeroLot);
        photo.setQte(qte);
        photo.setUnite(unite);
        photo.setIdUnite(unite != null ? unite.getId() : null);
    }

    private void showQuantite() {
        if (qte != null) {
            tvQuantite.setText(qte + (unite != null ? " " + unite.getNom() : ""));
        } else {
            tvQuantite.setText(R.string.haccp_trac_view_no_quantite);
        }
    }

    private void editQuantite() {
        DialogQteUnitFragment.Builder builder = new DialogQteUnitFragment.Builder() {
            @Override
            public void onConfirm(Double newQte, HaccpPrdUnite newUnit) {
                qte = newQte;
                unite = newUnit;
                showQuantite();
            }

            @Override
            public void onCancel() {
            }
        };
        builder.setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.num_pad_quantity_dialog_title)
                .setConfirmText(getActivity().getString(R.string.record))
                .setCancelText(getActivity().getString(R.string.cancel))
                .setActivity(getActivity())
                .setQte(qte)
                .setUnit(unite);
        builder.show("qteUnitFragment");
    }
}
