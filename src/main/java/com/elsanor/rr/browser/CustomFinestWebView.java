/*
 * Launches the library's web view through CustomFinestWebViewActivity instead of the library's own
 * activity. The builder carries an extra outside flag, which the caller sets with comeFromOutside
 * before calling show.
 */
package com.elsanor.rr.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public class CustomFinestWebView extends com.thefinestartist.finestwebview.FinestWebView {


    public static class CustomFinestWebViewBuilder extends com.thefinestartist.finestwebview.FinestWebView.Builder {

        /**
         * Set by comeFromOutside; it travels with the builder in the launch intent.
         */
        public boolean outside = false;

        public CustomFinestWebViewBuilder(@NonNull Context context) {
            super(context);
        }

        public CustomFinestWebViewBuilder(@NonNull Activity activity) {
            super(activity);
        }

        /**
         * Returns the library Builder type so the library's chained setters can follow.
         */
        public com.thefinestartist.finestwebview.FinestWebView.Builder comeFromOutside(boolean outside){
            this.outside = outside;
            return this;
        }

        @Override
        protected void show(String url, String data) {
            this.url = url;
            this.data = data;

            // Listeners are registered under this builder's identity hash, which is the key sent
            // along with the builder.
            this.key = System.identityHashCode(this);

            if (!listeners.isEmpty())
                new com.thefinestartist.finestwebview.listeners.BroadCastManager(context, key, listeners);

            Intent intent = new Intent(context, CustomFinestWebViewActivity.class);
            intent.putExtra("builder", this);
            // NEW_TASK is required because the context may not be an Activity, such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


}
