/*
 * Shows the stored site messages as one HTML page in a full-screen dialog and marks them all read
 * for the current user. onCreateView prepares the inherited title area and takes the WebView from
 * the layout. onActivityCreated, which runs afterwards, reads the list from
 * MessageSiteDbSharedPref and concatenates a header, inline CSS and one block per message. It
 * loads that page into the WebView, then records and commits the read state through
 * MessageSiteUserReadDbSharedPref.
 */
package fr.pelbedex.netrestometier.haccp.module;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;
import fr.pelbedex.netrestometier.haccp.messagesite.db.MessageSiteDbSharedPref;
import fr.pelbedex.netrestometier.haccp.messagesite.db.MessageSiteUserReadDb;
import fr.pelbedex.netrestometier.haccp.messagesite.db.MessageSiteUserReadDbSharedPref;
import fr.pelbedex.netrestometier.haccp.messagesite.model.MessageSite;

import java.util.List;

public class MessagesSiteFragment extends TitleledDialogFragment {
    public static final String TAG = MessagesSiteFragment.class.getSimpleName();

    private WebView webView;


    @Override
    protected int getLayoutResource() {
        return R.layout.messages_site_fragment_layout;
    }


    @Override
    public void onStart() {
        super.onStart();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setLayout(width, height);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        handleTitleLayoutPart(view);

        // Kept in a field because onActivityCreated, which runs after this method, loads the page
        // into it.
        webView = (WebView) view.findViewById(R.id.webview);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ivDialogTitleIcon.setImageResource(R.drawable.ic_email_outline_24_white);

        String title = "Messages";
        textViewDialogTitleText.setText(title);

        final List<MessageSite> list = MessageSiteDbSharedPref.getInstance(getActivity()).getList();

        String header =
                "<!DOCTYPE html><html>" +
                        "<head>" +
                        "<style>";

        String style = "img{" +
                "display:inline;" +
                "height:auto;" +
                "max-width:100%" +
                "}" +
                "body{" +
                "background-color:#E1F5FE" +
                "}" +
                ".nomessage-container{" +
                "text-transform:uppercase;" +
                "font-size:2em;" +
                "color:#CCC;" +
                "text-align:center;" +
                "margin-top:2em" +
                "}" +
                ".msg-container{" +
                "margin-bottom:2em;" +
                "background-color:#fff" +
                "}" +
                ".msg-title{" +
                "font-size:1.5em;" +
                "margin-bottom:1em;" +
                "color:#01579B;" +
                "background-color:#B3E5FC;" +
                "padding:.5em 1em;" +
                "border-bottom:2px solid #01579B" +
                "}" +
                ".msg-content{" +
                "padding:.5em 1em" +
                "}" +
                ".msg-footer{" +
                "border-top:1px solid #01579B;" +
                "padding:.5em 1em;" +
                "color:#888;" +
                "font-size:.8em" +
                "}";
        String header2 =
                "</style>" +
                        "</head>" +
                        "<body>";

        // The page is built in order: head and style, then the opening body. Message blocks come
        // next, and the closing tags are appended after the loop.
        String html = header + style + header2;

        // An empty list yields a single placeholder block instead of message blocks.
        if (list.size() == 0)
            html += "<div class=\"nomessage-container\">Aucun message a afficher</div>";

        for (MessageSite m : list) {
            html += "<div class=\"msg-container\">";
            // Title and signatory go through String.valueOf before htmlEncode, so a null value
            // prints as the text null instead of throwing. The message body is inserted as markup,
            // so its own tags render.
            html += "<div class=\"msg-title\">" + TextUtils.htmlEncode(String.valueOf(m.getTitre())) + "</div>";
            html += "<div class=\"msg-content\">" + m.getText() + "</div>";
            // The footer shows the signatory and the start date as two-digit day, two-digit month
            // and four-digit year separated by slashes.
            html += "<div class=\"msg-footer\">" + TextUtils.htmlEncode(String.valueOf(m.getSignataire())) + " - " + DateUtils.getFormatter("dd/MM/yyyy").format(m.getDateDebut()) + "</div>";
            html += "</div>";
        }

        html += "</body></html>";


        // A WebChromeClient is installed and JavaScript and DOM storage are switched on before
        // loading, so they apply to the generated page.
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);


        // Relative URLs in message bodies resolve against the app's bundled assets folder. The
        // history URL is left null.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);


        // All messages are marked read for the current user and committed as soon as the page is
        // loaded, whether or not the user scrolls through them.
        MessageSiteUserReadDb dbUserRead = MessageSiteUserReadDbSharedPref.getInstance(getActivity());
        dbUserRead.setAllRead(HaccpApplication.getInstance().getCurrentUser());
        dbUserRead.commit();
    }


}
