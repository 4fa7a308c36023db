/*
 * Builds a search box from an inflated layout and an on-screen KeyboardView, and reports the typed
 * text to the builder's abstract onSearch. Key presses append to or trim searchWriteBuffer,
 * refresh the text and clear icon, then poke a shared ActionDebouncer whose callback sends the
 * buffer as it stands when it runs. Clearing, from the keyboard or the clear icon, empties the
 * buffer and calls onSearch at once rather than through the debouncer. The constructor needs the
 * activity and target layout set on the builder, since it inflates with the activity and adds the
 * search row to that layout.
 */
package fr.pelbedex.netrestometier.views.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.ActionDebouncer;
import fr.pelbedex.netrestometier.views.KeyboardView;

public class SearchView {

    private static final String TAG = SearchView.class.getSimpleName();
    /**
     * The text typed so far; it is what onSearch receives and what getCurrentSearch returns.
     */
    private String searchWriteBuffer = "";
    private String currentSearch;

    private final Builder mBuilder;

    public static abstract class Builder {
        public abstract void onSearch(String search);

        Activity mActivity;
        LinearLayout mTargetView;

        public Builder setActivity(Activity mActivity) {
            this.mActivity = mActivity;
            return this;
        }

        public Builder setTargetView(LinearLayout fullView) {
            this.mTargetView = fullView;
            return this;
        }

        public SearchView build() {
            SearchView searchView = new SearchView(this);
            return searchView;
        }
    }

    private TextView tvSearch;
    private LinearLayout llKeyboard;
    private ImageView ivClean;
    private final LinearLayout llSearch;

    public SearchView(Builder builder) {

        this.mBuilder = builder;
        // Inflated with no parent, then attached below with addView on the caller's layout.
        this.llSearch = (LinearLayout) mBuilder.mActivity.getLayoutInflater().inflate(R.layout.search_textview_layout, null);
        this.tvSearch = (TextView) llSearch.findViewById(R.id.tvSearch);
        this.llKeyboard = (LinearLayout) llSearch.findViewById(R.id.llKeyboard);
        this.ivClean = (ImageView) llSearch.findViewById(R.id.ivClean);

        KeyboardView keyboard = new KeyboardView.Builder() {
            @Override
            public void onCorrect() {
                // Backspace on an empty buffer does nothing and sends no search.
                if (searchWriteBuffer != null && searchWriteBuffer.length() > 0) {
                    searchWriteBuffer = searchWriteBuffer
                            .substring(0, searchWriteBuffer.length() - 1);
                    updateText();
                    initWriteDebouncer();
                    writeDeboucer.onAction();
                }
            }

            @Override
            public void onWrite(String c) {
                addValueToSearch(c);
            }

            @Override
            public void onClean() {
                clean();
            }
        }
                .setActivity(mBuilder.mActivity)
                .setTargetView(llKeyboard)
                .build();
        // The search row goes into the caller's layout, while the keyboard was built into
        // llKeyboard inside that row.
        mBuilder.mTargetView.addView(llSearch);


        this.ivClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean();
            }
        });


    }

    private void addValueToSearch(String c) {
        searchWriteBuffer += c;
        updateText();
        initWriteDebouncer();
        writeDeboucer.onAction();
    }

    private void updateText() {
        if (searchWriteBuffer != null && !searchWriteBuffer.equals("")) {
            this.ivClean.setVisibility(View.VISIBLE);
        } else {
            this.ivClean.setVisibility(View.GONE);
        }
        this.tvSearch.setText(searchWriteBuffer);
    }


    public void clean() {
        // Only a non-empty buffer triggers onSearch, so repeated clears report the empty search
        // once.
        if (searchWriteBuffer != null && searchWriteBuffer.length() > 0) {
            searchWriteBuffer = "";
            updateText();
            mBuilder.onSearch(searchWriteBuffer);
        }
    }

    private ActionDebouncer writeDeboucer;

    /**
     * Created lazily on the first edit and then reused, so every edit feeds the same debouncer.
     * Its callback reads the field when it fires, not when the key was pressed, so it sends
     * whatever the buffer holds at that moment.
     */
    private void initWriteDebouncer() {
        if (writeDeboucer == null) {
            CallBack writeAction = new CallBack() {
                @Override
                public void run(Object[] paramArrayOfObject) {
                    mBuilder.onSearch(searchWriteBuffer);
                }
            };
            writeDeboucer = new ActionDebouncer(400, writeAction);
        }
    }

    public String getCurrentSearch() {
        return searchWriteBuffer;
    }

    /**
     * Clears first, which reports "" at once if something was typed, then appends the new text and
     * queues a debounced search for it.
     */
    public void setCurrentSearch(String search) {
        clean();
        addValueToSearch(search);
    }
}
