package com.bribevex.news.feed.ui;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bribevex.news.feed.repository.NewsRepository;
import com.bribevex.news.feed.data.storage.ChannelEntity;

import java.util.List;

public class NewsViewModel extends ViewModel {
    private NewsRepository repository;
    private String channelsSignature;

    public NewsViewModel() {
        repository = new NewsRepository();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        repository.release();
    }

    /**
     * Each call wraps getCategories in a new mapped LiveData, passing every emission through
     * distinctChannels. Its observer is new, so the first list it gets is not compared with
     * what an earlier one was given.
     */
    public LiveData<List<ChannelEntity>> getChannels() {
        channelsSignature = null;
        return Transformations.map(repository.getCategories()
                , this::distinctChannels);
    }

    // Returns null when the channel list has not changed since the last emission.
    private List distinctChannels(List<ChannelEntity> channels) {
        if (null == channels || channels.isEmpty())
            return null;

        // Ids and names are joined in order, e.g. (1, "Top"), (2, "Tech") gives "1Top2Tech".
        StringBuilder newSignature = new StringBuilder();
        for (ChannelEntity entity : channels) {
            newSignature.append(entity.getChannelId())
                    .append(entity.getChannelName());
        }
        if (TextUtils.equals(newSignature.toString(), channelsSignature))
            return null;

        // The signature is updated only when a non-empty, changed list passes through. Null or
        // empty input leaves it unchanged.
        channelsSignature = newSignature.toString();
        return channels;
    }

    /**
     * NewsFragment calls this from both of its retry paths.
     */
    public void reload() {
        repository.fetchCategories();
    }
}
