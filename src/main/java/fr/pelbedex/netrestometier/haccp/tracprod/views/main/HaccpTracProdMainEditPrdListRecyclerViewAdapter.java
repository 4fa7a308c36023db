/*
 * Shows a vertical list of product entries, each row holding the product name and a horizontal
 * strip of that entry's photos. The constructor orders the entries once, by the product's prdFt
 * order value. onBindViewHolder fills a row and stores its entry as the row's tag, and the row's
 * click listener reads that tag back and passes the entry to onClickItem, which a subclass
 * supplies. Each row holder owns its own photo gallery adapter, which receives the entry's photo
 * list on every bind.
 */
package fr.pelbedex.netrestometier.haccp.tracprod.views.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProdPrd;
import fr.pelbedex.netrestometier.model.HaccpPhoto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class HaccpTracProdMainEditPrdListRecyclerViewAdapter extends RecyclerView.Adapter<HaccpTracProdMainEditPrdListRecyclerViewAdapter.MyViewHolder> {
    private List<HaccpTracProdPrd> list;
    private final Context mContext;

    /**
     * Sorts the caller's list in place, so the caller sees the new order too; an entry with no
     * prdFt or no order counts as 0. For orders null, 2, 1 the result is null, 1, 2, and because
     * Collections.sort is stable, entries with equal orders keep their input order.
     */
    public HaccpTracProdMainEditPrdListRecyclerViewAdapter(List<HaccpTracProdPrd> list, Context context) {
        Collections.sort(list, new Comparator<HaccpTracProdPrd>() {
            @Override
            public int compare(HaccpTracProdPrd p1, HaccpTracProdPrd p2) {
                Integer o1 = 0;
                Integer o2 = 0;
                if (p1.getPrdFt() != null && p1.getPrdFt().getOrder() != null)
                    o1 = p1.getPrdFt().getOrder();
                if (p2.getPrdFt() != null && p2.getPrdFt().getOrder() != null)
                    o2 = p2.getPrdFt().getOrder();
                return o1.compareTo(o2);
            }
        });

        this.list = list;
        this.mContext = context;
    }

    public abstract void onClickItem(HaccpTracProdPrd item);

    @Override
    public HaccpTracProdMainEditPrdListRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.haccp_trac_prod_main_edit_prd_item_layout, parent, false);
        return new HaccpTracProdMainEditPrdListRecyclerViewAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HaccpTracProdMainEditPrdListRecyclerViewAdapter.MyViewHolder holder, final int listPosition) {
        HaccpTracProdPrd item = list.get(listPosition);
        if (item.getPrdFt() != null)
            holder.llLabel.setText(item.getPrdFt().getPrd().getNom());
        else
            holder.llLabel.setText("inconnu");
        holder.rvAdapter.setData(list.get(listPosition).getPhotos());
        holder.rvAdapter.setRowIndex(listPosition);
        // The click listener in MyViewHolder reads this tag, so it is set on every bind, since a
        // holder is reused for other positions.
        holder.itemView.setTag(item);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Non-static, so its click listener can call the adapter's onClickItem and its setup can use
     * mContext.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvNom)
        public TextView llLabel;
        @BindView(R.id.rvPhotos)
        public RecyclerView rvPhotos;
        public List<HaccpPhoto> photos;
        private HaccpTracProdMainEditPrdPhotoGalleryRecyclerViewAdapter rvAdapter;

        public MyViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HaccpTracProdPrd item = (HaccpTracProdPrd) itemView.getTag();
                    onClickItem(item);
                }
            });
            photos = new ArrayList<>();
            // The gallery scrolls horizontally and asks for square thumbnails 300 wide instead of
            // the gallery adapter's default width of 600.
            rvPhotos.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            rvAdapter = new HaccpTracProdMainEditPrdPhotoGalleryRecyclerViewAdapter();
            rvAdapter.setSquareThumbnail(true);
            rvAdapter.setThumbnailWidth(300);
            rvPhotos.setAdapter(rvAdapter);
        }
    }
}
