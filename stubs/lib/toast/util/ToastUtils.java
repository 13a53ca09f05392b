// Stand-in for the toast library: styled toasts, a rounded coloured box with an optional icon.
package lib.toast.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
    private static final int NORMAL_COLOR = 0xFF353A3E;
    private static final int SUCCESS_COLOR = 0xFF388E3C;
    private static final int WARNING_COLOR = 0xFFFFA900;

    public static Toast makeText(Context context, int message) {
        return makeText(context, context.getString(message));
    }

    public static Toast makeText(Context context, CharSequence message) {
        return custom(context, message, 0, NORMAL_COLOR, Toast.LENGTH_SHORT, false, false);
    }

    public static Toast makeSuccess(Context context, int message) {
        return custom(context, context.getString(message), 0, SUCCESS_COLOR, Toast.LENGTH_SHORT, false, true);
    }

    public static Toast makeWarning(Context context, int message) {
        return custom(context, context.getString(message), android.R.drawable.ic_dialog_alert, WARNING_COLOR,
                Toast.LENGTH_SHORT, true, true);
    }

    /**
     * A toast showing message for duration (Toast.LENGTH_SHORT or LENGTH_LONG), with the icon iconRes
     * if withIcon, on a box of tintColor if shouldTint (else the normal dark grey).
     */
    public static Toast custom(Context context, CharSequence message, int iconRes, int tintColor, int duration,
            boolean withIcon, boolean shouldTint) {
        Toast toast = Toast.makeText(context, message, duration);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(24 * density);
        background.setColor(shouldTint ? tintColor : NORMAL_COLOR);
        box.setBackground(background);
        if (withIcon && iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            int size = (int) (24 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = (int) (8 * density);
            box.addView(icon, params);
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        box.addView(text);
        toast.setView(box);
        return toast;
    }
}
