/*
 * An AlertDialog with the progress layout as its view; back presses and outside touches cannot
 * close it, so the caller must dismiss it when deletion ends.
 */
package com.elsanor.rr.wechat.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import comyhj.rr.R;

/**
 * Shown, and not cancellable, while the selected chat files are deleted.
 */
public class ChatCleanProgressDialog extends AlertDialog {

    public ChatCleanProgressDialog(Context context) {
        super(context, R.style.dialog);
        setView(LayoutInflater.from(context).inflate(R.layout.dialog_chat_clean_progress, null));
        setCancelable(false);
    }
}
