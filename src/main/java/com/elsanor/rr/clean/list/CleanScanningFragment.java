/*
 * Runs the junk-scan screen. On activity creation it fades the header from blue to red, fills an
 * expandable list with the cached or placeholder categories, starts the view model's scan and
 * subscribes to its live events. Each scanned path restarts a handler ticker that moves the
 * progress bar toward 90 and animates the size text toward the cached running total. The result
 * fills the bar, shows the final list and springs in the clean button. The button's tag holds a
 * two-step state: the first tap animates size and colour back down before the host's clean start,
 * and a second tap skips to it.
 */
package com.elsanor.rr.clean.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.library.common.util.DensityUtils;
import com.sdk.clean.model.CleanCategory;
import com.sdk.clean.model.JunkItem;
import com.sdk.clean.util.SizeFormatter;
import com.elsanor.rr.adapter.JunkExpandableAdapter;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.clean.CleanCallback;
import com.elsanor.rr.databinding.FragmentCleanScanningBinding;
import com.elsanor.rr.util.AppUtils2;
import com.elsanor.rr.util.ColorEvaluator;
import com.elsanor.rr.util.LongEvaluator;
import com.elsanor.rr.util.NavBarUtils;
import com.elsanor.rr.util.WeakHandler;

import comyhj.rr.R;

import java.io.File;
import java.util.List;

/**
 * 垃圾扫描
 */
public class CleanScanningFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Values stored as the clean button's tag; onClick reads them to choose between starting the
     * restore animations and jumping straight to the clean start.
     */
    private static final int STATE_CLEAN = 1;
    private static final int STATE_STOP = 2;
    /**
     * ARGB colours blended by the header animators: blue is the resting look and red is the look
     * during the scan.
     */
    private static final int COLOR_BLUE = 0xFF17213A;
    private static final int COLOR_RED = 0xFFFF3232;

    private FragmentCleanScanningBinding binding;
    private ScanViewModel viewModel;
    private CleanCallback listener;
    private JunkExpandableAdapter adapter;

    /**
     * In this file the handler only ever carries progressRunnable, so clearing all its callbacks
     * and messages stops the progress ticker.
     */
    private WeakHandler handler = new WeakHandler();

    /**
     * progressAnimator is shared: each ticker run replaces it, and onScanResultChanged checks it
     * for null to learn whether the ticker ever ran.
     */
    private ValueAnimator colorAnimator, sizeAnimator, progressAnimator, colorRestoreAnimator, progressFillAnimator;

    /**
     * progress is the ticker's bar value, capped at 90; animatedSize is the last size the ticker
     * drew, so the next tick or the finish animation starts from the number already on screen.
     */
    private int progress;
    private long animatedSize;

    public static CleanScanningFragment newInstance() {
        Bundle args = new Bundle();
        CleanScanningFragment fragment = new CleanScanningFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement CleanCallback, or this cast throws
        // ClassCastException on attach.
        listener = (CleanCallback) context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCleanScanningBinding.inflate(inflater, container, false);
        // The button starts in the clean state, which the first tap in onClick reads.
        binding.ivClean.setTag(STATE_CLEAN);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isAdded()) {
            return;
        }
        // Scoped to this fragment rather than to the activity.
        viewModel = ViewModelProviders.of(this).get(ScanViewModel.class);
        binding.setViewModel(viewModel);
        setSizeText(0);

        // setupList runs before startScan because the adapter shows the same cached list object
        // that the scan's onItemFound edits in place, and the observers below call adapter
        // methods.
        startColorAnimation();
        setupList();
        viewModel.startScan();

        observeDataChange();
        observeScanResult();
        observeCurrentPath();
        observeSelectedSize();
        observeFileChange();
        observeNoneSelected();
    }

    private void observeNoneSelected() {
        // The finish event fires when the selected total drops to zero.
        viewModel.getFinishLiveData().observe(this, s -> {
            hideCleanButton(s);
        });
    }

    /**
     * The string payload is not read; the event only signals. An already hidden button is left
     * alone.
     */
    private void hideCleanButton(String str) {
        if (binding.ivClean.getVisibility() == View.VISIBLE) {
            binding.ivClean.setVisibility(View.GONE);
        } else {
            return;
        }
    }

    private void observeFileChange() {
        // The selected event fires whenever the selected total is non-zero, bringing the button
        // back after everything was unchecked.
        viewModel.getSelectedLiveData().observe(this, s -> {
            onSelectionChanged(s);
        });
    }

    private void onSelectionChanged(String str) {
        showCleanButton();
    }

    private void observeSelectedSize() {
        viewModel.getSizeLiveData().observe(this, o -> {
            onSizeChanged(o);
        });
    }

    /**
     * The size event carries the new selected total; null is skipped so the status text is not
     * formatted from nothing.
     */
    private void onSizeChanged(Long o) {
        if (o == null) return;
        binding.tvStatus.setText(AppUtils2.getAppContext().getString(R.string.junk_files_selected_size, SizeFormatter.formatSize(o)));
    }

    //控制扫描UI进度
    private void observeCurrentPath() {
        // Each path the scanner reports restarts the ticker and replaces the status text, so the
        // bar and size keep moving while files are being visited.
        viewModel.getScanPathLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // A path can arrive after the results; the ticker must not start again then.
                if (viewModel.isScanFinished()) {
                    return;
                }
                //移除频繁触发的消息
                handler.removeCallbacksAndMessages(null);
                //让进度条均匀的动
                handler.post(progressRunnable);

                // The status line shows the path being scanned until a result or selection text
                // replaces it.
                binding.tvStatus.setText(s);
            }
        });
    }

    private void observeScanResult() {
        viewModel.getScanResultLiveData().observe(this, list -> {
            onScanResultChanged(list);
        });
    }

    /**
     * Three cases: a null or empty result fills the bar over one second, zeroes the size and
     * reports clean finished through resetScanUi; a result after the ticker ran (progressAnimator
     * set) switches to the 200 ms finish animation; a result with no ticker fills the bar and
     * shows the final state at once.
     */
    private void onScanResultChanged(List list) {
        if (list == null || list.isEmpty()) {
            progressFillAnimator = ValueAnimator.ofInt(progress, 100);
            progressFillAnimator.addUpdateListener(animation -> {
                onProgressReset(animation);
            });
            progressFillAnimator.setDuration(1000);
            progressFillAnimator.start();

            setSizeText(0);
            //移除其他callback
            handler.removeCallbacksAndMessages(null);
            updateSelectedSizeText();
            showCleanButton();
            resetScanUi();

        } else if (progressAnimator != null) {
            // Listeners go first so the cancelled ticker animator stops writing the size text and
            // animatedSize while the finish animation takes over from that value.
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();

            startFinishAnimation();

        } else {
            progressFillAnimator = ValueAnimator.ofInt(progress, 100);
            progressFillAnimator.addUpdateListener(animation -> {
                onProgressUpdate(animation);
            });
            progressFillAnimator.setDuration(1000);
            progressFillAnimator.start();

            showFinishedState();
        }
    }

    /**
     * Writes each animated value to the bar, e.g. from 0 to 100 when no path was ever reported.
     */
    private void onProgressUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        binding.pbScan.setProgress(value);
    }

    //扫描重置
    private void onProgressReset(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        binding.pbScan.setProgress(value);
    }

    //重置ui为初始扫描中
    private void resetScanUi() {
        setToolbarColor(COLOR_BLUE);

        if (listener != null) {
            listener.onCleanFinished();
        }
    }

    //显示清理按钮
    public void showCleanButton() {
        // The early return means repeated selected events animate the button in only once while it
        // stays visible.
        if (binding.ivClean.getVisibility() == View.VISIBLE)
            return;
        else
            binding.ivClean.setVisibility(View.VISIBLE);
        animateCleanButtonIn();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void animateCleanButtonIn() {
        // The button springs from 2000 px below its place to 0; stiffness 200 and damping ratio
        // 0.2 give a bouncy overshoot before it settles.
        SpringAnimation spring = new SpringAnimation(binding.ivClean, DynamicAnimation.TRANSLATION_Y);
        SpringForce force = new SpringForce(0.0F);
        force.setStiffness(200f);
        force.setDampingRatio(0.2F);
        spring.setSpring(force);
        spring.setStartValue(2000f);

        // The touch and click listeners are attached only when the spring ends.
        spring.addEndListener((animation2, canceled2, value2, velocity2) -> {
            setupCleanButton(animation2, canceled2, value2, velocity2);
        });
        spring.start();
    }

    private void setupCleanButton(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        binding.ivClean.setOnTouchListener((v, event) -> {
            return onCleanTouch(v, event);
        });
        binding.ivClean.setOnClickListener(this);
    }

    /**
     * Pressing shrinks the button to 0.9 scale and release or cancel springs it back to 1. Both
     * paths return false so the click listener still receives the tap.
     */
    private boolean onCleanTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                SpringAnimation springX = new SpringAnimation(binding.ivClean, DynamicAnimation.SCALE_X, 0.9f);
                SpringAnimation springY = new SpringAnimation(binding.ivClean, DynamicAnimation.SCALE_Y, 0.9f);
                springX.start();
                springY.start();
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                springX = new SpringAnimation(binding.ivClean, DynamicAnimation.SCALE_X, 1f);
                springY = new SpringAnimation(binding.ivClean, DynamicAnimation.SCALE_Y, 1f);
                //开启弹性动画
                springX.start();
                springY.start();
        }
        return false;
    }

    //更新顶部大小文本信息
    private void updateSelectedSizeText() {
        binding.tvStatus.setText(AppUtils2.getAppContext().getString(R.string.junk_files_selected_size,
                SizeFormatter.formatSize(viewModel.getTotalSize())));
    }

    //开始最后的时候需要将当前的扫描状态过渡到结束状态
    private void startFinishAnimation() {
        AnimatorSet set = new AnimatorSet();

        progressAnimator = ValueAnimator.ofObject(new LongEvaluator(), animatedSize, viewModel.getCachedTotal());
        progressAnimator.addUpdateListener(animation -> {
            onSizeFinishUpdate(animation);
        });
        progressFillAnimator = ValueAnimator.ofInt(progress, 100);
        progressFillAnimator.addUpdateListener(animation -> {
            onFinishProgressUpdate(animation);
        });

        // An AnimatorSet duration applies to every child animator, so both finish together.
        set.setDuration(200);
        set.playTogether(progressAnimator, progressFillAnimator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showFinishedState();
            }
        });
        set.start();
    }

    private void onSizeFinishUpdate(ValueAnimator animation) {
        long value = (long) animation.getAnimatedValue();
        setSizeText(value);
    }

    private void onFinishProgressUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        binding.pbScan.setProgress(value);
    }

    //最后的扫描完成状态
    private void showFinishedState() {
        //更新顶部大小文本信息
        setSizeText(viewModel.getCachedTotal());
        //移除其他callback
        handler.removeCallbacksAndMessages(null);
        updateSelectedSizeText();
        // Groups are set here and again in playListEnterAnimation after its layout animation is
        // installed, so the entry animation plays on that second reload.
        adapter.setGroups(viewModel.getJunkList());
        expandAllGroups(viewModel.getJunkList());
        playListEnterAnimation();
        showCleanButton();
    }

    private void playListEnterAnimation() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils2.getAppContext(), R.anim.push_right_in);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setDelay(0.2f);
        controller.setInterpolator(new AccelerateInterpolator());
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        binding.elvJunk.setLayoutAnimation(controller);
        adapter.setGroups(viewModel.getJunkList());
    }

    /**
     * Expands groups 0 through size-1 of the given list, so the list must match the adapter's
     * groups in count.
     */
    private void expandAllGroups(List<CleanCategory> list) {
        for (int i = 0, count = list.size(); i < count; i++) {
            binding.elvJunk.expandGroup(i);
        }
    }

    private void observeDataChange() {
        viewModel.getScanFileLiveData().observe(this, s -> {
            onFileChanged(s);
        });
    }

    /**
     * The scan-file event carries no data; the adapter is redrawn from category objects the view
     * model has already changed in place.
     */
    private void onFileChanged(String str) {
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter receives the cached category list itself, so the in-place updates made during
     * the scan show up on the next notifyDataSetChanged.
     */
    private void setupList() {
        adapter = new JunkExpandableAdapter(viewModel.getDefaultJunkList());
        adapter.setSelectListener(adapterListener);
        binding.elvJunk.setAdapter(adapter);
        binding.elvJunk.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            return onChildClicked(parent, v, groupPosition, childPosition, id);
        });

    }

    /**
     * Returning true consumes the child click after the path dialog is requested.
     */
    private boolean onChildClicked(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        showFilePathDialog(groupPosition, childPosition);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops animators and the progress ticker, which touch the binding and the activity after
        // the fragment is gone.
        cancelAnimator(colorAnimator);
        cancelAnimator(progressFillAnimator);
        cancelAnimator(colorRestoreAnimator);
        cancelAnimator(sizeAnimator);
        handler.removeCallbacksAndMessages(null);
    }

    private void showFilePathDialog(final int groupPosition, final int childPosition) {
        // The dialog needs an activity and a visible fragment; clicks arriving after the page is
        // hidden or detached do nothing.
        if (!isVisible() || getActivity() == null) {
            return;
        }
        if (viewModel.getJunkList() == null)
            return;

        // Positions come from the list view and index the cached list directly, so the adapter
        // must be showing that same list.
        CleanCategory group = viewModel.getJunkList().get(groupPosition);
        if (group.getItems() == null || group.getItems().isEmpty()) {
            return;
        }

        JunkItem item = group.getItems().get(childPosition);
        List<File> list = item.getFiles();
        if (list == null || list.isEmpty()) {
            return;
        }

        // With 45 files the loop writes lines "1." to "30." and the check below appends "...";
        // with 30 or fewer every file is listed.
        int MAX_FILE_COUNT = 30;

        StringBuilder sb = new StringBuilder();
        sb.append(getActivity().getString(R.string.junk_files_path)).append("\n");

        //最多显示30个文件
        int fileCount = list.size() > MAX_FILE_COUNT ? MAX_FILE_COUNT : list.size();

        for (int i = 0; i < fileCount; i++) {
            // A single file is shown bare, without a number or trailing newline.
            if (fileCount == 1) {
                sb.append(list.get(i));
            } else {
                sb.append(i + 1).append(".").append(list.get(i)).append("\n");
            }
        }
        if (list.size() > fileCount) {
            sb.append("...");
        }
        // Inflated without a parent because the dialog builder hosts both views.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.clean_scanning_dialog_path_content, null);
        View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.clean_scanning_dialog_path_title, null);

        TextView content = view.findViewById(R.id.tv_path);
        TextView title = titleView.findViewById(R.id.tv_title);
        content.setText(sb.toString());
        title.setText(item.getTitle());
        new AlertDialog.Builder(getActivity())
                .setCustomTitle(titleView)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dismissDialog(dialog, which);
                })
                .show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * One-second blue-to-red fade of toolbar, header and navigation bar while the scan starts.
     */
    private void startColorAnimation() {
        colorAnimator = ValueAnimator.ofObject(new ColorEvaluator(), COLOR_BLUE, COLOR_RED);
        colorAnimator.setDuration(1000);
        colorAnimator.addUpdateListener(animation -> {
            //Activity可能已经销毁
            onColorUpdate(animation);
        });
        colorAnimator.start();
    }

    /**
     * The animator can keep running after the fragment leaves its activity, so updates without an
     * activity are dropped.
     */
    private void onColorUpdate(ValueAnimator animation) {
        if (getActivity() == null) {
            return;
        }
        setToolbarColor((Integer) animation.getAnimatedValue());
    }


    /**
     * Needs an attached activity whose layout has R.id.toolbar; the toolbar, the header and the
     * navigation bar all receive the same colour.
     */
    private void setToolbarColor(int color) {
        getActivity().findViewById(R.id.toolbar).setBackgroundColor(color);
        binding.layoutHeader.setBackgroundColor(color);
        NavBarUtils.setNavBarColor(getActivity(), color);
    }

    /**
     * The unit part gets an absolute 16 dp text size; if splitSize gave ("12.5", "MB"), the text
     * would be "12.5MB" and the span would cover indices 4 to 6.
     */
    private void setSizeText(long totalSize) {
        Pair<String, String> pair = SizeFormatter.splitSize(totalSize);
        String number = pair.first;
        String unit = pair.second;
        String text = number + unit;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(16)), number.length(), text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        binding.tvSize.setText(spannableString);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_clean) {
            // The clean page reads the selected total from CleanManager.
            viewModel.saveSelectedTotal();

            // The selected total is saved before this check, so a zero selection is still handed
            // over before the page reports clean finished.
            if (viewModel.getTotalSize() == 0) {
                //没有选中任何一项或者已经进入清理状态
                resetScanUi();
            } else {
                // The tag is the Integer set in onCreateView; the first tap moves it to the stop
                // state.
                int state = (int) v.getTag();
                if (state == STATE_CLEAN) {
                    v.setTag(STATE_STOP);
                }

                if (state == STATE_CLEAN) {
                    //填充选中的列表
                    viewModel.setResults(adapter.getGroups());
                    expandAllGroups(adapter.getGroups());

                    // Both restore animators use computeAnimationDuration, so the size reaches 0
                    // as the colour reaches blue; the colour animator's end starts the clean.
                    startColorRestoreAnimation();
                    //size数值改变
                    startSizeAnimation();
                    //切换按钮
                    binding.ivClean.setImageResource(R.drawable.ic_stop);
                    //执行列表动画
                    playListExitAnimation();

                } else if (state == STATE_STOP) {
                    // Second tap ends the transition at once: the colour and size are set to their
                    // end values directly and the clean starts without waiting.
                    cancelAnimator(colorRestoreAnimator);
                    cancelAnimator(sizeAnimator);
                    setToolbarColor(COLOR_BLUE);
                    setSizeText(0);

                    if (listener != null) {
                        listener.onCleanStart();
                    }
                }
            }
        }
    }

    /**
     * The exit layout animation is applied on the notifyDataSetChanged call that follows.
     */
    private void playListExitAnimation() {
        Animation animation = AnimationUtils.loadAnimation(AppUtils2.getAppContext(), R.anim.push_right_out);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setDelay(0.2f);
        controller.setInterpolator(new AccelerateInterpolator());
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        binding.elvJunk.setLayoutAnimation(controller);
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts the size text down from the scanned total to zero over the item-dependent duration.
     */
    private void startSizeAnimation() {
        sizeAnimator = ValueAnimator.ofObject(new LongEvaluator(), viewModel.getCachedTotal(), 0L);
        sizeAnimator.setDuration(computeAnimationDuration());
        sizeAnimator.addUpdateListener(animation -> {
            onSizeAnimated(animation);
        });
        sizeAnimator.start();
    }

    private void onSizeAnimated(ValueAnimator animation) {
        long value = (long) animation.getAnimatedValue();
        setSizeText(value);
    }

    private void startColorRestoreAnimation() {
        colorRestoreAnimator = ValueAnimator.ofObject(new ColorEvaluator(), COLOR_RED, COLOR_BLUE);
        colorRestoreAnimator.setDuration(computeAnimationDuration());
        colorRestoreAnimator.addUpdateListener(animation -> {
            onColorRestoreUpdate(animation);
        });
        colorRestoreAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onCleanStart();
                }
            }
        });
        colorRestoreAnimator.start();
    }

    private void onColorRestoreUpdate(ValueAnimator animation) {
        if (getActivity() == null) {
            return;
        }
        setToolbarColor((Integer) animation.getAnimatedValue());
    }

    /**
     * Longer lists get longer restore animations, with strict thresholds: 120 items give 4000 ms,
     * 51 give 3000 ms, 40 give 2000 ms, and 30 or fewer give 1000 ms.
     */
    private long computeAnimationDuration() {
        int count = adapter.countItems();

        if (count > 100) return 4000L;

        else if (count > 50) return 3000L;

        else if (count > 30) return 2000L;

        else return 1000L;
    }

    /**
     * Selection is refused until the scan has reported its results.
     */
    private JunkExpandableAdapter.JunkSelectListener adapterListener = new JunkExpandableAdapter.JunkSelectListener() {
        @Override
        public boolean isSelectionEnabled() {
            return viewModel.isScanFinished();
        }

        @Override
        public void onGroupChecked(CleanCategory group) {
            // The total is updated before the flags change because updateSelectedTotal reads each
            // child's checked flag to skip children already counted.
            List<JunkItem> children = group.getItems();
            int groupState = adapter.getCheckState(children);
            viewModel.updateSelectedTotal(children, groupState);
            viewModel.setItemsChecked(children, groupState);
        }

        @Override
        public void onChildChecked(JunkItem item) {
            // toggleItem treats the item's current flag as its new state.
            viewModel.toggleItem(item);
        }
    };

    /**
     * Each run restarts a 200 ms size animation from the last drawn value to the cached total,
     * adds 1 to the bar and reposts itself after 200 ms; reaching the cap of 90 takes about 18
     * seconds.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            //均匀的跑动效果
            cancelAnimator(progressAnimator);
            progressAnimator = ValueAnimator.ofObject(new LongEvaluator(), animatedSize, viewModel.getCachedTotal());
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    long value = (long) animation.getAnimatedValue();
                    setSizeText(value);
                    // Storing the drawn value lets the next tick or the finish animation start
                    // where the text currently is.
                    animatedSize = value;
                }
            });
            progressAnimator.setDuration(200);
            progressAnimator.start();

            progress++;
            // The bar holds at 90 until the result arrives and the finish path fills the
            // remainder.
            if (progress >= 90) progress = 90;
            binding.pbScan.setProgress(progress);
            handler.postDelayed(this, 200);
        }
    };

    @Override
    protected String getPageName() {
        // Fixed page name returned to the base fragment.
        return "CleanScanningFragment";
    }

}
