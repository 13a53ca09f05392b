/*
 * Shows stored notifications in a list where the user can check, swipe away or open each one, and
 * start a clean from a button. Once the activity exists, it wires the list, swipe handling and
 * buttons, subscribes to each LiveData of NotificationCleanerViewModel, and last observes the
 * repository's notification query, whose results go to the view model's updateItems. The view
 * model decides loading, empty and content visibility, the select-all icon, the clean button state
 * and the list diff; the observers here apply those values to the binding and adapter. Taps,
 * swipes and switch toggles go back into the view model, which also writes the changes to the
 * database.
 */
package com.elsanor.rr.nc.cleaner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.library.common.AppLogger;
import com.elsanor.analytics.CrashReporter;
import com.elsanor.rr.adapter.NotificationCleanerAdapter;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.databinding.FragmentNotificationCleanerLoadingBinding;
import com.elsanor.rr.db.NotificationRepository;
import com.elsanor.rr.model.NotificationItem;
import com.elsanor.rr.nc.NotificationCleanerNavigator;
import com.elsanor.rr.notificationcleaner.setting.NotificationCleanerSettingsActivity;
import com.elsanor.rr.util.AppUtils2;

import comyhj.rr.R;

import java.util.List;

/**
 * Registered as the adapter's click and switch listener, so rows report back through onItemClicked
 * and onSwitchToggled.
 */
public class NotificationCleanerLoadingFragment extends BaseFragment implements NotificationCleanerAdapter.OnSwitchToggleListener, NotificationCleanerAdapter.OnItemClickListener {

    public static final String TAG = "b";

    private NotificationCleanerViewModel viewModel;

    private FragmentNotificationCleanerLoadingBinding binding;

    /**
     * Set in onAttach and null until then, which is why onCleanClicked checks it.
     */
    private NotificationCleanerNavigator host;
    /**
     * Created in setupRecyclerView; the item-removed and diff observers use it, so it must exist
     * before they fire.
     */
    private NotificationCleanerAdapter adapter;

    public boolean initialized = true;

    public NotificationCleanerLoadingFragment() {

    }

    /**
     * Creates the fragment with an empty argument Bundle; nothing here reads arguments.
     */
    public static NotificationCleanerLoadingFragment newInstance() {
        Bundle bundle = new Bundle();

        NotificationCleanerLoadingFragment fragment = new NotificationCleanerLoadingFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement NotificationCleanerNavigator, otherwise this cast
        // throws ClassCastException during attach.
        host = (NotificationCleanerNavigator) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the settings entry never appears.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentNotificationCleanerLoadingBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Returns early when the fragment is no longer attached, so no view model or observers are
        // set up for it.
        if(!isAdded()) return;

        // Scoped to this fragment, so the same view model and its lists survive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(NotificationCleanerViewModel.class);

        // The adapter and views are set up and every observer is registered before the repository
        // query starts, so each value the view model publishes in response finds them ready.
        setupRecyclerView();
        setupSwipeToDelete();
        setupClickListeners();

        observeLoading();
        observeEmptyView();
        observeHasData();
        observeDiffResult();
        observeItemRemoved();
        observeSelectAllCheckbox();
        observeButtonEnabled();

        loadAllNotifications();
    }

    private void setupSwipeToDelete() {
        // Swiping a row left or right removes it through the view model; an upward drag is
        // declared, but onMove returns false, so rows never move.
        new ItemTouchHelper(
                new ItemTouchHelper.Callback() {

                    @Override
                    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                        AppLogger.debug(TAG, "getMovementFlags");
                        // drag and swipe direction flags
                        return makeMovementFlags(ItemTouchHelper.UP, ItemTouchHelper.START | ItemTouchHelper.END);
                    }

                    @Override
                    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                        AppLogger.debug(TAG, "onMove");
                        return false;
                    }

                    @Override
                    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                        AppLogger.debug(TAG, "onSwiped");
                        // Only the adapter position is known here, so removeItem gets a null item
                        // and looks the item up by index.
                        int position = viewHolder.getAdapterPosition();
                        viewModel.removeItem(position, null);
                    }

                    @Override
                    public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                        // Halves whatever duration the base callback would use, so swipe and
                        // settle animations run twice as fast.
                        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy) / 2;
                    }
                }
        ).attachToRecyclerView(binding.recyclerView);
    }

    private void observeButtonEnabled() {
        viewModel.getCanClean().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object value) {
                onButtonEnabledChanged((Boolean) value);
            }

            // Null is ignored; true makes the button clickable with the clean colour, false stops
            // clicks and turns it gray.
            public void onButtonEnabledChanged(@Nullable Boolean aBoolean) {
                if(aBoolean != null) {
                    binding.cleanButton.setClickable(aBoolean);

                    binding.cleanButton.setBackgroundColor(
                            AppUtils2.getAppContext().getResources().getColor(
                                    aBoolean ? R.color.notification_clean_intro_clean_btn_bg_color
                                            : android.R.color.darker_gray));
                }
            }
        });
    }

    private void observeSelectAllCheckbox() {
        viewModel.getSelectionState().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object value) {
                onSelectionStateChanged((Integer) value);
            }

            // Maps the view model's selection code to the select-all icon: 0 none checked, 1 some
            // checked, 2 all checked; null or any other value leaves the icon as it is.
            public void onSelectionStateChanged(@Nullable Integer status) {
                if(status != null) {
                    if(status == 0) {
                        binding.selectAllCheckbox.setImageResource(R.drawable.battery_saver_checkbox_unchecked);

                    } else if(status == 1) {
                        binding.selectAllCheckbox.setImageResource(R.drawable.battery_saver_checkbox_partial_checked);

                    } else if(status == 2) {
                        binding.selectAllCheckbox.setImageResource(R.drawable.battery_saver_checkbox_checked);
                    }
                }
            }
        });
    }

    private void observeItemRemoved() {
        viewModel.getItemRemoved().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object value) {
                onItemRemovedChanged((Integer) value);
            }

            public void onItemRemovedChanged(@Nullable Integer position) {
                AppLogger.debug(TAG, "notifyItemRemoved " + position);

                // removeItem has already dropped the entry from the view model's items list, the
                // list given to the adapter's constructor; this call only animates that position
                // away.
                adapter.notifyItemRemoved(position);
            }
        });
    }

    private void observeDiffResult() {
        viewModel.getDiffResult().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object value) {
                onDiffResultChanged((DiffUtil.DiffResult) value);
            }

            public void onDiffResultChanged(@Nullable DiffUtil.DiffResult result) {
                // Updates are dispatched before setItems so the adapter animates the change set
                // computed against the old list; setItems then installs the list after the service
                // lookup, from getCurrentList.
                result.dispatchUpdatesTo(adapter);
                adapter.setItems(viewModel.getCurrentList());
            }
        });
    }

    private void observeHasData() {
        viewModel.getHasData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object value) {
                onHasDataVisibilityChanged((Boolean) value);
            }

            public void onHasDataVisibilityChanged(@Nullable Boolean aBoolean) {
                // Shows the list and buttons when the view model reports data, and removes them
                // from layout otherwise.
                binding.contentLayout.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void observeEmptyView() {
        viewModel.getIsEmpty().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object value) {
                onEmptyVisibilityChanged((Boolean) value);
            }

            public void onEmptyVisibilityChanged(@Nullable Boolean aBoolean) {
                // The empty placeholder is the counterpart of contentLayout; updateItems sets
                // these two flags together and to opposite values.
                binding.emptyLayout.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                if (aBoolean) {
                }
            }
        });
    }

    private void observeLoading() {
        viewModel.getIsLoading().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object value) {
                onLoadingChanged((Boolean) value);
            }

            public void onLoadingChanged(@Nullable Boolean aBoolean) {
                // updateItems sets this to false for every query result, so the loading layout
                // hides once the first result arrives.
                binding.loadingLayout.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Observed with the fragment's lifecycle; each emitted list is passed to onQueryResult.
     */
    private void loadAllNotifications() {
        NotificationRepository.getInstance(AppUtils2.getAppContext()).getAllLiveNotifications()
                .observe(this, this::onQueryResult);
    }

    private void onQueryResult(List<NotificationItem> items) {
        AppLogger.debug(TAG, "queryAll observe callback");
        // The view model also accepts null and empty lists, showing the empty layout for both.
        viewModel.updateItems(items);
    }

    private void setupClickListeners() {
        binding.cleanButton.setOnClickListener(this::onCleanClicked);
        binding.selectAllButton.setOnClickListener(this::onToggleAllClicked);
    }

    private void onCleanClicked(View view) {
        // show clean progress
        if(host != null) {
            // Cleaning itself is left to the host; this only asks it to show the progress screen,
            // and does nothing while no host is attached.
            host.showCleanProgress();
        }
    }

    private void onToggleAllClicked(View view) {
        // With none checked this checks every item; with some or all checked it unchecks every
        // item.
        viewModel.toggleSelectAll();
    }

    private void setupRecyclerView() {
        // The adapter starts from the view model's items list, the same list that removeItem
        // edits.
        adapter = new NotificationCleanerAdapter(getActivity(), viewModel.getItems());

        adapter.setClickListener(this);
        adapter.setToggleListener(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(adapter);
        // Add and remove animations last one second each (1_000 ms).
        binding.recyclerView.getItemAnimator().setAddDuration(1_000);
        binding.recyclerView.getItemAnimator().setRemoveDuration(1_000);
    }

    private void launchNotificationIntent(NotificationItem item) {
        // Fires the notification's own PendingIntent first; any exception, such as a null or
        // cancelled intent, falls back to opening the app's launcher activity.
        try {
            item.getPendingIntent().send();
        }catch (Exception ex){
            AppLogger.error(TAG, "startApp, error: " , ex);

            launchMainActivity(item);
        }
    }

    /**
     * Finds the package's launcher activity by scanning every ACTION_MAIN/CATEGORY_LAUNCHER
     * activity and taking the first whose package matches the item's, then starts it.
     */
    private void launchMainActivity(NotificationItem item) {
        try {
            PackageManager pm = AppUtils2.getAppContext().getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            String activityName = null;

            List<ResolveInfo> appList = pm.queryIntentActivities(mainIntent, 0);
            for (ResolveInfo res : appList) {
                if(TextUtils.equals(res.activityInfo.packageName, item.getPackageName())) {
                    activityName = res.activityInfo.name;
                    break;
                }
            }

            ComponentName cn = new ComponentName(item.getPackageName(), activityName);
            Intent intent = new Intent();
            intent.setComponent(cn);
            // Required because the activity is started from the application context instead of an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils2.getAppContext().startActivity(intent);
        } catch (Exception e){
            // Any failure to resolve or start the activity is reported to CrashReporter instead of
            // crashing the screen.
            CrashReporter.report(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "NotifcationCleanerLoadingFragment";
    }

    @Override
    public void onItemClicked(int position, NotificationItem item) {
        // The item is removed from the list and database before its intent is sent, so an opened
        // notification disappears whether or not launching succeeds.
        viewModel.removeItem(position, item);

        launchNotificationIntent(item);
    }

    /**
     * Forwards to updateItem, which recounts checked flags across the view model's items to
     * refresh the select-all icon and clean button, then saves this item.
     */
    @Override
    public void onSwitchToggled(int position, NotificationItem item) {
        // update item
        viewModel.updateItem(position, item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Adds the menu whose settings entry is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.notification_cleaner_loading, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the settings selection as consumed; other items go to the base
        // implementation.
        if(item.getItemId() == R.id.notification_cleaner_loading_settings) {
            NotificationCleanerSettingsActivity.launch(getActivity());

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
