/*
 * Inflates a shared base layout once and caches it, so later onCreateView calls return the same
 * view. It then places a state layout supplied by the subclass into that layout's status
 * container. Subclasses build stateView in initView and switch between loading, empty, error and
 * content through the show methods. Each show method does nothing while stateView is null.
 */
package com.bribevex.news.feed.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ns.yc.ycstatelib.StateLayoutManager;
import com.bribevex.news.feed.R;

/** base status view mode fragment
 *
 */

public abstract class BaseStatusFragment extends BaseFragment {
        protected StateLayoutManager stateView;
        private View rootView;


        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Returning the cached rootView keeps initView and addStatusView from running a second
            // time when the fragment's view is created again.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.news_status_base_view, container, false);
                rootView.setClickable(true);
                // initView must assign stateView here, because addStatusView reads stateView's
                // root layout right after.
                initView();
                addStatusView(rootView);
            }
            return rootView;
        }

        private void addStatusView(View view) {
            FrameLayout statusContainer = view.findViewById(R.id.statusContainer);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            statusContainer.addView(stateView.getRootLayout(), params);
        }

        protected void showLoading() {
            if (stateView != null) {
                stateView.showLoading();
            }
        }

        protected void showEmpty() {
            if (stateView != null) {
                stateView.showEmptyData();
            }
        }

        protected void showError() {
            if (stateView != null) {
                stateView.showNetWorkError();
            }
        }

        protected void showContent() {
            if (stateView != null) {
                stateView.showContent();
            }
        }

        protected abstract void initView();

}
