/*
 * Shows cloud mapping files in a paged RecyclerView. onCreate connects the adapter to the
 * mappingFiles list and adds an InfiniteScrollListener to load more pages. It also registers
 * observers on cloudFiles, shareCodeResult, shareCodesResult and deleteResult, each sent to
 * CloudMappingFilesCallback under its own action number. The first page (page 1, PAGE_SIZE items)
 * is requested only for a logged-in user. Otherwise the list is hidden and a message is shown in
 * its place. currentPage and isLoading hold paging state for the code that loads later pages.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AppActionViewModel;
import app.account.SessionStore;
import app.sydara.MappingFileAdapter;
import app.di.Analytics;
import app.core.ExecutorHolder;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class CloudMappingFilesActivity extends BaseActivity {
    public static final int defaultMode;
    /**
     * Number of items requested per page load; the first load asks for page 1 with 20 items.
     */
    public final int PAGE_SIZE;
    public MappingFileAdapter adapter;
    public AppActionViewModel mappingViewModel;
    public ArrayList mappingFiles = new ArrayList<>();
    public TextView noCloudMappingFilesText;
    public int currentPage;
    public boolean isLoading;
    public RecyclerView cloudMappingFilesRecyclerView;

    static {
        defaultMode = 0;
    }

    public CloudMappingFilesActivity() {
        PAGE_SIZE = 20;
    }

    /**
     * Shows str in a custom dialog. When z is true the text is shrunk to 12, for long content. The
     * text and the button both get ShareCodeCopyListener with the same string, using actions 0 and
     * 1.
     */
    public final void showTextDialog(String str, boolean z) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(2131492954, null);
        TextView textView = (TextView) dialogView.findViewById(2131297256);
        Button button = (Button) dialogView.findViewById(2131296511);
        textView.setText(str);
        if (z) {
            textView.setTextSize(12.0f);
        }
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        textView.setOnClickListener(new ShareCodeCopyListener(this, str, 0));
        button.setOnClickListener(new ShareCodeCopyListener(this, str, 1));
        dialog.show();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492894);
        // Each of the two blocks clears one bit of the toolbar's display flags, then sets it, and
        // leaves the other bits unchanged. For example, flags 8 become 12 after the first block
        // and 14 after the second.
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        androidx.appcompat.app.ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setDisplayShowHomeEnabled(true);
        }
        this.mappingViewModel = new androidx.lifecycle.ViewModelProvider(this).get(AppActionViewModel.class);
        this.cloudMappingFilesRecyclerView = (RecyclerView) findViewById(2131296481);
        this.noCloudMappingFilesText = (TextView) findViewById(2131296971);
        this.cloudMappingFilesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        MappingFileAdapter cloudMappingAdapter = this.adapter = new MappingFileAdapter(this.mappingFiles, false, MappingCallbacks.DEFAULT_ACTION, new CloudMappingFilesCallback(this, 0), new CloudMappingFilesCallback(this, 1));
        this.cloudMappingFilesRecyclerView.setAdapter(cloudMappingAdapter);
        RecyclerView recyclerView = this.cloudMappingFilesRecyclerView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The scroll listener takes the layout manager that was set above, so it must be attached
        // after setLayoutManager; before that, getLayoutManager would return null.
        recyclerView.addOnScrollListener(new InfiniteScrollListener(this, layoutManager));
        this.mappingViewModel.cloudFiles.observe(this, new CloudMappingFilesCallback(this, 2)::invoke);
        // Only a logged-in user triggers a load. A logged-out user gets the message, and the list
        // view is set to gone.
        if (SessionStore.isLoggedIn(this)) {
            this.mappingViewModel.loadMappingFiles(this, null, 1, PAGE_SIZE, null);
        } else {
            this.noCloudMappingFilesText.setText(getString(2131886418));
            this.noCloudMappingFilesText.setVisibility(View.VISIBLE);
            this.cloudMappingFilesRecyclerView.setVisibility(View.GONE);
        }
        this.mappingViewModel.shareCodeResult.observe(this, new CloudMappingFilesCallback(this, 3)::invoke);
        this.mappingViewModel.shareCodesResult.observe(this, new CloudMappingFilesCallback(this, 4)::invoke);
        this.mappingViewModel.deleteResult.observe(this, new CloudMappingFilesCallback(this, 5)::invoke);
        ExecutorService executorService = ExecutorHolder.executor;
        Analytics.track(this, "cloud", "showed", 1);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // The home item is handled here and returns true; every other item goes to the superclass.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
}
