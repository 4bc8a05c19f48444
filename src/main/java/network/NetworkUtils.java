/*
 * Static helpers around connectivity: a check for a connected active network, the Wi-Fi hardware
 * address read from the device's network interfaces, and a long toast asking the user to check the
 * network. They keep no state and can be called in any order.
 */
package network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.norlador.apps.omezyoecom.R;

import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The Wi-Fi interface's hardware address as "aa:bb:cc:dd:ee:ff". Where the device does not
     * expose it, Android's placeholder 02:00:00:00:00:00.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0, compared without case, is considered; all others
                // are skipped.
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] address = networkInterface.getHardwareAddress();
                // An interface without a readable hardware address ends the search and falls
                // through to the placeholder.
                if (address == null) break;
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    if (builder.length() > 0) builder.append(':');
                    // Each byte becomes two lower-case hex digits, negative bytes included, e.g.
                    // (byte) -1 gives "ff".
                    builder.append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    public static void showNetworkUnavailable(Activity activity) {
        Toast.makeText(activity, R.string.check_network, Toast.LENGTH_LONG).show();
    }
}
