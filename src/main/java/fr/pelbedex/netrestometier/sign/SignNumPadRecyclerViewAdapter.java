package fr.pelbedex.netrestometier.sign;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;

import java.util.List;

public class SignNumPadRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    protected CallBack mCb;

    protected Activity context;
    protected List<String> items;
    protected final int layoutId;


    public SignNumPadRecyclerViewAdapter(Activity context, List<String> items, int layoutId,
                                         CallBack cb) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        mCb = cb;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder h;
        String item = items.get(position);
        if(item != null) {
            h = (ViewHolder) holder;
            h.setItem(item);

            h.tvButton.setText(item);

            h.bind(item, mCb);

            setAnimation(h.view, position);

        } else {
            h = (ViewHolder) holder;
            h.view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected void setAnimation(View view, int position) {
        // Here you apply the animation when the view is bound
        view.animate().cancel();
        view.setTranslationY(100);
        view.setAlpha(0.f);
        view.animate().alpha(1.0f).translationY(0).setDuration(100).setStartDelay(position * 10);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        String item;
        ImageView imageView;
        TextView tvButton;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            tvButton = (TextView) view.findViewById(R.id.tvButton);
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public void bind(final String item, final CallBack cb) {
            tvButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    cb.run(new Object[]{item, event});
                    return false;
                } // end of  onTouch()
            }); // end onTouchListener()

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String item);
    }

}
