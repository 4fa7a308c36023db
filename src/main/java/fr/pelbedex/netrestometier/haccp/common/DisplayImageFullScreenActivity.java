/*
 * Shows one image full screen under a toolbar with a back arrow and a caller-supplied title.
 * Callers start it through one of the launch helpers, which put the image location and title into
 * the intent. onCreate reads them back, initialises the shared image loader and asks it to display
 * the image in the bound ImageView. The title is applied to the action bar only when the options
 * menu is built, and tapping home finishes the activity.
 */
package fr.pelbedex.netrestometier.haccp.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity;

public class DisplayImageFullScreenActivity extends BaseActivity {

    @BindView(R.id.ivImageFullScreen)
    ImageView ivImageFullScreen;

    private String imageUri;
    private String title;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_image_fullscreen);
        // Binding has to come after setContentView so the ImageView exists in the layout.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_back_white);
        setSupportActionBar(toolbar);

        title = getIntent().getStringExtra("title");
        // imageUri has to be present, because the startsWith checks below call a method on it.
        imageUri = getIntent().getStringExtra("imageUri");

        // considerExifParams lets the loader apply the image's EXIF orientation when decoding.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        if(imageUri.startsWith("file") || imageUri.startsWith("http")){
            imageLoader.displayImage(imageUri, ivImageFullScreen, options);
        }else{
            imageLoader.displayImage("file:///" + imageUri, ivImageFullScreen, options);
        }
    }

    public static void launch(Activity source, String imageUri, String title){
        Intent intent = new Intent(source, DisplayImageFullScreenActivity.class);
        intent.putExtra("imageUri", imageUri);
        intent.putExtra("title", title);
        source.startActivity(intent);
    }

    /**
     * Same extras as the Activity overload, for callers that only hold a Context.
     */
    public static void launch(Context source, String imageUri, String title){
        Intent intent = new Intent(source, DisplayImageFullScreenActivity.class);
        intent.putExtra("imageUri", imageUri);
        intent.putExtra("title", title);
        source.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(title);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.show();
        }
        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // As the only case it needs no break: after finish() control still falls through to
            // the super call below.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
