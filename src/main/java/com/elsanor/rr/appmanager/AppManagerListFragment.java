/*
 * Shows one sorted copy of the installed-app list in a RecyclerView and keeps it current as the
 * activity forwards events. The activity pushes the full list with a sort type through
 * onAppListLoaded, then per-app sizes through onAppSizeUpdated and removals through onAppRemoved.
 * Each of these edits the apps list, which the adapter built in onActivityCreated wraps directly,
 * and then notifies the adapter. A list that arrives before the adapter exists is kept in apps and
 * shown once the adapter is built. Tapping a row opens a detail dialog for that app.
 */
package com.elsanor.rr.appmanager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.common.util.SortKeyUtils;
import com.elsanor.rr.adapter.AppListAdapter;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.dialog.AppDetailDialog;
import com.elsanor.rr.model.AppInfo;
import com.elsanor.rr.util.AppUtils2;

import comyhj.rr.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppManagerListFragment extends BaseFragment {
    private static final String TAG = "a";

    private RecyclerView recyclerView;
    private AppListAdapter adapter;
    private AppManagerActivity activity;
    /**
     * Passed to the adapter as is, so every change here must be followed by a notify call on the
     * adapter.
     */
    private List<AppInfo> apps = new ArrayList<>();
    private int sortType;// 0 last update time, 1 package size, 2 app name

    public static AppManagerListFragment newInstance() {
        Bundle args = new Bundle();
        AppManagerListFragment fragment = new AppManagerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_manager_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point onAttach has set the activity and onViewCreated has bound the
        // RecyclerView.
        if (isAdded()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            DividerItemDecoration decoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
            decoration.setDrawable(AppUtils2.getAppContext().getResources().getDrawable(R.drawable.app_list_divider_shape));
            recyclerView.addItemDecoration(decoration);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new AppListAdapter(getActivity(), apps);
            adapter.setItemClickListener((AppInfo appInfo) -> {
                showAppDialog(appInfo);
            });
            recyclerView.setAdapter(adapter);


        }
    }

    private void showAppDialog(AppInfo appInfo) {
        AppDetailDialog detailDialog = new AppDetailDialog(activity, appInfo);
        detailDialog.show();
    }

    private void bindViews(@NonNull View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    protected String getPageName() {
        return "AppManagerListFragment";
    }

    public void onAppListLoaded(int sortType, List<AppInfo> list) {
        this.sortType = sortType;
        // The incoming list is shared with the other fragments, so its items are copied into this
        // fragment's own list before sorting. The AppInfo objects themselves stay shared.
        apps.clear();
        apps.addAll(list);
        sortApps(this.apps, this.sortType);
        if (isAdded() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void sortApps(List<AppInfo> apps, int type) {
        Collections.sort(apps, (AppInfo app1, AppInfo app2) -> {
            return compareApps(type, app1, app2);
        });
    }

    /**
     * Every type sorts ascending: with update times 100 and 200, the app at 100 comes first, and
     * type 1 puts the smallest package first. An unknown type treats all items as equal, which
     * keeps the order unchanged because Collections.sort is stable.
     */
    private static int compareApps(int type, AppInfo app1, AppInfo app2) {
        if (type == 0) {
            if (app1.getLastUpdateTime() > app2.getLastUpdateTime()) {
                return 1;
            } else if (app1.getLastUpdateTime() == app2.getLastUpdateTime()) {
                return 0;
            } else {
                return -1;
            }
        } else if (type == 1) {
            if (app1.getPkgSize() > app2.getPkgSize()) {
                return 1;
            } else if (app1.getPkgSize() == app2.getPkgSize()) {
                return 0;
            } else {
                return -1;
            }
        } else if (type == 2) {
            return SortKeyUtils.getSortKey(app1.getAppName())
                    .compareTo(SortKeyUtils.getSortKey(app2.getAppName()));
        }
        return 0;
    }

    public void onAppSizeUpdated(AppInfo appInfo) {
        for (int i = 0; i < apps.size(); i++) {
            // Matches by package name and stops at the first hit.
            if (TextUtils.equals(apps.get(i).getPackname(), appInfo.getPackname())) {
                apps.get(i).setPkgSize(appInfo.getPkgSize());
                refreshItemSize(i, appInfo.getPkgSize());
                break;
            }
        }
    }

    private void refreshItemSize(int index, long size) {
        // In size order a new size can move the row, so the whole list is resorted and redrawn.
        // The index and size arguments go unused on this path.
        if (sortType == 1) {
            Collections.sort(this.apps, (AppInfo app1, AppInfo app2) -> {
                return compareBySize(app1, app2);
            });
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (recyclerView == null) {
                return;
            }
            // Other orders keep positions fixed, so only the visible row is patched. A row that is
            // not laid out has no holder and is left alone.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
            if (holder instanceof AppListAdapter.AppViewHolder) {
                ((AppListAdapter.AppViewHolder) holder).updateSize(size);
            }
        }
    }

    private static int compareBySize(AppInfo app1, AppInfo app2) {
        if (app1.getPkgSize() > app2.getPkgSize()) {
            return 1;
        } else if (app1.getPkgSize() == app2.getPkgSize()) {
            return 0;
        } else {
            return -1;
        }
    }

    public void onAppRemoved(String packageName) {
        for (int i = 0; i < this.apps.size(); i++) {
            // packageName must not be null. Only the first match is removed, and the adapter is
            // told that position i went away, so the rows below shift up without a full redraw.
            if (packageName.equals(this.apps.get(i).getPackname())) {
                this.apps.remove(i);
                if (adapter != null) {
                    adapter.notifyItemRemoved(i);
                }
                break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to AppManagerActivity as its host; attaching it to any other
        // activity throws ClassCastException.
        this.activity = (AppManagerActivity) context;
    }

}
