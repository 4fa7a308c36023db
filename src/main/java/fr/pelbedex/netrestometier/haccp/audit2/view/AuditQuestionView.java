package fr.pelbedex.netrestometier.haccp.audit2.view;

import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.CameraUtilsImageSaver;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogNumPadFragment;
import fr.pelbedex.netrestometier.dialogs.DialogPhotoGalleryFragment;
import fr.pelbedex.netrestometier.haccp.audit2.AuditUtils;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditEntry;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModelQuestion;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditQuestionEntry;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditQuestionType;
import fr.pelbedex.netrestometier.haccp.hdf.model.CameraPhoto;
import fr.pelbedex.netrestometier.haccp.tracabilite.HaccpTracUtils;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The view of one audit question and its answer: yes/no buttons, a 0 to 5 scale or a typed number
 * depending on the question type, a "not evaluated" box for optional questions, a comment and a
 * photo. Every change goes into the answer entry and is reported through the communicator; a
 * validated audit is read only. The ignore flag is set (true) only on a question marked "not
 * evaluated", as the export sends its presence.
 */
public class AuditQuestionView {

    private static final int SELECT_MAX = 5;

    private final AuditDetailActivity activity;
    private final AuditQuestionEntry entry;
    private final AuditEntry auditEntry;
    private final AuditDetailActivity.Communicator communicator;

    private AuditModelQuestion question;
    private final Map<Integer, Button> buttonsByValue = new LinkedHashMap<>();
    private TextView tvValue;
    private TextView tvComment;
    private ImageView ivPhoto;
    private CheckBox cbNotUsed;

    public AuditQuestionView(AuditDetailActivity activity, AuditQuestionEntry entry, AuditEntry auditEntry,
                             AuditDetailActivity.Communicator communicator) {
        this.activity = activity;
        this.entry = entry;
        this.auditEntry = auditEntry;
        this.communicator = communicator;
    }

    private boolean isReadOnly() {
        return Boolean.TRUE.equals(auditEntry.getValidated());
    }

    public View getView(AuditModelQuestion question) {
        this.question = question;
        View view = LayoutInflater.from(activity).inflate(R.layout.audit_question_view, null);
        ((TextView) view.findViewById(R.id.tvLabel)).setText(question.getNom());

        LinearLayout llChoices = view.findViewById(R.id.llChoicesContainer);
        tvValue = view.findViewById(R.id.tvValue);
        tvValue.setVisibility(View.GONE);
        String type = question.getType();
        if (AuditQuestionType.YES_NO.getValue().equals(type)) {
            addButton(llChoices, 1, activity.getString(R.string.audit_answer_yes), R.drawable.button_green_selector);
            addButton(llChoices, 0, activity.getString(R.string.audit_answer_no), R.drawable.button_red_selector);
        } else if (AuditQuestionType.SELECT_INT.getValue().equals(type)) {
            for (int i = 0; i <= SELECT_MAX; i++) {
                boolean positive = question.getPositifValeur() != null && i >= question.getPositifValeur();
                addButton(llChoices, i, String.valueOf(i), positive ? R.drawable.button_green_selector : R.drawable.button_red_selector);
            }
        } else {
            tvValue.setVisibility(View.VISIBLE);
            tvValue.setOnClickListener(v -> openNumPad());
        }

        cbNotUsed = view.findViewById(R.id.cbNotUsed);
        cbNotUsed.setVisibility(Boolean.TRUE.equals(question.getOptional()) ? View.VISIBLE : View.GONE);
        cbNotUsed.setChecked(Boolean.TRUE.equals(entry.getIgnoreQuestion()));
        cbNotUsed.setEnabled(!isReadOnly());
        cbNotUsed.setOnClickListener(v -> {
            entry.setIgnoreQuestion(cbNotUsed.isChecked() ? Boolean.TRUE : null);
            communicator.onUpdate();
        });

        tvComment = view.findViewById(R.id.tvComment);
        view.findViewById(R.id.llComment).setOnClickListener(v -> openComment());

        ivPhoto = view.findViewById(R.id.ivPhoto);
        view.findViewById(R.id.llPhotoClick).setOnClickListener(v -> openPhoto());

        setValue(entry.getValue());
        return view;
    }

    private void addButton(LinearLayout container, final int value, String text, int background) {
        Button button = activity.getButtonView(text, background);
        button.setEnabled(!isReadOnly());
        button.setOnClickListener(v -> {
            entry.setValue(value);
            entry.setIgnoreQuestion(null);
            entry.setDate(new Date());
            communicator.onUpdate();
        });
        buttonsByValue.put(value, button);
        container.addView(button);
    }

    /**
     * Shows the answer: the chosen button at full opacity, the typed number, the comment and photo
     * markers.
     */
    public void setValue(Integer value) {
        for (Map.Entry<Integer, Button> e : buttonsByValue.entrySet()) {
            e.getValue().setAlpha(e.getKey().equals(value) ? 1f : 0.5f);
        }
        tvValue.setText(value != null ? String.valueOf(value) : activity.getString(R.string.audit_answer_set_value));
        cbNotUsed.setChecked(Boolean.TRUE.equals(entry.getIgnoreQuestion()));
        tvComment.setText(entry.getComment());
        tvComment.setVisibility(entry.getComment() != null ? View.VISIBLE : View.GONE);
        ivPhoto.setAlpha(entry.getPhoto() != null ? 1f : 0.4f);
    }

    private void openNumPad() {
        if (isReadOnly()) return;
        new DialogNumPadFragment.Builder()
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(question.getNom())
                .setValue(entry.getValue() != null ? String.valueOf(entry.getValue()) : null)
                .setActivity(activity)
                .setConfirmAction(activity.getString(R.string.record), new CallBack() {
                    @Override
                    public void run(Object... args) {
                        String text = args[0] != null ? args[0].toString().trim().replace(',', '.') : "";
                        entry.setValue(text.isEmpty() ? null : (int) Math.round(Double.parseDouble(text)));
                        entry.setIgnoreQuestion(null);
                        entry.setDate(new Date());
                        communicator.onUpdate();
                    }
                })
                .setCancelAction(activity.getString(R.string.cancel), null)
                .show("auditNumPadFragment");
    }

    private void openComment() {
        activity.openTextTypingDialog(new CallBack() {
            @Override
            public void run(Object... args) {
                String comment = (String) args[0];
                entry.setComment(comment != null && !comment.trim().isEmpty() ? comment : null);
                communicator.onUpdate();
            }
        }, entry.getComment(), R.string.comment);
    }

    /**
     * Opens the camera gallery with the answer's photo; the photo kept when it closes becomes the
     * answer's photo.
     */
    private void openPhoto() {
        if (isReadOnly()) return;
        List<HaccpPhoto> photos = new ArrayList<>();
        if (entry.getPhoto() != null) photos.add(entry.getPhoto());

        final DialogPhotoGalleryFragment[] dialog = new DialogPhotoGalleryFragment[1];
        Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                File folder = GlobalSettings.getStoragePath("audit");
                if (folder == null) return;
                File file = new File(folder, AuditUtils.getPhotoFileName(question.getId() + "_" + HaccpTracUtils.getFileNameTimestamp(new Date())));
                CameraUtilsImageSaver saver = new CameraUtilsImageSaver();
                saver.setFile(file);
                saver.setOrientation(AppSettingsDb.getInstance(activity).getSettings().getOrientation());
                saver.setCallBack(new CallBack() {
                    @Override
                    public void run(Object... args) {
                        HaccpPhoto photo = new HaccpPhoto();
                        photo.setPhoto((CameraPhoto) args[0]);
                        photo.setId((Long) args[1]);
                        photo.setUploaded(false);
                        photo.setDeleted(false);
                        dialog[0].onPictureTaken(photo);
                    }
                });
                saver.execute(data);
            }
        };

        dialog[0] = new DialogPhotoGalleryFragment.Builder()
                .setTitleIcon(R.drawable.ic_camera_24_blue)
                .setTitleText(question.getNom())
                .setActivity(activity)
                .setSinglePhoto(true)
                .setPhotos(photos)
                .setPictureCallback(pictureCallback)
                .setCloseAction(new CallBack() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run(Object... args) {
                        HaccpPhoto kept = null;
                        for (HaccpPhoto photo : (List<HaccpPhoto>) args[0]) {
                            if (!Boolean.TRUE.equals(photo.isDeleted())) kept = photo;
                        }
                        if (kept != entry.getPhoto()) {
                            entry.setPhoto(kept);
                            communicator.onUpdate();
                        }
                    }
                })
                .show("auditPhotoFragment");
    }
}
