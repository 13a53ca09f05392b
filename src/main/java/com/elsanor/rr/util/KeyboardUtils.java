package com.elsanor.rr.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyboardUtils {
    /**
     * Show the soft keyboard.
     *
     * @param view A view that will have the soft event in the display
     */
    public static void showSoftKeyboard(View view) {
        // Returns silently when no input method service exists. Focus is set first because
        // showSoftInput acts on the focused view.
        InputMethodManager imm =
                (InputMethodManager) AppUtils2.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hide the soft keyboard.
     *
     * @param view A view to get window relative to hide the keyboard
     */
    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm =
                (InputMethodManager) AppUtils2.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Return if a keyboard is open or not.
     *
     * @return True if a keyboard is open, false otherwise
     */
    public static boolean isKeyboardShown(Activity activity) {
        // The threshold is 200 raw pixels, not dp.
        return isKeyboardShownWithThreshold(activity, 200);
    }

    public static boolean isKeyboardShownWithThreshold(Activity activity, int threshold) {
        return getKeyboardHeight(activity) >= threshold;
    }

    private static int getKeyboardHeight(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Keyboard height is the content bottom minus the visible frame bottom. For example, 2200
        // - 1400 = 800, which is at least 200, so the keyboard counts as shown.
        return contentView.getBottom() - r.bottom;
    }

}
