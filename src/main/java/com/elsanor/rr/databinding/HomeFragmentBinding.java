/*
 * Abstract holder for the home screen's views: twenty public final fields, each set once by the
 * protected constructor. The values come from arguments that a subclass such as HomeBinding pulls
 * out of its slot array. It adds no variables, inflate helpers or behaviour. Other code reaches
 * the home views through these fields once the subclass constructor has finished.
 */
package com.elsanor.rr.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class HomeFragmentBinding extends ViewDataBinding {
    // views
    @NonNull
    public final LinearLayout llBar;
    /**
     * HomeBinding fills this from slot 14, R.id.barrier.
     */
    @NonNull
    public final Barrier barrier;
    /**
     * HomeBinding fills this from slot 16, R.id.btnClean.
     */
    @NonNull
    public final AppCompatButton btnClean;
    @NonNull
    public final ConstraintLayout clBar;
    @NonNull
    public final ConstraintLayout clNews;
    @NonNull
    public final RelativeLayout cleanLayout;
    @NonNull
    public final AppCompatImageButton imgGift;
    /**
     * HomeBinding fills this from slot 17, R.id.iv_main_light_bg.
     */
    @NonNull
    public final ImageView ivMainLightBg;
    /**
     * HomeBinding fills this from slot 10, R.id.lav_boost.
     */
    @NonNull
    public final LottieAnimationView lavBoost;
    @NonNull
    public final LinearLayout llPromote;
    /**
     * HomeBinding fills this from slot 4, R.id.nested_scrollview.
     */
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final ConstraintLayout rlHead;
    @NonNull
    public final RecyclerView rvAction;
    @NonNull
    public final RecyclerView rvFunction;
    /**
     * HomeBinding fills this from slot 11, R.id.tv_boost_percent.
     */
    @NonNull
    public final TextView tvBoostPercent;
    @NonNull
    public final AppCompatTextView tvCleanHint;
    @NonNull
    public final AppCompatTextView tvNews;
    @NonNull
    public final TextView tvRam;
    @NonNull
    public final AppCompatTextView tvWeather;
    /**
     * HomeBinding fills this from slot 12, R.id.tvmemory, as the last constructor argument.
     */
    @NonNull
    public final TextView tvMemory;

    /**
     * The parameter order is the contract that subclasses must follow. Several neighbours share a
     * type (three ConstraintLayouts, two RecyclerViews, three AppCompatTextViews), so an order
     * mistake still compiles.
     */
    protected HomeFragmentBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull LinearLayout llBar
        , @NonNull Barrier barrier
        , @NonNull AppCompatButton btnClean
        , @NonNull ConstraintLayout clBar
        , @NonNull ConstraintLayout clNews
        , @NonNull RelativeLayout cleanLayout
        , @NonNull AppCompatImageButton imgGift
        , @NonNull ImageView ivMainLightBg
        , @NonNull LottieAnimationView lavBoost
        , @NonNull LinearLayout llPromote
        , @NonNull NestedScrollView nestedScrollView
        , @NonNull ConstraintLayout rlHead
        , @NonNull RecyclerView rvAction
        , @NonNull RecyclerView rvFunction
        , @NonNull TextView tvBoostPercent
        , @NonNull AppCompatTextView tvCleanHint
        , @NonNull AppCompatTextView tvNews
        , @NonNull TextView tvRam
        , @NonNull AppCompatTextView tvWeather
        , @NonNull TextView tvMemory
        ) {
        // The base constructor runs first. localFieldCount passes straight through, and
        // HomeBinding gives 0.
        super(bindingComponent, root, localFieldCount);
        this.llBar = llBar;
        this.barrier = barrier;
        this.btnClean = btnClean;
        this.clBar = clBar;
        this.clNews = clNews;
        this.cleanLayout = cleanLayout;
        this.imgGift = imgGift;
        this.ivMainLightBg = ivMainLightBg;
        this.lavBoost = lavBoost;
        this.llPromote = llPromote;
        this.nestedScrollView = nestedScrollView;
        this.rlHead = rlHead;
        this.rvAction = rvAction;
        this.rvFunction = rvFunction;
        this.tvBoostPercent = tvBoostPercent;
        this.tvCleanHint = tvCleanHint;
        this.tvNews = tvNews;
        this.tvRam = tvRam;
        this.tvWeather = tvWeather;
        this.tvMemory = tvMemory;
    }
}
