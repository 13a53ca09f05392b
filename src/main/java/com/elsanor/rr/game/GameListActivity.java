/*
 * Lists the games in a three-column grid and opens a game's page when its card is tapped. onCreate
 * sets up the toolbar and grid, then observes GameListViewModel for two things: the card list, and
 * a numeric status that switches between spinner, grid and error text. Tapping the error text
 * reloads the list. Tapping a card starts GameDetailActivity with the card's url and reports the
 * click.
 */
package com.elsanor.rr.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.elsanor.rr.d.BaseActivity;
import com.elsanor.rr.databinding.RecyclerActivityBinding;
import com.elsanor.rr.game.adapter.GameListAdapter;

import comyhj.rr.R;

import java.util.List;

public class GameListActivity extends BaseActivity {
    private static final String TAG = "GameListActivity";
    private RecyclerActivityBinding mBinding;
    private GameListAdapter mAdapter;
    private GameListViewModel mViewModel;

    public static void start(Context context) {
        Intent intent = new Intent(context, GameListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_game_list);
        setupToolbar();
        setupRecyclerView();
        mViewModel = ViewModelProviders.of(this).get(GameListViewModel.class);
        // The mapped list is null when the load failed or returned nothing, and that null is
        // handed to the adapter as-is.
        mViewModel.getGameItems().observe(this, this::submitGames);
        mViewModel.loadGames();
        // Registered after loadGames, yet the loading state is still seen. The repository posts it
        // from a background thread, and LiveData gives a new observer the latest value.
        mViewModel.getStatus().observe(this, status -> onStatusChanged(status));
    }

    private void submitGames(List<GameListAdapter.GameCard> games) {
        mAdapter.setGames(games);
    }

    // 401: network error, 402: server error, 100: loading, 200: complete
    private void onStatusChanged(int status) {
        if (status == 401) {
            hideViews(mBinding.recyclerView, mBinding.pbLoad);
            showView(mBinding.tvError);
            mBinding.tvError.setText(R.string.game_list_error_net);
        } else if (status == 402) {
            hideViews(mBinding.recyclerView, mBinding.pbLoad);
            showView(mBinding.tvError);
            mBinding.tvError.setText(R.string.game_list_error_server);
        } else if (status == 100) {
            showView(mBinding.pbLoad);
            hideViews(mBinding.recyclerView, mBinding.tvError);
        } else if (status == 200) {
            showView(mBinding.recyclerView);
            hideViews(mBinding.pbLoad, mBinding.tvError);
        }
    }

    private void setupToolbar() {
        mBinding.toolbar.setTitle(R.string.game_list_label);
        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    private void setupRecyclerView() {
        mAdapter = new GameListAdapter();
        mBinding.recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this::openGame);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mBinding.recyclerView.setLayoutManager(gridLayoutManager);
        // The error text doubles as a retry button and starts a fresh load.
        mBinding.tvError.setOnClickListener(this::onRefreshClick);
    }

    private void openGame(String url) {
        // Cards with a null or empty url are ignored, so reportGameName and GameDetailActivity
        // never receive one.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GameDetailActivity.start(this, url);
        mViewModel.reportGameName(url);
    }

    private void onRefreshClick(View view) {
        mViewModel.loadGames();
    }

    private void showView(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE, so hidden views also give up their space in the layout.
     */
    private void hideViews(View... views) {
        for (View view : views) {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
