/*
 * Shows the EtalonnageLine list given by setData as rows with an alternating background, a
 * formatted date, equipment, method, value, author and a conformity icon. The list starts null and
 * counts as empty until setData is called; each call replaces it whole and redraws every row.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.supervision;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.etalonnage.supervision.dto.EtalonnageLine;

import java.text.SimpleDateFormat;
import java.util.List;

public class EtalonnageSuperVisionAdapter extends RecyclerView.Adapter<EtalonnageSuperVisionAdapter.ViewHolder> {

    private static final String TAG = EtalonnageSuperVisionAdapter.class.getSimpleName();
    /**
     * A single day/month/year formatter shared by all instances and used only from
     * onBindViewHolder.
     */
    private static SimpleDateFormat SDF = new SimpleDateFormat("dd/MM/yyyy");

    private Context context;
    private List<EtalonnageLine> lines;

    /**
     * The context is used to inflate rows and to resolve colors and drawables.
     */
    public EtalonnageSuperVisionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public EtalonnageSuperVisionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(this.context)
                .inflate(R.layout.haccp_etalonnage_supervision_list_item, parent, false);

        return new ViewHolder(v);
    }

    /**
     * Even positions get lightblue50 and odd ones lightblue100, so row 0 is the lighter shade, row
     * 1 the darker, and so on.
     */
    @Override
    public void onBindViewHolder(EtalonnageSuperVisionAdapter.ViewHolder holder, int position) {
        // Alterne les couleurs
        holder.rootView.setBackgroundColor(
                position % 2 == 0?
                        ContextCompat.getColor(context, R.color.lightblue50):
                        ContextCompat.getColor(context, R.color.lightblue100)
        );

        EtalonnageLine line = lines.get(position);

        holder.tvDate.setText(SDF.format(line.getDate()));

        holder.tvMateriel.setText(line.getMateriel());
        holder.tvMethode.setText(line.getMethode());
        holder.tvUtilisateur.setText(line.getUtilisateur());

        // Formatage de la valeur
        if(line.getValeur() != null) {
            holder.tvValeur.setText(line.getValeur().toString());
        } else {
            // Rows are recycled, so a null value must clear the text left by an earlier row; the
            // blank day rows built by the activity take this branch.
            holder.tvValeur.setText("");
        }

        // Formatage de la conformité
        if(line.getConforme() != null) {
            // Visibility is reset here because a recycled view may have been hidden by an earlier
            // row.
            holder.ivConformite.setVisibility(View.VISIBLE);
            if(line.getConforme()) {
                holder.ivConformite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_ok));
            } else {
                holder.ivConformite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_warning));
            }
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout. Blank day rows have
            // no conformity and land here.
            holder.ivConformite.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps the given list by reference and redraws every row.
     */
    public void setData(List<EtalonnageLine> lines) {
        this.lines = lines;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero until setData has been called.
        return lines != null?lines.size():0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvDate)
        public TextView tvDate;

        @BindView(R.id.tvMateriel)
        public TextView tvMateriel;

        @BindView(R.id.tvMethode)
        public TextView tvMethode;

        @BindView(R.id.tvValeur)
        public TextView tvValeur;

        @BindView(R.id.tvUtilisateur)
        public TextView tvUtilisateur;

        @BindView(R.id.ivConformite)
        public ImageView ivConformite;

        /**
         * Kept so onBindViewHolder can set the whole row's background.
         */
        private View rootView;

        public ViewHolder(View v) {
            super(v);
            this.rootView = v;
            // Fills the annotated view fields from the row view; they are null before this line.
            ButterKnife.bind(this, v);
        }

    }
}
