/*
 * Lists users by full name with a photo, a loading image or a default image. A photo is read from
 * a folder named after the user type under the user storage path, in a file named after the user
 * id. toItemList wraps users in UserItem objects, and updateData swaps in a new list and refreshes
 * the whole list.
 */
package fr.pelbedex.netrestometier.views.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import fr.pelbedex.netrestometier.ImageUtils;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.model.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserRecyclerViewAdapter extends RecyclerViewAdapter<UserRecyclerViewAdapter.UserItem> {

    public UserRecyclerViewAdapter(Activity activity, List items, int layoutId, OnItemClickListener listener){
        super(activity, items, layoutId, listener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        UserItem userItem = this.items.get(position);
        holder.view.setSelected(userItem.selected);
        User user = userItem.user;
        holder.bind(this.items.get(position), this.listener);

        ImageView ivPhoto = (ImageView) holder.view.findViewById(R.id.ivPhoto);
        ImageView ivDefault = (ImageView) holder.view.findViewById(R.id.ivDefault);
        ImageView ivLoading = (ImageView) holder.view.findViewById(R.id.ivLoading);
        CardView cvPhoto = (CardView) holder.view.findViewById(R.id.cvPhoto);

        File folderStorage = GlobalSettings.getStoragePath("user" + File.separator);
        // The file is <storage path>/<type>/<id>, so a user of type 2 with id 15 maps to the file
        // "15" in folder "2".
        File folder = new  File(folderStorage + File.separator + user.getType() + File.separator );
        File photo = new File(folder, user.getId() + "");

        // All three are hidden first so a recycled row keeps none of the previous user's images.
        ivDefault.setVisibility(View.GONE);
        ivLoading.setVisibility(View.GONE);
        cvPhoto.setVisibility(View.GONE);

        // Loading takes priority over the photo. A photo file that exists but cannot be decoded
        // leaves all three views hidden.
        if(userItem.loading){
            ivLoading.setVisibility(View.VISIBLE);
        }else if(photo.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(photo.getAbsolutePath());
            if (bitmap != null) {
                // Scaled with a 120 size argument, then squared, before being shown in the card.
                bitmap = ImageUtils.getScaledBitmap(bitmap, 120);
                bitmap = ImageUtils.getSquaredBitmap(bitmap);
                ivPhoto.setImageBitmap(bitmap);

                cvPhoto.setVisibility(View.VISIBLE);
            }
        }else{
            ivDefault.setVisibility(View.VISIBLE);
        }

        ((TextView) holder.view.findViewById(R.id.text)).setText(user.getPrenom() + " " + user.getNom());
    }

    public void updateData(List<UserItem> items){
        // Copied into a new list, so later changes to the caller's list do not reach the adapter
        // until updateData is called again.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public static List<UserItem> toItemList(List<User> users){
        List<UserItem> items = new ArrayList<>();

        File folderStorage = GlobalSettings.getStoragePath("user" + File.separator);

        for(User u: users){
            UserItem item = new UserItem();
            item.selected = false;
            item.user = u;

            File folder = new  File(folderStorage + File.separator + u.getType() + File.separator);
            File photo = new File(folder, u.getId()+"");

            // BitmapFactory.decodeFile returns null for a missing or unreadable file, which leaves
            // bmPicture null.
            Bitmap image = BitmapFactory.decodeFile(photo.getAbsolutePath());
            if(image != null) {
                // Forced to 120 by 120 without filtering, so a non-square image is stretched.
                image = Bitmap.createScaledBitmap(image, 120, 120, false);
                item.bmPicture = image;
            }

            items.add(item);
        }

        return items;
    }

    public static class UserItem {
        public Bitmap bmPicture;
        /**
         * Boxed flags; toItemList sets selected to false and loading starts false.
         */
        public Boolean selected;
        public User user;
        public Boolean loading = false;
    }
}
