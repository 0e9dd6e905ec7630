/*
 * Empty cancel handler for the PIN-reset question dialog; cancelling takes no action here.
 */
package com.dalretix.ovulationcalendarapp.activity;

import android.content.DialogInterface;

public final class QuestionCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
