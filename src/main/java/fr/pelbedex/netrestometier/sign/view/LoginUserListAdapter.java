/*
 * RecyclerView adapter that lists users for login, showing each name with a photo, a loading mark
 * or a default icon. toItemList builds the items, loading each user's photo from storage and
 * scaling it to 80x80. A click goes first to the holder's listener, which moves the highlighted
 * position. It then goes to the wrapper from setActionCommunicator, which forwards it only when
 * the item's uid differs from the last one forwarded. setActionCommunicator must be called before
 * holders are created, because each holder keeps the communicator it received at creation.
 */
package fr.pelbedex.netrestometier.sign.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.ImageUtils;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.model.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoginUserListAdapter extends RecyclerView.Adapter<LoginUserListAdapter.ListItemViewholder> {
    private final static String TAG = LoginUserListAdapter.class.getSimpleName();
    private Context context;
    private List<ListItem> list;
    private int selectedPosition = RecyclerView.NO_POSITION;
    private String currentSelectedId = null;    // used to prevent from double selection
    private ActionCommunicator actionCommunicator;

    public LoginUserListAdapter(Context context, List<ListItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ListItemViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.login_user_item_layout, parent, false);
        if (actionCommunicator != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    actionCommunicator.onClick(v, (ListItem) v.getTag());
                    itemView.callOnClick();
                }
            });
        }
        // The holder keeps the current communicator. A later call to setActionCommunicator does
        // not reach holders that already exist, and a holder created while it is null has no
        // listener to call on click.
        return new ListItemViewholder(itemView, actionCommunicator);
    }

    @Override
    public void onBindViewHolder(ListItemViewholder holder, int position) {
        ListItem li = list.get(position);
        // The ListItem is stored as the view's tag so the click listeners can get it back from the
        // view.
        holder.itemView.setTag(li);
        holder.itemView.setSelected(li.selected);
        User theUser = li.user;
        ImageView ivPhoto = (ImageView) holder.itemView.findViewById(R.id.ivPhoto);
        ImageView ivDefault = (ImageView) holder.itemView.findViewById(R.id.ivDefault);
        ImageView ivLoading = (ImageView) holder.itemView.findViewById(R.id.ivLoading);
        CardView cvPhoto = (CardView) holder.itemView.findViewById(R.id.cvPhoto);

        // Holders are recycled and may still show the previous row's state. All three image views
        // are hidden first, then exactly one is shown.
        ivDefault.setVisibility(View.GONE);
        ivLoading.setVisibility(View.GONE);
        cvPhoto.setVisibility(View.GONE);

        // Loading takes priority over a picture that is already decoded.
        if (li.loading) {
            ivLoading.setVisibility(View.VISIBLE);
        } else if (li.bmPicture != null) {
            ivPhoto.setImageBitmap(li.bmPicture);
            cvPhoto.setVisibility(View.VISIBLE);
        } else {
            ivDefault.setVisibility(View.VISIBLE);
        }
        TextView tv = (TextView) holder.itemView.findViewById(R.id.tvText);
        tv.setText(theUser.getPrenom() + " " + theUser.getNom());
    }

    /**
     * Copies the given items into a new list, so later changes to the caller's list do not affect
     * the adapter, then refreshes every row.
     */
    public void updateData(List<ListItem> listItem) {
        list = new ArrayList<>();
        list.addAll(listItem);
        this.notifyDataSetChanged();
    }

    public void setActionCommunicator(final ActionCommunicator ac) {
        // The wrapper forwards a click on the same uid twice in a row only once, and a click on
        // another uid becomes the new current id. An item with a null uid is forwarded every time,
        // since currentSelectedId then stays null.
        this.actionCommunicator = new ActionCommunicator() {
            @Override
            public void onClick(View view, ListItem li) {
                // prevent from double selection
                if (currentSelectedId == null ||
                        (!currentSelectedId.equals(li.uid))) {
                    ac.onClick(view, li);
                    currentSelectedId = li.uid;
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the caller's list itself and does not notify, so the caller must refresh the adapter
     * afterwards.
     */
    public void setData(List<ListItem> data) {
        this.list = data;
    }

    public List<ListItem> getList() {
        return list;
    }

    public ListItem getItem(int i) {
        return list.get(i);
    }

    public static List<ListItem> toItemList(List<User> userList) {
        List<ListItem> listitems = new ArrayList<>();
        //On charge/decode la photo du user
        File basePicture = GlobalSettings.getStoragePath("user" + File.separator);

        for (User user : userList) {
            ListItem item = new ListItem();

            item.selected = false;
            item.user = user;

            // Photos are read from "<storage user dir>/<type>/<id>". For example, HACCP user 42
            // maps to .../user/HACCP/42. uid and loading are left at their defaults.
            File baseUserPicture = new File(basePicture +
                    File.separator +
                    user.getType() +
                    File.separator);
            File loginPicture = new File(baseUserPicture, "" + user.getId());

            if (loginPicture.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(loginPicture.getAbsolutePath());
                // decodeFile returns null for a file that is not a readable image. The item then
                // keeps a null bmPicture and the row shows the default icon.
                if (bm != null) {
                    bm = ImageUtils.getSquaredBitmap(bm);
                    item.bmPicture = Bitmap.createScaledBitmap(bm, 80, 80, false);
                }
            }
            listitems.add(item);
        }
        return listitems;
    }

    public interface ActionCommunicator {
        void onClick(View v, ListItem li);
    }


    public static class ListItem {
        public Boolean selected;
        public String uid;
        public User user;
        public Bitmap bmPicture;
        public Boolean loading = false;
    }

    public class ListItemViewholder extends RecyclerView.ViewHolder {
        private TextView tvText;
        private ImageView ivDefault;
        private ImageView ivLoading;
        private CardView cvPhoto;
        private ImageView ivPhoto;

        public ListItemViewholder(View v, final ActionCommunicator listener) {
            super(v);
            tvText = (TextView) v.findViewById(R.id.tvText);
            ivDefault = (ImageView) v.findViewById(R.id.ivDefault);
            ivLoading = (ImageView) v.findViewById(R.id.ivLoading);
            cvPhoto = (CardView) v.findViewById(R.id.cvPhoto);
            ivPhoto = (ImageView) v.findViewById(R.id.ivPhoto);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This ignores clicks on a holder that is no longer bound to a position.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The old position is refreshed before selectedPosition is overwritten, then
                    // the new one, so both rows are rebound.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(selectedPosition);
                    // listener is the filtering wrapper if it was set before this holder was
                    // created, so the double-selection check runs after the highlight has moved.
                    listener.onClick(v, (ListItem) v.getTag());
                }
            });
        }
    }
}
