/*
 * Implements the abstract HaccpDatabase with Room: it builds the SQLite open helper, exposes eight
 * tables to change tracking, empties them on request and hands out one lazily created DAO per
 * table group. When the database first opens, the base class calls createOpenHelper;
 * RoomOpenHelper then calls back into the anonymous delegate to create the schema on a fresh file,
 * to drop and recreate it, or to check the schema after migrations. The create, drop, validate,
 * tracker and clear steps each name the same eight tables, so adding or renaming a table means
 * editing all five places. The DAO getters share this instance as their lock and cache their
 * results in volatile fields, so any thread can call them.
 */
package fr.pelbedex.netrestometier.persistence.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormAnswerRoomDao;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormAnswerRoomDao_Impl;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormCategoryRoomDao;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormCategoryRoomDao_Impl;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormInstanceRoomDao;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormInstanceRoomDao_Impl;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormQuestionRoomDao;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormQuestionRoomDao_Impl;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormRoomDao;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormRoomDao_Impl;
import fr.pelbedex.netrestometier.persistence.database.dao.etalonnage.EtalonnageRoomDao;
import fr.pelbedex.netrestometier.persistence.database.dao.etalonnage.EtalonnageRoomDao_Impl;
import fr.pelbedex.netrestometier.persistence.database.dao.etalonnage.MaterielRoomDao;
import fr.pelbedex.netrestometier.persistence.database.dao.etalonnage.MaterielRoomDao_Impl;
import fr.pelbedex.netrestometier.persistence.database.dao.etalonnage.MethodeRoomDao;
import fr.pelbedex.netrestometier.persistence.database.dao.etalonnage.MethodeRoomDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete HaccpDatabase that fixes the schema version, table layouts and DAO implementations; the
 * unchecked warning suppression covers the class as a whole.
 */
@SuppressWarnings("unchecked")
public final class HaccpDatabase_Impl extends HaccpDatabase {
  /**
   * Cached DAO instances, one per getter, null until that getter first runs. Volatile lets the
   * unlocked fast path in each getter see a fully built object once another thread has assigned
   * it, which double-checked locking needs to be correct.
   */
  private volatile EtalonnageRoomDao _etalonnageRoomDao;

  private volatile MethodeRoomDao _methodeRoomDao;

  private volatile MaterielRoomDao _materielRoomDao;

  private volatile FormAnswerRoomDao _formAnswerRoomDao;

  private volatile FormCategoryRoomDao _formCategoryRoomDao;

  private volatile FormRoomDao _formRoomDao;

  private volatile FormInstanceRoomDao _formInstanceRoomDao;

  private volatile FormQuestionRoomDao _formQuestionRoomDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(19) declares the schema version. When the version on disk differs, RoomOpenHelper
    // runs the migrations from the configuration and then validateMigration. The two strings
    // passed after the delegate are the identity hash and legacy hash that it checks against
    // room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(19) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // methode, materiel and etalonnage declare an INTEGER id as a table-level PRIMARY KEY
        // without AUTOINCREMENT. SQLite fills a null id with max+1, so after the highest row is
        // deleted its id can be handed out again.
        db.execSQL("CREATE TABLE IF NOT EXISTS `methode` (`id` INTEGER, `label` TEXT, `is_disabled` INTEGER, `_order` INTEGER, `target_value` REAL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `materiel` (`id` INTEGER, `serial_number` TEXT, `brand` TEXT, `model` TEXT, `tolerance_sup` REAL, `tolerance_inf` REAL, `activation_date` INTEGER, `is_disabled` INTEGER, `label` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `etalonnage` (`id` INTEGER, `materiel_id` INTEGER, `user_id_creation` INTEGER, `user_id_modification` INTEGER, `date_creation` INTEGER, `date_modification` INTEGER, `methode_id` INTEGER, `commentaire` TEXT, `value` TEXT, `date_test` INTEGER, `valide` INTEGER, `is_new` INTEGER, `is_deleted` INTEGER, `is_modified` INTEGER, `id_server` INTEGER, PRIMARY KEY(`id`))");
        // The form tables use AUTOINCREMENT, so SQLite tracks the highest id ever issued and never
        // reuses one, even after every row is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `form_answer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `netresto_id` INTEGER, `answer_date` INTEGER, `question_netresto_id` INTEGER, `form_instance_id` INTEGER, `value` INTEGER, `temp_value` INTEGER, `comment` TEXT, `temp_comment` TEXT, `photo_path` TEXT, `temp_photo_path` TEXT, `photo_exported` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `form_category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `netresto_id` INTEGER, `form_netresto_id` INTEGER, `name` TEXT, `_order` INTEGER, `parent_category_netresto_id` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `form` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `netresto_id` INTEGER, `label` TEXT, `percent_validity` INTEGER, `access` INTEGER, `intro` TEXT, `conclusion` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `form_instance` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `answer_date` INTEGER, `user_id` INTEGER, `netresto_id` INTEGER, `form_netresto_id` INTEGER, `exported` INTEGER, `last_export` INTEGER, `observation` TEXT, `temp_observation` TEXT, `improvement` TEXT, `temp_improvement` TEXT, `last_modification` INTEGER, `creation_date` INTEGER, `completed` INTEGER, `mailNotification` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `form_question` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `netresto_id` INTEGER, `category_netresto_id` INTEGER, `form_netresto_id` INTEGER, `_order` INTEGER, `disabled` INTEGER, `positive_if` TEXT, `positive_test_value` INTEGER, `name` TEXT, `type` TEXT, `coefficient` INTEGER)");
        // Room's bookkeeping table; it is not part of the eight entity tables, so dropAllTables
        // and clearAllTables leave it alone.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the same identity hash that is passed to RoomOpenHelper, so the check on the next
        // open passes. INSERT OR REPLACE on the fixed id keeps a single row even if this runs
        // again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"410b272e9ed915f8a714bbe970e2a67a\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `methode`");
        db.execSQL("DROP TABLE IF EXISTS `materiel`");
        db.execSQL("DROP TABLE IF EXISTS `etalonnage`");
        db.execSQL("DROP TABLE IF EXISTS `form_answer`");
        db.execSQL("DROP TABLE IF EXISTS `form_category`");
        db.execSQL("DROP TABLE IF EXISTS `form`");
        db.execSQL("DROP TABLE IF EXISTS `form_instance`");
        db.execSQL("DROP TABLE IF EXISTS `form_question`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase db) {
        // Capacity matches the column count (5 here). Each Column takes name, SQL type, a not-null
        // flag and the column's position in the primary key (1 for the first key column, 0 for
        // none).
        final HashMap<String, TableInfo.Column> _columnsMethode = new HashMap<String, TableInfo.Column>(5);
        // false for not-null matches the CREATE TABLE, which declares no column NOT NULL; adding
        // NOT NULL on only one side would fail the comparison.
        _columnsMethode.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsMethode.put("label", new TableInfo.Column("label", "TEXT", false, 0));
        _columnsMethode.put("is_disabled", new TableInfo.Column("is_disabled", "INTEGER", false, 0));
        _columnsMethode.put("_order", new TableInfo.Column("_order", "INTEGER", false, 0));
        _columnsMethode.put("target_value", new TableInfo.Column("target_value", "REAL", false, 0));
        // Empty foreign-key and index sets: a migration that adds an index or foreign key to this
        // table makes the equality check below fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMethode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMethode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMethode = new TableInfo("methode", _columnsMethode, _foreignKeysMethode, _indicesMethode);
        final TableInfo _existingMethode = TableInfo.read(db, "methode");
        // TableInfo.equals compares name, columns, foreign keys and indices, not column order, so
        // reordering columns in a migration still passes.
        if (!_infoMethode.equals(_existingMethode)) {
          throw new IllegalStateException("Migration didn't properly handle methode(fr.pelbedex.netrestometier.persistence.database.entity.etalonnage.MethodeEntity).\n"
                  + " Expected:\n" + _infoMethode + "\n"
                  + " Found:\n" + _existingMethode);
        }
        // Expected materiel layout; the nine names and types must stay in step with the materiel
        // CREATE TABLE, or a migrated database is rejected here while a fresh one is not.
        final HashMap<String, TableInfo.Column> _columnsMateriel = new HashMap<String, TableInfo.Column>(9);
        _columnsMateriel.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsMateriel.put("serial_number", new TableInfo.Column("serial_number", "TEXT", false, 0));
        _columnsMateriel.put("brand", new TableInfo.Column("brand", "TEXT", false, 0));
        _columnsMateriel.put("model", new TableInfo.Column("model", "TEXT", false, 0));
        _columnsMateriel.put("tolerance_sup", new TableInfo.Column("tolerance_sup", "REAL", false, 0));
        _columnsMateriel.put("tolerance_inf", new TableInfo.Column("tolerance_inf", "REAL", false, 0));
        _columnsMateriel.put("activation_date", new TableInfo.Column("activation_date", "INTEGER", false, 0));
        _columnsMateriel.put("is_disabled", new TableInfo.Column("is_disabled", "INTEGER", false, 0));
        _columnsMateriel.put("label", new TableInfo.Column("label", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMateriel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMateriel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMateriel = new TableInfo("materiel", _columnsMateriel, _foreignKeysMateriel, _indicesMateriel);
        final TableInfo _existingMateriel = TableInfo.read(db, "materiel");
        if (!_infoMateriel.equals(_existingMateriel)) {
          throw new IllegalStateException("Migration didn't properly handle materiel(fr.pelbedex.netrestometier.persistence.database.entity.etalonnage.MaterielEntity).\n"
                  + " Expected:\n" + _infoMateriel + "\n"
                  + " Found:\n" + _existingMateriel);
        }
        // Expected etalonnage layout, 15 columns. value is TEXT here and in the CREATE statement,
        // unlike the INTEGER value column of form_answer; each table is checked on its own.
        final HashMap<String, TableInfo.Column> _columnsEtalonnage = new HashMap<String, TableInfo.Column>(15);
        _columnsEtalonnage.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsEtalonnage.put("materiel_id", new TableInfo.Column("materiel_id", "INTEGER", false, 0));
        _columnsEtalonnage.put("user_id_creation", new TableInfo.Column("user_id_creation", "INTEGER", false, 0));
        _columnsEtalonnage.put("user_id_modification", new TableInfo.Column("user_id_modification", "INTEGER", false, 0));
        _columnsEtalonnage.put("date_creation", new TableInfo.Column("date_creation", "INTEGER", false, 0));
        _columnsEtalonnage.put("date_modification", new TableInfo.Column("date_modification", "INTEGER", false, 0));
        _columnsEtalonnage.put("methode_id", new TableInfo.Column("methode_id", "INTEGER", false, 0));
        _columnsEtalonnage.put("commentaire", new TableInfo.Column("commentaire", "TEXT", false, 0));
        _columnsEtalonnage.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsEtalonnage.put("date_test", new TableInfo.Column("date_test", "INTEGER", false, 0));
        _columnsEtalonnage.put("valide", new TableInfo.Column("valide", "INTEGER", false, 0));
        _columnsEtalonnage.put("is_new", new TableInfo.Column("is_new", "INTEGER", false, 0));
        _columnsEtalonnage.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", false, 0));
        _columnsEtalonnage.put("is_modified", new TableInfo.Column("is_modified", "INTEGER", false, 0));
        _columnsEtalonnage.put("id_server", new TableInfo.Column("id_server", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEtalonnage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEtalonnage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEtalonnage = new TableInfo("etalonnage", _columnsEtalonnage, _foreignKeysEtalonnage, _indicesEtalonnage);
        final TableInfo _existingEtalonnage = TableInfo.read(db, "etalonnage");
        if (!_infoEtalonnage.equals(_existingEtalonnage)) {
          throw new IllegalStateException("Migration didn't properly handle etalonnage(fr.pelbedex.netrestometier.persistence.database.entity.etalonnage.EtalonnageEntity).\n"
                  + " Expected:\n" + _infoEtalonnage + "\n"
                  + " Found:\n" + _existingEtalonnage);
        }
        // form_answer's id is INTEGER PRIMARY KEY AUTOINCREMENT in the CREATE statement, but the
        // column description used here carries no AUTOINCREMENT. This check therefore cannot tell
        // a migrated table that lost AUTOINCREMENT from a correct one.
        final HashMap<String, TableInfo.Column> _columnsFormAnswer = new HashMap<String, TableInfo.Column>(12);
        _columnsFormAnswer.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsFormAnswer.put("netresto_id", new TableInfo.Column("netresto_id", "INTEGER", false, 0));
        _columnsFormAnswer.put("answer_date", new TableInfo.Column("answer_date", "INTEGER", false, 0));
        _columnsFormAnswer.put("question_netresto_id", new TableInfo.Column("question_netresto_id", "INTEGER", false, 0));
        _columnsFormAnswer.put("form_instance_id", new TableInfo.Column("form_instance_id", "INTEGER", false, 0));
        _columnsFormAnswer.put("value", new TableInfo.Column("value", "INTEGER", false, 0));
        _columnsFormAnswer.put("temp_value", new TableInfo.Column("temp_value", "INTEGER", false, 0));
        _columnsFormAnswer.put("comment", new TableInfo.Column("comment", "TEXT", false, 0));
        _columnsFormAnswer.put("temp_comment", new TableInfo.Column("temp_comment", "TEXT", false, 0));
        _columnsFormAnswer.put("photo_path", new TableInfo.Column("photo_path", "TEXT", false, 0));
        _columnsFormAnswer.put("temp_photo_path", new TableInfo.Column("temp_photo_path", "TEXT", false, 0));
        _columnsFormAnswer.put("photo_exported", new TableInfo.Column("photo_exported", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFormAnswer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFormAnswer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFormAnswer = new TableInfo("form_answer", _columnsFormAnswer, _foreignKeysFormAnswer, _indicesFormAnswer);
        final TableInfo _existingFormAnswer = TableInfo.read(db, "form_answer");
        if (!_infoFormAnswer.equals(_existingFormAnswer)) {
          throw new IllegalStateException("Migration didn't properly handle form_answer(fr.pelbedex.netrestometier.persistence.database.entity.audit.FormAnswerEntity).\n"
                  + " Expected:\n" + _infoFormAnswer + "\n"
                  + " Found:\n" + _existingFormAnswer);
        }
        // Expected form_category layout, six columns. parent_category_netresto_id is a plain
        // INTEGER with no declared foreign key, so nothing here enforces links between rows.
        final HashMap<String, TableInfo.Column> _columnsFormCategory = new HashMap<String, TableInfo.Column>(6);
        _columnsFormCategory.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsFormCategory.put("netresto_id", new TableInfo.Column("netresto_id", "INTEGER", false, 0));
        _columnsFormCategory.put("form_netresto_id", new TableInfo.Column("form_netresto_id", "INTEGER", false, 0));
        _columnsFormCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsFormCategory.put("_order", new TableInfo.Column("_order", "INTEGER", false, 0));
        _columnsFormCategory.put("parent_category_netresto_id", new TableInfo.Column("parent_category_netresto_id", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFormCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFormCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFormCategory = new TableInfo("form_category", _columnsFormCategory, _foreignKeysFormCategory, _indicesFormCategory);
        final TableInfo _existingFormCategory = TableInfo.read(db, "form_category");
        if (!_infoFormCategory.equals(_existingFormCategory)) {
          throw new IllegalStateException("Migration didn't properly handle form_category(fr.pelbedex.netrestometier.persistence.database.entity.audit.FormCategoryEntity).\n"
                  + " Expected:\n" + _infoFormCategory + "\n"
                  + " Found:\n" + _existingFormCategory);
        }
        // Expected form table layout, seven columns; the exception message names the table and its
        // entity class so a failed migration can be traced.
        final HashMap<String, TableInfo.Column> _columnsForm = new HashMap<String, TableInfo.Column>(7);
        _columnsForm.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsForm.put("netresto_id", new TableInfo.Column("netresto_id", "INTEGER", false, 0));
        _columnsForm.put("label", new TableInfo.Column("label", "TEXT", false, 0));
        _columnsForm.put("percent_validity", new TableInfo.Column("percent_validity", "INTEGER", false, 0));
        _columnsForm.put("access", new TableInfo.Column("access", "INTEGER", false, 0));
        _columnsForm.put("intro", new TableInfo.Column("intro", "TEXT", false, 0));
        _columnsForm.put("conclusion", new TableInfo.Column("conclusion", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysForm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesForm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoForm = new TableInfo("form", _columnsForm, _foreignKeysForm, _indicesForm);
        final TableInfo _existingForm = TableInfo.read(db, "form");
        if (!_infoForm.equals(_existingForm)) {
          throw new IllegalStateException("Migration didn't properly handle form(fr.pelbedex.netrestometier.persistence.database.entity.audit.FormEntity).\n"
                  + " Expected:\n" + _infoForm + "\n"
                  + " Found:\n" + _existingForm);
        }
        // Expected form_instance layout, 15 columns. Names are compared exactly, including
        // mailNotification, so a migration must create that column with the same spelling and
        // case.
        final HashMap<String, TableInfo.Column> _columnsFormInstance = new HashMap<String, TableInfo.Column>(15);
        _columnsFormInstance.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsFormInstance.put("answer_date", new TableInfo.Column("answer_date", "INTEGER", false, 0));
        _columnsFormInstance.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0));
        _columnsFormInstance.put("netresto_id", new TableInfo.Column("netresto_id", "INTEGER", false, 0));
        _columnsFormInstance.put("form_netresto_id", new TableInfo.Column("form_netresto_id", "INTEGER", false, 0));
        _columnsFormInstance.put("exported", new TableInfo.Column("exported", "INTEGER", false, 0));
        _columnsFormInstance.put("last_export", new TableInfo.Column("last_export", "INTEGER", false, 0));
        _columnsFormInstance.put("observation", new TableInfo.Column("observation", "TEXT", false, 0));
        _columnsFormInstance.put("temp_observation", new TableInfo.Column("temp_observation", "TEXT", false, 0));
        _columnsFormInstance.put("improvement", new TableInfo.Column("improvement", "TEXT", false, 0));
        _columnsFormInstance.put("temp_improvement", new TableInfo.Column("temp_improvement", "TEXT", false, 0));
        _columnsFormInstance.put("last_modification", new TableInfo.Column("last_modification", "INTEGER", false, 0));
        _columnsFormInstance.put("creation_date", new TableInfo.Column("creation_date", "INTEGER", false, 0));
        _columnsFormInstance.put("completed", new TableInfo.Column("completed", "INTEGER", false, 0));
        _columnsFormInstance.put("mailNotification", new TableInfo.Column("mailNotification", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFormInstance = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFormInstance = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFormInstance = new TableInfo("form_instance", _columnsFormInstance, _foreignKeysFormInstance, _indicesFormInstance);
        final TableInfo _existingFormInstance = TableInfo.read(db, "form_instance");
        if (!_infoFormInstance.equals(_existingFormInstance)) {
          throw new IllegalStateException("Migration didn't properly handle form_instance(fr.pelbedex.netrestometier.persistence.database.entity.audit.FormInstanceEntity).\n"
                  + " Expected:\n" + _infoFormInstance + "\n"
                  + " Found:\n" + _existingFormInstance);
        }
        // Expected form_question layout, 11 columns; this is the last table checked, so a mismatch
        // here is reported only once all seven earlier tables match.
        final HashMap<String, TableInfo.Column> _columnsFormQuestion = new HashMap<String, TableInfo.Column>(11);
        _columnsFormQuestion.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsFormQuestion.put("netresto_id", new TableInfo.Column("netresto_id", "INTEGER", false, 0));
        _columnsFormQuestion.put("category_netresto_id", new TableInfo.Column("category_netresto_id", "INTEGER", false, 0));
        _columnsFormQuestion.put("form_netresto_id", new TableInfo.Column("form_netresto_id", "INTEGER", false, 0));
        _columnsFormQuestion.put("_order", new TableInfo.Column("_order", "INTEGER", false, 0));
        _columnsFormQuestion.put("disabled", new TableInfo.Column("disabled", "INTEGER", false, 0));
        _columnsFormQuestion.put("positive_if", new TableInfo.Column("positive_if", "TEXT", false, 0));
        _columnsFormQuestion.put("positive_test_value", new TableInfo.Column("positive_test_value", "INTEGER", false, 0));
        _columnsFormQuestion.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsFormQuestion.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsFormQuestion.put("coefficient", new TableInfo.Column("coefficient", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFormQuestion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFormQuestion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFormQuestion = new TableInfo("form_question", _columnsFormQuestion, _foreignKeysFormQuestion, _indicesFormQuestion);
        final TableInfo _existingFormQuestion = TableInfo.read(db, "form_question");
        if (!_infoFormQuestion.equals(_existingFormQuestion)) {
          throw new IllegalStateException("Migration didn't properly handle form_question(fr.pelbedex.netrestometier.persistence.database.entity.audit.FormQuestionEntity).\n"
                  + " Expected:\n" + _infoFormQuestion + "\n"
                  + " Found:\n" + _existingFormQuestion);
        }
      }
    }, "410b272e9ed915f8a714bbe970e2a67a", "01973ebccd5d77b53590b6e4a142a6b5");
    // The name comes from the Room builder; under the SupportSQLiteOpenHelper contract a null name
    // gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration picks the concrete helper implementation; the callback
    // built above is what ties it to this schema.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "methode","materiel","etalonnage","form_answer","form_category","form","form_instance","form_question");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Taking the writable database can open the file and so trigger the create or migrate
    // callbacks before any delete runs.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Goes through RoomDatabase rather than _db so the invalidation tracker takes part in the
      // transaction. All eight deletes commit together; if one throws, setTransactionSuccessful is
      // skipped and endTransaction rolls them all back.
      super.beginTransaction();
      // No foreign keys are declared, so the order of the deletes does not matter.
      _db.execSQL("DELETE FROM `methode`");
      _db.execSQL("DELETE FROM `materiel`");
      _db.execSQL("DELETE FROM `etalonnage`");
      _db.execSQL("DELETE FROM `form_answer`");
      _db.execSQL("DELETE FROM `form_category`");
      _db.execSQL("DELETE FROM `form`");
      _db.execSQL("DELETE FROM `form_instance`");
      _db.execSQL("DELETE FROM `form_question`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs after a rollback as well, so the checkpoint and VACUUM are
      // attempted even when the deletes failed.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had an outer transaction open,
      // endTransaction only closed the inner level, so the database is not compacted in that case.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EtalonnageRoomDao getEtalonnageDao() {
    if (_etalonnageRoomDao != null) {
      return _etalonnageRoomDao;
    } else {
      // All eight getters lock on this same object, so the first creation of one DAO briefly
      // blocks the first creation of any other.
      synchronized(this) {
        if(_etalonnageRoomDao == null) {
          // The DAO gets this database and runs its queries through it, so it shares the same open
          // helper, transactions and invalidation tracker.
          _etalonnageRoomDao = new EtalonnageRoomDao_Impl(this);
        }
        return _etalonnageRoomDao;
      }
    }
  }

  @Override
  public MethodeRoomDao getMethodeDao() {
    if (_methodeRoomDao != null) {
      return _methodeRoomDao;
    } else {
      synchronized(this) {
        if(_methodeRoomDao == null) {
          _methodeRoomDao = new MethodeRoomDao_Impl(this);
        }
        return _methodeRoomDao;
      }
    }
  }

  @Override
  public MaterielRoomDao getMaterielDao() {
    if (_materielRoomDao != null) {
      return _materielRoomDao;
    } else {
      synchronized(this) {
        if(_materielRoomDao == null) {
          _materielRoomDao = new MaterielRoomDao_Impl(this);
        }
        return _materielRoomDao;
      }
    }
  }

  @Override
  public FormAnswerRoomDao getAnswerDao() {
    if (_formAnswerRoomDao != null) {
      return _formAnswerRoomDao;
    } else {
      synchronized(this) {
        if(_formAnswerRoomDao == null) {
          _formAnswerRoomDao = new FormAnswerRoomDao_Impl(this);
        }
        return _formAnswerRoomDao;
      }
    }
  }

  @Override
  public FormCategoryRoomDao getCategoryDao() {
    if (_formCategoryRoomDao != null) {
      return _formCategoryRoomDao;
    } else {
      synchronized(this) {
        if(_formCategoryRoomDao == null) {
          _formCategoryRoomDao = new FormCategoryRoomDao_Impl(this);
        }
        return _formCategoryRoomDao;
      }
    }
  }

  @Override
  public FormRoomDao getFormDao() {
    if (_formRoomDao != null) {
      return _formRoomDao;
    } else {
      synchronized(this) {
        if(_formRoomDao == null) {
          _formRoomDao = new FormRoomDao_Impl(this);
        }
        return _formRoomDao;
      }
    }
  }

  @Override
  public FormInstanceRoomDao getInstanceDao() {
    if (_formInstanceRoomDao != null) {
      return _formInstanceRoomDao;
    } else {
      synchronized(this) {
        if(_formInstanceRoomDao == null) {
          _formInstanceRoomDao = new FormInstanceRoomDao_Impl(this);
        }
        return _formInstanceRoomDao;
      }
    }
  }

  @Override
  public FormQuestionRoomDao getQuestionDao() {
    if (_formQuestionRoomDao != null) {
      return _formQuestionRoomDao;
    } else {
      synchronized(this) {
        if(_formQuestionRoomDao == null) {
          _formQuestionRoomDao = new FormQuestionRoomDao_Impl(this);
        }
        return _formQuestionRoomDao;
      }
    }
  }
}
