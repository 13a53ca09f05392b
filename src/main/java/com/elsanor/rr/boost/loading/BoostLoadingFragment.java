/*
 * Runs the memory boost scan screen. On creation it fades the background from 0xFF17213A to
 * 0xFFFF3232, counts the percent text up to the used memory percent, starts the view model's scan
 * and subscribes to its one-shot events to update the list, checkbox icon, size texts and button.
 * When the scan posts its total, the percent text turns into the found size and the boost button
 * springs in from below. A first button press runs three timed sequences side by side: the
 * background going back to the start colour, the size counting down to zero, and items being
 * removed one per tick. The host's showProgressFragment is called either after both the colour
 * animation and the removal have finished, or at once on a second press or a zero total.
 */
package com.elsanor.rr.boost.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.library.common.util.DensityUtils;
import com.sdk.clean.model.CleanItem;
import com.sdk.clean.util.MemoryInfo;
import com.sdk.clean.util.SizeFormatter;
import com.elsanor.rr.adapter.BoostLoadingAdapter;
import com.elsanor.rr.adapter.WrapContentLinearLayoutManager;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.boost.BoostView;
import com.elsanor.rr.databinding.FragmentBoostLoadingBinding;
import com.elsanor.rr.util.AnimationEndListener;
import com.elsanor.rr.util.AppUtils2;
import com.elsanor.rr.util.ColorEvaluator;
import com.elsanor.rr.util.LongEvaluator;
import com.elsanor.rr.util.NavBarUtils;

import comyhj.rr.R;

import java.util.List;

/**
 * Screen that counts up memory use, lists scan results as they arrive and, on the boost button,
 * plays the removal sequence. It hands control back to the host through BoostView.showProgressFragment.
 */
public class BoostLoadingFragment extends BaseFragment implements View.OnClickListener, BoostLoadingAdapter.ItemSelectListener {
    public static final String TAG = "a";

    /**
     * Set in onCreateView; every observer and animator callback below reaches views through it.
     */
    private FragmentBoostLoadingBinding binding;

    private BoostLoadingViewModel viewModel;
    /**
     * The host activity, cast in onAttach, so an activity that does not implement BoostView fails
     * there with a ClassCastException.
     */
    private BoostView listener;

    /**
     * Counts the percent text up. It is cancelled when the scan total arrives so that later ticks
     * do not overwrite the text set then.
     */
    private ValueAnimator progressAnimator;
    private ValueAnimator colorAnimator;
    /**
     * This animator and sizeAnimator both last item count times getItemAnimationDuration(), the
     * same span the view model's removal timer takes.
     */
    private ValueAnimator colorRestoreAnimator;
    private ValueAnimator sizeAnimator;

    private BoostLoadingAdapter adapter;

    /**
     * These two flags gate the final showProgressFragment call. It needs both the restore colour
     * animation to have ended and the view model to have reported every item removed, and
     * whichever of the two comes second makes the call.
     */
    private boolean animationEnded = false;
    private boolean pendingFinish = false;

    public static BoostLoadingFragment newInstance() {
        Bundle args = new Bundle();
        BoostLoadingFragment fragment = new BoostLoadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (BoostView) context;
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentBoostLoadingBinding.inflate(inflater, container, false);
        // Tag 1 means the button has not been pressed yet. onClick changes it to 2 on the first
        // press, and a later press then ends the screen at once.
        binding.boostButton.setTag(1);
        return binding.getRoot();
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isAdded()) {
            // The view model is scoped to this fragment.
            viewModel = ViewModelProviders.of(this)
                    .get(BoostLoadingViewModel.class);
            binding.setViewModel(viewModel);

            // The animations start first so they run while the scan fills the list.
            startColorAnimation();
            startProgressAnimation();
            // This creates the adapter that the list observers below notify, so it must run before
            // they are registered.
            setupRecyclerView();

            bindClickListeners();
            viewModel.startScan();

            observeItemList();
            observeItemInserted();
            observeSelectedSizeText();
            observeSelectedSize();
            observeFreedSize();
            observeItemRemoved();
            observeAllRemoved();
            observeUncheckedIcon();
            observeCheckedIcon();
            observePartialCheck();
            observeCardReveal();
            observeHideButton();
            observeDataChanges();
            observeProcessProgress();
        }
    }

    private void observeProcessProgress() {
        viewModel.getProgressEvents().observe(this, new Observer<Pair<Integer, Integer>>() {
            @Override public void onChanged(@Nullable Pair<Integer, Integer> pair) {
                RecyclerView.ViewHolder vh = binding.recyclerView
                        .findViewHolderForAdapterPosition(pair.first);
                if (vh instanceof BoostLoadingAdapter.BoostViewHolder) {
                    ((BoostLoadingAdapter.BoostViewHolder) vh).process
                            .setText(getString(R.string.memory_boost_running_process, pair.second));
                }
            }
        });
    }

    private void observeDataChanges() {
        // Select-all and deselect-all change every row's check state, so the whole list is
        // rebound.
        viewModel.getClearEvents().observe(this, this::notifyAdapterChanged);
    }

    private void notifyAdapterChanged(String s) {
        adapter.notifyDataSetChanged();
    }

    private void bindClickListeners() {
        binding.runningAppsLayout.setOnClickListener(this);
    }

    private void observeHideButton() {
        viewModel.getUncheckAllEvents().observe(this, this::hideButton);
    }

    private void hideButton(String aVoid) {
        if (binding.boostButton.getVisibility() == View.VISIBLE) {
            binding.boostButton.setVisibility(View.GONE);
        }
    }

    private void showCard(String aVoid) {
        showBoostCard();
    }

    private void observeCardReveal() {
        viewModel.getCheckAllEvents().observe(this, this::showCard);
    }

    private void setPartialCheckIcon(String aVoid) {
        binding.checkIcon.setImageResource(R.drawable.ic_checkbox_partialchecked);
    }

    private void observePartialCheck() {
        viewModel.getPartialEvents().observe(this, this::setPartialCheckIcon);
    }

    private void setCheckedIcon(String aVoid) {
        binding.checkIcon.setImageResource(R.drawable.ic_checkbox_checked);
    }

    private void observeCheckedIcon() {
        viewModel.getCheckedEvents().observe(this, this::setCheckedIcon);
    }

    private void setUncheckedIcon(String aVoid) {
        binding.checkIcon.setImageResource(R.drawable.ic_checkbox_unchecked);
    }

    private void observeUncheckedIcon() {
        viewModel.getUncheckedEvents().observe(this, this::setUncheckedIcon);
    }

    private void observeAllRemoved() {
        viewModel.getAllRemovedEvents().observe(this, this::onAllRemoved);
    }

    private void onAllRemoved(String s) {
        pendingFinish = true;
        if (animationEnded && listener != null) {
            listener.showProgressFragment();
        }
    }

    private void observeItemRemoved() {
        viewModel.getItemRemovedEvents().observe(this, this::onItemRemoved);
    }

    private void onItemRemoved(String s) {
        // The view model always removes index 0, so the adapter is always told about position 0.
        adapter.notifyItemRemoved(0);
    }

    private void observeFreedSize() {
        viewModel.getTotalSizeEvents().observe(this, new Observer<Long>(){
            @Override public void onChanged(@Nullable Long size) {
                onFreedSizeChanged(size);
            }

            // Fires once, when onResults posts the total. It shows the final used percent, then
            // shrinks the text. When the shrink ends it replaces the text with the split size and
            // scales it back up.
            public void onFreedSizeChanged(@Nullable final Long size) {
                cancelAnimator(progressAnimator);
                int percent = MemoryInfo.getUsedPercent();
                binding.percentText.setText(getActivity().getResources().getString(R.string.memory_boost_percentage,
                        percent));
                Animation animation = AnimationUtils.loadAnimation(AppUtils2.getAppContext(), R.anim.scale_down_anim);
                animation.setAnimationListener(new AnimationEndListener() {
                    @Override public void onAnimationEnd(final Animation animation) {
                        super.onAnimationEnd(animation);
                        updateFreedSizeText(size);
                        Animation anim = AnimationUtils.loadAnimation(AppUtils2.getAppContext(), R.anim.scale_up_anim);
                        binding.percentText.startAnimation(anim);
                    }
                });
                binding.percentText.startAnimation(animation);
                binding.selectedSizeText.setText(AppUtils2.getAppContext().getString(R.string.memory_boost_select_size, SizeFormatter.formatSize(size)));
                // showBoostCard only animates the first time, so the check-all event and this call
                // can both reach it safely.
                showBoostCard();
           }
        });
    }

    public void showBoostCard() {
        // The visibility check makes repeat calls do nothing, so the spring plays only once.
        if (binding.boostButton.getVisibility() == View.VISIBLE) {
            return;
        }
        binding.boostButton.setVisibility(View.VISIBLE);
        startCardAnimation();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void startCardAnimation() {
        // The button starts 2000 px below its place and springs to 0. The 0.2 damping ratio makes
        // it overshoot and bounce before it settles.
        SpringAnimation anim = new SpringAnimation(binding.boostButton,
                DynamicAnimation.TRANSLATION_Y);
        SpringForce spring = new SpringForce(0);
        spring.setStiffness(200);
        spring.setDampingRatio(0.2f);
        anim.setSpring(spring);
        anim.setStartValue(2000);
        anim.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation anim, boolean canceled, float value, float velocityPx) {
                // A zero total means nothing was found, so the button is disabled, the background
                // is reset and the screen ends without waiting for a press.
                if (viewModel.getTotalSize().get() == 0) {
                    binding.boostButton.setClickable(false);
                    if (getActivity() == null) {
                        return;
                    }
                    applyBackgroundColor(0xFF17213A);
                    if (listener != null) {
                        listener.showProgressFragment();
                    }
                }
            }
        });
        // The touch and click listeners are attached only after the spring ends, so the button
        // cannot be pressed while it is still moving in.
        anim.addEndListener((anim1, canceled, value, velocityPx) -> onCardAnimationEnd(anim1, canceled, value, velocityPx));
        anim.start();
    }

    private void onCardAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocityPx) {
        binding.boostButton.setOnTouchListener((v, event) -> onCardTouch(v, event));
        binding.boostButton.setOnClickListener(this);
    }

    // shrinks the button while pressed and springs it back on release
    private boolean onCardTouch(View v, MotionEvent event) {
        // Runs on every touch event, so AppCleanManager holds the current items and selected size
        // before onClick runs.
        viewModel.saveState();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                SpringAnimation x = new SpringAnimation(binding.boostButton, DynamicAnimation.SCALE_X, 0.9f);
                SpringAnimation y = new SpringAnimation(binding.boostButton, DynamicAnimation.SCALE_Y, 0.9f);
                x.start();
                y.start();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                SpringAnimation xdown = new SpringAnimation(binding.boostButton, DynamicAnimation.SCALE_X, 1f);
                SpringAnimation ydown = new SpringAnimation(binding.boostButton, DynamicAnimation.SCALE_Y, 1f);
                xdown.start();
                ydown.start();
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener still gets its
        // onClick.
        return false;
    }

    private void updateFreedSizeText(long size) {
        // splitSize returns a pair of strings, a number part and a unit part. If it gave "512" and
        // "MB", the text is "512MB" and the 16dp span covers positions 3 to 5, so only the unit is
        // drawn at that size.
        Pair sizePair = SizeFormatter.splitSize(size);
        String first = (String) sizePair.first;
        String text = first + (String) sizePair.second;
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(16)), first.length(), text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        binding.percentText.setText(spannable);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // All four animators are stopped so that their update listeners do not keep writing to
        // views after the fragment is gone.
        cancelAnimator(progressAnimator);
        cancelAnimator(colorAnimator);
        cancelAnimator(colorRestoreAnimator);
        cancelAnimator(sizeAnimator);
    }

    private void startColorAnimation() {
        int startColor = 0xFF17213A;
        int endColor = 0xFFFF3232;
        colorAnimator = ValueAnimator.ofObject(new ColorEvaluator(), startColor, endColor);
        colorAnimator.setDuration(1000);
        colorAnimator.addUpdateListener(animator -> onColorAnimationUpdate(animator));
        colorAnimator.start();
    }

    private void onColorAnimationUpdate(ValueAnimator animator) {
        // Ticks can arrive after the fragment is detached; without an activity the colour is
        // skipped.
        if (getActivity() == null) {
            return;
        }
        int color = (int) animator.getAnimatedValue();
        applyBackgroundColor(color);
    }

    private void startProgressAnimation() {
        // Counts from 0 to the used percent over two seconds. At 60 percent, the text steps
        // through the integers from 0 to 60.
        progressAnimator = ValueAnimator.ofInt(0, MemoryInfo.getUsedPercent());
        progressAnimator.setDuration(2000);
        progressAnimator.addUpdateListener(animator -> updatePercentText(animator));
        progressAnimator.start();
    }

    private void updatePercentText(ValueAnimator animator) {
        if (getActivity() == null) {
            return;
        }
        int percent = (int) animator.getAnimatedValue();
        binding.percentText.setText(getActivity().getResources().getString(R.string.memory_boost_percentage,
                percent));
    }

    private void observeSelectedSize() {
        viewModel.getSelectedSizeEvents().observe(this, selectedSize -> updateSelectedSizeText(selectedSize));
    }

    private void updateSelectedSizeText(Long size) {
        binding.selectedSizeText.setText(AppUtils2.getAppContext().getString(R.string.memory_boost_select_size, SizeFormatter.formatSize(size)));
    }

    private void observeSelectedSizeText() {
        // While scanning, this text shows the package name of each new item. The size events from
        // onResults and from selection changes replace it later.
        viewModel.getLastAppName().observe(BoostLoadingFragment.this, appName -> binding.selectedSizeText.setText(appName));
    }

    private void observeItemInserted() {
        viewModel.getItemInsertedEvents().observe(BoostLoadingFragment.this, integer -> onItemInserted(integer));
    }

    private void onItemInserted(Integer integer) {
        if (integer != null) {
            // The index is 0 or 1, matching where the view model inserted the item.
            adapter.notifyItemInserted(integer);
        }
    }

    private void updateItems(List items) {
        adapter.setItems(items);
    }

    private void observeItemList() {
        viewModel.getItemsLiveData().observe(BoostLoadingFragment.this, listItems -> updateItems(listItems));
    }

    private void setupRecyclerView() {
        adapter = new BoostLoadingAdapter(getActivity());
        adapter.setSelectListener(this);
        binding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        //divider
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(AppUtils2.getAppContext().getResources().getDrawable(R.drawable.memory_boost_loading_recycle_item_divider));
        binding.recyclerView.addItemDecoration(dividerItemDecoration);
        // A slide-up with a mild overshoot for items arriving during the scan.
        // startRestoreItemAnimation swaps it out when removal begins.
        jp.wasabeef.recyclerview.animators.SlideInUpAnimator itemAnimator = new jp.wasabeef.recyclerview.animators.SlideInUpAnimator(new OvershootInterpolator(1.0f));
        binding.recyclerView.setItemAnimator(itemAnimator);
        binding.recyclerView.getItemAnimator().setAddDuration(250);
        binding.recyclerView.getItemAnimator().setRemoveDuration(300);
        // Nested scrolling is off so the list scrolls together with its parent instead of on its
        // own.
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setAdapter(adapter);
    }

    private void applyBackgroundColor(int color) {
        if (getActivity() == null) {
            return;
        }
        // The toolbar, the container and the navigation bar all get the same colour so they fade
        // together.
        getActivity().findViewById(R.id.toolbar).setBackgroundColor(color);
        binding.container.setBackgroundColor(color);
        NavBarUtils.setNavBarColor(getActivity(), color);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_boost) {
            // The state is saved before branching so that AppCleanManager holds the current
            // selection on both the zero-total path and the boost path.
            viewModel.saveState();
            // nothing was found to boost, so finish right away
            if (viewModel.getTotalSize().get() == 0) {
                if (getActivity() == null) {
                    return;
                }
                applyBackgroundColor(0xFF17213A);
                if (listener != null) {
                    listener.showProgressFragment();
                }
                return;
            }
            // Tag 1 starts the boost sequence and sets the tag to 2. Tag 2 stops the colour and
            // size animators, resets the background and hands off without waiting for the removal
            // to finish.
            int tag = (int) v.getTag();
            if (tag == 1) {
                v.setTag(2);
            }
            if (tag == 1) {
                binding.boostButton.setImageResource(R.drawable.ic_stop);
                startColorRestoreAnimation();
                startSizeAnimation();
                startRestoreItemAnimation();
            } else if (tag == 2) {
                cancelAnimator(colorRestoreAnimator);
                cancelAnimator(sizeAnimator);
                applyBackgroundColor(0xFF17213A);
                if (listener != null) {
                    listener.showProgressFragment();
                }
            }
        } else if (id == R.id.ll_running_apps) {
            // The running-apps row selects every item if none is selected, otherwise it clears
            // every selection.
            viewModel.onSelectAllToggled();
        }
    }

    private void startColorRestoreAnimation() {
        int startColor = 0xFFFF3232;
        int endColor = 0xFF17213A;
        colorRestoreAnimator = ValueAnimator.ofObject(new ColorEvaluator(), startColor, endColor);
        // With 12 items the per-item time is 400 ms, so this lasts 4800 ms. The removal timer also
        // ticks 12 times at 400 ms and ends at 4800 ms.
        colorRestoreAnimator.setDuration(adapter.getItems().size() * getItemAnimationDuration());
        colorRestoreAnimator.addUpdateListener(animator -> applyRestoreColor(animator));
        colorRestoreAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // If the removal already finished, pendingFinish is set and this call ends the
                // screen; otherwise onAllRemoved does.
                animationEnded = true;
                if (pendingFinish && listener != null) {
                    listener.showProgressFragment();
                }
            }
        });
        colorRestoreAnimator.start();
    }

    private void applyRestoreColor(ValueAnimator animator) {
        if (getActivity() == null) {
            return;
        }
        int color = (int) animator.getAnimatedValue();
        applyBackgroundColor(color);
    }

    private void startSizeAnimation() {
        // Counts the displayed size down from the scan total to zero over the same span as the
        // colour restore.
        sizeAnimator = ValueAnimator.ofObject(new LongEvaluator(), viewModel.getTotalSize().get(), 0L);
        sizeAnimator.setDuration(adapter.getItems().size() * getItemAnimationDuration());
        sizeAnimator.addUpdateListener(animator -> updateSizeText(animator));
        sizeAnimator.start();
    }

    private void updateSizeText(ValueAnimator animator) {
        updateFreedSizeText(((Long) animator.getAnimatedValue()));
    }

    private void startRestoreItemAnimation() {
        // Removal switches to a slide-left animation. Its remove time is half a tick, so each row
        // finishes sliding out before the next row is removed.
        jp.wasabeef.recyclerview.animators.SlideInLeftAnimator itemAnimator = new jp.wasabeef.recyclerview.animators.SlideInLeftAnimator();
        binding.recyclerView.setItemAnimator(itemAnimator);
        long animDuration = getItemAnimationDuration();
        binding.recyclerView.getItemAnimator().setRemoveDuration(animDuration / 2);
        viewModel.removeItemsAfterDelay(animDuration);
    }

    // the more items there are, the shorter each removal step
    private long getItemAnimationDuration() {
        long animDuration = 500L;
        int itemCount = adapter.getItems().size();
        if (itemCount >= 20)  {
            animDuration = 250L;
        } else if (itemCount > 15) {
            animDuration = 300L;
        } else if (itemCount > 10) {
            animDuration = 400L;
        }
        return animDuration;
    }

    @Override public boolean isToggleEnabled() {
        // The adapter asks this before letting a row be toggled, so selections are accepted only
        // after onResults has run.
        return viewModel.scanComplete;
    }

    @Override public void onItemToggled(CleanItem item) {
        viewModel.onItemSelectionChanged(item);
    }

    @Override protected String getPageName() {
        return "BoostLoadingFragment";
    }
}
