package fr.pelbedex.netrestometier.sign;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogAlertFragment;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.sign.db.UserDbSharedPref;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.sign.view.LoginUserListAdapter;
import fr.pelbedex.netrestometier.views.decorations.SpacesItemDecoration;
import fr.pelbedex.netrestometier.views.listeners.RecyclerViewOnGestureListener;
import fr.pelbedex.netrestometier.views.listeners.RecyclerViewTouchListener;

import java.util.ArrayList;
import java.util.List;

public class LoginView implements
        RecyclerView.OnItemTouchListener, RecyclerViewTouchListener {


    private static final String TAG = LoginView.class.getSimpleName();
    private String codeValue = "";
    private int LAYOUT_ANIMATION_DURATION = 300;

    private final Builder mBuilder;

    // vue code
    private ImageView ivSignErase, ivSignOk, ivSignWrong, ivBack;
    private TextView tvCode;
    private RelativeLayout rlCode;

    // liste des numéros apposé sur chaque bouton
    private ArrayList<Integer> viewsValue;
    private ArrayList<Integer> lastDigits;

    private RecyclerView numPadButtonRecyclerView;

    private boolean codeTypingDisabled = false;
    private boolean userPickingDisabled = false;

    // gestionnaire de clic sur la signature
    private GestureDetectorCompat detector;
    private boolean mIsAdminSignInProgress;


    private enum CodeStatus{
        OK,
        WRONG,
        ERASE
    }

    private User selectedUser;
    private final View rootView;


    // user list
    private RecyclerView usersRecyclerView;
    private LoginUserListAdapter usersAdapter;
    private List<LoginUserListAdapter.ListItem> userListItems;


    // container
    private LinearLayout llUserSection, llCodeSection;




    public static abstract class Builder {
        Activity mActivity;
        LinearLayout mTargetView;

        public Builder setActivity(
                Activity activity){
            mActivity = activity;
            return this;
        }

        public Builder setTargetView(
                LinearLayout targetView){
            mTargetView = targetView;
            return this;
        }

        public LoginView build(){
            return new LoginView(this);
        }

        abstract public void onLoginOk(User user);

    }




    public LoginView(Builder builder) {
        mBuilder = builder;



        LayoutInflater vi = (LayoutInflater)mBuilder.mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = vi.inflate(R.layout.login_view_layout, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));


        mBuilder.mTargetView.removeAllViews();
        mBuilder.mTargetView.addView(rootView);


        llUserSection = (LinearLayout) rootView.findViewById(R.id.llUserSection);
        llCodeSection = (LinearLayout) rootView.findViewById(R.id.llCodeSection);

        ivBack = (ImageView) rootView.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayUserSection(true);
            }
        });


        ivSignErase = (ImageView) rootView.findViewById(R.id.tvIconErase);
        ivSignOk = (ImageView) rootView.findViewById(R.id.ivSignOk);
        ivSignWrong = (ImageView) rootView.findViewById(R.id.ivSignWrong);
        tvCode = (TextView) rootView.findViewById(R.id.tvCode);
        rlCode = (RelativeLayout) rootView.findViewById(R.id.rlCode);


        // initialisation de la signature ----------------------------------------------

        numPadButtonRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvPadButton);
        numPadButtonRecyclerView.setHasFixedSize(true);
        GridLayoutManager glm = new GridLayoutManager(mBuilder.mActivity, 3);
        numPadButtonRecyclerView.setLayoutManager(glm);
        int p = mBuilder.mActivity.getResources().getDimensionPixelSize(R.dimen.space_between_row);
        numPadButtonRecyclerView.addItemDecoration(new SpacesItemDecoration(p));

        // gestionnaire de clic sur la signature
        detector = new GestureDetectorCompat(mBuilder.mActivity, new RecyclerViewOnGestureListener(numPadButtonRecyclerView, this));
        numPadButtonRecyclerView.addOnItemTouchListener(this);

        List<String> idsList = new ArrayList<>();
        viewsValue = new ArrayList<>();
        String[][] ids = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {null, "0", null}};
        for (String[] t: ids) {
            for (String id: t) {
                if (id != null && !id.equals("")) {
                    viewsValue.add(new Integer(id));
                    idsList.add(id);
                } else {
                    idsList.add(null);
                }
            }
        }


        CallBack cb = new CallBack() {
            @Override
            public void run(Object[] objs) {

                String number = (String)objs[0];
                MotionEvent event = (MotionEvent)objs[1];

                // aucun chiffre saisi : un appui sur 0
                // engage l'accès administrateur
                if( codeValue.equals("") ){

                    if( event.getAction() == MotionEvent.ACTION_DOWN
                            && number.equals("0")){
                        mIsAdminSignInProgress = true;
                        return;
                    }

                }

                // Si un bouton vient d'être relaché,
                // c'est qu'il avait été appuyé. Ajoute
                // une décimale dans ce cas.
                if( event.getAction() == MotionEvent.ACTION_UP ) {

                    // accès administrateur : code 153 saisi
                    // puis relâchement du bouton 0
                    if( number.equals("0")
                            && mIsAdminSignInProgress
                            && codeValue.length() == 3
                            && codeValue.equals("153") ){
                        mIsAdminSignInProgress = false;
                        HaccpApplication.getInstance().setDebug(true);
                        mBuilder.onLoginOk( selectedUser );
                        EventLogUtils.getInstance(mBuilder.mActivity).appendLog(EventLogType.SCREEN_UNLOCKING_AS_ADMIN);
                        return;
                    }

                    Logger.d( TAG, "typing " + number );
                    addDigit(new Integer(number));
                }

            }
        };

        SignNumPadRecyclerViewAdapter sa = new SignNumPadRecyclerViewAdapter(
                mBuilder.mActivity, idsList, R.layout.sign_numpad_item_layout, cb);
        numPadButtonRecyclerView.setAdapter(sa);
        ivSignErase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (codeTypingDisabled)
                            return;
                        lastDigits = new ArrayList<>();
                        eraseCode();
                    }
                });

        usersRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvItemList);
        usersRecyclerView.setHasFixedSize(true);
        usersRecyclerView.addItemDecoration(new SpacesItemDecoration(p));

        initView();

    }

    /**
     * Reconstruit la vue avec la liste des utilisateur mis à jour.
     */
    public void refresh(){
        initView();
    }


    /**
     * Configuration de la vue.
     */
    private void initView(){
        userListItems = LoginUserListAdapter.toItemList(UserDbSharedPref.getInstance(mBuilder.mActivity).getListActive());
        initUserRecyclerView();

        if (userListItems.isEmpty()) {
            showNoUserDialog();
        }

        displayUserSection(false);
    }

    public void setNbColsUserList(final int nb_cols) {
        mBuilder.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GridLayoutManager layoutManager = new GridLayoutManager(mBuilder.mActivity, nb_cols);
                usersRecyclerView.setLayoutManager(layoutManager);
            }
        });
    }

    private int getNbCols() {
        int nb_cols = 2;

        int width = llUserSection.getWidth();

        boolean isLandscape = AppSettingsDb.getInstance(HaccpApplication.getInstance()).getSettings().getOrientation() ==
                Configuration.ORIENTATION_LANDSCAPE;

        chooseNbColumns:
        {
            float widthized = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)650, HaccpApplication.getInstance().getResources().getDisplayMetrics());
            if (isLandscape && width > widthized) {
                nb_cols++;
            }
        }

        return nb_cols;
    }

    private void initUserRecyclerView() {
        int nb_cols = getNbCols();
        setNbColsUserList(nb_cols);

        if (usersAdapter == null) {
            usersAdapter = new LoginUserListAdapter(mBuilder.mActivity, userListItems);
            usersAdapter.setActionCommunicator(new LoginUserListAdapter.ActionCommunicator() {
                @Override
                public void onClick(View view, LoginUserListAdapter.ListItem li) {
                    onUserListItemClick(view, li);
                }
            });

            usersRecyclerView.setAdapter(usersAdapter);
        }

        usersAdapter.updateData(userListItems);
    }

    /**
     * Défini l'action à réaliser après le clic sur un
     * profil utilisateur. Affiche la section de saisie
     * du code PIN.
     */
    private void onUserListItemClick(View view, final Object t) {

        if( llUserSection.getVisibility() != View.VISIBLE
                && t instanceof String ) return;

        LoginUserListAdapter.ListItem li = (LoginUserListAdapter.ListItem)t;
        final User user = li.user;
        li.selected = true;
        view.setSelected(true);

        if ( userPickingDisabled )
            return;

        userPickingDisabled = true;

        new Handler().postDelayed(new Runnable() {
            public void run() {
                pickUser( user );
            }
        }, 100);

    }

    private void showNoUserDialog() {
        new DialogAlertFragment.Builder(((FragmentActivity)mBuilder.mActivity))
                .setTitleIcon(R.drawable.icon_warning_white)
                .setTitleText(R.string.haccp_uset_list_empty_dialog_title)
                .setMessage(R.string.haccp_uset_list_empty_dialog_text)
                .show("alertDialog");
    }


    /**
     * Ré-initialise la vue à son état de départ.
     * C'est à dire qu'elle affiche la liste des
     * utilisateurs et toutes les icônes sont désélectionnées.
     */
    public void reset(){

        llUserSection.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llUserSection.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int nb_cols = getNbCols();

                GridLayoutManager glm = new GridLayoutManager(mBuilder.mActivity, nb_cols);
                usersRecyclerView.setLayoutManager(glm);
            }
        });


        unselectAllUsers();
        // affiche la liste des utilisateurs sans animation
        displayUserSection(false);
    }

    private void disablePad(boolean disable){
        codeTypingDisabled = disable;
    }

    private void displayCodePad(){
        showCodeStatus( CodeStatus.ERASE);

        rlCode.setBackgroundResource(R.drawable.selector_lockscreen_code);

        eraseCode();

        disablePad(false);

        TranslateAnimation a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,Animation.RELATIVE_TO_SELF, 0);
        a.setDuration(LAYOUT_ANIMATION_DURATION);
        llCodeSection.startAnimation(a);
        llCodeSection.setVisibility(View.VISIBLE);


        a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        a.setDuration(LAYOUT_ANIMATION_DURATION);
        llUserSection.startAnimation(a);
        llUserSection.setVisibility(View.GONE);

    }

    private void eraseCode(){
        tvCode.setText("");
        codeValue = "";
    }



    private void addDigit(int digit){
        if( codeValue.length() >= 4 ) return;

			codeValue = codeValue + digit;

        String modCode = "";
        for(int i=0; i<codeValue.length(); i++)
            modCode += "*";

        tvCode.setText(modCode);

        if( codeValue.length() >= 4){
            disablePad(true);
            identify();
        }
    }


    private void identify(){

        if( selectedUser.getCode().equals( codeValue )){

            showCodeStatus( CodeStatus.OK );

            rlCode.setBackgroundResource(R.drawable.selector_lockscreen_code_ok);

            EventLogUtils.getInstance(mBuilder.mActivity).appendLog(EventLogType.SCREEN_UNLOCKING);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mBuilder.onLoginOk( selectedUser );
                }
            }, 100);

        } else {

            showCodeStatus( CodeStatus.WRONG );

            Log.d( TAG, "code incorrect");
            proceedCodeError();
        }
    }


    private void proceedCodeError(){


        tvCode.setTextColor(mBuilder.mActivity.getResources().getColor(R.color.red800));
        rlCode.setBackgroundResource(R.drawable.selector_lockscreen_code_error);

        // efface le code et réactive le clavier après un délai
        new Handler().postDelayed(new Runnable() {
            public void run() {
                eraseCode();
                disablePad(false);
                tvCode.setTextColor(mBuilder.mActivity.getResources().getColor(R.color.lightblue900));
                rlCode.setBackgroundResource(R.drawable.selector_lockscreen_code);
                showCodeStatus( CodeStatus.ERASE );
            }
        }, 500);
    }


    private void displayUserSection(boolean animate) {

        unselectAllUsers();
        selectedUser = null;
        userPickingDisabled = false;

        if (animate) {
            TranslateAnimation a = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            a.setDuration(LAYOUT_ANIMATION_DURATION);
            llCodeSection.startAnimation(a);
            llCodeSection.setVisibility(View.GONE);

            a = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            a.setDuration(LAYOUT_ANIMATION_DURATION);
            llUserSection.startAnimation(a);
            llUserSection.setVisibility(View.VISIBLE);
        }
        else {
            llUserSection.setVisibility(View.VISIBLE);
            llCodeSection.setVisibility(View.GONE);
        }

    }

    private void unselectAllUsers() {

        int count = usersAdapter.getItemCount();
        for (int i = 0; i < count; ++i) {
            LoginUserListAdapter.ListItem li = usersAdapter.getItem(i);
            boolean prev_selected = li.selected;
            li.selected = false;
            if (prev_selected)
                usersAdapter.notifyItemChanged(i);
        }

    }


    private void pickUser(User user){

        selectedUser = user;
        selectedUser = user;

        Log.d( TAG, "picking user " + user.getId() + " // " + user.getType().toString() );

        displayCodePad();
    }


    private void showCodeStatus(CodeStatus status){

        ivSignOk.setVisibility( CodeStatus.OK.equals(status) ? View.VISIBLE : View.GONE );
        ivSignWrong.setVisibility( CodeStatus.WRONG.equals(status) ? View.VISIBLE : View.GONE );
        ivSignErase.setVisibility( CodeStatus.ERASE.equals(status) ? View.VISIBLE : View.GONE );
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
        Logger.d(TAG, "touch");
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onDoubleTap(int position) {
    }

    @Override
    public void onUp(int position) {
    }

    @Override
    public void onDown(int position) {
    }
}
