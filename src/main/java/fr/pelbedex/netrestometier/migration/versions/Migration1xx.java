/*
 * Fills the equipment, product and product-preparation shared-preference stores with generated
 * sample records. doMigration logs a migration-start event and loads a syllable-based
 * NameGenerator from an asset. It then builds 19 equipments, 49 products and 48 preparation
 * entries whose ids match their product ids, and stores each list followed by its cache in that
 * order. The random field is created inside doMigration and read by isFav, so isFav only works
 * once doMigration has started.
 */
package fr.pelbedex.netrestometier.migration.versions;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpPrdRetSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetEquipmentSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetEquipment;
import fr.pelbedex.netrestometier.haccp.service.model.HaccpService;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.migration.MigrationVersion;
import fr.pelbedex.netrestometier.migration.NameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Migration1xx extends MigrationVersion {

    private final String TAG = "Migration1xx";
    private Context mContext;
    /**
     * Recreated at each doMigration run and shared with isFav.
     */
    private Random random;
    private static Migration1xx instance = null;

    public Migration1xx(Context context) {
        this.mContext = context;
        MIGRATION_VERSION = "1xx";
    }

    /**
     * Lazily creates one shared instance; later calls ignore their context and keep the one given
     * first.
     */
    public static Migration1xx getInstance(Context context) {
        if (null == instance) {
            instance = new Migration1xx(context);
        }
        return instance;
    }

    @Override
    public boolean doMigration() {
        Logger.d(TAG, "starting migration");


        EventLogUtils eventLogUtils = EventLogUtils.getInstance(mContext);
        eventLogUtils.appendLog(EventLogType.MIGRATION_START, "v" + MIGRATION_VERSION);


        random = new Random();
        // If the asset cannot be opened, the trace is printed and nameGenerator stays null, while
        // the loops below need it non-null.
        NameGenerator nameGenerator = null;
        try {
            nameGenerator = new NameGenerator(mContext.getAssets().open("syllable_list_fantasy.txt"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        HaccpRetEquipmentSharedPref equipmentSharedPref =  HaccpRetEquipmentSharedPref.getInstance(mContext);
        List<HaccpRetEquipment> equipmentList = new ArrayList<>();

        // The first word of each name passes 2 to 4 to compose (nextInt(3) gives 0 to 2, plus 2);
        // the second always passes 2, since nextInt(1) is always 0.
        int equipmentComposeLenght = 2;
        int equipmentComposeRepetition = 3;
        int nbEquipments = 20;
        int equipmentOrder = 0;
        boolean equipmentDisabled = false;
        double equipmentTemp = 63.0;
        // 20 / 4 = 5, so each equipment is a favorite with a one-in-five chance through isFav.
        int equipmentFavChance =  nbEquipments / 4;

        // Starting at 1 gives ids 1 to 19, so 19 equipments are built, one fewer than
        // nbEquipments.
        for (int i = 1; i < nbEquipments; i++) {

            Long id = new Long(i);
            String composedName = nameGenerator.compose(random.nextInt(equipmentComposeRepetition) + equipmentComposeLenght) + " " + nameGenerator.compose(random.nextInt(1) + equipmentComposeLenght);
            equipmentList.add(newEq(id, composedName, equipmentOrder, equipmentDisabled, equipmentTemp, isFav(equipmentFavChance)));

        }

        // setList replaces the store's list, then storeCache persists it; products and
        // preparations follow the same order.
        equipmentSharedPref.setList(equipmentList);
        equipmentSharedPref.storeCache();


        //PrdSharedPref
        HaccpPrdSharedPref prdSharedPref =  HaccpPrdSharedPref.getInstance(mContext);
        List<HaccpPrd> prdList = new ArrayList<>();

        int prdComposeLenght = 2;
        int prdComposeRepetition = 3;
        int nbPrds = 50;

        // Ids 1 to 49; here the first word passes 2 to compose and the second passes 2 to 4.
        for (int i = 1; i < nbPrds; i++) {

            Long id = new Long(i);
            String composedName = nameGenerator.compose(random.nextInt(1) + prdComposeLenght) + " " + nameGenerator.compose(random.nextInt(prdComposeRepetition) + prdComposeLenght);
            prdList.add(newPrd(id, composedName));

        }

        prdSharedPref.setList(prdList);
        prdSharedPref.storeCache();

        //PrdRetSharedPref
        HaccpPrdRetSharedPref prdRetSharedPref =  HaccpPrdRetSharedPref.getInstance(mContext);
        List<HaccpPrdRet> prdRetList = new ArrayList<>();

        // 50 / 5 = 10, a one-in-ten favorite chance per preparation entry.
        int prdRetFavChance =  nbPrds / 5;
        int prdRetRefriq = 4;
        int prdRetNbProduct;

        // Ids 1 to 24 become raw (CRU) entries with the range 0 to 4, each reusing its product id
        // as its own id.
        for (int i = 1; i < nbPrds / 2; i++) {

            Long idPrd = new Long(i);
            prdRetList.add(newPrdRet(idPrd, idPrd,HaccpPrdUseType.CRU, isFav(prdRetFavChance), 0, prdRetRefriq));

        }
        // 50 / 2 + 1 = 26, so cooked (CUIT) entries cover ids 26 to 49 with the range 63 to 75,
        // and product 25 gets no entry.
        prdRetNbProduct = nbPrds / 2 + 1;
        for (int i = prdRetNbProduct; i < nbPrds; i++) {

            Long idPrd = new Long(i);
            prdRetList.add(newPrdRet(idPrd, idPrd,HaccpPrdUseType.CUIT, isFav(prdRetFavChance), 63, 75));

        }

        prdRetSharedPref.setList(prdRetList);
        prdRetSharedPref.storeCache();

        return true;
    }

    /**
     * True with probability 1/coeff, since only a nextInt result of 0 counts; coeff must be
     * positive or nextInt throws.
     */
    private Boolean isFav(int coeff) {
        return 0 == random.nextInt(coeff);
    }

    /**
     * Copies the stream into a file named "file", resolved against the working directory, 1024
     * bytes at a time, then closes both streams; on IOException it prints the trace and returns
     * null.
     */
    private File createFileFromInputStream(InputStream inputStream) {

        try {
            File f = new File("file");
            OutputStream outputStream = new FileOutputStream(f);
            byte buffer[] = new byte[1024];
            int length = 0;

            // read returns -1 at end of stream; a 0-byte read also ends the loop.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            outputStream.close();
            inputStream.close();

            return f;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private HaccpRetEquipment newEq(
            Long id,
            String name,
            int order,
            boolean disabled,
            double temp,
            boolean favorite
    ) {
        HaccpRetEquipment eq = new HaccpRetEquipment();
        eq.setId(id);
        eq.setName(name);
        eq.setOrder(order);
        eq.setDisabled(disabled);
        eq.setTemp(temp);
        // Bounds are temp ± 2, so 63 gives 61 to 65.
        eq.setTempMin(temp - 2);
        eq.setTempMax(temp + 2);
        eq.setFavorite(favorite);

        return eq;
    }

    private HaccpService newService(Long id, String name, String heureDebut, String heureFin) {
        HaccpService item = new HaccpService();
        item.setId(id);
        item.setName(name);
        item.setHeureDebut(heureDebut);
        item.setHeureFin(heureFin);
        return item;
    }

    private HaccpPrd newPrd(Long id, String name) {
        HaccpPrd item = new HaccpPrd();
        item.setId(id);
        item.setNom(name);
        return item;
    }

    private HaccpPrdRet newPrdRet(
            Long id,
            Long idProduct,
            HaccpPrdUseType type,
            boolean favorite,
            double tempMin,
            double tempMax
    ) {

        HaccpPrdRet item = new HaccpPrdRet();
        item.setId(id);
        item.setIdPrd(idProduct);
        item.setType(type);
        item.setFavorite(favorite);
        item.setTempMin(tempMin);
        item.setTempMax(tempMax);
        // Entries start as neither new, deleted nor changed since last sync.
        item.setNew(false);
        item.setDeleted(false);
        item.setChangedSinceLastSync(false);

        return item;
    }
}
