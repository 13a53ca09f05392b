/*
 * Builds an alert dialog for one installed app from an AppInfo. It fills an inflated detail view
 * with the icon, name, version, formatted size and formatted update date, then wires three buttons
 * to the package name. Uninstall sends a system delete request for the package URI, settings opens
 * the app's settings page through AppUtils, and cancel dismisses the dialog.
 */
package com.elsanor.rr.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.library.common.util.TimeFormatter;
import com.sdk.clean.util.SizeFormatter;
import com.elsanor.rr.model.AppInfo;
import com.elsanor.rr.util.AppUtils;

import comyhj.rr.R;

/**
 * An installed app's name, version, size and update date, with its system settings page and
 * uninstall; the app manager's receiver drops the row once the app is gone.
 */
public class AppDetailDialog extends AlertDialog {

    public AppDetailDialog(Context context, AppInfo appInfo) {
        super(context);
        // Inflated without a parent because setView hands the view to the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_detail, null);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageDrawable(appInfo.getAppIcon());
        ((TextView) view.findViewById(R.id.tv_name)).setText(appInfo.getAppName());
        ((TextView) view.findViewById(R.id.tv_version)).setText(context.getString(R.string.app_detail_version, appInfo.getVersion()));
        // The size is 0 until it has been measured.
        ((TextView) view.findViewById(R.id.tv_size)).setText(context.getString(R.string.app_detail_size,
                appInfo.getPkgSize() > 0 ? SizeFormatter.formatSize(appInfo.getPkgSize()) : "-"));
        ((TextView) view.findViewById(R.id.tv_date)).setText(context.getString(R.string.app_detail_update_time,
                TimeFormatter.formatDate(appInfo.getLastUpdateTime())));
        setView(view);
        // Copied to a final local, so the button lambdas keep this name even if the AppInfo's
        // package name is changed later.
        final String pkg = appInfo.getPackname();
        // ACTION_DELETE with a package: URI asks the system to uninstall that package; for
        // example, pkg com.example.app gives package:com.example.app.
        setButton(BUTTON_POSITIVE, context.getString(R.string.app_detail_uninstall),
                (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg))));
        setButton(BUTTON_NEUTRAL, context.getString(R.string.app_detail_settings),
                (dialog, which) -> AppUtils.openAppSettings(context, pkg));
        // Cancel closes the dialog without touching the app.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> dismiss());
    }
}
