/*
 * Shows debug HTML in a WebView. onCreateView inflates the layout and sets up the WebView, then
 * onActivityCreated calls updateContent. updateContent asks the DebugContentProvider for its HTML,
 * appends any extra content and passes the result to render, which wraps it in a page with inline
 * styles. setProvider must be called before the activity is created, because updateContent reads
 * the provider with no null check. Text given to setExtraContent only appears on the next
 * updateContent call.
 */
package fr.pelbedex.netrestometier.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

/**
 * display debug infos
 *
 */
public class DebugContentFragment extends BaseFragment {

    // content provider (HTML) for debug output
    DebugContentProvider debugProvider;

    // attribut html wiew to display debug outpu as HTML
    WebView webView;

    // adds html content to display (actions buttons f.e)
    private String extraContent;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so webView is already set when render uses it.
        updateContent();
    }

    public void setProvider(DebugContentProvider pProvider) {
        debugProvider = pProvider;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.main_test_debug_fragment_layout, container, false);

        webView = (WebView) rootView
                .findViewById(R.id.text);
        // This matches the "utf-8" passed to loadDataWithBaseURL in render, so accented characters in the
        // debug text show correctly.
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        return rootView;
    }

    protected void render(String pContent) {

        webView.loadUrl("about:blank");
        String htmlContent = "<html>" +
                getStyles() +
                "<body>" +
                pContent +
                "</body></html>";

        // update web view
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);

    }


    /**
     * Returns one style block that goes before the body: small font sizes, left-aligned table
     * cells, and classes such as catLogs and errorLine for any content that uses them.
     */
    protected String getStyles() {
        String styles = "<style>";
        styles += "body { font-size: 9px; }";
        styles += "h1 { font-size: 13px; }";
        styles += "h2 { font-size: 11px; }";
        styles += "h3 { font-size: 10px; }";
        styles += "td, th { font-size: 9px; text-align: left; padding: 0 3px; }";
        styles += "hr { margin: 10px 5px; }";

        styles += "div.anocontainer { border-left: 2px solid #aaa; margin-bottom: 1em; }";
        styles += ".catLogs { font-family: \"Lucida Console\", Monaco, monospace; }";
        styles += ".errorLine { color: #AA0000; }";

        styles += "</style>";
        return styles;
    }

    public void updateContent() {
        String content = "";
        content += debugProvider.getContent();

        // Null extra content is skipped instead of being appended as the text "null".
        if (extraContent != null) {
            content += extraContent;
        }

        render(content);

    }

    public void setExtraContent(String html) {
        extraContent = html;
    }
}
