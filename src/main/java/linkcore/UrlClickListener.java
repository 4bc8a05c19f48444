/*
 * A single-method callback, so addSpanFunction can take it as a lambda or an anonymous class.
 */
package linkcore;

import android.view.View;

/**
 * Sees a click on a linked url first; returns true when it has handled the click, so the link
 * does not open the url itself.
 */
public interface UrlClickListener {
    boolean matchesUrl(View view, String url);
}
