/*
 * Lists share-code usage records in a paged RecyclerView backed by the shared usageList, loading
 * pageSize (40) items per request through AppActionViewModel. Results come back through the view
 * model's shareCodeUsages LiveData, observed with ShareCodeUsageHandler kind 2, while kinds 0 and
 * 1 handle adapter actions. An InfiniteScrollListener built with the list's layout manager drives
 * later pages. Users who are not logged in get an empty-state message instead of a request.
 */
package com.daldevan.master;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AppActionViewModel;
import app.account.SessionStore;
import app.sydara.ShareCodeUsageAdapter;
import app.di.Analytics;
import app.launch.BadgeManager;

import java.util.ArrayList;

public final class ShareCodeUsageActivity extends BaseActivity {

    /**
     * The adapter receives this same list instance, so items added to it show in the list once the
     * adapter is notified.
     */
    public ArrayList usageList = new ArrayList();
    public final int pageSize = 40;

    public AppActionViewModel mappingViewModel;
    public int currentPage;
    public RecyclerView shareCodeUsageRecyclerView;
    public TextView noShareCodeUsageText;
    public BadgeManager badgeManager;
    public boolean pagingActive;
    public ShareCodeUsageAdapter usageAdapter;

    public static final int PLACEHOLDER_UNUSED = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492903);

        // Up navigation is enabled on the action bar; onOptionsItemSelected handles the resulting
        // home item.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setDisplayShowHomeEnabled(true);
        }

        mappingViewModel =
                (AppActionViewModel) new ViewModelProvider(this).get(
                        AppActionViewModel.class);

        BadgeManager manager = BadgeManager.Companion.getInstance(this);
        badgeManager = manager;

        View recyclerView = findViewById(R.id.shareCodeUsageRecyclerView);
        shareCodeUsageRecyclerView = (RecyclerView) recyclerView;

        View emptyText = findViewById(R.id.noShareCodeUsageText);
        noShareCodeUsageText = (TextView) emptyText;

        RecyclerView fallbackRecyclerView = shareCodeUsageRecyclerView;

        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        fallbackRecyclerView.setLayoutManager(
                new LinearLayoutManager(this, 1, false));

        // The ShareCodeUsageHandler kinds 0 and 1 tell the two adapter callbacks apart; kind 2 is
        // used for the LiveData observer below.
        usageAdapter = new ShareCodeUsageAdapter(
                usageList,
                new ShareCodeUsageHandler(this, 0),
                new ShareCodeUsageHandler(this, 1),
                badgeManager,
                this);

        RecyclerView recyclerView2 = shareCodeUsageRecyclerView;

        recyclerView2.setAdapter(usageAdapter);

        RecyclerView recyclerView3 = shareCodeUsageRecyclerView;

        RecyclerView.LayoutManager layoutManager = recyclerView3.getLayoutManager();

        // Built with the list's own layout manager, so its position checks use the same manager
        // set above.
        InfiniteScrollListener infiniteScrollListener =
                new InfiniteScrollListener(this, layoutManager);

        recyclerView3.addOnScrollListener(infiniteScrollListener);

        AppActionViewModel mappingViewModel2 = mappingViewModel;

        LiveData liveData = mappingViewModel2.shareCodeUsages;

        liveData.observe(
                this,
                new ShareCodeUsageHandler(this, 2)::invoke);

        // Only a logged-in user triggers the first request, for page 1 with pageSize items.
        if (SessionStore.isLoggedIn(this)) {
            AppActionViewModel mappingViewModel3 = mappingViewModel;
            mappingViewModel3.loadShareCodeUsages(this, 1, pageSize);
        } else {
            TextView emptyTextView = noShareCodeUsageText;

            // Without a login the list is hidden and the empty text shows a fixed message, so no
            // request is made.
            emptyTextView.setText(getString(2131886905));

            View emptyView = noShareCodeUsageText;

            emptyView.setVisibility(View.VISIBLE);

            View recyclerViewForView =
                    shareCodeUsageRecyclerView;

            recyclerViewForView.setVisibility(View.GONE);
        }

        Analytics.track(this, "cloud", "share_code_usage_showed", 1);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes through the back dispatcher, so it follows the same path as a back
        // press.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
