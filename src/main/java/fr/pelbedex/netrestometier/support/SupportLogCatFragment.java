package fr.pelbedex.netrestometier.support;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows the current logcat buffer of the app in a WebView.
 */
public class SupportLogCatFragment extends BaseFragment implements SupportActionFragment {
    private static final String TAG = "SupportLogCatFragment";
    private WebView wv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.support_webview_fragment_layout, container, false);
        wv = (WebView) view.findViewById(R.id.wv);

        WebSettings webSettings = wv.getSettings();
        webSettings.setDefaultFontSize(10);
        webSettings.setDefaultTextEncodingName("utf-8");
        wv.loadDataWithBaseURL(null, "<pre>" + TextUtils.htmlEncode(getLogCat()) + "</pre>", "text/html", "utf-8", null);

        return view;
    }

    @Override
    public void runAction() {

    }

    @Override
    public ActionListItem getActionListItem() {
        ActionListItem action = new ActionListItem();
        action.name = "Logs";
        action.desc = "Journal système de l'application (logcat)";
        action.order = 132;
        action.icon = R.drawable.ic_androi_debug_bridge_32_blue;
        return action;
    }

    /**
     * Dumps the logcat buffer once ("-d") with timestamps, one line per entry. Returns an empty
     * string when logcat cannot be read.
     */
    public static String getLogCat() {
        StringBuilder sb = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time"});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "cannot read logcat", e);
        }
        return sb.toString();
    }
}
