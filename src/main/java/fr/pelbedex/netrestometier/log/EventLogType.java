/*
 * Defines a fixed catalogue of loggable event kinds, each pairing a constant identifier with a
 * free-text label that getName returns. The constants are grouped under comment headings such as
 * device, sync service, install, device info, problem fixer, temperature records, traceability,
 * stickers, alarms and audit. These headings are only visual and change no behaviour. Labels are
 * written in French or English, several are blank, and some repeat word for word, so code that
 * must tell events apart should compare constants or use name() rather than the label.
 */
package fr.pelbedex.netrestometier.log;

public enum EventLogType {


    /**
     * getName on DEVICE_SHUTDOWN gives the French text "Arrêt du matériel", while the inherited
     * name() gives "DEVICE_SHUTDOWN", so the two accessors must not be swapped when storing or
     * displaying an event.
     */
    DEVICE_SHUTDOWN("Arrêt du matériel"),
    DEVICE_BOOTUP("Démarrage du matériel"),


    // background sync service
    APPLICATION_START("application start"),
    /**
     * This group mixes labels that start with "Sync service" and ones that start with "Background
     * service", so filtering logs by label prefix will not collect the whole group; filter by
     * constant instead.
     */
    BACKGROUND_SERVICE_START("Sync service - start doing sync"),
    BACKGROUND_SERVICE_DOING_SYNC("Background service starting sync"),
    BACKGROUND_SERVICE_SKIP("Background service skip"),
    BACKGROUND_SERVICE_START_MANUALY("Background service started by user"),
    /**
     * The label is French although most of its neighbours are English; labels carry no language
     * marker.
     */
    BACKGROUND_SERVICE_SKIP_APP_VERSION_DEPRECATED("Version d'application non a jour, abandon des taches automatiques"),
    BACKGROUND_SERVICE_FIX_PRD_NONAME("Prd - no name delete"),
    BACKGROUND_SERVICE_ERROR("Sync service - error"),
    BACKGROUND_SERVICE_DONE("Sync service - sync terminee"),
    BACKGROUND_SERVICE_TRIG("Sync service - declenchement"),
    /**
     * Identifiers are used exactly as spelled; renaming one changes what valueOf accepts and what
     * name() returns, but leaves getName unchanged.
     */
    BACKGROUND_SERVICE_SYNC_ABORDED("Sync service - abandonnee"),
    BACKGROUND_SERVICE_SYNC_HANDSHAKE_START("Sync service - Hand Shake Start"),
    BACKGROUND_SERVICE_SYNC_HANDSHAKE_STOP("Sync service - Hand Shake Stop"),
    BACKGROUND_SERVICE_SYNC_CONNECT_RETRY("Sync service - connection failed - try reconnect"),
    /**
     * The French label states that the server already knows the device and asks for no code. It
     * sits in the sync-service group rather than in the install group below.
     */
    REINSTALL_SUCCESS("reinstall success - le server connait deja le materiel et ne demande pas de code"),



    // install process
    INSTALL_GETTTING_INITIAL_DATA("install - getting initial data"),
    /**
     * INSTALL_SUCCESS and RESET_APP_MANUAL stand beside the install step; the reset label says it
     * was triggered by hand from params.
     */
    INSTALL_SUCCESS("Install done with success"),
    RESET_APP_MANUAL("app reset done manually from params"),




    // print service
    PRINT_SERVICE_START("print service start"),



    // device info
    NETWORK_UNAVAILABLE("Network not available !!"),
    /**
     * Connectivity is logged as two separate constants instead of one type with a flag, so each
     * state has its own label.
     */
    NETWORK_AVAILABLE("Network is available - OK"),
    /**
     * BATTERY_LVL, FREE_SPACE and APP_DATA_SPACE hold only a label; the enum has no field for the
     * measured amount, so any reading must be carried alongside the type.
     */
    BATTERY_LVL("Battery level"),
    FREE_SPACE("Free space"),
    APP_DATA_SPACE("App data/dir size"),
    /**
     * APP_SHUTDOWN labels the application closing, unlike DEVICE_SHUTDOWN, which labels the
     * hardware stopping.
     */
    APP_SHUTDOWN("fermeture de l'application"),
    DEVICE_USB_ATTACH("USB attach"),
    DEVICE_USB_DETACH("USB dettach"),
    /**
     * MIGRATION_START and MIGRATION_DETAIL are distinct from the MIGRATION_ALLVERSION_* constants
     * further down, which have their own labels.
     */
    MIGRATION_START("Migration start"),
    MIGRATION_DETAIL("Migration detail"),
    /**
     * SERVER_CONNECT_ERROR is one of three connection-related kinds, with CONNECTION_ERROR and
     * REST_RESPONSE_ERROR declared much later.
     */
    SERVER_CONNECT_ERROR("Server inaccessible"),
    /**
     * WIFI_SSID and LOCATION_COORDS, like the other device-info kinds, name a reading without
     * holding its value.
     */
    WIFI_SSID("Current Wifi SSID"),
    LOCATION_COORDS("Location coords"),
    LOCATION_UNAVAILABLE("Location not available"),



    // problem fixer, ui events
    PROBLEM_FIXER_START("problem fixer start"),
    /**
     * PROBLEM_FIXER_START and PROBLEM_FIXER_END give matching start and stop labels that can
     * bracket one problem-fixer pass in a log.
     */
    PROBLEM_FIXER_END("problem fixer stop"),
    /**
     * Not every problem-fixer label starts with "Problem fixer"; PROBLEM_FIXER_PRD_NO_PRDRET, for
     * example, does not, so the label prefix is not a reliable group marker.
     */
    PROBLEM_FIXER_PRD_NO_IDSERVER("Problem fixer - prd sans idserver"),
    PROBLEM_FIXER_PRD_NO_PRDRET("PRD with no PrdRet"),
    PROBLEM_FIXER_PRD_SAME_NAME("Prd name double"),
    PROBLEM_FIXER_RET_EQ_TEST_ADD_ACTION("Ret Eq test : ajout d'une action car manquante"),
    PROBLEM_FIXER_RET_CHAUD_TEST_ADD_ACTION("Ret Chaud test : ajout d'une action car manquante"),
    PROBLEM_FIXER_REPORT("Problem fixer : report"),
    /**
     * HACCP_CHANGE_VALUE and HACCP_FOU_CREATE sit under the problem-fixer and UI heading, which
     * shows that headings do not follow identifier prefixes.
     */
    HACCP_CHANGE_VALUE("Modification de valeur"),
    HACCP_FOU_CREATE("Fou - add new"),
    ACTIVITY_DISPLAY("activity display"),
    SCREEN_LOCKING_AUTO("Screen locking automatique"),
    SCREEN_LOCKING_USER("Screen locking by user"),
    SCREEN_UNLOCKING("Screen Unlocking"),
    /**
     * SCREEN_UNLOCKING_AS_ADMIN has the same label as SCREEN_UNLOCKING, so getName returns
     * identical text for both; only the constant or name() tells an admin unlock apart.
     */
    SCREEN_UNLOCKING_AS_ADMIN("Screen Unlocking"),
    USER_ACTION("user action"),



    // rdt event log
    HACCP_RDT_ALARM_STOP_NO_RDT("RDT alarm stop - select no RDT"),
    /**
     * The three HACCP_RDT_ALARM_STOP_* constants cover the three choices when an RDT alarm is
     * stopped: no RDT, remind, and do now.
     */
    HACCP_RDT_ALARM_STOP_REMIND("RDT alarm stop - select remind"),
    HACCP_RDT_ALARM_STOP_DO_NOW("RDT alarm stop - select now"),
    HACCP_RDT_ALARM_ABORD("RDT - alarm non declench\ufffde"),
    HACCP_RDT_ALARM_WAKE("RDT - declenchement d'alarme"),
    HACCP_RDT_SELECT_LS("RDT select lieu stock"),
    HACCP_RDT_SAVE("RDT saving new RDT"),
    HACCP_RDT_CREATE("RDT add"),
    HACCP_RDT_UPDATE("RDT update"),
    /**
     * The "now" and "later" anomaly choices made while saving an RDT are two separate constants,
     * not one constant with an argument.
     */
    HACCP_RDT_ANO_CREATE_NOW("RDT save choosing createAno ANO now"),
    HACCP_RDT_ANO_CREATE_LATER("RDT save choosing createAno ANO later"),
    HACCP_RDT_TYPING_CORRECT_TEMP("RDT typing correct temperature"),
    HACCP_RDT_TYPING_INCORRECT_TEMP("RDT typing not correct temperature"),
    HACCP_RDT_ANO_CREATE("RDT ano createAno"),
    HACCP_RDT_ANO_UPDATE("RDT ano updateAno"),
    /**
     * Mercury and numeric temperature entry are logged as separate kinds.
     */
    HACCP_RDT_TYPING_TEMP_MERCURE("RDT saisie d'une temperature mercure"),
    HACCP_RDT_TYPING_TEMP_NUM("RDT saisie d'une temperature num\ufffdrique"),
    HACCP_RDT_CONFIG_IMPORT("RDT import config"),
    HACCP_RDT_LS_IMPORT("RDT import lieu stock"),
    HACCP_RDT_ANO_EDIT_COMMENT("RDT ANO edit comment"),
    HACCP_RDT_ANO_CAUSE_EDIT_COMMENT("RDT Ano Cause edit comment"),
    HACCP_RDT_ANO_ACTION_EDIT_COMMENT("RDT ANO Action edit comment"),
    HACCP_RDT_ANO_CAUSE_ADD("RDT ANO Cause addPrd"),
    HACCP_RDT_ANO_ACTION_ADD("RDT ANO Action addPrd"),
    HACCP_RDT_ANO_ACTION_DELETE("RDT ANO Action delete"),
    HACCP_RDT_ANO_CAUSE_DELETE("RDT ANO Cause delete"),
    /**
     * HACCP_RDT_ANO_BACK_ASKED labels the back button being touched, and HACCP_RDT_ANO_BACK_NOSAVE
     * labels leaving after confirming without saving.
     */
    HACCP_RDT_ANO_BACK_NOSAVE("RDT EQ FROID - ANO - back confirm without save"),
    HACCP_RDT_ANO_BACK_ASKED("RDT EQ FROID - ANO - back button touched"),
    HACCP_RDT_ANO_DVNR_PRD_EDIT("RDT ANO devenir produit edit"),
    HACCP_RDT_ANO_TEMP_EDIT("RDT ANO temp edit"),
    HACCP_RDT_ANO_CLOSE("RDT ANO close"),
    /**
     * Both HACCP_RDT_ANO_FIX_* constants label automatic corrections of anomalies; the second one
     * is declared much later.
     */
    HACCP_RDT_ANO_FIX_RDT_EXISTS_AFTER("RDT ANO Fix : closing ano open with rdt after"),
    /**
     * Manual config sync and manual sync of everything are kept as two kinds.
     */
    HACCP_RDT_CONFIG_SYNC_MANUALY("RDT - config - sync config manualy"),
    HACCP_RDT_SYNC_ALL_MANUALY("RDT - config - sync all manual"),




    // hdf
    HACCP_HDF_SAVE("HDF saving"),
    /**
     * The HDF kinds cover saving, equipment choice, photo add and delete, manual equipment sync,
     * and a test not found on the server.
     */
    HACCP_HDF_SELECT_EQUIPMENT("HDF select equipment"),
    HACCP_HDF_PHOTO_TAKEN("HDF photo taken"),
    HACCP_HDF_PHOTO_DELETED("HDF photo deleted"),
    HACCP_HDF_CONFIG_SYNC_EQUIPMENTS("HDF sync equipments manually"),
    HACCP_HDF_NOT_FOUND("HDF test not found on server"),




    // traca
    HACCP_TRAC_PHOTO_TAKEN("Tracabilite nouvelle photo prise"),
    /**
     * Most traceability labels start with "Tracabilite", but HACCP_TRAC_SWITCH_ONTAKEPICTUREFOCUS
     * uses "Trac".
     */
    HACCP_TRAC_SELECT_FOU("Tracabilite selection fournisseurs"),
    HACCP_TRAC_CHANGE_DATE("Tracabilite change date"),
    HACCP_TRAC_UNDO_PHOTO("Tracabilite annulation de la derniere photo"),
    HACCP_TRAC_CONFIG_DELETE_DATA_ALL("Tracabilite delete data all"),
    HACCP_TRAC_CONFIG_DELETE_DATA_TODAY("Tracabilite delete data today"),
    HACCP_TRAC_VIEWER_CHANGE_TYPELOT("Tracabilite change type lot"),
    HACCP_TRAC_VIEWER_SAVE("Tracabilite save"),
    HACCP_TRAC_VIEWER_SELECT("Tracabilite select photo"),
    HACCP_TRAC_VIEWER_DELETE("Tracabilite delete photo"),
    HACCP_TRAC_CHANGE_DATE_IMPORTFOU("Tracabilite config import fou"),
    /**
     * The label records a switch from continuous focus to focus on taking a picture when
     * continuous focus is not available.
     */
    HACCP_TRAC_SWITCH_ONTAKEPICTUREFOCUS("Trac - continuous focus not available, switch to on take picture focus"),



    // ret equipement
    HACCP_RET_SYNC_EQUIPMENTS("RET - config - import equipments"),
    /**
     * HACCP_RDT_SELECT_SERVICE keeps its identifier as spelled, yet it is placed in the RET
     * equipment group and its label starts with "RET".
     */
    HACCP_RDT_SELECT_SERVICE("RET - equipment - selecting service"),
    /**
     * Per the label, the item logged with this kind is a test id, or a timestamp when the test is
     * new.
     */
    HACCP_RET_EQUIPMENT_SELECT_ITEM("RET - equipment test - select item (test id or timestanp for new)"),
    HACCP_RET_EQUIPMENT_TYPING_TEMP("RET - equipment test - typing temp"),
    HACCP_RET_EQUIPMENT_TEST_SAVE("RET - equipment test - save"),
    HACCP_RET_EQ_DELETE("RET - Eq test - delete test"),




    // RET prd chaud event log
    HACCP_RET_PRDCHAUD_SELECT_PRD("RET - prdRet chaud - select prdRet"),
    /**
     * The hot-product RET kinds mirror the raw-product ones below: select, typing temperature,
     * save and delete.
     */
    HACCP_RET_PRDCHAUD_TYPING_TEMP("RET - prdRet chaud - typing temps"),
    HACCP_RET_PRDCHAUD_TEST_SAVE("RET - prdRet chaud test - save"),
    HACCP_RET_PRDCHAUD_DELETE("RET - prdChaud - delete"),




    // RET prd cru event log
    HACCP_RET_PRDCRU_SELECT_PRD("RET - prdCru - select"),
    HACCP_RET_PRDCRU_TYPING_TEMP("RET - prdcru - typing temp"),
    HACCP_RET_PRDCRU_TEST_SAVE("RET - prdRet cru test - save"),
    HACCP_RET_PRDCRU_DELETE("RET - prdRet - delete"),



    // RET ref cooling
    HACCP_PRD_COOLING_STOP_TIMER("RET - cooling - stop timer"),
    /**
     * These cooling kinds carry RET-prefixed labels, while the later cooling group uses "Prd
     * cooling" and "cooling" prefixes.
     */
    HACCP_RET_COOLING_TYPING_T_START("RET - Cooling - Typing temp start"),
    HACCP_RET_COOLING_CHANGING_T_END("RET - cooling - changing temp end"),
    HACCP_RET_COOLING_DELETE("RET - Cooling - delete test"),
    HACCP_RET_COOLING_TYPING_TIME_END("RET Cooling - limit over - manual time end set"),




    /**
     * HACCP_RET_PRDRET_NOT_FOUND stands alone without a heading.
     */
    HACCP_RET_PRDRET_NOT_FOUND("RET PRDRET not found"),




    // PRD ret event log
    HACCP_PRD_RET_CREATE("PrdRet - add"),
    /**
     * HACCP_PRD_RET_CREATE_EXISTS is distinct from HACCP_PRD_RET_CREATE so a create that hits an
     * existing entry can be logged separately.
     */
    HACCP_PRD_RET_CREATE_EXISTS("PrdRet - add already exists"),
    HACCP_PRD_RET_FETCH_PRD_NOT_FOUND("PRD RET - FetchPrd PRD not found"),
    /**
     * This label is a full French sentence about a new product in the app having the same name as
     * a product on the server.
     */
    HACCP_PRD_NAME_CONFLICT("PRD - conflit de nom entre l'application et le server - un nouveau produit sur l'application porte le meme nom qu'un produit disponible sur le server."),
    HACCP_PRD_UNIT_NAME_CONFLICT("PRD UNITE - conflit de nom entre l'application et le server - une nouvelle unit\ufffd produit sur l'application mobile porte le m\ufffdme nom qu'une unit\ufffd disponible sur le server."),
    HACCP_PRDUNIT_CREATE("PrdUnit - add new"),






    // RDM
    HACCP_RDM_MAIN_SELECT_CHECK("Rdm select check"),
    /**
     * RDM typing of temperature, quantity and truck temperature each has its own constant.
     */
    HACCP_RDM_TYPING_TEMP("RDM - typing temp"),
    HACCP_RDM_TYPING_QTE("RDM - typing qte"),
    HACCP_RDM_TYPING_TEMPCAMION("RDM - typing temperature camion"),
    HACCP_RDM_SAVE("RDM - save"),
    /**
     * PROBLEM_FIXER_RDM_ANO_NOT_COMPLETE carries a problem-fixer prefix but is declared inside the
     * RDM group.
     */
    PROBLEM_FIXER_RDM_ANO_NOT_COMPLETE("RDM - refus incomplet"),
    HACCP_FOU_NAME_CONFLICT("FOU - conflit de nom entre l'application et le server - un nouveau fournisseur sur l'application mobile porte le m\ufffdme nom qu'un fournisseur disponible sur le server."),








    // fixer, prd, prd use and pnd events
    PROBLEM_FIXER_RDM_NO_STATUS_NOT_NEW("RDM - status null but already sync"),
    /**
     * This mixed block gathers fixer, product, product-use and PND kinds with no further ordering.
     */
    DISPLAY_INSTALL_ACTIVITY("display install activity"),
    HACCP_RET_PRDRET_ID_CHANGE("Changement d'id PrdRet"),
    HACCP_RDT_ANO_FIX_RDT_NOT_EXISTS("deleting ano with no rdt"),
    HACCP_RET_COOLING_TYPING_TIME_START("prd cooling - manual typing date start"),
    HACCP_RDT_SELECTING_NODATA("RDT - selecting 'no data'"),
    HACCP_RDT_UNSELECT_NODATA("RDT - unselect 'no data'"),
    HACCP_PRD_FROID_SELECTING_NODATA_OVERRIDING_PREVIOUS_VALUES("Prd Froid - selecting 'no data' with override of previous temps value"),
    HACCP_PRD_FROID_SELECTING_NODATA("RET Cru - selecting 'no data'"),
    HACCP_PRD_FROID_UNSELECT_NODATA("RET Cru - unselect 'no data'"),
    HACCP_HDF_FIX_PROOF_OR_EMPTY("deleting hdf - no picture or empty."),
    HACCP_PRD_CHAUD_NO_USERC("Fixing Prd chaud - no userC"),
    HACCP_PRD_CHAUD_NO_USERM("Fixing Prd chaud - no userM"),
    FIX_HACCP_RDT_NO_TEMP("Fixing Rdt with no temp and nodata not set"),
    ERROR_HACCP_RDTANO_RDT_NOT_FOUND("ERROR - Rdt not found for ano"),
    MIGRATION_ALLVERSION_START("Migration all version - start"),
    MIGRATION_ALLVERSION_DONE("Migration all version - done"),
    MIGRATION_ALLVERSION_CLEAN_CACHE("Migration all version - clean cache"),
    /**
     * The label says an entry missing on the server is deleted on the app side.
     */
    ERROR_HACCP_PND_ENTRY_NOT_FOUND_ON_SERVER_DELETED("Error - PND - entry not found on server, deleting entry on app"),
    HACCP_PRD_FT_FETCH_PRD_NOT_FOUND("Error - PRD FT - prd not found"),
    HACCP_TRAC_PROD_MAIN_SELECT_CHECK("Trac Prod - entering module"),
    ERROR_HACCP_PRD_CRU_NO_USERC("PRD CRU - fixing no userC"),
    ERROR_HACCP_PRD_CRU_NO_USERM("PRD CRU - fixing no userM"),
    HACCP_PRD_STICKER_CREATE("Prd Sticker : create"),
    HACCP_STICKER_PRDUSER_ID_CHANGE("Changement d'id PrdUse sticker"),
    ERROR_RDM_SYNC_CALLBACK_OLDID_NOT_FOUND("RDM Sync - rdm not found for update next sync"),
    ERROR_HACCP_STICKER_PRD_NOT_FOUND("Problem fixer - ped sticker not found : deleting sticker"),
    HACCP_PRD_USE_CREATE("PrdUse - create by user"),
    HACCP_PRD_USE_CREATE_EXISTS("PrdUse - Create - usage allready exists"),
    HACCP_PRD_USE_FETCH_PRD_NOT_FOUND("PrdUse - Fetch prd - prd not found"),
    HACCP_RET_TYPING_TIME_START("RET - manual - typing time start"),
    HACCP_RET_STOP_TIMER("RET - Stopping timer"),
    HACCP_RET_TYPING_TIME_END("RET - Setting end time manualy due to over time limit crossed"),
    HACCP_RET_END_ALARM_RET_NOT_FOUND("RET - Alarm - RET not found"),
    PROBLEM_FIXER_PRD_FROID_DELETING_DU_TO_MISSING_TEMP("Problem fixer - prd froid delete"),
    PROBLEM_FIXER_PRD_FROID_WITH_NO_DATA_RESETING_INFOS("problem fixer - prd froid - reseting infos(qte, temp, unit, anoinfos) for no data test"),
    HACCP_PND_DAILY_CHANGE_CHECKED_PHOTOS("PND daily - update photos for checked action"),
    HACCP_PND_DAILY_EDIT_SIGNED_COMMENT("PND Daily - editing signed comment"),
    HACCP_PND_DAILY_EDIT_CHECKED_COMMENT("PND Daily - editing checked comment"),
    HACCP_PND_DAILY_CHANGE_SIGNED_PHOTOS("PND daily - update photos for signed action"),
    HACCP_PRD_RDM_FETCH_PRD_NOT_FOUND("Prd Rdm - Fetch Error - Prd Not Found"),
    FETCH_PRDUSE_NOT_FOUND("PrdUse - Fetch error - prdUse not found"),
    HACCP_PRD_COOLING_PRDUSE_ID_CHANGE("PrdUse update - updating id in PrdCooling"),
    /**
     * HACCP_PRD_REMISETEMP_PRDUSE_ID_CHANGE has the same label as
     * HACCP_PRD_COOLING_PRDUSE_ID_CHANGE, so the text alone does not show which record's id
     * changed.
     */
    HACCP_PRD_REMISETEMP_PRDUSE_ID_CHANGE("PrdUse update - updating id in PrdCooling"),
    HACCP_PRD_CHAUD_PRDUSE_ID_CHANGE("PrdUse update - updating id in PrdChaud"),
    HACCP_PRD_FROID_PRDUSE_ID_CHANGE("PrdUse update - updating id in PrdFroid"),
    HACCP_PRD_USE_TEMPERATURE_NOT_FOUND("prdUseTemperature not found"),
    REPORT_MAIL_LOG_SEND_ERROR("Mail log report send error"),

    /**
     * The four skip kinds differ only by equipment or product kind; each label says a skip already
     * exists for the period.
     */
    HACCP_RDT_EQ_FROID_SKIP_AlREADY_EXISTS("rdt alarm : eq froid - skip exists for the period"),
    HACCP_RDT_PRD_FROID_SKIP_AlREADY_EXISTS("rdt alarm : prd froid - skip exists for the period"),
    HACCP_RDT_PRD_CHAUD_SKIP_AlREADY_EXISTS("rdt alarm : prd chaud - skip exists for the period"),
    HACCP_RDT_EQ_CHAUD_SKIP_AlREADY_EXISTS("rdt alarm : rdt eq chaud - skip exists for the period"),

    /**
     * The hot-product "no data" kinds parallel the cold-product ones declared a few lines above.
     */
    HACCP_PRD_CHAUD_SELECTING_NODATA_OVERRIDING_PREVIOUS_VALUES("Prd Chaud - selecting 'no data' with override of previous temps value"),
    HACCP_PRD_CHAUD_SELECTING_NODATA("Prd Chaud - selecting 'no data'"),
    HACCP_PRD_CHAUD_UNSELECT_NODATA("Prd Chaud - unselect 'no data'"),
    PROBLEM_FIXER_PRD_CHAUD_DELETING_DU_TO_MISSING_TEMP("Problem fixer - prd chaud delete"),
    PROBLEM_FIXER_PRD_CHAUD_WITH_NO_DATA_RESETING_INFOS("problem fixer - prd chaud - reseting infos(qte, temp, unit, anoinfos) for no data test"),
    SURGEL_MANUAL_TYPING_TIME_START("surgel - manual - typing date start"),

    PROBLEM_FIXER_PRD_CHAUD_WITH_NO_DATA_SUSPEND("problem fixer - suspending nodata - because not implemented on netresto"),



    // STICKER
    STICKER_CURRENT_PRINTER("Sticker - current selected printer"),
    /**
     * The sticker kinds cover the current printer, the current paper type, printing with the wrong
     * paper, and print success or error.
     */
    STICKER_CURRENT_PAPERTYPE("Sticker - current paper type"),
    STICKER_WRONG_PAPER("Sticker - print launch with wrong paper"),
    STICKER_PRINT_OK("Sticker - print OK"),
    STICKER_PRINT_ERROR("Sticker - print ERROR"),

    /**
     * PND_CONTROL_SET_STATUS and PROBLEM_FIXER_UNIT_DOUBLON stand alone between headed groups.
     */
    PND_CONTROL_SET_STATUS("PND - task control set status"),

    PROBLEM_FIXER_UNIT_DOUBLON("problem fixer - fix unit doublons"),


    // cooling
    HACCP_PRD_COOLING_CHANGE_TEMP_END("Prd cooling - user change temp end"),
    /**
     * HACCP_PRD_COOLING_CHANGE_TEMP_END and HACCP_COOLING_CHANGE_TEMP_END share one label, so
     * getName gives the same text for both.
     */
    HACCP_COOLING_MANUAL_TYPING_DURATION("Prd cooling - typing duration"),
    HACCP_COOLING_CHANGE_TEMP_END("Prd cooling - user change temp end"),

    // remise à temp
    HACCP_REMISE_TEMP_STOP_TIMER("Remise temp - stop timer"),
    /**
     * The remise-temp group has three kinds: stop timer, typing duration and change end
     * temperature.
     */
    HACCP_REMISE_TEMP_MANUAL_TYPING_DURATION("Remise temp - typing duration"),
    HACCP_REMISE_TEMP_CHANGE_TEMP_END("Remise temps - change temp end"),

    // RDM
    RDM_LIST_START("rdm list - start"),
    /**
     * These lower-case labelled RDM list and detail kinds are separate from the HACCP_RDM_*
     * constants declared earlier.
     */
    RDM_LIST_CREATE("create rdm"),
    RDM_DETAIL_EDIT_COMMENT("rdm detail - edit comment"),
    RDM_DETAIL_START("rdm detail - start"),
    RDM_DETAIL_SELECT_PRD_FAM_OPEN_DIALOG("open prd fam select dialog"),
    RDM_DETAIL_SELECT_PRD_FAM("selecting prd fam"),

    /**
     * Each RDM anomaly field edit has its own kind: comment, product fate, and refusal reason.
     */
    RDM_ANO_EDIT_COMMENT("RDM ano : edit comment"),
    RDM_ANO_EDIT_DEVENIR_PRD("RDM ano - edit devenir prd"),
    RDM_ANO_EDIT_MOTIF_REFUS("RDM ano - edit motif refus"),




    // Rdt eq froid
    HACCP_RDT_EQ_FROID_SAVE("Rdt Eq Froid - Save"),
    /**
     * Mercury and numeric temperature edits for the cold-equipment RDT are again split into two
     * kinds.
     */
    HACCP_RDT_EQ_FROID_EDIT_TEMP_MERC("Rdt Eq Froid - edit temp mercure"),
    HACCP_RDT_EQ_FROID_EDIT_TEMP_NUM("Rdt Eq Froid - edit temp numerique"),
    RDT_EQ_FROID_ACTIVITY_START("Rdt eq froid - start"),
    RDT_EQ_FROID_DETAIL_DELETING_ANO("Rdt eq froid - deleting ano"),
    HACCP_RDT_EQ_FROID_ANO_EDIT_TEMP_PRD("Rdt eq froid - ano - edit temp prd"),
    HACCP_RDT_EQ_FROID_ANO_SELECT_DEVENIR_PRD("Rdt eq froid - ano - select devenir prd"),
    HACCP_RDT_EQ_FROID_ANO_SAVE("Rdt eq froid - ano - save"),

    RDT_EQ_FROID_ANO_CAUSE_OPEN_SELECT_DIALOG("Rdt eq froid - ano - open choice dialog causes"),
    HACCP_RDT_EQ_FROID_ANO_CLOSE("Rdt eq froid - ano - closing ano"),
    RDT_EQ_FROID_ANO_ACTION_OPEN_SELECT_DIALOG("Rdt eq froid - ano - open choice dialog action"),
    RDT_EQ_FROID_ANO_EDIT_COMMENT("Rdt eq froid - ano - edit comment"),
    RDT_EQ_FROID_ANO_ACTION_EDIT_COMMENT("Rdt eq froid - ano - edit action comment"),
    RDT_EQ_FROID_ANO_CAUSE_EDIT_COMMENT("Rdt eq froid - ano - edit cause comment"),

    /**
     * Overriding a previous temperature with "no data" and cancelling that override are logged as
     * a pair.
     */
    RDT_EQ_FROID_SELECTING_NODATA_OVERRIDING_PREVIOUS_TEMP_VALUE("Rdt eq froid - selecting 'no data' with override of previous temp value"),
    RDT_EQ_FROID_SELECTING_NODATA_CANCEL("Rdt eq froid - cancel override with nodata"),

    // camera
    CAMERA_PARAM_FACING("Camera param info fafing"),

    PND_FETCH_PLANNING_ERROR("PND - fetch planning error"),

    // cooling
    COOLING_MANUAL_TYPING_TIME_START("cooling - manual - typing date start"),

    /**
     * Stop-overtime duration selection has a separate constant for cooling, surgel, remise temp
     * and cuisson.
     */
    HACCP_COOLING_STOP_OVERTIME_TYPING_DURATION("cooling - stop overtime, select duration"),


    // surgel
    HACCP_SURGEL_MANUAL_TYPING_DURATION("surgel - manula - typing date start"),
    HACCP_SURGEL_STOP_OVERTIME_TYPING_DURATION("surgel - stop overtime, select duration"),


    // remise a temp
    HACCP_REMISE_TEMP_STOP_OVERTIME_TYPING_DURATION("remise temp - stop overtime, select duration"),


    // alarm
    ALARM_USER_SELECT_ACTION("alarm - user select action"),
    /**
     * The alarm kinds cover user action choice, user login, mute and alarm start.
     */
    ALARM_USER_LOGGEN_IN("alarm - user logged in"),
    ALARM_USER_MUTE("alarm - user mute alarm"),
    ALARM_START_RUNNING("alarm - start running"),

    /**
     * This constant and several below are given a blank label, so getName yields no text for them
     * and only the constant identifies the event.
     */
    TEMP_CHANGE_PROCESS_START_NO_ALARM_SET(""),
    HACCP_CUISSON_STOP_OVERTIME_TYPING_DURATION(""),
    /**
     * REST_ERROR_FIX and USER_LOGIN sit beside the blank-label kinds without their own heading.
     */
    REST_ERROR_FIX("rest error return traitement"),
    USER_LOGIN("user login"),

    PROBLEM_FIXER_PRD_FROID_QTEUNIT_PROBLEM("prd froid - qte/unit problem"),
    /**
     * The surgel product-use id change has a French label, while the cuisson kind after it has a
     * blank one.
     */
    HACCP_PRD_SURGEL_PRDUSE_ID_CHANGE("changement d'id de prduse suite synchro nouveau produit surgel"),
    HACCP_PRD_CUISSON_PRDUSE_ID_CHANGE(""),





    // alarms
    ALARM_REGISTRY_NEW_REGISTERED("new alarm registered"),
    /**
     * REST_RESPONSE_ERROR and CONNECTION_ERROR are declared under the alarms heading although they
     * concern requests and connections.
     */
    REST_RESPONSE_ERROR("Rest request error in response"),
    CONNECTION_ERROR("erreur de connexion"),


    // rdt

    RDT_PRD_FROID_LIST_START(""),
    /**
     * The RDT product list kinds here all have blank labels.
     */
    RDT_PRD_FROID_LIST_CREATE(""),
    RDT_PRD_CHAUD_LIST_START(""),

    // hdf
    HDF_LIST_START("Hdf list start"),
    /**
     * HDF list and detail kinds include replacing previous data with "no data" and changing the
     * "no data" value.
     */
    HDF_LIST_CREATE("hdf list - create new entry"),
    HDF_DETAIL_START("Hdf detail start"),
    HDF_DETAIL_NODATA_DELETE_PREVIOUS_DATA("HDF detail - replace previous data for nodata"),
    HDF_DETAIL_CHANGE_NODATA("HDF detail - change nodata value"),


    // audit
    AUDIT_LIST_CREATE("AUDIT - create new from list activity"),
    /**
     * Audit kinds cover list start and create, and edit start, validate, save and exit without
     * saving.
     */
    AUDIT_LIST_START("AUDIT - start list activity"),
    AUDIT_EDIT_START("AUDIT - start activity"),
    AUDIT_EDIT_VALIDATE("Audit - confirm validation"),
    AUDIT_EDIT_SAVE("Audit - save"),
    AUDIT_EDIT_EXIT_NO_SAVE("Audit - exit without saving"),

    /**
     * Opening the post selection dialog and selecting a post are two kinds for the PND add-task
     * flow.
     */
    PND_ADD_TASK_DONE_POSTE_SELECT_OPEN_DIALOG("PND add tast - open select poste dialog"),
    PND_ADD_TASK_DONE_POSTE_SELECTED("PND add tast - poste selected"),

    PROBLEM_FIXER_PRD_CHAUD_WITH_NO_DATA("problem fixer - temp service no data"),
    PROBLEM_FIXER_COOLING_FIX("problem fixer - cooling fix"),
    RDT_EQ_CHAUD_ACTIVITY_START("Eq Chaud - start list"),
    RDT_EQ_CHAUD_LIST_CREATE("Eq chaud list - create entry"),

    /**
     * SURGEL_FIX_PRD_NOT_EXISTS and FIX_PRD_NOT_EXISTS both label a missing product handled by
     * setting new to false, one for surgel and one general.
     */
    SURGEL_FIX_PRD_NOT_EXISTS("SUEGEL - fix prd not found - set new false"),
    FIX_PRD_NOT_EXISTS("fix prd not found - set new false"),

    PROBLEM_FIXER_PRD_USE_TEMP_ANO("fix prd use temp ano"),
    PROBLEM_FIXER_EQ_CHAUD_ANO("fix eq chaud ano"),

    /**
     * The three relink kinds cover a code that does not match the site, opening the dialog, and a
     * process error.
     */
    INSTALL_RELINK_CODE_NOT_MATCH_SITE("INSTALL - RELINK - failed - provided code do not match site id"),
    INSTALL_RELINK_OPENING_DIALOG("INSTALL - RELINK - opening dialog"),
    INSTALL_RELINK_PROCESS_ERROR("INSTALL - RELINK - process error"),

    /**
     * SYNC_ERROR_OBJECT labels an error tied to one synced object rather than the whole sync.
     */
    SYNC_ERROR_OBJECT("SYNC - object error"),

    /**
     * Audit detail and sync kinds are declared apart from the other audit kinds above.
     */
    AUDIT_DETAIL_START("audit - detail start"),
    AUDIT_DETAIL_EDIT_QUESTION_COMMENT("audit - edit question comment"),
    AUDIT_SYNC("audit - sync"),
    /**
     * As the last constant it has no trailing comma; a new constant goes after it with a comma
     * added here, and before the semicolon. Inserting one earlier instead shifts the ordinal() and
     * values() position of every later constant.
     */
    PROBLEM_FIXER_PRD_FROID_WITH_NO_TEMP("problem fixer - prd froid no temperture")
    ;




    /**
     * Set once in the constructor and final, so a constant's label never changes at runtime; it is
     * separate from the identifier that Enum.name() returns.
     */
    private final String name;

    /**
     * Enum constructors are implicitly private and run once per constant when the enum class is
     * initialised, each constant passing its label.
     */
    EventLogType(String name) {
        // The label is stored as given with no check; every constant shown passes a string
        // literal, so it is never null.
        this.name         = name;

    }

    /**
     * Returns the label, not the identifier: BATTERY_LVL.getName() gives "Battery level", while
     * BATTERY_LVL.name() gives "BATTERY_LVL".
     */
    public String getName() {
        return name;
    }

}
