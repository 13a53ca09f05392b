// Stand-in for the Baidu content SDK's NativeCPUManager, an ad service: every page is empty unless a test hands it items with setItems.
package com.baidu.mobads.nativecpu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class NativeCPUManager {
    private static final SparseArray<List<IBasicCPUData>> sItems = new SparseArray<>();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final CPUAdListener listener;
    private int pageSize = 10;

    public NativeCPUManager(Context context, String appsid, CPUAdListener listener) {
        // context and appsid are ignored and nothing is requested over the network; the SDK uses
        // the appsid to load the channel's feed from its servers.
        this.listener = listener;
    }

    /** For tests: the items the given channel pages out from now on (null for none). */
    public static void setItems(int channelId, List<? extends IBasicCPUData> items) {
        synchronized (sItems) {
            sItems.put(channelId, items == null ? null : new ArrayList<IBasicCPUData>(items));
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Answers page pageIndex (from 1) of the channel to the listener on the main thread; isRefresh makes no difference here. */
    public void loadAd(int pageIndex, int channelId, boolean isRefresh) {
        List<IBasicCPUData> page = new ArrayList<>();
        synchronized (sItems) {
            List<IBasicCPUData> items = sItems.get(channelId);
            int from = Math.max(pageIndex - 1, 0) * pageSize;
            if (items != null && from < items.size()) {
                page.addAll(items.subList(from, Math.min(from + pageSize, items.size())));
            }
        }
        MAIN_HANDLER.post(() -> listener.onAdLoaded(page));
    }

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> ads);

        void onAdError(String message, int errorCode);

        void onNoAd(String message, int errorCode);

        void onAdStatusChanged(String status);

        void onAdClick();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
