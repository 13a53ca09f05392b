/*
 * Renders a grid of actions, each cell showing an icon and a name. Tapping a cell starts the
 * activity class the item names from the stored context, passes the item's source string under the
 * extra "com.bat.clean.from", and logs the same source as a user-behaviour event. The list is
 * given at construction and read on every bind, with no copy kept, so the caller owns it. The one
 * cell whose source is "main_grid_game_list" gets a flip animation on its icon, and every other
 * cell clears whatever animation its reused holder had.
 */
package com.elsanor.rr.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.analytics.CrashReporter;
import com.elsanor.rr.game.FlipAnimation;
import com.elsanor.rr.model.ActionItem;

import comyhj.rr.R;

import java.util.List;

public class ActionGridAdapter extends RecyclerView.Adapter<ActionGridAdapter.ActionViewHolder> {
    /**
     * Held by reference from the constructor; a null list gives a count of zero, so no bind ever
     * reads it.
     */
    private List<ActionItem> items;
    /**
     * Serves both to build the inflater and as the starting point for every activity launched from
     * a cell.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param items   数据集
     */
    public ActionGridAdapter(Context context, List<ActionItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @NonNull
    @Override
    public ActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.main_content_grid_action_recycler_item, parent, false);
        return new ActionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ActionViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ActionViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;

        ActionViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.imgAction);
            nameView = itemView.findViewById(R.id.tvName);
        }

        /**
         * The click listener is replaced on every bind so the handler captures the item now shown,
         * not one from a row this holder showed earlier.
         */
        public void bind(final ActionItem action) {
            iconView.setImageResource(action.getIconRes());
            nameView.setText(action.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, action.getActivityClass());
                    intent.putExtra("com.bat.clean.from", action.getSource());
                    context.startActivity(intent);
                    CrashReporter.logEvent("user_behavior", "main_event", action.getSource());
                }
            });

            // The source must be non-null here, since equals is called on it; only an exact match
            // gets the animation.
            if (action.getSource().equals("main_grid_game_list")) {
                FlipAnimation flipAnimation = new FlipAnimation();
                // The flip repeats for as long as the view shows it.
                flipAnimation.setRepeatCount(Animation.INFINITE);
                iconView.startAnimation(flipAnimation);
            } else {
                // A recycled row stops the flip it showed before.
                iconView.clearAnimation();
            }
        }
    }
}
