/*
 * A plain Dialog subclass with no behaviour of its own; DialogHelper gives it its layout and
 * button listeners.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's message dialog. Callers give it the layout fragment_dialog_costum (buttons ok and
 * cancel, text msgbox) and wire its buttons.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
