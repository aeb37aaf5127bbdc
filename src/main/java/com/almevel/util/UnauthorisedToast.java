/*
 * Runnable that shows a short toast with the not-authorised string. SignatureAuthorizer posts it
 * to the main looper, so the toast is built on the UI thread.
 */
package com.almevel.util;

import android.content.Context;
import android.widget.Toast;

final class UnauthorisedToast implements Runnable {

    private final Context context;

    UnauthorisedToast(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Toast.makeText(
                this.context,
                this.context.getString(ResourceIds.addon_connection_not_authorised),
                Toast.LENGTH_SHORT
        ).show();
    }
}
