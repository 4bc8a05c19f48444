/*
 * Keeps one lazily made instance whose clear() empties every key in the app's private "omezyosp"
 * preferences file.
 */
package account;

import android.content.Context;

import in.norlador.apps.omezyoecom.AppController;

/**
 * What logging out clears besides the session: the user's cart and its badge count.
 */
public class AccountActions {

    private static AccountActions instance;

    public static AccountActions getInstance() {
        if (instance == null) {
            instance = new AccountActions();
        }
        return instance;
    }

    public void clear() {
        // commit() writes synchronously, so a read right after this call already sees the file
        // empty.
        AppController.getInstance().getSharedPreferences("omezyosp", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
