/*
 * Keeps the hosting activity, cast to AppCompatActivity, in a protected field from attach until
 * detach so subclasses can reach it. Any other kind of host makes the cast throw.
 */
package com.bribevex.news.feed.common;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    protected AppCompatActivity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
