/*
 * Shows game cards in a RecyclerView. setGames replaces the adapter's own list and redraws, and
 * each row binds a card's name and icon through the card binding. A tap reports the card's URL to
 * the listener set by setOnItemClickListener. The listener is read at tap time, so it may be set
 * before or after the data.
 */
package com.elsanor.rr.game.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.ImageLoader;
import com.elsanor.rr.databinding.CardItemBindingImpl;

import comyhj.rr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The game cards: icon and name; a tap hands the game's URL to the listener.
 */
public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameViewHolder> {
    /**
     * The adapter's own list; the caller's list is copied in, so adding to or removing from it
     * later does not change what is shown.
     */
    private final List<GameCard> games = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * Null (a failed load) empties the list.
     */
    public void setGames(List<GameCard> games) {
        this.games.clear();
        if (games != null) {
            this.games.addAll(games);
        }
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        CardItemBindingImpl binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_item_game_list, parent, false);
        return new GameViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull GameViewHolder holder, int position) {
        GameCard card = games.get(position);
        holder.binding.tvName.setText(card.name);
        // The placeholder shows in the icon view until the icon URL loads.
        ImageLoader.with(holder.itemView).load(card.icon).placeholder(R.drawable.video_photo_default).into(holder.binding.ivIcon);
        // Set on every bind, so a recycled row reports its current card, not the one it showed
        // before.
        holder.itemView.setOnClickListener(v -> {
            // Taps before a listener is set do nothing.
            if (listener != null) {
                listener.onItemClick(card.url);
            }
        });
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    static class GameViewHolder extends RecyclerView.ViewHolder {
        final CardItemBindingImpl binding;

        GameViewHolder(CardItemBindingImpl binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String url);
    }

    public static class GameCard {
        /**
         * Package-private, so the adapter reads these directly without getters.
         */
        final String name;
        final String icon;
        final String url;

        /**
         * index (the card's place, which the grid gives) and count (times played) are not shown.
         */
        public GameCard(int index, String name, String icon, int count, String url) {
            this.name = name;
            this.icon = icon;
            this.url = url;
        }
    }
}
