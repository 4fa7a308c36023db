/*
 * Shows a screen that offers to download an application update and logs its display when created.
 * The download button hands off to AppUpgradeDownloadManager, the link opens a fixed web page in
 * an external viewer, and both the close button and the back key start HaccpModuleListActivity.
 */
package fr.pelbedex.netrestometier.install;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.appupdate.AppUpgradeDownloadManager;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;

public class AppVersionDeprecatedActivity extends AppCompatActivity {
    ImageView ivStoreImg;

    /**
     * This is the label of the display event logged in onCreate.
     */
    String TAG = AppVersionDeprecatedActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_version_deprecated_activity);

        EventLogUtils.getInstance(AppVersionDeprecatedActivity.this).appendLog(EventLogType.ACTIVITY_DISPLAY, TAG);


        TextView tvAppDws = findViewById(R.id.tvBtnDownload);
        tvAppDws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appMaj();
            }
        });

        LinearLayout btnClose = findViewById(R.id.llBtnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so it stays on the back stack below the module
                // list.
                Intent intent = new Intent(AppVersionDeprecatedActivity.this, HaccpModuleListActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout llink = findViewById(R.id.llink);
        llink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets whichever app handles web links show the page; startActivity
                // throws ActivityNotFoundException if no app can.
                Intent openURL = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.downloads.example/telechargement/"));
                startActivity(openURL);
            }
        }

        );
    }

    private void appMaj() {
        // The download and update flow runs in AppUpgradeDownloadManager, and this screen only
        // triggers it.
        AppUpgradeDownloadManager.getInstance(AppVersionDeprecatedActivity.this).majApp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_app_version_deprecated, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes this screen and opens the module
        // list on top instead.
        Intent intent = new Intent(this, HaccpModuleListActivity.class);
        this.startActivity(intent);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
