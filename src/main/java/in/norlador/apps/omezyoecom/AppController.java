/*
 * Application subclass that keeps itself as a static instance and starts Realm and the Facebook
 * SDK once, when the process starts. It also answers whether the default locale is laid out right
 * to left.
 */
package in.norlador.apps.omezyoecom;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

import com.facebook.FacebookSdk;

import io.realm.Realm;

/**
 * The application: the context for preferences and stores, set up once at start.
 */
public class AppController extends Application {

    private static AppController instance;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Realm must be set up here, before any activity calls Realm.getDefaultInstance.
        Realm.init(this);
        FacebookSdk.sdkInitialize(this);
    }

    /**
     * Whether the current language is written right to left.
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The home screen opens on its last tab in right-to-left languages, where the tab strip is
     * read from the other end.
     */
    public static boolean shouldStartOnLastTab() {
        return isRtl();
    }
}
