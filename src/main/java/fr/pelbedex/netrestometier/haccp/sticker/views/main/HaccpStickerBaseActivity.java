package fr.pelbedex.netrestometier.haccp.sticker.views.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.sticker.PrintIntentService;
import fr.pelbedex.netrestometier.haccp.sticker.PrinterModel;
import fr.pelbedex.netrestometier.haccp.sticker.UserPrintingEventCommunicator;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpPrdStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.model.BrotherPaperType;
import fr.pelbedex.netrestometier.haccp.sticker.model.BrotherQL720PaperType;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.sticker.views.DialogAddPrdStickerFragment;
import fr.pelbedex.netrestometier.haccp.sticker.views.PrinterManager;
import fr.pelbedex.netrestometier.haccp.sticker.views.brother.BrotherPrinterManager;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdDb;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpFt;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Sticker screen shared by the printers: the products (or the productions) to choose from, the
 * print queue of the PrintPool, and the printer and paper. A product is chosen in the print dialog,
 * which adds a job to the queue; the queue is printed by PrintIntentService through the printer
 * manager the subclass gives in getPrinterManager.
 */
public abstract class HaccpStickerBaseActivity extends BaseActivity {

    /** Shelf life in hours proposed for a new product: 3 days. */
    public static final int DEFAULT_DLC = 72;

    /** Request code of the printer search screens. */
    protected static final int REQUEST_PRINTER_SEARCH = 2;

    protected String TAG = HaccpStickerBaseActivity.class.getSimpleName();

    LinearLayout llDeleteConfirm;
    protected LinearLayout llPrinterClick;
    protected TextView tvPrinter;
    protected TextView tvPrinterConfig;
    protected LinearLayout llPaperType;
    protected TextView tvSelectedPaperType;
    protected LinearLayout llPaperTypeClick;
    protected RecyclerView rvPrdList;
    LinearLayout llPooList;
    protected LinearLayout btnStartPrint;
    Button btnDeleteConfirmCancel;
    Button btnDeleteConfirmConfirm;
    LinearLayout llBtnAddProduit;
    ProgressBar progressBar;
    LinearLayout llSearch;
    LinearLayout llLoading;
    ScrollView svPrdList;
    LinearLayout btnFilter;
    LinearLayout listProduitContainer;
    TextView tvEmptyList;
    TextView tvEmptyProdList;
    LinearLayout llEmptyCauseNoFilter;
    LinearLayout llChangeType;
    TextView tvTitle;
    LinearLayout llTitlePrdSmall;
    TextView tvTitleProdSelected;
    LinearLayout llTitleProdSmall;

    protected PrintPool pool;
    protected PrinterManager mPrinterManager;
    protected Map<String, String> currentPrinter;

    private ProductToPrintAdapter adapter;
    private boolean showProductions = false;
    private boolean favoritesOnly = false;
    private boolean printerReady = false;
    private Long jobToDelete;

    protected abstract String getCurrentPaperTypeStr();

    /**
     * Creates the printer manager of the screen and hands it to the pool.
     */
    public abstract void getPrinterManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haccp_sticker_main_activity);
        setTitle(R.string.title_activity_haccp_sticker_main);

        pool = PrintPool.getInstance(getApplicationContext());
        pool.setEventCommunicator(new UserPrintingEventCommunicator() {
            @Override
            public void onUpdate(final int progress, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshPoolList();
                        if (message != null) {
                            Toaster.message(HaccpStickerBaseActivity.this, message);
                        }
                    }
                });
            }
        });
        getPrinterManager();

        updatePaperTypeVisible();
        llChangeType.setVisibility(isProductionStickerAvailable() ? View.VISIBLE : View.GONE);
        llChangeType.setOnClickListener(v -> {
            showProductions = !showProductions;
            updatePrdList();
        });
        btnFilter.setOnClickListener(v -> {
            favoritesOnly = !favoritesOnly;
            btnFilter.setSelected(favoritesOnly);
            updatePrdList();
        });
        llBtnAddProduit.setOnClickListener(v -> showAddPrdDialog());
        btnStartPrint.setOnClickListener(v -> startPrint());
        btnDeleteConfirmCancel.setOnClickListener(v -> hideDeleteConfirm());
        btnDeleteConfirmConfirm.setOnClickListener(v -> {
            if (jobToDelete != null) {
                pool.removeJob(jobToDelete);
            }
            hideDeleteConfirm();
            refreshPoolList();
        });
        hideDeleteConfirm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        preparePrdListView();
        refreshPoolList();
        updatePrinterConfig();
    }

    /**
     * The address of the current printer under its name.
     */
    private void updatePrinterConfig() {
        Map<String, String> printer = currentPrinter != null ? currentPrinter : HaccpApplication.getInstance().getCurrentPrinter();
        String address = null;
        if (printer != null) {
            for (String key : new String[]{"ipAddress", "macAddress", "Serial Number"}) {
                if (address == null && printer.get(key) != null && !printer.get(key).isEmpty()) {
                    address = printer.get(key);
                }
            }
        }
        tvPrinterConfig.setText(address != null ? address : "");
    }

    /**
     * The printer chosen in the printer search screen of the manager becomes the current printer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRINTER_SEARCH && resultCode == RESULT_OK && mPrinterManager != null
                && data != null && data.getExtras() != null) {
            currentPrinter = mPrinterManager.getPrinterFromExtra(data.getExtras());
            HaccpApplication.getInstance().setCurrentPrinter(currentPrinter);
            AppSettingsDb db = AppSettingsDb.getInstance(this);
            db.getSettings().setBtPrinter(currentPrinter);
            db.commit();
            String name = currentPrinter.get("printer");
            if (tvPrinter != null && name != null) {
                tvPrinter.setText(name);
            }
            EventLogUtils.getInstance(this).appendLog(EventLogType.STICKER_CURRENT_PRINTER, name);
            updatePrinterConfig();
            updatePrintEnable(true);
        }
    }

    /**
     * Prints the queue.
     */
    protected void startPrint() {
        if (pool.getTaskList() == null || pool.getTaskList().isEmpty()) {
            Toaster.message(this, "Aucune étiquette à imprimer");
            return;
        }
        startService(new Intent(this, PrintIntentService.class));
    }

    protected void updatePaperTypeVisible() {
        llPaperType.setVisibility(View.GONE);
    }

    /**
     * Printing is offered once the printer is ready and the queue holds a job.
     */
    protected void updatePrintEnable(boolean enable) {
        printerReady = enable;
        boolean canPrint = printerReady && pool.getTaskList() != null && !pool.getTaskList().isEmpty();
        btnStartPrint.setEnabled(canPrint);
        btnStartPrint.setAlpha(canPrint ? 1f : 0.4f);
    }

    protected void preparePrdListView() {
        if (adapter == null) {
            rvPrdList.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ProductToPrintAdapter(this, new ArrayList<ProductToPrintAdapter.ListItem>(), v -> onItemClick(v.getTag()));
            rvPrdList.setAdapter(adapter);
        }
        updatePrdList();
    }

    /**
     * Lists the products with a sticker, favourites first (only them with the filter), or the
     * productions, latest first.
     */
    protected void updatePrdList() {
        if (adapter == null) {
            return;
        }
        llLoading.setVisibility(View.VISIBLE);
        List<ProductToPrintAdapter.ListItem> items = new ArrayList<>();
        if (showProductions) {
            HaccpTracProdDb tracProdDb = HaccpTracProdDb.getInstance(this);
            List<HaccpTracProd> productions = new ArrayList<>(tracProdDb.getList());
            Collections.sort(productions, new Comparator<HaccpTracProd>() {
                @Override
                public int compare(HaccpTracProd a, HaccpTracProd b) {
                    if (a.getDate() == null) return 1;
                    if (b.getDate() == null) return -1;
                    return b.getDate().compareTo(a.getDate());
                }
            });
            for (HaccpTracProd tracProd : productions) {
                if (Boolean.TRUE.equals(tracProd.isDeleted()) || tracProd.getDate() == null) {
                    continue;
                }
                tracProdDb.fetch(tracProd);
                if (tracProd.getFt() != null) {
                    ProductToPrintAdapter.ListItem item = new ProductToPrintAdapter.ListItem();
                    item.tracprod = tracProd;
                    item.ft = tracProd.getFt();
                    items.add(item);
                }
            }
        } else {
            List<HaccpPrdSticker> prdStickers = HaccpPrdStickerDb.getInstance(this).getList(false);
            Collections.sort(prdStickers, new HaccpPrdStickerDb.listeComparator());
            for (HaccpPrdSticker prdSticker : prdStickers) {
                if (favoritesOnly && !Boolean.TRUE.equals(prdSticker.isFavorite())) {
                    continue;
                }
                ProductToPrintAdapter.ListItem item = new ProductToPrintAdapter.ListItem();
                item.prdSticker = prdSticker;
                item.prd = prdSticker.getPrd();
                items.add(item);
            }
        }
        adapter.setData(items);

        tvTitle.setText(showProductions ? "Productions" : "Produits");
        llTitlePrdSmall.setVisibility(showProductions ? View.VISIBLE : View.GONE);
        llTitleProdSmall.setVisibility(showProductions ? View.GONE : View.VISIBLE);
        tvTitleProdSelected.setVisibility(showProductions ? View.VISIBLE : View.GONE);
        llSearch.setVisibility(showProductions ? View.GONE : View.VISIBLE);
        tvEmptyProdList.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        llEmptyCauseNoFilter.setVisibility(items.isEmpty() && !favoritesOnly && !showProductions ? View.VISIBLE : View.GONE);
        listProduitContainer.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        llLoading.setVisibility(View.GONE);
    }

    /**
     * One row per queued job; a tap on a row asks whether to remove it.
     */
    protected void refreshPoolList() {
        llPooList.removeAllViews();
        Map<Long, PrintJob> jobs = pool.getTaskList();
        if (jobs != null) {
            for (final Map.Entry<Long, PrintJob> entry : jobs.entrySet()) {
                TextView row = new TextView(this);
                row.setTextSize(18);
                row.setPadding(16, 12, 16, 12);
                row.setText(entry.getValue().qte + " x " + entry.getValue().label);
                row.setOnClickListener(v -> showDeleteConfirm(entry.getKey()));
                llPooList.addView(row);
            }
        }
        boolean empty = jobs == null || jobs.isEmpty();
        tvEmptyList.setVisibility(empty ? View.VISIBLE : View.GONE);
        svPrdList.setVisibility(empty ? View.GONE : View.VISIBLE);
        updatePrintEnable(printerReady);
    }

    private void showDeleteConfirm(Long jobId) {
        jobToDelete = jobId;
        llDeleteConfirm.setVisibility(View.VISIBLE);
    }

    private void hideDeleteConfirm() {
        jobToDelete = null;
        llDeleteConfirm.setVisibility(View.GONE);
    }

    /**
     * Production stickers are drawn as images, which the Epson printer, printing its own form,
     * does not take.
     */
    private boolean isProductionStickerAvailable() {
        HaccpConfig config = HaccpConfigDbSharedPref.getInstance(this).getConfig();
        return !PrinterModel.EPSON_LW600P.equals(config.getPrinterModel());
    }

    /**
     * The paper of the Brother manager; the 62mm roll when it has none, for the previews.
     */
    protected BrotherPaperType getPaperType() {
        if (mPrinterManager instanceof BrotherPrinterManager && ((BrotherPrinterManager) mPrinterManager).getPaperType() != null) {
            return ((BrotherPrinterManager) mPrinterManager).getPaperType();
        }
        return BrotherQL720PaperType.W62;
    }

    private void onItemClick(Object tag) {
        if (tag instanceof HaccpPrdSticker) {
            showPrdPrintDialog((HaccpPrdSticker) tag);
        } else if (tag instanceof HaccpTracProd) {
            showProductionPrintDialog((HaccpTracProd) tag);
        }
    }

    private void showPrdPrintDialog(final HaccpPrdSticker prdSticker) {
        final String name = prdSticker.getPrd().getNom();
        Double[] tempStock = null;
        if (prdSticker.getTempStockMin() != null && prdSticker.getTempStockMax() != null) {
            tempStock = new Double[]{prdSticker.getTempStockMin(), prdSticker.getTempStockMax()};
        }
        new StickerChoiceForPrdDialogFragment.Builder(this)
                .setTitleIcon(R.drawable.icon_print)
                .setTitleText(name)
                .setPrdNom(name)
                .setOperateur(getOperateur())
                .setCalStart(Calendar.getInstance())
                .setDlcJ(prdSticker.getDlcJour())
                .setDlcH(prdSticker.getDlcHour())
                .setPrinterPaperType(getPaperType())
                .setTempStock(tempStock)
                .setConfirmAction("Ajouter", new CallBack() {
                    @Override
                    public void run(Object... args) {
                        StickerPrintConfirm spc = (StickerPrintConfirm) args[0];
                        HaccpSticker sticker = HaccpStickerDb.getNew(prdSticker);
                        sticker.setPrdSticker(prdSticker);
                        fillSticker(sticker, spc);
                        addJob(sticker, spc, name);
                    }
                })
                .setCancelAction("Annuler", null)
                .show("stickerChoiceForPrd");
    }

    private void showProductionPrintDialog(final HaccpTracProd tracProd) {
        final HaccpFt ft = tracProd.getFt();
        Calendar calProd = Calendar.getInstance();
        calProd.setTime(tracProd.getDate());
        Calendar calDlc = Calendar.getInstance();
        if (tracProd.getDlc() != null) {
            calDlc.setTime(tracProd.getDlc());
        } else {
            calDlc.setTime(tracProd.getDate());
            calDlc.add(Calendar.DAY_OF_MONTH, tracProd.getDlcDays() != null ? tracProd.getDlcDays() : 0);
            calDlc.add(Calendar.HOUR, tracProd.getDlcHours() != null ? tracProd.getDlcHours() : 0);
        }
        Double[] tempStock = null;
        if (ft.getTempStockMin() != null && ft.getTempStockMax() != null) {
            tempStock = new Double[]{ft.getTempStockMin(), ft.getTempStockMax()};
        }
        new StickerChoiceForProductionDialogFragment.Builder(this)
                .setTitleIcon(R.drawable.icon_print)
                .setTitleText(ft.getNom())
                .setPrdNom(ft.getNom())
                .setOperateur(getOperateur())
                .setCalProd(calProd)
                .setCalDlc(calDlc)
                .setDlcD(tracProd.getDlcDays())
                .setDlcH(tracProd.getDlcHours())
                .setNumLot(tracProd.getNumLot())
                .setTempStock(tempStock)
                .setPrinterPaperType(getPaperType())
                .setConfirmAction("Ajouter", new CallBack() {
                    @Override
                    public void run(Object... args) {
                        StickerPrintConfirm spc = (StickerPrintConfirm) args[0];
                        HaccpSticker sticker = HaccpStickerDb.getNew(tracProd);
                        sticker.setDlcJour(spc.dlcD);
                        sticker.setDlcHour(spc.dlcH);
                        fillSticker(sticker, spc);
                        addJob(sticker, spc, ft.getNom());
                    }
                })
                .setCancelAction("Annuler", null)
                .show("stickerChoiceForProduction");
    }

    private void fillSticker(HaccpSticker sticker, StickerPrintConfirm spc) {
        sticker.setNbCopy(spc.qte);
        sticker.setDlc(spc.dlc);
        sticker.setDate(spc.dateProd);
        sticker.setTemplateId(spc.templateId);
        sticker.setTempStockMin(spc.tempStockMin);
        sticker.setTempStockMax(spc.tempStockMax);
        sticker.setPaperType(getCurrentPaperTypeStr());
        PrinterModel model = HaccpConfigDbSharedPref.getInstance(this).getConfig().getPrinterModel();
        sticker.setPrinterType(model != null ? model.getLabel() : null);
    }

    private void addJob(HaccpSticker sticker, StickerPrintConfirm spc, String label) {
        PrintJob job = new PrintJob(sticker);
        job.bitmap = spc.bitmap;
        job.label = label;
        job.qte = spc.qte != null ? spc.qte : 1;
        pool.addJob(job);
        refreshPoolList();
    }

    private String getOperateur() {
        User user = UsersUtils.getInstance(this).getCurrentUserOrLastConnected();
        return user != null ? user.getPrenom() + " " + user.getNom() : null;
    }

    private void showAddPrdDialog() {
        new DialogAddPrdStickerFragment.Builder()
                .setActivity(this)
                .setTitle("Nouveau produit")
                .setAddAction(new CallBack() {
                    @Override
                    public void run(Object... args) {
                        HaccpPrdStickerDb.getInstance(HaccpStickerBaseActivity.this)
                                .create((String) args[0], (Integer) args[1], (Integer) args[2], HaccpPrdUseType.ETIQUETTE);
                        updatePrdList();
                    }
                })
                .show("addPrdSticker");
    }
}
