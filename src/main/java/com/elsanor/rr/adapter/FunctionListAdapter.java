/*
 * Shows a fixed menu of six feature entries, each made of a title, a description and an icon taken
 * from resource ids. The list is built once in the constructor and has no setter, so the count is
 * always six. Tapping a row opens that entry's activity from the stored context, passes its source
 * string under "com.bat.clean.from", then logs the source as a user-behaviour event. Rows use data
 * binding on the shared function-item layout.
 */
package com.elsanor.rr.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.analytics.CrashReporter;
import com.elsanor.rr.browser.WebBrowserActivity;
import com.elsanor.rr.clipboard.ClipboardManagerActivity;
import com.elsanor.rr.databinding.MainFunctionItemBinding;
import com.elsanor.rr.model.FunctionEntry;
import com.elsanor.rr.nc.NotificationCleanerActivity;
import com.elsanor.rr.networkmonitor.NetworkMonitorActivity;
import com.elsanor.rr.similarphoto.SimilarPhotoActivity;
import com.elsanor.rr.videomanager.VideoManagerActivity;

import comyhj.rr.R;

import java.util.ArrayList;
import java.util.List;

public class FunctionListAdapter extends RecyclerView.Adapter<FunctionListAdapter.FunctionListViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Has no initializer; the constructor fills it and nothing replaces it afterwards.
     */
    private List<FunctionEntry> functions;


    class FunctionListViewHolder extends RecyclerView.ViewHolder {
        private final MainFunctionItemBinding binding;

        FunctionListViewHolder(MainFunctionItemBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }

        /**
         * Takes the position rather than the item, so the entry is looked up in the adapter's list
         * at bind time.
         */
        void bind(final int position) {
            final FunctionEntry entry = functions.get(position);
            binding.tvTitle.setText(entry.getTitleRes());
            binding.tvDesc.setText(entry.getDescRes());
            binding.ivIcon.setImageResource(entry.getIconRes());
            // A new listener on each bind makes a reused holder launch the entry it now shows, not
            // the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, entry.getActivityClass());
                    intent.putExtra("com.bat.clean.from", entry.getSource());
                    context.startActivity(intent);
                    CrashReporter.logEvent("user_behavior", "main_event", entry.getSource());
                }
            });
        }
    }

    public FunctionListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The field is still null when the constructor runs, so this branch always builds the
        // list.
        if (functions == null) {
            functions = buildFunctions();
        }
    }

    /**
     * Insertion order here is the display order. Each entry pairs the target activity, title and
     * description string ids, an icon, and the source tag sent with the launch intent and the
     * analytics event. Adding a feature only needs another add call, since getItemCount follows
     * the list size.
     */
    private List<FunctionEntry> buildFunctions() {
        List<FunctionEntry> entries = new ArrayList<>();
        entries.add(new FunctionEntry(NotificationCleanerActivity.class,
                R.string.general_result_clean_notification_title, R.string.general_result_clean_notification_desc,
                R.drawable.main_content_list_notification_cleaner, "main_list_notification_cleaner"));
        entries.add(new FunctionEntry(SimilarPhotoActivity.class,
                R.string.similar_photo_title, R.string.general_result_similar_photo_desc,
                R.drawable.main_content_list_similar_photo, "main_list_similar_photo"));
        entries.add(new FunctionEntry(NetworkMonitorActivity.class,
                R.string.network_monitor_title, R.string.general_result_network_monitor_desc,
                R.drawable.main_content_list_network_monitor, "main_list_network_monitor"));
        entries.add(new FunctionEntry(VideoManagerActivity.class,
                R.string.video_manager_title, R.string.general_result_video_manager_desc,
                R.drawable.main_content_list_video_manager, "main_list_video_manager"));
        entries.add(new FunctionEntry(ClipboardManagerActivity.class,
                R.string.clipboard_manager_title, R.string.general_result_clipboard_manager_desc,
                R.drawable.main_content_list_clipboard_manager, "main_list_clipboard_manager"));
        // Unlike the other five entries, this one takes its icon from mipmap rather than drawable
        // resources.
        entries.add(new FunctionEntry(WebBrowserActivity.class, R.string.web_browser_title, R.string.web_browser_desc,
                R.mipmap.ic_browser, "main_list_privacy_browser"));

        return entries;
    }


    @NonNull
    @Override
    public FunctionListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MainFunctionItemBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.main_content_list_function_recycler_item, parent, false);
        return new FunctionListViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionListViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return functions == null ? 0 : functions.size();
    }
}
