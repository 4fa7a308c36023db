/*
 * Restores the app's HACCP data from a JSON export file kept in the storage "import" directory.
 * importData first resets the existing data, then memory-maps the whole file, decodes it to text
 * and parses it as one JSONObject. Each top-level key is handed to its store, nearly always as
 * storeToPref followed by cacheStore. Some keys are required because the throwing
 * getJSONObject/getJSONArray calls are used, while others are guarded by has() or read with an
 * empty-array fallback. When asked, it replaces photo files for traceability, HDF, RDM and audit
 * entries with PNG copies of one bundled drawable. Any exception is logged and returns false,
 * leaving the data reset and partly imported.
 */
package fr.pelbedex.netrestometier.haccp.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.db.DbDataProviderRegistry;
import fr.pelbedex.netrestometier.haccp.actionlog.ActionLogManager;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditDbSharedPref;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditEntry;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditQuestionEntry;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingSharedPrefOld;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoActionSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoCauseSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtLieuStockSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtSharedPref;
import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.db.HaccpHdfEqSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.db.HaccpHdfTestSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdFamilleSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteSharedPref;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpPrdRetSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetEquipmentSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetEquipmentTestSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetPrdChaudTestSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetPrdCruTestSharedPref;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpPrdStickerSharedPref;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpStickerSharedPref;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracPhotoDb;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracPhotoSharedPref;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpFtAttachmentSharedPref;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpFtSharedPref;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpPrdFtDb;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpPrdFtLinkSharedPref;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpPrdFtSharedPref;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdPrdSharedPref;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdSharedPref;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.migration.MigrationSharedPref;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.UsersUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpDataImporter {

    public String TAG = "HaccpDataImporter";

    /**
     * Lazily created shared instance; the check is not synchronized, and only the Context from the
     * first getInstance call is kept.
     */
    private static HaccpDataImporter mInstance;
    private Context mContext;

    /**
     * The constructor is public, so callers can also build separate instances, each holding its
     * own Context.
     */
    public HaccpDataImporter(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the shared instance; the context argument is used only when the instance does not
     * exist yet.
     */
    public static HaccpDataImporter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HaccpDataImporter(context);
        }
        return mInstance;
    }

    /**
     * Returns the first entry from listFiles of the "import" directory, or null when the listing
     * is null (missing or unreadable directory) or empty; listFiles gives no ordering guarantee,
     * so with several entries any one of them may be returned.
     */
    public static File getFileToImport() {
        File dir = GlobalSettings.getStoragePath("import");
        File file = new File(dir, "");
        File[] filesList = file.listFiles();

        if (filesList != null && filesList.length > 0)
            return filesList[0];
        else
            return null;
    }


    /**
     * Imports filetoImport into all stores and returns the DbDataProviderRegistry import result,
     * or false on a null file or any exception; create_fake_photos_files replaces referenced photo
     * files with a bundled image.
     */
    public boolean importData(File filetoImport, boolean create_fake_photos_files) {

        // Checked before resetData, so a missing file leaves the current data untouched.
        if (filetoImport == null) {
            Logger.e(TAG, "No file to import in 'import' directory");
            return false;
        }

        // Existing data is wiped before the file is even opened, so a read or parse failure below
        // still leaves the app reset.
        InstallUtils.getInstance(mContext).resetData();

        Logger.d(TAG, "Importing file : " + filetoImport);

        try {
            FileInputStream fis = new FileInputStream(filetoImport);

            FileChannel fc = fis.getChannel();
            // The whole file is mapped at once; FileChannel.map rejects sizes above
            // Integer.MAX_VALUE, and that exception lands in the generic catch below.
            MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());


            // Bytes are decoded with the platform default charset, which is UTF-8 on Android.
            CharBuffer cb = Charset.defaultCharset().decode(bb);
            String result = cb.toString();
            JSONObject json = new JSONObject(result);


            // INSTALL is required: a missing key makes getJSONObject throw JSONException and the
            // import returns false.
            JSONObject json_INSTALL = json.getJSONObject("INSTALL");
            InstallUtils.getInstance(mContext).saveParams(json_INSTALL);


            // CONFIG and MIGRATION are optional and are skipped when absent.
            if (json.has("CONFIG")) {
                HaccpConfigDbSharedPref.getInstance(mContext).importData(json.getJSONObject("CONFIG"));
            }

            if (json.has("MIGRATION")) {
                MigrationSharedPref.getInstance(mContext).storeToPref(json.getJSONObject("MIGRATION"));
            }

            // USERS is required; the user list cache is rebuilt only after the JSON has been
            // stored.
            JSONObject json_USERS = json.getJSONObject("USERS");
            UsersUtils.getInstance(mContext).storeJSON(json_USERS);
            UsersUtils.getInstance(mContext).cacheUserList();

            // ACTIONS is required and must be an array.
            JSONArray json_ACTIONS = json.getJSONArray("ACTIONS");
            ActionLogManager.getInstance(mContext).setJson(json_ACTIONS);

            // Pattern for every store below: storeToPref writes the section, then cacheStore
            // reloads the store's cache, so the cache call always comes second.
            JSONArray json_FOU = json.getJSONArray("FOU");
            HaccpFouSharedPref.getInstance(mContext).storeToPref(json_FOU);
            HaccpFouSharedPref.getInstance(mContext).cacheStore();

            JSONArray json_PRD = json.getJSONArray("PRD");
            HaccpPrdSharedPref.getInstance(mContext).storeToPref(json_PRD);
            HaccpPrdSharedPref.getInstance(mContext).cacheStore();
            // Called only after PRD has been stored and cached.
            HaccpPrdDb.getInstance(mContext).updateMaps();

            // PRD_RET and PRD_FAM are required, while PRD_UNIT below is optional.
            JSONArray json_PRD_RET = json.getJSONArray("PRD_RET");
            HaccpPrdRetSharedPref.getInstance(mContext).storeToPref(json_PRD_RET);
            HaccpPrdRetSharedPref.getInstance(mContext).cacheStore();


            JSONArray json_PRD_FAM = json.getJSONArray("PRD_FAM");
            HaccpPrdFamilleSharedPref.getInstance(mContext).storeToPref(json_PRD_FAM);
            HaccpPrdFamilleSharedPref.getInstance(mContext).cacheStore();


            // Without PRD_UNIT the unit store keeps whatever resetData left.
            if (json.has("PRD_UNIT")) {
                JSONArray json_PRD_UNIT = json.getJSONArray("PRD_UNIT");
                HaccpPrdUniteSharedPref.getInstance(mContext).storeToPref(json_PRD_UNIT);
                HaccpPrdUniteSharedPref.getInstance(mContext).cacheStore();
            }

            /* --RDT-- */
            JSONArray json_RDT_ls = JSONUtils.getJSONArray(json, "RDT_LS", new JSONArray());
            HaccpRdtLieuStockSharedPref.getInstance(mContext).storeToPref(json_RDT_ls);
            HaccpRdtLieuStockSharedPref.getInstance(mContext).cacheStore();

            JSONArray json_RDT = JSONUtils.getJSONArray(json, "RDT", new JSONArray());
            HaccpRdtSharedPref.getInstance(mContext).storeToPref(json_RDT);
            HaccpRdtSharedPref.getInstance(mContext).cacheStore();

            JSONArray json_RDT_ANO = JSONUtils.getJSONArray(json, "RDT_ANO", new JSONArray());
            HaccpRdtAnoSharedPref.getInstance(mContext).storeToPref(json_RDT_ANO);
            HaccpRdtAnoSharedPref.getInstance(mContext).cacheStore();

            JSONArray json_ANO_CAUSE = JSONUtils.getJSONArray(json, "RDT_EQ_FROID_ANO_CAUSE", new JSONArray());
            HaccpRdtAnoCauseSharedPref.getInstance(mContext).storeToPref(json_ANO_CAUSE);
            HaccpRdtAnoCauseSharedPref.getInstance(mContext).cacheStore();


            JSONArray json_ANO_ACTION = JSONUtils.getJSONArray(json, "RDT_EQ_FROID_ANO_ACTION", new JSONArray());
            HaccpRdtAnoActionSharedPref.getInstance(mContext).storeToPref(json_ANO_ACTION);
            HaccpRdtAnoActionSharedPref.getInstance(mContext).cacheStore();

            /* Image fake pour tests */
            Bitmap bitmapFake = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.haccp_topic_logo_netresto);

            // TRACABILITE

            HaccpTracPhotoSharedPref tracSharedPref = HaccpTracPhotoSharedPref.getInstance(mContext);
            // TRACABILITE is required and is stored and cached before its photos are regenerated,
            // since the loop reads the cached list.
            JSONArray json_TRACABILITE = json.getJSONArray("TRACABILITE");
            tracSharedPref.storeToPref(json_TRACABILITE);
            tracSharedPref.cacheStore();

            // Fake photo generation: each photo is rewritten with the same file name in a fixed
            // storage directory, so a stored path ending in p1.png becomes p1.png inside the
            // "tracabilite" directory.
            if (create_fake_photos_files) {

                // Runs before any new file is written, ahead of the loop.
                HaccpTracPhotoDb.getInstance(mContext).reinitPhotos();

                // Entries are taken from the cached list, so the setFile calls below change those
                // cached objects.
                List<HaccpTracPhoto> list = tracSharedPref.getList();
                for (HaccpTracPhoto tr : list) {
                    if (tr.getPhoto() != null) {

                        Logger.d(TAG,"creating image file for TRAC " + tr.getId() + " / " + tr.getDatePhoto());
                        File dir = GlobalSettings.getStoragePath("tracabilite");

                        // Entries without a path are logged and skipped; no file is created for
                        // them.
                        if (tr.getPhoto().getPath() != null) {
                            // The old file is deleted only when it exists; its name is still
                            // reused for the new file.
                            File currentFile = new File(tr.getPhoto().getPath());
                            if (currentFile.exists())
                                currentFile.delete();

                            String filename = currentFile.getName();
                            File fileFakePhoto = new File(dir, filename);

                            // Quality 100 has no effect for PNG, which is lossless.
                            FileOutputStream out = new FileOutputStream(fileFakePhoto);
                            bitmapFake.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();
                            // Points the cached entry at the newly written file.
                            tr.getPhoto().setFile(fileFakePhoto);
                        } else {
                            Logger.e(TAG, "no photo path for trac photo " + tr.getId() + " / " + tr.getDatePhoto());
                        }
                    }
                }
            }
            // HDF
            HaccpHdfEqSharedPref.getInstance(mContext).storeToPref(json.getJSONArray("HDF_EQ"));
            // HDF_EQ and HDF_TESTS are both required arrays.
            HaccpHdfEqSharedPref.getInstance(mContext).cacheStore();

            HaccpHdfTestSharedPref.getInstance(mContext).storeToPref(json.getJSONArray("HDF_TESTS"));
            HaccpHdfTestSharedPref.getInstance(mContext).cacheStore();

            // The list is read even when no fake photos are requested.
            List<HaccpHdfTest> testHdfList = HaccpHdfTestSharedPref.getInstance(mContext).getList();
            if (create_fake_photos_files) {
                for (HaccpHdfTest ht : testHdfList) {

                    if (ht.getPhoto() != null) {

                        Logger.d(TAG,"creating fake image file for HDF " + ht.getId() + " / " + ht.getDate());
                        // Same rewrite as for traceability, into the "hdf" directory; here the
                        // file comes from the nested photo object, with no separate path check.
                        File dir = GlobalSettings.getStoragePath("hdf");

                        File currentFile = ht.getPhoto().getPhoto().getFile();
                        if (currentFile.exists())
                            currentFile.delete();

                        String filename = currentFile.getName();
                        File fileFakePhoto = new File(dir, filename);

                        FileOutputStream out = new FileOutputStream(fileFakePhoto);
                        bitmapFake.compress(Bitmap.CompressFormat.PNG, 100, out);

                        out.flush();
                        out.close();
                        ht.getPhoto().getPhoto().setFile(fileFakePhoto);
                    }
                }
            }

            // RET
            HaccpRetEquipmentSharedPref.getInstance(mContext).storeToPref(json.getJSONArray("RET_EQ"));
            // RET_EQ, RET_EQ_TEST, RET_CHAUD and RET_CRU are all required arrays.
            HaccpRetEquipmentSharedPref.getInstance(mContext).cacheStore();

            HaccpRetEquipmentTestSharedPref.getInstance(mContext).storeToPref(json.getJSONArray("RET_EQ_TEST"));
            HaccpRetEquipmentTestSharedPref.getInstance(mContext).cacheStore();

            HaccpRetPrdChaudTestSharedPref.getInstance(mContext).storeToPref(json.getJSONArray("RET_CHAUD"));
            HaccpRetPrdChaudTestSharedPref.getInstance(mContext).cacheStore();

            HaccpRetPrdCruTestSharedPref.getInstance(mContext).storeToPref(json.getJSONArray("RET_CRU"));
            HaccpRetPrdCruTestSharedPref.getInstance(mContext).cacheStore();


            // The RET_COOLING key goes to the cooling store, not to a RET store.
            HaccpPrdCoolingSharedPrefOld.getInstance(mContext).storeToPref(json.getJSONArray("RET_COOLING"));
            HaccpPrdCoolingSharedPrefOld.getInstance(mContext).cacheStore();


            // RDM
            File dir_rdm = GlobalSettings.getStoragePath("rdm");

            // RDM photos live in the JSON itself, so unlike the sections above they are rewritten
            // before the array is stored.
            JSONArray json_RDM = json.getJSONArray("RDM");

            // The file fields are changed in json_RDM before storeToPref, so the stored data holds
            // the new paths.
            if (create_fake_photos_files) {

                for (int i = 0; i < json_RDM.length(); i++) {

                    JSONObject rdm = json_RDM.getJSONObject(i);

                    JSONArray new_photos = new JSONArray();

                    // RDM entries without a "photos" key are stored unchanged.
                    if (rdm.has("photos")) {
                        JSONArray photos = rdm.getJSONArray("photos");
                        for (int j = 0; j < photos.length(); j++) {

                            JSONObject photo = photos.getJSONObject(j);
                            // A photo without a "file" string makes getString throw and fails the
                            // whole import.
                            String path = photo.getString("file");

                            Logger.d(TAG,"creating fake image file for RDM : " + path);

                            File currentFile = new File(path);
                            if (currentFile.exists())
                                currentFile.delete();

                            String filename = currentFile.getName();
                            // The new file goes into the "rdm" directory under the old file name.
                            File fileFakePhoto = new File(dir_rdm, filename);

                            FileOutputStream out = new FileOutputStream(fileFakePhoto);
                            bitmapFake.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();

                            // The same photo object is changed in place and appended, so
                            // new_photos keeps the original order.
                            photo.put("file", fileFakePhoto.toString());
                            new_photos.put(photo);


                        }

                        // Replaces the old array with the rewritten copy.
                        rdm.put("photos", new_photos);
                    }
                }
            }

            // Must come after the rewrite loop so the stored RDM data refers to the new files.
            HaccpRdmSharedPref.getInstance(mContext).storeToPref(json_RDM);
            HaccpRdmSharedPref.getInstance(mContext).cacheStore();

            // PND
            HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_task").storeToPref(json.getJSONArray("PND_TASK").toString());
            // Each PND store is fetched by its name key, and storeToPref here takes the array's
            // JSON text rather than a JSONArray; all four PND keys are required.
            HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_task").cacheStore();

            HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_poste").storeToPref(json.getJSONArray("PND_POSTE").toString());
            HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_poste").cacheStore();

            HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_planning").storeToPref(json.getJSONArray("PND_PLANNING").toString());
            HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_planning").cacheStore();

            HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_entry").storeToPref(json.getJSONArray("PND_ENTRY").toString());
            HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_entry").cacheStore();

            // STICKER
            if (json.has("PRD_STICKER")) {
                HaccpPrdStickerSharedPref sharedPref = HaccpPrdStickerSharedPref.getInstance(mContext);
                // Read with getString and parsed again, so the value may be either a string
                // holding array text or an array, since getString turns an array into its text.
                JSONArray json_PRD_STICKER = new JSONArray(json.getString("PRD_STICKER"));
                sharedPref.storeToPref(json_PRD_STICKER);
                sharedPref.cacheStore();
            }

            // STICKERS is optional and, unlike PRD_STICKER, must already be an array.
            if (json.has("STICKERS")) {
                HaccpStickerSharedPref sharedPref = HaccpStickerSharedPref.getInstance(mContext);
                JSONArray json_STICKERS = json.getJSONArray("STICKERS");
                sharedPref.storeToPref(json_STICKERS);
                sharedPref.cacheStore();
            }

            // Fichier technique
            HaccpFtSharedPref ftSharedPref = HaccpFtSharedPref.getInstance(mContext);
            // FT is required and stored as JSON text.
            JSONArray json_FT = json.getJSONArray("FT");
            ftSharedPref.storeToPref(json_FT.toString());
            ftSharedPref.cacheStore();

            if (json.has("PRDFT")) {
                HaccpPrdFtSharedPref prdFtSharedPref = HaccpPrdFtSharedPref.getInstance(mContext);
                JSONArray json_PRDFT = json.getJSONArray("PRDFT");
                prdFtSharedPref.storeToPref(json_PRDFT.toString());
                prdFtSharedPref.cacheStore();
                // Runs only when PRDFT is present, after that store has been written and cached.
                HaccpPrdFtDb.getInstance(mContext).updateMaps();
            }

            HaccpFtAttachmentSharedPref ftAttachmentSharedPref = HaccpFtAttachmentSharedPref.getInstance(mContext);
            // FT_ATT, TRAC_PROD and TRAC_PROD_PRD are required arrays stored as text.
            JSONArray json_FT_ATT = json.getJSONArray("FT_ATT");
            ftAttachmentSharedPref.storeToPref(json_FT_ATT.toString());
            ftAttachmentSharedPref.cacheStore();

            // Tracabilité produits
            HaccpTracProdSharedPref tracProdSharedPref = HaccpTracProdSharedPref.getInstance(mContext);
            JSONArray json_TRAC_PROD = json.getJSONArray("TRAC_PROD");
            tracProdSharedPref.storeToPref(json_TRAC_PROD.toString());
            tracProdSharedPref.cacheStore();

            HaccpTracProdPrdSharedPref tracProdPrdSharedPref = HaccpTracProdPrdSharedPref.getInstance(mContext);
            JSONArray json_TRAC_PROD_PRD = json.getJSONArray("TRAC_PROD_PRD");
            tracProdPrdSharedPref.storeToPref(json_TRAC_PROD_PRD.toString());
            tracProdPrdSharedPref.cacheStore();

            if (json.has("PRD_FT_LINK")) {
                HaccpPrdFtLinkSharedPref prdFtLinkSharedPref = HaccpPrdFtLinkSharedPref.getInstance(mContext);
                JSONArray json_PRD_FT_LINK = json.getJSONArray("PRD_FT_LINK");
                prdFtLinkSharedPref.storeToPref(json_PRD_FT_LINK.toString());
                prdFtLinkSharedPref.cacheStore();
            }

            // The registry receives the whole JSON, and its result becomes the method's return
            // value even though every section above is already stored.
            boolean successDataProviderRegistryImport = DbDataProviderRegistry.getInstance(mContext).importData(json);

            // AUDIT - Parcours des audits si on reçoit une demande de fake image
            if (create_fake_photos_files) {
                // No audit key is read directly here; the audit list is taken after the registry
                // import has run.
                List<AuditEntry> auditList = AuditDbSharedPref.getInstance(mContext).getList();
                for (AuditEntry a : auditList) {
                    List<AuditQuestionEntry> queListEntry = a.getListQuestionEntry();

                    for (AuditQuestionEntry qe : queListEntry) {
                        if (qe.getPhoto() != null) {

                            Logger.d(TAG,"creating fake image file for audit:" + a.getId() + " question:" + qe.getId() + " / " + a.getDate());
                            // Same rewrite as for HDF, into the "audit" directory, for each
                            // question that has a photo.
                            File dir = GlobalSettings.getStoragePath("audit");

                            File currentFile = qe.getPhoto().getPhoto().getFile();
                            if (currentFile.exists())
                                currentFile.delete();

                            String filename = currentFile.getName();
                            File fileFakePhoto = new File(dir, filename);

                            FileOutputStream out = new FileOutputStream(fileFakePhoto);
                            bitmapFake.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();

                            qe.getPhoto().getPhoto().setFile(fileFakePhoto);
                        }
                    }
                }
            }

            Logger.d(TAG,"data Import from file  ___ DONE ___");
            // True only when the registry import succeeded; the steps above report no separate
            // status.
            return (successDataProviderRegistryImport);

        } catch (JSONException e) {
            // Reached for malformed JSON, a missing required key or a value of the wrong type.
            Logger.e(TAG, "Erreur de convertion json", e);
        } catch (Exception e) {
            // Reached for file, mapping and image-writing errors.
            Logger.e(TAG, "Erreur lors de la lecture du fichier a importer", e);
        }
        return false;
    }

}
