/*
 * Builds a CustomDialog with the fragment_dialog_costum layout and lets callers wire its two
 * buttons and HTML message through chained setters before show(). with() stores the new helper in
 * a static field, so listeners that hold no reference can reach the latest dialog through
 * getInstance().
 */
package app.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

import dialogs.CustomDialog;

/**
 * Builds and shows a message dialog (an HTML text with OK and Cancel):
 * DialogHelper.with(context).setPositiveListener(..).setNegativeListener(..).setMessage(..).show().
 * getInstance() is the dialog built last, which the listeners dismiss.
 */
public class DialogHelper {

    private static DialogHelper instance;

    private final CustomDialog dialog;

    private DialogHelper(Context context) {
        dialog = new CustomDialog(context);
        dialog.setContentView(R.layout.fragment_dialog_costum);
        // The dialog is not cancelable, so back presses and outside taps do not close it; only a
        // listener that calls dismiss() does.
        dialog.setCancelable(false);
    }

    public static DialogHelper with(Context context) {
        // This overwrites the previous instance. An earlier dialog that is still showing can no
        // longer be reached through getInstance().
        instance = new DialogHelper(context);
        return instance;
    }

    public static DialogHelper getInstance() {
        return instance;
    }

    public DialogHelper setPositiveListener(View.OnClickListener listener) {
        ((Button) dialog.findViewById(R.id.ok)).setOnClickListener(listener);
        return this;
    }

    public DialogHelper setNegativeListener(View.OnClickListener listener) {
        ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(listener);
        return this;
    }

    /**
     * Html.fromHtml renders the markup, so a literal < or & in plain text must be escaped.
     */
    public DialogHelper setMessage(String message) {
        ((TextView) dialog.findViewById(R.id.msgbox)).setText(Html.fromHtml(message));
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
