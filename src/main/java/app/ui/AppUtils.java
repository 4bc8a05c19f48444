/*
 * Groups stateless helpers that screens call directly: a per-installation token, font setting,
 * distance text with its matching unit, id extraction from app links, web address checks, two page
 * intents built from string resources, and bitmap mirroring. Only getToken keeps state, in the
 * "app_prefs" preference file.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Patterns;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

import java.text.DecimalFormat;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * The token the server knows this installation by, sent as "token". Made once, then kept.
     */
    public static String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // The first call finds null and stores a random UUID. Later calls read that value back, so
        // the token stays the same until the app's data is cleared.
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            // apply() writes to disk in the background, but the in-memory value is visible at
            // once, so a call right after this still gets the same token.
            prefs.edit().putString("device_token", token).apply();
        }
        return token;
    }

    /**
     * Sets the typeface from the asset font file; "" keeps the default typeface.
     */
    public static void setFont(Context context, TextView textView, String assetFont) {
        // assetFont must not be null, or equals throws NullPointerException.
        if (assetFont.equals("")) {
            textView.setTypeface(Typeface.DEFAULT);
            return;
        }
        try {
            // createFromAsset throws a RuntimeException when the file is missing. The error is
            // logged and the view keeps its previous typeface.
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), assetFont));
        } catch (RuntimeException e) {
            Log.e(getTag(), "font " + assetFont + " not found in assets");
        }
    }

    public static String getTag() {
        return "omezyoecom";
    }

    /**
     * A distance in kilometres as shown: metres under 1 km ("350"), else kilometres with one
     * decimal ("2.5"). getDistanceUnit gives the matching unit.
     */
    public static String formatDistance(Double distance) {
        // distance must not be null, because unboxing it throws NullPointerException. For example,
        // 0.35 gives Math.round(350.0), shown as "350", and 2.46 gives "2.5".
        if (distance < 1) {
            return String.valueOf(Math.round(distance * 1000));
        }
        // DecimalFormat uses the default locale's symbols, so some devices show "2,5".
        return new DecimalFormat("#0.0").format(distance);
    }

    /**
     * EventAdapter asks before it checks for a missing distance (null), which gets "km".
     */
    public static String getDistanceUnit(Double distance) {
        // The switch point is the same as formatDistance's: 0.35 gives "m", while 1.0 and null
        // give "km".
        return distance != null && distance < 1 ? "m" : "km";
    }

    /**
     * The number after key in an app link: ".../coupon/12", "?coupon_id=12" and "offer=12" give
     * 12 for their key. 0 when there is none.
     */
    public static int extractId(String uri, String key) {
        // Pattern.quote makes the key literal, and \w* lets letters, digits and _ follow it, so
        // key "coupon" on "coupon_id=12" matches "_id", then "=12". find takes the first match, so
        // "coupon/5/coupon/9" gives 5.
        Matcher matcher = Pattern.compile(Pattern.quote(key) + "\\w*[/=](\\d+)").matcher(uri);
        if (matcher.find()) {
            // Group 1 holds only digits, but a number too large for an int throws
            // NumberFormatException.
            return Integer.parseInt(matcher.group(1));
        }
        return 0;
    }

    public static boolean isUrl(String text) {
        // matches() needs the whole text to be a web address. Text that only contains one gives
        // false, and so does null.
        return text != null && Patterns.WEB_URL.matcher(text).matches();
    }

    public static Intent getInstagramIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.instagram_page_url)));
    }

    public static Intent getFacebookIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.facebook_page_url)));
    }

    /**
     * The bitmap mirrored left to right.
     */
    public static Bitmap flipBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // preScale(-1, 1) mirrors across x = 0. createBitmap maps the region through the matrix
        // into a bitmap of the same width and height, and filter true smooths the sampling.
        matrix.preScale(-1f, 1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
