/*
 * Lists per-app network traffic. On each onResume it either shows the usage-access prompt, when
 * the device needs that permission and lacks it, or runs queryTraffic on an io thread and hands
 * the sorted result to showApps on the main thread. queryTraffic builds one entry per non-system
 * uid, adds byte counts from NetworkStatsManager summaries or from TrafficStats, and keeps only
 * apps with traffic. onPause disposes the running query, and onDestroyView drops the bindings so
 * that a late result is ignored.
 */
package com.elsanor.rr.nt.monitor;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsanor.rr.adapter.NetworkMonitorLoadingAdapter;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.databinding.NetworkMonitorLoadingFragmentBinding;
import com.elsanor.rr.databinding.UsagePermissionWizardActivityBinding;
import com.elsanor.rr.model.NetworkAppInfo;
import com.elsanor.rr.util.UsageAccessUtils;

import comyhj.rr.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The installed apps' mobile and Wi-Fi traffic of the last 30 days (since boot where the system
 * keeps no history), most first.
 */
public class NetworkMonitorFragment extends BaseFragment {
    public static final String TAG = "NetworkMonitorFragment";
    /**
     * 30 days in milliseconds is 30 × 24 × 60 × 60 × 1000 = 2,592,000,000, which is above the int
     * maximum, so 30L keeps the product in long arithmetic.
     */
    private static final long PERIOD = 30L * 24 * 60 * 60 * 1000;
    private NetworkMonitorLoadingFragmentBinding binding;
    private NetworkMonitorLoadingAdapter adapter;
    /**
     * The prompt's binding while it is shown; null means the prompt is not in the view tree.
     */
    private UsagePermissionWizardActivityBinding wizard;
    /**
     * The running traffic query, disposed in onPause so it never delivers to a paused screen.
     */
    private Disposable disposable;

    public static NetworkMonitorFragment newInstance() {
        return new NetworkMonitorFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.network_monitor_loading_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created once per view; showApps only replaces its items.
        adapter = new NetworkMonitorLoadingAdapter(requireContext());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Loads on every showing, so coming back from the usage-access settings shows the traffic.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Cast to ViewGroup so the prompt can be added on top of the list and taken out again.
        ViewGroup root = (ViewGroup) binding.getRoot();
        // Per-app history needs usage access from API 23; the app's usage-access wizard asks for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !UsageAccessUtils.hasUsageAccess()) {
            binding.loadingView.setVisibility(View.GONE);
            // Inflated only once, so repeated resumes without permission do not stack prompts.
            if (wizard == null) {
                wizard = DataBindingUtil.inflate(getLayoutInflater(), R.layout.usage_permission_wizard_activity, root, false);
                // Opens the system usage-access settings; coming back resumes the fragment and
                // runs this check again.
                wizard.btnOk.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)));
                root.addView(wizard.getRoot());
            }
            // No query runs while the permission is missing.
            return;
        }
        // Permission was granted since the prompt was shown, so the prompt is removed before
        // loading.
        if (wizard != null) {
            root.removeView(wizard.getRoot());
            wizard = null;
        }
        binding.loadingView.setVisibility(View.VISIBLE);
        // The application context goes to the background work, so the query keeps no reference to
        // the activity.
        final Context context = requireContext().getApplicationContext();
        // On an error, an empty list is shown rather than leaving the loading view up.
        disposable = Single.fromCallable(() -> queryTraffic(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showApps, e -> showApps(new ArrayList<>()));
    }

    private void showApps(List<NetworkAppInfo> apps) {
        // The view may be gone when the result arrives, since binding is null after onDestroyView.
        if (binding == null) {
            return;
        }
        binding.loadingView.setVisibility(View.GONE);
        adapter.setItems(apps);
        adapter.notifyDataSetChanged();
    }

    /**
     * The apps that are not the system's, with the bytes their uid received (download) and sent
     * (upload); those with no traffic are left out.
     */
    static List<NetworkAppInfo> queryTraffic(Context context) {
        PackageManager pm = context.getPackageManager();
        SparseArray<NetworkAppInfo> byUid = new SparseArray<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            // System apps are skipped. Several packages sharing one uid produce a single entry
            // named after the first one listed, because traffic is counted per uid.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || byUid.get(app.uid) != null) {
                continue;
            }
            NetworkAppInfo info = new NetworkAppInfo();
            info.setUid(app.uid);
            info.setPackageName(app.packageName);
            info.setAppName(app.loadLabel(pm).toString());
            byUid.put(app.uid, info);
        }
        // NetworkStatsManager is used from API 23; below that, the per-uid counters are used
        // instead.
        NetworkStatsManager manager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE) : null;
        if (manager != null) {
            long end = System.currentTimeMillis();
            for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
                // querySummary gives per-uid buckets for the whole window, and the
                // try-with-resources closes each summary after its network type; a failure on one
                // type still lets the other be read.
                try (NetworkStats stats = manager.querySummary(type, null, end - PERIOD, end)) {
                    // One Bucket is reused, because getNextBucket overwrites it on each step.
                    NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                    while (stats.getNextBucket(bucket)) {
                        // Buckets for uids not in the map, such as those of system apps, are
                        // ignored.
                        NetworkAppInfo info = byUid.get(bucket.getUid());
                        if (info != null) {
                            // Sums across both types: an app that received 3 MB on mobile and 5 MB
                            // on Wi-Fi ends with rxBytes of 8 MB.
                            info.setRxBytes(info.getRxBytes() + bucket.getRxBytes());
                            info.setTxBytes(info.getTxBytes() + bucket.getTxBytes());
                        }
                    }
                } catch (Exception e) {
                    // A network type the device lacks has no history.
                }
            }
        } else {
            // These counters run since boot, not over PERIOD; clamping an unsupported result to 0
            // lets the total check below drop that app.
            for (int i = 0; i < byUid.size(); i++) {
                NetworkAppInfo info = byUid.valueAt(i);
                // UNSUPPORTED is -1.
                info.setRxBytes(Math.max(0, TrafficStats.getUidRxBytes(info.getUid())));
                info.setTxBytes(Math.max(0, TrafficStats.getUidTxBytes(info.getUid())));
            }
        }
        List<NetworkAppInfo> apps = new ArrayList<>();
        for (int i = 0; i < byUid.size(); i++) {
            NetworkAppInfo info = byUid.valueAt(i);
            // Download and upload copy the received and sent bytes, and the total is their sum;
            // for example, 8 MB received and 2 MB sent give a total of 10 MB.
            info.setDownloadBytes(info.getRxBytes());
            info.setUploadBytes(info.getTxBytes());
            info.setTotalBytes(info.getRxBytes() + info.getTxBytes());
            if (info.getTotalBytes() > 0) {
                apps.add(info);
            }
        }
        // Sorted largest total first: totals of 10, 25 and 0 bytes come out as 25 then 10, since
        // the 0 was dropped above.
        Collections.sort(apps, (a, b) -> Long.compare(b.getTotalBytes(), a.getTotalBytes()));
        return apps;
    }

    @Override
    public void onPause() {
        // Null before the first query, for example while permission was missing on every resume.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Nulling the binding makes a late showApps return early and lets the views be freed.
        binding = null;
        // Cleared with the view, so a new view gets its own prompt instead of one attached to the
        // old root.
        wizard = null;
        super.onDestroyView();
    }

    @Override
    protected String getPageName() {
        // Page name given to BaseFragment.
        return "NetworkMonitorFragment";
    }
}
