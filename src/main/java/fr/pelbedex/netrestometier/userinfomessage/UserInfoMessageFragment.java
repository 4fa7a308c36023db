package fr.pelbedex.netrestometier.userinfomessage;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.SystemUIDisplayManager;
import fr.pelbedex.netrestometier.dialogs.BaseDialogFragment;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.userinfomessage.db.UserInfoMessageDb;
import fr.pelbedex.netrestometier.userinfomessage.db.UserInfoMessageDbSharedPref;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that shows one informational message to the last connected user until that user marks it
 * read; it closes itself when there is no message or it was already read.
 */
public class UserInfoMessageFragment extends BaseDialogFragment {

    SystemUIDisplayManager systemUIDisplayManager;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

   @BindView(R.id.llTexts)
    LinearLayout llTexts;

    private Message message;

    Activity activity;

    /**
     * Return the layout resource
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.user_message__fragment_layout;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before the dialog content is added, so it is done here rather than in
        // onStart.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The user can leave only through the read or close buttons; back and outside taps do not
        // dismiss it.
        setCancelable(false);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        // 0.6 darkens the content behind the dialog by 60 percent; it only takes effect with
        // FLAG_DIM_BEHIND set below.
        params.dimAmount=0.6f;

        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        window.setAttributes(params);

        // setMessage must be called before the dialog starts; without a message it dismisses at
        // once.
        if (message == null) {
            this.dismiss();
            return;
        }

        UserInfoMessageDb userInfoDb = UserInfoMessageDbSharedPref.getInstance(activity);

        // Only displayed to a known user who has not read the message yet
        boolean shouldBeDisplayed;
        User lastUser = HaccpApplication.getInstance().getLastConnectedUser();
        // With no last connected user the message is never shown, since read state is kept per
        // user.
        shouldBeDisplayed = lastUser != null ? !userInfoDb.isRead(message.getUid()) : false;

        if (!shouldBeDisplayed) {
            this.dismiss();
            return;
        }

        tvTitle.setText(message.getTitle());

        // Each text becomes its own small TextView, in the order added; earlier views are cleared
        // first, so a second onStart on the same view does not add the texts again.
        llTexts.removeAllViews();
        for (String msg : message.getTexts()) {
            TextView tv = new TextView(activity);
            tv.setText(msg);
            tv.setTextAppearance(activity, android.R.style.TextAppearance_Small);
            llTexts.addView(tv);
        }
    }

    /**
     * Optional because the layout may lack this button; the binding then leaves it unwired.
     */
    @OnClick(R.id.btnRead)
    @Optional
    public void read() {
        // Stores the read mark so later onStart calls dismiss without showing.
        UserInfoMessageDbSharedPref.getInstance(activity).setRead(message.getUid());
        this.dismiss();
    }

    @OnClick(R.id.btnClose)
    @Optional
    protected void close() {
        this.dismiss();
    }

    // This snippet hides the system bars.
    protected void hideSystemUI() {
        getDialog().getWindow().getDecorView().setSystemUiVisibility(
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // Keep the app content focused on the bottom of the screen,
                        // that way only a swipe up on the bottom will show the navbar.
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * Plain holder for one message; texts keep insertion order and start empty, never null.
     */
    public static class Message {

        private String title;
        private UserInfoMessageUid uid;
        private List<String> texts = new ArrayList<>();

        public Message() {

        }
        public void setTitle(String title) {
            this.title = title;
        }

        public void addText(String msg) {
            this.texts.add(msg);
        }

        public String getTitle() {
            return title;
        }

        public List<String> getTexts() {
            return texts;
        }

        public void setUid(UserInfoMessageUid uid) {
            this.uid = uid;
        }

        public UserInfoMessageUid getUid() {
            return this.uid;
        }
    }
}
