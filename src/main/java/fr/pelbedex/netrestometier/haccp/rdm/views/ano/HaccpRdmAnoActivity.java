package fr.pelbedex.netrestometier.haccp.rdm.views.ano;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmAnoMotif;
import fr.pelbedex.netrestometier.haccp.rdm.views2.activity.RdmAnoActivity;
import fr.pelbedex.netrestometier.views.BaseActivity;

/**
 * Refusal of a reception (reception id in the "ID_RDM" extra): the reception's summary, then its
 * refusal reasons and what becomes of the product, each saved when chosen.
 */
public class HaccpRdmAnoActivity extends BaseActivity {

    public static final String EXTRA_ID_RDM = "ID_RDM";

    private HaccpRdm rdm;
    private TextView tvMotifValue;
    private TextView tvValueDevenirPrd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = HaccpRdmAnoActivity.class.getSimpleName();
        setContentView(R.layout.haccp_rdm_ano_activity);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.haccp_rdm_topic_name));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_left_24_white);
        }

        rdm = HaccpRdmDb.getInstance(this).getById(getIntent().getLongExtra(EXTRA_ID_RDM, -1L));
        if (rdm == null) {
            finish();
            return;
        }

        if (savedInstanceState == null) {
            HaccpRdmAnoRecapFragment recap = new HaccpRdmAnoRecapFragment();
            recap.setRdm(rdm);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, recap).commit();
        }

        tvMotifValue = findViewById(R.id.tvMotifValue);
        tvValueDevenirPrd = findViewById(R.id.tvValueDevenirPrd);
        findViewById(R.id.llMotifClick).setOnClickListener(v -> RdmAnoActivity.chooseMotifs(this, rdm, this::save));
        findViewById(R.id.llDevenirPrdClick).setOnClickListener(v -> RdmAnoActivity.chooseDevenirPrd(this, rdm, this::save));
        updateDisplay();
    }

    private void updateDisplay() {
        StringBuilder motifs = new StringBuilder();
        if (rdm.getMotifs() != null) {
            for (HaccpRdmAnoMotif motif : rdm.getMotifs()) {
                if (motifs.length() > 0) motifs.append(", ");
                motifs.append(motif.getLabel());
            }
        }
        tvMotifValue.setText(motifs.length() > 0 ? motifs.toString() : getString(R.string.haccp_rdm_ano_warning_motif));
        tvValueDevenirPrd.setText(rdm.getDevenirPrd() != null ? rdm.getDevenirPrd().getLabel() : getString(R.string.haccp_rdm_ano_warning_devenir));
    }

    private void save() {
        HaccpRdmDb db = HaccpRdmDb.getInstance(this);
        db.update(rdm);
        db.commit();
        updateDisplay();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
