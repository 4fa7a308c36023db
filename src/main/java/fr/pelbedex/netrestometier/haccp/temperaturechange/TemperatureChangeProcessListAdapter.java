/*
 * An abstract RecyclerView adapter that draws each TemperatureChangeProcessListItem as a card in
 * one of three states. With no process object the card shows an add prompt. A running process
 * shows its start time and temperature with a spinning status icon. An ended process shows start
 * and end times and temperatures, the duration, and a pass or fail icon and colours. Subclasses
 * decide pass or fail through isTestOk, isTimeOk and isTempOk. onBindViewHolder stores each item
 * as its row's tag so the click handlers can read it back. Clicks reach the caller through a
 * wrapper, built by setActionCommunicator, that drops repeated clicks on the same item id.
 */
package fr.pelbedex.netrestometier.haccp.temperaturechange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseTemperatureRelatedDataObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class TemperatureChangeProcessListAdapter extends RecyclerView.Adapter<TemperatureChangeProcessListAdapter.ListItemViewholder> {

  protected String TAG = TemperatureChangeProcessListAdapter.class.getSimpleName();

  // is selected row index
  private int selectedPosition = -1;

  private List<TemperatureChangeProcessListItem> list;
  private Context context;

  /**
   * The id of the last item passed to the caller; it starts at -1 so the first click on any other
   * id gets through.
   */
  private Long currentSelectedId = -1L;

  /**
   * Holds the de-duplicating wrapper built in setActionCommunicator, not the caller's own object.
   */
  private ActionCommunicator actionCommunicator;

  public class ListItemViewholder extends RecyclerView.ViewHolder {

    private CardView cv;
    private ImageView ivPicture;
    private TextView tvLabel1;
    private TextView tvDetails;
    private TextView tvStatusValue;
    private TextView tvDetailsDate;
    private ImageView ivFav;

    private LinearLayout llRunning;
    private TextView tvRunningTimeStart;
    private TextView tvRunningTempStart;

    private LinearLayout llFinished;
    private TextView tvFinishedTimeStart;
    private TextView tvFinishedTempStart;
    private TextView tvFinishedTimeEnd;
    private TextView tvFinishedTempEnd;

    private ImageView ivIconStatus;

    public ListItemViewholder(View itemView, final ActionCommunicator actionCommunicator) {
      super(itemView);

      cv = itemView.findViewById(R.id.card_view);
      ivPicture = itemView.findViewById(R.id.ivPicture);
      tvLabel1 = itemView.findViewById(R.id.materielLabel1);
      tvDetails = itemView.findViewById(R.id.tvDetails);
      tvStatusValue = itemView.findViewById(R.id.tvStatusValue);
      tvDetailsDate = itemView.findViewById(R.id.tvDetailsDate);
      ivFav = itemView.findViewById(R.id.ivFav);

      llRunning = itemView.findViewById(R.id.llRunning);

      tvRunningTimeStart = itemView.findViewById(R.id.tvRunningTimeStart);
      tvRunningTempStart = itemView.findViewById(R.id.tvRunningTempStart);

      llFinished = itemView.findViewById(R.id.llFinished);
      tvFinishedTimeStart = itemView.findViewById(R.id.tvFinishedTimeStart);
      tvFinishedTempStart = itemView.findViewById(R.id.tvFinishedTempStart);
      tvFinishedTimeEnd = itemView.findViewById(R.id.tvFinishedTimeEnd);
      tvFinishedTempEnd = itemView.findViewById(R.id.tvFinishedTempEnd);

      ivIconStatus = itemView.findViewById(R.id.ivIconStatus);

      // This listener is set on the same view as the card listener in onCreateViewHolder, so it
      // replaces that one.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // Ignores clicks while the row has no adapter position, such as during a removal or a
          // layout change.
          if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
          // Updating old as well as new positions
          notifyItemChanged(selectedPosition);
          // The previous row has just been refreshed so it loses its highlight; now record the new
          // row and refresh it.
          selectedPosition = getAdapterPosition();
          notifyItemChanged(selectedPosition);

          // The tag was set in onBindViewHolder.
          actionCommunicator.onClick((TemperatureChangeProcessListItem) v.getTag());
        }
      });
    }
  }

  public TemperatureChangeProcessListAdapter(Context context,
                                             List<TemperatureChangeProcessListItem> list) {
    this.context = context;
    this.list = list;
  }

  @Override
  public ListItemViewholder onCreateViewHolder(ViewGroup parent, int viewType) {

    // The inflated layout's root must be a CardView for this cast to work.
    final CardView item = (CardView) LayoutInflater.from(parent.getContext())
        .inflate(R.layout.haccp_surgel_list_item, parent, false);

    final RelativeLayout rlWrapper = (RelativeLayout) item.findViewById(R.id.rlWrapper);

    // The wrapper only gets a listener when a communicator is already set at the time the view is
    // created.
    if (actionCommunicator != null) {

      item.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          actionCommunicator.onClick((TemperatureChangeProcessListItem) v.getTag());
        }
      });

      // callOnClick runs whatever listener the card holds when clicked, which after the holder
      // constructor is the holder's listener.
      rlWrapper.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

          // logique :
          // si le click est fait au niveau du wrapeur (c'est à dire à l'intérieur de la cardview
          // mais en dehors des autres elem intérieurs
          // alors on déclenche le clic global sur la cardview
          item.callOnClick();
        }
      });
    }

    // new view
    return new ListItemViewholder(item, actionCommunicator);
  }

  @Override
  public void onBindViewHolder(ListItemViewholder viewholder, int position) {

    TemperatureChangeProcessListItem item = list.get(position);

    // Views are recycled, so the tag must be rewritten on every bind for clicks to report the
    // right item.
    viewholder.itemView.setTag(item);

    final boolean isSelected = selectedPosition == position;

    // The background is reset on each bind because an ended row turns it grey and recycled views
    // keep old state.
    viewholder.cv.setBackgroundColor(
        HaccpApplication.getInstance().getApplicationContext()
            .getResources().getColor(R.color.md_light_blue_100));
    viewholder.itemView.setSelected(isSelected);

    // Without a product, neither the running nor the ended block runs, and only the fallback label
    // code below applies.
    boolean hasPrdUse = item.prdUse != null && item.prdUse.getPrd() != null;

    // RAZ de l'état d'affichage initial

    viewholder.ivFav.setVisibility(View.GONE);

    if (item.prdPictureBitmap != null) {

      viewholder.ivPicture.setImageBitmap(item.prdPictureBitmap);
    } else {
      viewholder.ivPicture.setImageResource(R.drawable.ic_image_48_grey);
    }

    Boolean isFavorite = hasPrdUse ? item.prdUse.getFavorite() : false;

    viewholder.ivFav.setVisibility(isFavorite ? View.VISIBLE : View.GONE);

    viewholder.tvDetailsDate.setVisibility(View.GONE);

    // 1er état affichage : en attente

    if (item.obj == null) {

      // No process object yet: the row shows the add icon and the add prompt.
      viewholder.ivIconStatus.setImageResource(R.drawable.ic_plus_48_blue);
      viewholder.tvDetails.setText("Ajouter une opération");
    }

    // This is hidden first and shown only if the running check below passes.
    viewholder.llRunning.setVisibility(View.GONE);

    // 2nd état : en cours

    if (hasPrdUse && TemperatureChangeProcessUtils.isRunning(item.obj)) {

      // The running state applies only when start date and temperature are set and the stop data
      // is not complete.
      viewholder.llRunning.setVisibility(View.VISIBLE);
      viewholder.tvDetails.setText("En cours");

      // affiche la date si ce n'est pas le jour même

      Date startDateAsDate = item.obj.getDateStart();
      Date currentDate = new Date();

      // Example: a start yesterday at 22:00 viewed today shows its "dd MMM" date, while a start
      // today leaves the date hidden.
      if (!(DateUtils.isSameDay(startDateAsDate, currentDate))) {

        viewholder.tvDetailsDate.setVisibility(View.VISIBLE);

        viewholder.tvDetailsDate.setText(DateUtils.getFormatter("dd MMM").format(item.obj.getDateStart()));
      }

      SimpleDateFormat sdfHeure = DateUtils.getFormatter("HH:mm");

      viewholder.tvRunningTimeStart.setText(sdfHeure.format(item.obj.getDateStart()));
      viewholder.tvRunningTempStart.setText(item.obj.getTempStart() + "°C");

      // icone de status
      viewholder.ivIconStatus.setImageResource(R.drawable.ic_timer_sand_48_blue);

      // on anime l'icone
      RotateAnimation rotate = new RotateAnimation(
          0, 360,
          Animation.RELATIVE_TO_SELF,
          0.5f, Animation.RELATIVE_TO_SELF,
          0.5f);

      // One full turn takes 700 ms and starts after a 1.5 s delay; it repeats forever around the
      // icon's centre.
      rotate.setDuration(700);
      rotate.setStartOffset(1500);
      rotate.setInterpolator(new LinearInterpolator());
      rotate.setRepeatCount(Animation.INFINITE);

      viewholder.ivIconStatus.startAnimation(rotate);
    }

    // This is hidden first and shown only if the ended check below passes.
    viewholder.llFinished.setVisibility(View.GONE);

    // 3ème état : terminé

    if (hasPrdUse && TemperatureChangeProcessUtils.isEnded(item.obj)) {

      // MàJ du bckgd de la row
      viewholder.cv.setBackgroundColor(HaccpApplication.getInstance().getApplicationContext().getResources()
          .getColor(R.color.md_grey_200));

      // The label is greyed for ended rows.
      viewholder.tvLabel1.setTextColor(HaccpApplication.getInstance().getApplicationContext()
          .getResources().getColor(R.color.grey500));

      viewholder.llFinished.setVisibility(View.VISIBLE);
      viewholder.tvDetails.setText("Terminé");
      viewholder.tvDetails.setTextColor(HaccpApplication.getInstance().getApplicationContext()
          .getResources().getColor(R.color.black));

      // affiche la date si ce n'est pas le jour même

      Date startDateAsDate = item.obj.getDateStart();
      Date currentDate = new Date();

      if (!(DateUtils.isSameDay(startDateAsDate, currentDate))) {

        viewholder.tvDetailsDate.setVisibility(View.VISIBLE);

        viewholder.tvDetailsDate.setText(DateUtils.getFormatter("dd MMM").format(item.obj.getDateStart()));
      }

      // màj pastille

      boolean testOk = isTestOk(item);

      // The pass or fail icon comes from the subclass's isTestOk.
      viewholder.ivIconStatus.setImageDrawable(HaccpApplication.getInstance().getApplicationContext().getResources()
          .getDrawable(testOk ? R.drawable.ic_check_circle_outline_48_green :
              R.drawable.ic_close_circle_outline_48_red));

      // calc de la durée du timer

      viewholder.tvStatusValue.setText(DateUtils.getSecondToHourMin(TemperatureChangeProcessUtils.getDuration(item.obj)));

      // conditionne la couleur du timer

      boolean isTimeOk = isTimeOk(item);

      // Example: a start at 10:00:00 and a stop at 11:30:00 give getDuration 5400 seconds for the
      // timer text, which turns red when the subclass's isTimeOk is false.
      viewholder.tvStatusValue.setTextColor(HaccpApplication.getInstance().getApplicationContext().getResources()
          .getColor(isTimeOk ? R.color.black : R.color.red500));

      SimpleDateFormat sdfHeure = DateUtils.getFormatter("HH:mm");

      viewholder.tvFinishedTimeStart.setText(sdfHeure.format(item.obj.getDateStart()));
      // The ended state guarantees a non-null stop date, so formatting it is valid here.
      viewholder.tvFinishedTimeEnd.setText(sdfHeure.format(item.obj.getDateStop()));

      viewholder.tvFinishedTempStart.setText(item.obj.getTempStart() + "°C");
      viewholder.tvFinishedTempEnd.setText(item.obj.getTempEnd() + "°C");

      // gestion de la couleur de la temp. de fin
      boolean isTempOk = isTempOk(item);

      // The end temperature turns red when the subclass's isTempOk rejects it.
      viewholder.tvFinishedTempEnd.setTextColor(HaccpApplication.getInstance().getApplicationContext()
          .getResources()
          .getColor(isTempOk ? R.color.black : R.color.red500));
    }

    // Titre de l'étape
    if (!hasPrdUse) {

      // With no product, the label defaults to "inconnu" and the product name saved in the object
      // is used when one is available.
      viewholder.tvLabel1.setText("inconnu");
      viewholder.tvDetails.setText("Le produit utilisé pour ce contrôle n'exite plus");

      // The cast fails for objects of another type, and a null obj throws on the name lookup. Both
      // cases are logged and the default label is kept.
      try {

        // on récupère le nom du produit depuis l'object

        PrdUseTemperatureRelatedDataObject objToTest = (PrdUseTemperatureRelatedDataObject) item.obj;

        if (objToTest.getPrdName() != null) {

          viewholder.tvLabel1.setText(objToTest.getPrdName());
        }
      } catch (Exception e) {

        Logger.e(TAG, "impossible de récupérer le nom du produit depuis l'object", e);
      }
    } else {

      String prdName = item.prdUse != null && item.prdUse.getPrd() != null ?
          item.prdUse.getPrd().getNom() : "inconnu";

      viewholder.tvLabel1.setText(prdName);
      // The text colour is reset on each bind because recycled views may carry another row's
      // colour.
      viewholder.tvLabel1.setTextColor(HaccpApplication.getInstance().getApplicationContext()
          .getResources().getColor(R.color.grey800));
    }
  }

  /**
   * Wraps the caller's communicator so that clicks on items with ids 5, 5, 7 forward only 5 and 7.
   * Once an id has been forwarded, further clicks on it are dropped until a different item is
   * clicked.
   */
  public void setActionCommunicator(final ActionCommunicator actionCommunicator) {

    this.actionCommunicator = new ActionCommunicator() {
      @Override
      public void onClick(TemperatureChangeProcessListItem temperatureChangeProcessListItem) {

        // on protège le click pour ne pas déclencher 2 fois de suite l'action sur le même objet

        if (currentSelectedId == null ||
            !currentSelectedId.equals(temperatureChangeProcessListItem.getId())) {

          actionCommunicator.onClick(temperatureChangeProcessListItem);

          currentSelectedId = temperatureChangeProcessListItem.getId();
        }
      }
    };
  }

  @Override
  public int getItemCount() {
    // The list must be non-null, since its size is read directly.
    return list.size();
  }

  /**
   * This replaces the list reference without notifying observers, so the visible rows change only
   * after a notify call.
   */
  public void setData(List<TemperatureChangeProcessListItem> list) {
    this.list = list;
  }

  public List<TemperatureChangeProcessListItem> getList() {
    return list;
  }

  // ActionCommunicator implementation relative to this adapter
  public interface ActionCommunicator {

    /**
     * Receives the item stored as the clicked row's tag.
     */
    void onClick(TemperatureChangeProcessListItem temperatureChangeProcessListItem);
  }

  /**
   * The result only matters for ended rows, where it picks the check or cross icon.
   */
  protected abstract boolean isTestOk(TemperatureChangeProcessListItem item);

  /**
   * The result only matters for ended rows, where false colours the duration red.
   */
  protected abstract boolean isTimeOk(TemperatureChangeProcessListItem item);

  /**
   * The result only matters for ended rows, where false colours the end temperature red.
   */
  protected abstract boolean isTempOk(TemperatureChangeProcessListItem item);
}
