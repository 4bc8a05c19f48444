/*
 * Wraps an AlertDialog with OK and Cancel buttons and exposes those buttons once show() has run,
 * so callers can replace their texts and listeners.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;

/**
 * A confirmation with two buttons. After show(), callers set the buttons' texts and click
 * listeners; a listener that should close the dialog calls dismiss().
 */
public class ConfirmDialog {

    public Button positiveButton;
    public Button negativeButton;

    private AlertDialog dialog;

    public void show(Activity activity, String title, String message) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // getButton returns the buttons only after the dialog is shown, which is why they are read
        // here, after show().
        positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
    }

    public void dismiss() {
        // Calling dismiss before show finds no dialog and throws NullPointerException.
        dialog.dismiss();
    }
}
