/*
 * Defines the Room database that serves the audit form DAOs and the Etalonnage, Materiel and
 * Methode DAOs through the IDatabase contract. Room generates the concrete subclass and implements
 * each abstract getter. Callers get the database from create, which builds it from a Context and a
 * database name held in the string resources.
 */
package fr.pelbedex.netrestometier.persistence.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.api.persistence.IDatabase;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormAnswerRoomDao;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormCategoryRoomDao;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormInstanceRoomDao;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormQuestionRoomDao;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormRoomDao;
import fr.pelbedex.netrestometier.persistence.database.dao.etalonnage.EtalonnageRoomDao;
import fr.pelbedex.netrestometier.persistence.database.dao.etalonnage.MaterielRoomDao;
import fr.pelbedex.netrestometier.persistence.database.dao.etalonnage.MethodeRoomDao;

public abstract class HaccpDatabase extends RoomDatabase implements IDatabase {

    public static final String TAG = HaccpDatabase.class.getSimpleName();

    /**
     * Holds the database built by the latest create call. Each call replaces it, and nothing in
     * this class reads it back.
     */
    private static HaccpDatabase INSTANCE;

    public static HaccpDatabase create(final Context context) {
        // fallbackToDestructiveMigration makes Room drop and recreate the tables when no migration
        // covers the stored schema version, so stored rows are lost. allowMainThreadQueries stops
        // Room from rejecting queries run on the UI thread.
        INSTANCE = Room.databaseBuilder(context,
                HaccpDatabase.class,
                context.getResources().getString(R.string.tech_database_name))
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build();
        return INSTANCE;
    }

    @Override
    public abstract FormRoomDao getFormDao();

    @Override
    public abstract FormCategoryRoomDao getCategoryDao();

    @Override
    public abstract FormQuestionRoomDao getQuestionDao();

    @Override
    public abstract FormInstanceRoomDao getInstanceDao();

    @Override
    public abstract FormAnswerRoomDao getAnswerDao();

    @Override
    public abstract EtalonnageRoomDao getEtalonnageDao();

    @Override
    public abstract MaterielRoomDao getMaterielDao();

    @Override
    public abstract MethodeRoomDao getMethodeDao();

}
