/*
 * A full-width dialog that shows a cache size and its unit, can place a caller-supplied view in
 * its ad slot, and reports the user's choice through a two-method listener. All inputs arrive
 * through the constructor but are applied only in onCreate, so they must be set before the dialog
 * is first shown. Each button dismisses the dialog before it calls the listener.
 */
package com.elsanor.rr.wechat.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.library.common.AppLogger;

import comyhj.rr.R;

public class ChatCleanHintDialog extends AlertDialog {
    private String cacheSize;
    private String cacheSizeUnit;
    private ChatCleanHintListener listener;
    private View adView;

    public ChatCleanHintDialog(Context context, String cacheSize, String cacheSizeUnit,
                               @Nullable View adView, ChatCleanHintListener listener) {
        super(context, R.style.dialog);
        this.cacheSize = cacheSize;
        this.cacheSizeUnit = cacheSizeUnit;
        this.listener = listener;
        this.adView = adView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_clean_hint);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // The layout is set after setContentView, so the dialog spans the full width and is
            // only as tall as its content.
            getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        TextView tvCacheSize = findViewById(R.id.tvCacheSize);
        // A null or empty size leaves the layout's own text in place instead of blanking it.
        if (!TextUtils.isEmpty(cacheSize)) {
            assert tvCacheSize != null;
            tvCacheSize.setText(cacheSize);
        }
        TextView tvCacheSizeUnit = findViewById(R.id.tvCacheSizeUnit);
        if (!TextUtils.isEmpty(cacheSizeUnit)) {
            assert tvCacheSizeUnit != null;
            // The unit is not shown as it is: it is passed as the format argument of a string
            // resource.
            tvCacheSizeUnit.setText(getContext().getString(R.string.chat_clean_dialog_clean_cache, cacheSizeUnit));
        }

        if (adView != null) {
            LinearLayout adLayout = findViewById(R.id.adLayout);
            assert adLayout != null;
            // The slot is emptied so that only the passed view shows in it. That view must not
            // already have another parent, or addView throws.
            adLayout.removeAllViews();

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // A 5 dp margin goes on every side; on a screen with density 3.0 this is 15 px.
            int px = dpToPx(5);
            layoutParams.setMargins(px, px, px, px);
            adView.setLayoutParams(layoutParams);

            adLayout.addView(adView);
        }

        Button btnCancel = findViewById(R.id.btnCancel);
        Button btnClean = findViewById(R.id.btnClean);
        assert btnCancel != null;
        btnCancel.setOnClickListener(this::onCancelClicked);
        assert btnClean != null;
        btnClean.setOnClickListener(this::onCleanClicked);
    }

    private void onCancelClicked(View view) {
        // The dialog is dismissed before the callback runs, so anything the listener opens appears
        // while this dialog is already closing.
        dismiss();

        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onCleanClicked(View view) {
        dismiss();

        if (listener != null) {
            listener.onClean();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLogger.debug("ChatCleanHintDialog", "onDetachedFromWindow");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLogger.debug("ChatCleanHintDialog", "onStop");
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {
        super.setOnShowListener(listener);
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    private int dpToPx(float dp) {
        // This uses the system display metrics, not the dialog context's, and the cast truncates:
        // 5 dp at density 2.625 gives 13.125, returned as 13.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
        return (int) px;
    }

    /**
     * Fired by the two buttons after dismissal. With a null listener, both buttons only dismiss
     * the dialog.
     */
    public interface ChatCleanHintListener {
        void onCancel();

        void onClean();
    }

}
