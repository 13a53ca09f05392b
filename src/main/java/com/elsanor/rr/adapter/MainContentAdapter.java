/*
 * Feeds a mixed list of ad rows and function rows, choosing the holder for each position by the
 * item's own type. setItems replaces the list and redraws everything. Ad rows move the item's
 * ready-made ad view into their container and play a looping background animation. Function rows
 * show a title, description and icon, and on tap start the activity named by class name, record
 * the click time on a background task and finish the hosting activity. Any type other than these
 * two makes onCreateViewHolder throw.
 */
package com.elsanor.rr.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.library.common.AppLogger;
import com.library.common.task.AsyncTaskRunner;
import com.elsanor.analytics.CrashReporter;
import com.elsanor.rr.databinding.MainFunctionItemBinding;
import com.elsanor.rr.db.GeneralResultRepository;
import com.elsanor.rr.model.GeneralResultInfo;

import comyhj.rr.R;

import java.util.List;

public class MainContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setItems runs; getItemCount then reports zero, so getItemViewType is never asked
     * for a position.
     */
    private List<GeneralResultInfo> items;
    private Context context;

    private LayoutInflater inflater;

    public MainContentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    // View type 2 is an ad item, view type 1 a function item
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View v = inflater.inflate(R.layout.general_result_ad_reycle_item, parent, false);
            return new AdViewHolder(v);
        } else if (viewType == GeneralResultInfo.TYPE_FUNCTION) {
            MainFunctionItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.main_content_list_function_recycler_item, parent, false);
            return new FunctionViewHolder(binding);
        } else {
            // An item whose type is neither 2 nor TYPE_FUNCTION stops the list here with this
            // exception.
            throw new IllegalArgumentException("unknown viewType!");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the same type lookup as creation, so each cast below matches the holder built for
        // that type; an unknown type never gets this far because creation already threw.
        int type = getItemViewType(position);
        if (type == 2) {
            ((AdViewHolder) holder).bindAd(items.get(position));
        } else if (type == GeneralResultInfo.TYPE_FUNCTION) {
            ((FunctionViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the item, so the list content alone decides which holder a
        // row gets.
        return items.get(position).getType();
    }

    public void setItems(List<GeneralResultInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        LottieAnimationView adAnimation;

        AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.adLayout);
            adAnimation = itemView.findViewById(R.id.lavAdBg);
        }

        /**
         * The whole body is guarded; an exception only prints a stack trace and can leave the row
         * partly filled.
         */
        void bindAd(GeneralResultInfo data) {
            try {
                // A recycled row drops the ad it showed before.
                adContainer.removeAllViews();
                if (data.getAdView() == null) {
                    // Without an ad view the row stays empty.
                    return;
                }
                // Detach the ad view from its previous parent before adding it here
                if (data.getAdView().getParent() != null) {
                    ((ViewGroup) data.getAdView().getParent()).removeAllViews();
                }
                // The background animation loops until it is stopped.
                adAnimation.setRepeatCount(LottieDrawable.INFINITE);
                adAnimation.playAnimation();
                adContainer.addView(data.getAdView());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class FunctionViewHolder extends RecyclerView.ViewHolder {
        private final MainFunctionItemBinding binding;

        FunctionViewHolder(MainFunctionItemBinding itemBinding) {
            super(itemBinding.getRoot());
            binding = itemBinding;
        }

        /**
         * A failure while filling the row goes to the crash reporter instead of stopping the list.
         */
        void bind(final GeneralResultInfo data) {
            try {
                binding.tvTitle.setText(data.getTitleRes());
                binding.tvDesc.setText(data.getDescRes());
                binding.ivIcon.setImageResource(data.getIconRes());
                itemView.setOnClickListener(v -> launchActivity(data, v));
            } catch (Exception e) {
                CrashReporter.reportException(e);
            }
        }

        /**
         * The adapter's context must be an Activity, since it is cast and finished after the
         * launch. The class name must resolve to a class; if it does not, only an error is logged,
         * nothing starts and the activity stays open.
         */
        private void launchActivity(final GeneralResultInfo data, final View v) {
            try {
                Intent intent = new Intent(context, Class.forName(data.getClassName()));
                intent.putExtra("com.bat.clean.from", data.getSource());
                context.startActivity(intent);
                // Recorded so that later result pages list this feature last.
                final Context appContext = context.getApplicationContext();
                AsyncTaskRunner.getInstance().execute(() -> GeneralResultRepository.getInstance(appContext)
                        .updateClickedTime(data.getClassName(), System.currentTimeMillis()));
                ((Activity) context).finish();
            } catch (ClassNotFoundException e) {
                AppLogger.error("e: " + e);
            }
        }
    }
}
