/*
 * A base for feature screens whose last step replaces fl_container with a transition page and then
 * with GeneralResultFragment. The transition page calls showResultPage through ResultHost, which
 * stores the shared tick and message before displayResult builds the result page from
 * getResultType and that message. Subclasses may override displayResult or getAdView.
 */
package com.elsanor.rr.d;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.elsanor.rr.result.GeneralResultFragment;
import com.elsanor.rr.util.ResultHost;

import comyhj.rr.R;

/**
 * A feature screen that ends in GeneralTransitionFragment and then the result page, both in
 * fl_container.
 */
public abstract class BaseTransitionActivity extends BaseActivity implements ResultHost {
    /**
     * The last result page placed in fl_container; null until one is shown.
     */
    protected Fragment resultFragment;
    /**
     * The transition page's tick, shared with the result page; null when there is none.
     */
    protected View sharedView;
    protected String resultMessage;

    /**
     * The result key handed to the transition and result pages.
     */
    protected abstract String getResultType();

    /**
     * Called when the transition ends, or directly by a page that has a message and no
     * transition; shows the result page.
     */
    @Override
    public void showResultPage(ImageView sharedView, String message) {
        this.sharedView = sharedView;
        // Stored first because displayResult reads resultMessage, not the argument.
        this.resultMessage = message;
        displayResult();
    }

    protected void displayResult() {
        resultFragment = GeneralResultFragment.newInstance(getResultType(), resultMessage);
        // The transition may end after the screen has stopped.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, resultFragment)
                .commitAllowingStateLoss();
    }

    /**
     * An ad for the result page; none by default.
     */
    public View getAdView() {
        return null;
    }
}
