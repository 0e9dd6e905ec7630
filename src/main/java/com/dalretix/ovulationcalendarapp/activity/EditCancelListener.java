/*
 * Empty cancel handler used by the mood rename dialog; cancelling takes no extra action.
 */
package com.dalretix.ovulationcalendarapp.activity;

import android.content.DialogInterface;

public final class EditCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
