/*
 * Shows the JSON export of every registered data provider as plain text in a WebView. The text is
 * built synchronously while the view is created. getContent walks the services of
 * DbDataProviderRegistry in order and appends each export followed by a separator. A provider that
 * throws is logged, and its block is simply left out.
 */
package fr.pelbedex.netrestometier.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderRegistry;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

public class SupportDataJsonFragment extends BaseFragment implements SupportActionFragment {
    private static final String TAG = "SupportDataJsonFragment";
    private WebView wv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.support_webview_fragment_layout, container, false);
        wv = (WebView) view.findViewById(R.id.wv);

        WebSettings webSettings = wv.getSettings();
        webSettings.setDefaultFontSize(10);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Loaded as text/plain so the JSON appears verbatim instead of being parsed as HTML.
        wv.loadDataWithBaseURL(null, getContent(), "text/plain", "utf-8", null);

        return view;
    }

    @Override
    public void runAction() {

    }

    @Override
    public ActionListItem getActionListItem() {
        ActionListItem action = new ActionListItem();
        action.name = "Données JSON";
        action.desc = "Donnée brut stockées en mémoire";
        // Order 130 sits just before the readable-data entry, which uses 131.
        action.order = 130;
        action.icon = R.drawable.ic_androi_debug_bridge_32_blue;
        return action;
    }

    public String getContent() {
        DbDataProviderRegistry registry = DbDataProviderRegistry.getInstance(getActivity());
        StringBuilder content = new StringBuilder();
        for(DbDataProvider dbDataProvider : registry.getServices()) {
            try {
                // The separator "\r\n \r\n" leaves a line holding a single space between two
                // exports.
                content.append(dbDataProvider.getJsonToExport() + "\r\n \r\n");
            } catch (Throwable tr) {
                // Only the provider class is logged and the loop moves on, so the output just
                // lacks that provider's block.
                Logger.e(TAG, "Erreur lors de la récupération des donnée JSON" + dbDataProvider.getClass());
            }
        }

        return content.toString();
    }
}
