package views;

import android.app.Activity;
import android.view.View;

import in.norlador.apps.omezyoecom.AppController;

/**
 * Lays views out in the reading direction of the current language.
 */
public class ViewUtils {

    /**
     * Sets an inflated view (and so its children) right to left or left to right.
     */
    public static void applyStyle(View view) {
        view.setLayoutDirection(AppController.isRtl() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    /**
     * The same for an activity's whole window, after setContentView.
     */
    public static void setupWindow(Activity activity) {
        applyStyle(activity.getWindow().getDecorView());
    }
}
