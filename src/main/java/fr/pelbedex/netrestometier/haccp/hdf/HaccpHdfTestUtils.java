/*
 * Pushes locally stored HDF tests to the server, then prunes the local store. syncOilTests reads
 * the list from HdfDbSharedPref and decides for each test whether to send the photo and then the
 * data, only the data, or nothing. It counts finished tests with a TaskWorkerTicket. Once every
 * test has reported, the store is committed and deleteUploadedTests keeps the latest tested,
 * filter and replacement entry per equipment while dropping old or deleted synced entries. The
 * static predicates below read the test's nullable Boolean flags and its photo to drive both
 * decisions.
 */
package fr.pelbedex.netrestometier.haccp.hdf;

import android.content.Context;
import android.os.Environment;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TaskWorkerTicket;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDb;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;
import fr.pelbedex.netrestometier.haccp.hdf.model.HdfTestStatus;
import fr.pelbedex.netrestometier.haccp.hdf.rest.HaccpHdfRest;
import fr.pelbedex.netrestometier.json.RequestCallBack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HaccpHdfTestUtils {
    private final String TAG = "HaccpHdfTestUtils";
    private Context mContext;
    private static HaccpHdfTestUtils instance;
    /**
     * Built once when the class loads, from the public Pictures directory plus a fixed subfolder;
     * the trailing slash lets file names be appended directly.
     */
    public static String STORAGE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/netresto_haccp/hdf/";

    /**
     * Lazily creates one shared instance; the Context passed on the first call is kept and later
     * arguments are ignored.
     */
    public static HaccpHdfTestUtils getInstance(Context ctx) {
        if (instance == null) {
            instance = new HaccpHdfTestUtils(ctx);

        }
        return instance;
    }

    public HaccpHdfTestUtils(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Wraps the caller's callback in the shared photo-upload callback from HaccpHdfRest;
     * syncOilTests reads a Boolean success flag from its first element.
     */
    public void uploadTestFile(HaccpHdfTest test, final CallBack _cb) {
        HaccpHdfRest.getInstance(mContext).uploadTestPhoto(test, HaccpHdfRest.getPhotoUploadCallBack(mContext, "hdf test photo upload", _cb));
    }


    public void uploadTest(HaccpHdfTest test, final CallBack _cb) {
        HaccpHdfRest hdfRest = HaccpHdfRest.getInstance(mContext);
        RequestCallBack callback = HaccpHdfRest.getHdfTestPostCallBack(mContext, "hdf test data post", _cb);
        // The test is attached to the callback before the request is issued, so it is already set
        // whenever the response handler runs.
        callback.setRelatedObject(test);
        hdfRest.uploadTest(test, callback);
    }


    /**
     * The caller's callback always receives true, even when single uploads fail; failures are only
     * logged and leave isDataSync unchanged for a later run.
     */
    public void syncOilTests(final CallBack _cb) {

        final HdfDb hdfDb = HdfDbSharedPref.getInstance(mContext);
        final List<HaccpHdfTest> list = hdfDb.getList();

        // An empty store finishes at once, without commit or cleanup.
        if (list.isEmpty()) {
            if (_cb != null) {
                _cb.run(new Object[]{true});
            }
            return;
        }

        // Runs once every test has reported. The isDataSync flags set on the list's objects are
        // committed first, and only then does deleteUploadedTests reload and prune the list.
        CallBack finishCallBack = new CallBack() {
            @Override
            public void run(Object[] obj) {
                hdfDb.commit();
                deleteUploadedTests();
                if (_cb != null) {
                    _cb.run(new Object[]{true});
                }
            }
        };


        final TaskWorkerTicket wt = new TaskWorkerTicket(finishCallBack);
        // The ticket expects one done() per test. Every path below calls wt.done() exactly once
        // per test, either directly or from the last upload callback in its chain.
        wt.startFor(list.size());
        for (final HaccpHdfTest t : list) {

            boolean sync = false;

            // A test that is both new and deleted never reached the server, so nothing is sent.
            if (isNewDeleted(t)) {
                // - Il est nouveau et supprimé - pas besoin de sync
            } else if (isNotUsed(t) || isTestCompleted(t) || (isOnlyOilChange(t) || isOnlyOilFilter(t)) || t.isDeleted()) {

                // Only tests that are not used, completed with proof, action-only or deleted get
                // here. For example, status OK with neither value nor photo falls through to the
                // error log below.
                boolean newWithPhoto = isNewWithPhoto(t);
                boolean photoChanged = isPhotoChanged(t);
                boolean hasPhoto = hasPhoto(t);


                // Photo path: the local file exists and is either new (null flags count as new and
                // not yet uploaded) or replaced after a sync. The data post starts only in the
                // photo upload's success branch.
                if (hasPhoto && (photoChanged || newWithPhoto)) {
                    // Upload
                    uploadTestFile(t, new CallBack() {
                        @Override
                        public void run(Object[] cb_obj) {
                            if ((Boolean) cb_obj[0]) {
                                final CallBack uploadDataCallBack = new CallBack() {
                                    @Override
                                    public void run(Object[] obj) {
                                        if ((Boolean) obj[0]) {
                                            t.setIsDataSync(true);
                                        } else {
                                            Logger.e(TAG, "fail to upload test data");
                                        }
                                        wt.done();
                                    }
                                };


                                uploadTest(t, uploadDataCallBack);

                            } else {
                                // A failed photo upload also skips the data post; wt.done() is
                                // still called so the count stays balanced.
                                Logger.d(TAG, "fail to upload test file " + t.getPhoto().getPhoto().getFile());
                                wt.done();
                            }
                        }
                    });

                    sync = true;
                }

                if (!sync) {

                    // Data-only path, taken when no photo upload started: the data changed but is
                    // unsynced, the test is new, or the photo went up earlier but the data post
                    // did not succeed.
                    boolean changedData = isChangedData(t) || t.isNew();
                    boolean photoDeleted = hasPhoto && isPhotoDeleted(t);

                    if (changedData || isFileUploadedButNotData(t)) {
                        // - J'uplise direct les data
                        uploadTest(t, new CallBack() {
                            @Override
                            public void run(Object[] obj) {
                                if ((Boolean) obj[0]) {
                                    t.setIsDataSync(true);
                                } else {
                                    Logger.e(TAG, "Fail to upload test data");
                                }
                                wt.done();
                            }
                        });

                        sync = true;
                    }
                }

            } else {
                Logger.e(TAG, "cannot sync HDF is !isTestCompleted && !isActionDone && !t.isDeleted()");
            }


            // Tests that started no upload report here; the others report from their callbacks.
            if (!sync) {
                wt.done();
            }

        }


    }

    /**
     * Nettoie la liste locale des tests.
     * Pour chaque équipement, on garde toujours le dernier test :
     * • TESTED
     * • FILTER
     * • REPLACE
     * <p/>
     * Les autres objets sont supprimés s'ils sont :
     * 1. uploadés, sync, non modifiés et datant de plus de 30 jours
     * 2. uploadés, sync, non modifiés et "deleted"
     * 3. vides, sync, non modifiés et "deleted"
     * 4. nouveaux et "deleted"
     */
    private void deleteUploadedTests() {
        final HdfDb hdfDb = HdfDbSharedPref.getInstance(mContext);
        // Two passes over the same list: the first finds, per equipment id, the latest test of
        // each kind, and the second decides for each test whether it is kept or dropped.
        List<HaccpHdfTest> testsBuffer = hdfDb.getList();

        Map<Object, HaccpHdfTest> assoTested = new HashMap<>();
        Map<Object, HaccpHdfTest> assoReplacement = new HashMap<>();
        Map<Object, HaccpHdfTest> assoFilter = new HashMap<>();

        for (HaccpHdfTest t : testsBuffer) {
            HaccpHdfTest tmpT = assoTested.get(t.getIdEquipment());
            HaccpHdfTest tmpR = assoReplacement.get(t.getIdEquipment());
            HaccpHdfTest tmpF = assoFilter.get(t.getIdEquipment());

            // The strict before() keeps the first test met when two share a date. One test can sit
            // in several maps at once, for example a tested entry that also has its filter set.
            if (isStatusTested(t) && (tmpT == null || tmpT.getDate().before(t.getDate()))) {
                assoTested.put(t.getIdEquipment(), t);
            }
            if (t.getReplacement() != null && t.getReplacement() && (tmpR == null || tmpR.getDate().before(t.getDate()))) {
                assoReplacement.put(t.getIdEquipment(), t);
            }
            if (t.getFilter() != null && t.getFilter() && (tmpF == null || tmpF.getDate().before(t.getDate()))) {
                assoFilter.put(t.getIdEquipment(), t);
            }

        }

        Calendar thirtyDaysAgoCal = DateUtils.getStartDayCal();
        // The cutoff is the DateUtils.getStartDayCal calendar moved back 30 days.
        thirtyDaysAgoCal.add(Calendar.DAY_OF_YEAR, -30);
        List<HaccpHdfTest> finalList = new ArrayList<>();

        for (HaccpHdfTest t : testsBuffer) {


            HaccpHdfTest tmpT = assoTested.get(t.getIdEquipment());
            HaccpHdfTest tmpR = assoReplacement.get(t.getIdEquipment());
            HaccpHdfTest tmpF = assoFilter.get(t.getIdEquipment());


            // Only dates are compared, so any other test of the same equipment with exactly the
            // same date as a latest entry is kept too. New-deleted tests are never kept by these
            // three rules.
            if (tmpF != null && t.getDate().equals(tmpF.getDate()) && !isNewDeleted(t)) {
                finalList.add(t);
            } else if (tmpR != null && t.getDate().equals(tmpR.getDate()) && !isNewDeleted(t)) {
                finalList.add(t);
            } else if (tmpT != null && t.getDate().equals(tmpT.getDate()) && !isNewDeleted(t)) {
                finalList.add(t);
            }


            // je retire les tests de plus de 30 jours
            else if (isUploadedFile(t) && isSyncTest(t) && t.getDate().before(thirtyDaysAgoCal.getTime()) && !t.isChangedSinceLastSync().booleanValue()) {
                // retiré de la liste
            } else if (isUploadedFile(t) && isSyncTest(t) && t.isDeleted() && !t.isChangedSinceLastSync().booleanValue()) {
                // retiré de la liste
            } else if (isEmpty(t) && t.isDataSync() && t.isDeleted() && !t.isChangedSinceLastSync().booleanValue()) {
                // retiré de la liste
            } else if (isNewDeleted(t)) {
                // retiré de la liste
            } else {
                // Anything matching no removal rule stays, such as a test still waiting to sync.
                finalList.add(t);
            }


        }

        // The pruned list replaces the stored one and is committed.
        hdfDb.setList(finalList);
        hdfDb.commit();

    }


    // --- Control

    public static String getFileName(String timestamp, Long idEquipment) {
        // Unlike HaccpHdfUtils.getPhotoFileName, the equipment id is part of the name.
        return "IMG_HACCP_HDF_" + timestamp + "_" + idEquipment + ".jpg";
    }

    /**
     * True when the status is none of OK, TOCHANGE or UNDEFINED and neither replacement nor filter
     * is set.
     */
    public static boolean isEmpty(HaccpHdfTest t) {
        return !isStatusTested(t) && !hasAction(t);
    }

    public static boolean hasAction(HaccpHdfTest t) {
        return (t.getReplacement() != null && t.getReplacement()) || (t.getFilter() != null && t.getFilter());
    }

    private static boolean isSyncTest(HaccpHdfTest t) {
        return t.isDataSync() != null && t.isDataSync();
    }

    /**
     * A null flag counts as not uploaded, as isSyncTest does for the data flag.
     */
    public static boolean isUploadedFile(HaccpHdfTest t) {
        return t.isPhotoUploaded() != null && t.isPhotoUploaded();
    }


    /**
     * The photo was sent but the data post is still pending, so syncOilTests retries only the
     * data.
     */
    private boolean isFileUploadedButNotData(HaccpHdfTest t) {
        return isUploadedFile(t) && !isSyncTest(t);
    }


    public static boolean hasPhoto(HaccpHdfTest t) {
        return t != null && CameraUtils.existsFile(t.getPhoto());
    }

    public static boolean isOilChanged(HaccpHdfTest t) {
        return t.getReplacement() != null && t.getReplacement();
    }

    public static boolean isOilFiltered(HaccpHdfTest t) {
        return t.getFilter() != null && t.getFilter();
    }

    /**
     * True for an action-only entry: no photo file, no tested status and replacement set. A filter
     * flag set alongside does not change the result.
     */
    public static boolean isOnlyOilChange(HaccpHdfTest t) {
        return !CameraUtils.existsFile(t.getPhoto()) && !isStatusTested(t) && (t.getReplacement() != null && t.getReplacement());
    }

    public static boolean isOnlyOilFilter(HaccpHdfTest t) {
        return !CameraUtils.existsFile(t.getPhoto()) && !isStatusTested(t) && (t.getFilter() != null && t.getFilter());
    }

    /**
     * Here null flags count: a null isNew counts as new, and null upload or sync flags count as
     * not done.
     */
    private static boolean isNewWithPhoto(HaccpHdfTest t) {
        return (t.isNew() == null || t.isNew()) && (t.isPhotoUploaded() == null || !t.isPhotoUploaded()) && (t.isDataSync() == null || !t.isDataSync()) && hasPhoto(t);
    }

    /**
     * Detects a photo replaced after sync: the test is not new, its data was synced, the photo is
     * not yet uploaded and the test is marked changed.
     */
    public static boolean isPhotoChanged(HaccpHdfTest t) {
        if (t == null) {
            return false;
        } else if (!hasPhoto(t)) {
            return false;
        }
        return !t.isNew() && t.isDataSync() && !t.isPhotoUploaded() && t.isChangedSinceLastSync();


    }

    /**
     * True when the server has received the photo but the local file is gone.
     */
    public static boolean isPhotoDeleted(HaccpHdfTest t) {
        if (t == null) {
            return false;
        }

        return t.isPhotoUploaded() && !CameraUtils.existsFile(t.getPhoto());
    }


    /**
     * Only OK, TOCHANGE and UNDEFINED count as tested; HaccpHdfUtils.isStatusTested accepts any
     * non-null status other than NOTHING.
     */
    public static boolean isStatusTested(HaccpHdfTest t) {
        return t != null && t.getStatus() != null && (t.getStatus().equals(HdfTestStatus.OK) || t.getStatus().equals(HdfTestStatus.TOCHANGE) || t.getStatus().equals(HdfTestStatus.UNDEFINED));
    }

    /**
     * Needs a tested status plus proof from hasTestProof: a numeric value or a photo file on disk.
     */
    public static boolean isTestCompleted(final HaccpHdfTest t) {
        if (!isStatusTested(t)) {
            return false;
        }

        return isStatusTested(t) && hasTestProof(t);
    }

    /**
     * A test is identified by its date plus its equipment id.
     */
    public static boolean isSameTest(HaccpHdfTest t1, HaccpHdfTest t2) {
        return (t1.getDate().equals(t2.getDate()) && t1.getIdEquipment().equals(t2.getIdEquipment()));
    }

    /**
     * A null test or a null flag counts as false; the result is true only when the test changed
     * since the last sync and is not yet synced.
     */
    private boolean isChangedData(HaccpHdfTest t) {
        boolean changedSinceLast = (t != null && t.isChangedSinceLastSync() != null && Boolean.TRUE.equals(t.isChangedSinceLastSync()));
        boolean sync = (t != null && t.isDataSync() != null && Boolean.TRUE.equals(t.isDataSync()));
        return changedSinceLast && !sync;
    }

    private static boolean isNewDeleted(HaccpHdfTest t) {
        return t.isNew() && t.isDeleted();
    }


    /**
     * Same rule as isTestCompleted, but the photo is checked through CameraUtils.existsFile.
     */
    public static boolean isTestComplete(HaccpHdfTest t) {
        boolean photo = hasPhoto(t);
        return isStatusTested(t) && (photo || t.getNumValue() != null);
    }

    /**
     * The file is checked with getPhoto().getPhoto().exists() rather than through CameraUtils.
     */
    public static boolean hasTestProof(HaccpHdfTest test) {
        boolean photo = test.getPhoto() != null && test.getPhoto().getPhoto().exists();
        boolean value = test.getNumValue() != null;

        return value || photo;
    }

    /**
     * Only an explicit TRUE counts; null means the equipment is in use.
     */
    public static boolean isNotUsed(HaccpHdfTest t) {
        return t.getNotUsed() != null && t.getNotUsed().equals(Boolean.TRUE);
    }
}
