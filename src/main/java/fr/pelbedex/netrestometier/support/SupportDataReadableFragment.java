/*
 * Shows readable HTML from every registered data provider in a WebView, building it off the main
 * thread. onCreateView configures the WebView, shows a "Loading..." placeholder and calls
 * loadContent. loadContent takes the provider list on the calling thread, then a worker thread
 * joins each provider's getReadableData output and posts the result back to the UI thread. A
 * provider that throws is logged, and its output is replaced by an error div naming its export
 * key.
 */
package fr.pelbedex.netrestometier.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderRegistry;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

import java.util.List;

public class SupportDataReadableFragment extends BaseFragment implements SupportActionFragment {
    private static final String TAG = "SupportDataReadableFragment";
    private WebView wv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.support_webview_fragment_layout, container, false);
        wv = (WebView) view.findViewById(R.id.wv);

        WebSettings webSettings = wv.getSettings();
        webSettings.setDefaultFontSize(10);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Passing true clears the disk cache as well as the memory cache.
        wv.clearCache(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        wv.loadData("Loading...", "text/html", "utf-8");

        loadContent();
        return view;
    }

    @Override
    public void runAction() {

    }

    @Override
    public ActionListItem getActionListItem() {
        ActionListItem action = new ActionListItem();
        action.name = "Données formatées";
        action.desc = "Données stockées en mémoire formatées pour être lue facilement";
        action.order = 131;
        action.icon = R.drawable.ic_androi_debug_bridge_32_blue;
        return action;
    }

    public void loadContent() {
        final DbDataProviderRegistry registry = DbDataProviderRegistry.getInstance(getActivity());
        // The list is taken on the calling thread before the worker starts; the worker only
        // iterates it.
        final List<DbDataProvider> services = registry.getServices();

        // Only the worker appends to this builder; the UI-thread post comes after the last append,
        // so the UI thread reads the complete text.
        final StringBuilder content = new StringBuilder();

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                for(DbDataProvider dbDataProvider : services) {
                    try {
                        content.append(dbDataProvider.getReadableData());
                    } catch (Throwable tr) {
                        Logger.e(TAG, "Erreur lors de la récupération des données" + dbDataProvider.getClass(), tr);
                        content.append("<div>ERREUR lors de la récupération des data - " + dbDataProvider.getExportJsonKey() + "</div>");
                    }
                }

                // If the fragment was detached while the content was being built, getActivity() is
                // null and the result is dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // "terminé" is replaced right away by the full content loaded two
                            // lines below.
                            wv.loadData("terminé", "text/html", "utf-8");
                            wv.clearCache(true);
                            wv.loadDataWithBaseURL(null, content.toString(), "text/html", "utf-8", null);
                        }
                    });
                }
            }
        });

        t.start();
    }
}
