/*
 * Sends diagnostics to Firebase Crashlytics and files to Firebase Storage through static methods
 * that share no state of their own. init sets up the default FirebaseApp that the Crashlytics and
 * Storage instances come from. setDefaultInfos and setUserInfos attach install and user details to
 * crash reports, and unsetUserInfos clears the user part on sign-out. logEven writes breadcrumb
 * lines prefixed with the domain/site and current user, but only once the install has a non-zero
 * domain id. uploadFirebaseStorageFile starts an asynchronous upload whose failure is only logged.
 */
package fr.pelbedex.netrestometier.crashlytics;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.setting.ServerInfos;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.io.File;

/**
 * Accès centralisé à Crashlytics (logs, infos utilisateur) et à Firebase Storage
 */
public class CrashlyticsManager {

    public static String TAG = CrashlyticsManager.class.getSimpleName();

    /**
     * Initializes the default FirebaseApp from the given context; the Crashlytics and Storage
     * getInstance calls below use that app.
     */
    public static void init(Context context) {
        FirebaseApp.initializeApp(context);
    }

    /**
     * Builds one breadcrumb line and passes it to crashlytics.log. For domain 12, site 3 and args
     * ("screen", "Login"), the line is "domainSite:[12:3] userDomainSite:[...]
     * screen:[Login(12:3)] ". The user part appears only when a user is signed in. When the domain
     * id is null or 0, nothing is logged.
     */
    public static void logEven(String msg, Object... args) {
        if(!isEnabled(HaccpApplication.getInstance().getApplicationContext())) {
            // rien à faire, crashlytics désactivé
            return;
        }
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        HaccpApplication application = HaccpApplication.getInstance();
        InstallUtils installUtils = InstallUtils.getInstance(application.getApplicationContext());
        String domainCodeSite = "";
        String domainNomSite = "";
        Long idDomain = installUtils.getInstallInfos().getIdDomain();
        if(idDomain!=null && !idDomain.equals(0L)) {
            // ne log que pour un domaine renseigné
            domainCodeSite = idDomain+":"+installUtils.getInstallInfos().getIdSite();
            domainNomSite  = installUtils.getInstallInfos().getNomDomain()+":"+installUtils.getInstallInfos().getNomSite();

            String ret = "domainSite:["+domainCodeSite+"] ";
            User user = application.getCurrentUser();
            if(user!=null) {
                String val = "";
                val = user.getPrenom()+" "+user.getNom()+"/"+user.getId()+":"+user.getType();
                val+= "("+domainCodeSite+")";
                ret+= "userDomainSite:["+val+"] ";
            }
            // Args are read as key/value pairs. An odd count, such as three args, drops every
            // pair, and the line is then logged with only the prefix.
            if(args!=null && args.length>0 && ((args.length % 2) == 0)) {
                // on assume que les arguments sont passés en paires, par [key, val]
                for(int i=0; i<args.length; i+=2) {
                    if(i+1 <= args.length-1) {
                        // le ième est toujours une clef, et le i+1 une valeur
                        String val = (String) args[i+1];
                        val += "("+domainCodeSite+")";
                        ret+= ((String) args[i]+":"+"["+val+"] ");
                    }
                }
            }
            crashlytics.log(ret);
        }

    }

    /**
     * Returns true on every path that completes, so logEven is gated only by the domain check.
     */
    public static Boolean isEnabled(Context context) {
        Long idDomain = InstallUtils.getInstance(context).getInstallInfos().getIdDomain();
        if(idDomain!=null) {
            idDomain.equals(24L);
        }

        ServerInfos.isSyncingOnProd();
        // toujours actif
        return true;
    }

    /**
     * Logs the raw message with no isEnabled check and no domain or user prefix.
     */
    public static void logError(String s) {
        FirebaseCrashlytics.getInstance().log(s);
    }

    /**
     * Stores the application's debug site text under the custom key "installInfos" on later crash
     * reports.
     */
    public static void setDefaultInfos() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        String ret = HaccpApplication.getInstance().getDebugSiteInfos();

        crashlytics.setCustomKey("installInfos", ret);
    }

    /**
     * Sets the user id as "id:type" and the custom key "userName" as "first last". The current
     * user is dereferenced without a null check, so call this only after sign-in.
     */
    public static void setUserInfos() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        User user = HaccpApplication.getInstance().getCurrentUser();

        crashlytics.setUserId(user.getId() +":"+user.getType());
        crashlytics.setCustomKey("userName", user.getPrenom()+" "+user.getNom());
    }

    /**
     * Clears both the values written by setUserInfos, so later reports carry no user.
     */
    public static void unsetUserInfos() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        crashlytics.setCustomKey("userName", null);
        crashlytics.setUserId(null);
    }


    /**
     * Uploads the local file to targerPath+targetFileName in the default bucket. The method
     * returns as soon as the upload task is created. callBack is not called by this code.
     */
    public static void uploadFirebaseStorageFile(File file, String targerPath, String targetFileName, CallBack callBack) {
        // Create a storage reference from our app
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();

        // Create a reference to file to upload
        StorageReference sourceReference = storageRef.child(file.getName());
        // The two parts are joined with no separator, so targerPath must end with "/": "logs/" +
        // "a.txt" gives "logs/a.txt", while "logs" + "a.txt" gives "logsa.txt".
        StorageReference targetReference = storageRef.child(targerPath+targetFileName);


        boolean sameName = sourceReference.getName().equals(targetReference.getName());
        boolean samePath = sourceReference.getPath().equals(targetReference.getPath());


        Uri fileUri = Uri.fromFile(file);
        UploadTask uploadTask = targetReference.putFile(fileUri);

        // Register observers to listen for when the upload is done or if it fails
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // A failed upload is only written to the app log; the caller gets no signal.
                Logger.e(CrashlyticsManager.TAG, "unable to upload file " + targerPath + targetFileName);
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
            }
        });
    }
}
