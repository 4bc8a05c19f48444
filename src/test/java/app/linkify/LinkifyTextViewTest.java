/*
 * Exercises the LinkifyTextView builder chain (of, autoLink, addSpanFunction, apply) on real
 * TextViews under Robolectric, and checks which spans end up in the text and what a click on each
 * one does. A shared listener records every url it is asked about in clicked and claims only urls
 * that contain example.com. A click it declines falls through to an ACTION_VIEW intent, which the
 * activity's shadow captures. spanAt finds the single clickable span under a word so each test can
 * click it directly. The last test also pins the value semantics of AutoLinkMode and SpanInfo.
 */
package app.linkify;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import linkcore.LinkSettings;
import linkcore.UrlClickListener;
import text.spans.SpanInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinkifyTextViewTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own activity.
     * Its shadow records started activities, which is how a click that opens a link is observed.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Filled in call order by the listener and by the custom span in the second test, and compared
     * through toString.
     */
    private final List<String> clicked = new ArrayList<>();

    /** Handles (and records) urls on example.com only. */
    private final UrlClickListener listener = new UrlClickListener() {
        @Override
        public boolean matchesUrl(View view, String url) {
            // The url is recorded before the decision, so urls the listener declines are recorded
            // too.
            clicked.add(url);
            // True means the listener has handled the click and no intent is started. False lets
            // the link open as it normally would.
            return url.contains("example.com");
        }
    };

    private static ClickableSpan spanAt(TextView view, String word) {
        Spanned text = (Spanned) view.getText();
        // Only the first occurrence of the word is used, and the lookup range is its first
        // character only.
        int at = text.toString().indexOf(word);
        ClickableSpan[] spans = text.getSpans(at, at + 1, ClickableSpan.class);
        // Requiring exactly one span also catches two clickable spans stacked on the same text.
        assertEquals(1, spans.length);
        return spans[0];
    }

    @Test
    public void linksUrlsKeepsHtmlLinksAndLetsTheListenerSeeClicks() {
        TextView view = new TextView(activity);
        view.setText(Html.fromHtml("<a href=\"http://example.com/deal\">Deal</a> and www.other.org here"));

        // The HTML anchor already carries a URLSpan, and autoLink adds one for the bare www
        // address. The test expects both to route through the listener.
        LinkifyTextView.of(new LinkSettings(), view).autoLink().addSpanFunction(listener).apply();

        // apply installs LinkMovementMethod so that the spans respond to touches.
        assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
        // Calling onClick directly skips touch dispatch and runs the span's own click handling.
        spanAt(view, "Deal").onClick(view);
        assertEquals("[http://example.com/deal]", clicked.toString());
        // No started activity confirms that the listener consumed the example.com click.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // not handled by the listener: the link opens as usual
        spanAt(view, "www.other.org").onClick(view);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.other.org", opened.getDataString());
    }

    @Test
    public void clickableSpansAlreadyThereWinOverNewLinks() {
        TextView view = new TextView(activity);
        SpannableString text = new SpannableString("Open http://a.example.com or http://b.example.com");
        ClickableSpan own = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicked.add("own");
            }
        };
        // The own span covers indexes 0 to 10 ("Open http:"), which overlaps the first url (index
        // 5 to 25). That url must therefore get no link of its own.
        text.setSpan(own, 0, 10, 0);
        view.setText(text);

        LinkifyTextView.of(new LinkSettings(), view).autoLink().addSpanFunction(listener).apply();

        assertEquals(own, spanAt(view, "Open"));
        // Zero URLSpans over 0 to 25 shows that the overlapping url was skipped rather than
        // double-linked.
        assertEquals(0, ((Spanned) view.getText()).getSpans(0, 25, URLSpan.class).length);
        // The second url does not touch the own span, so it is still linked and routed through the
        // listener.
        spanAt(view, "b.example").onClick(view);
        spanAt(view, "Open").onClick(view);
        assertEquals("[http://b.example.com, own]", clicked.toString());
    }

    @Test
    public void stepsMergeAndTextWithoutLinksStaysAsItIs() {
        TextView view = new TextView(activity);
        view.setText("no links here");
        // Calling autoLink twice should merge into one step. The cast exposes getFunctions.
        LinkifyTextView twice = (LinkifyTextView) LinkifyTextView.of(new LinkSettings(), view).autoLink().autoLink();
        assertEquals(1, twice.getFunctions().size());
        twice.apply();
        // With nothing to link, the text is left as is and no movement method is set.
        assertEquals("no links here", view.getText());
        assertNull(view.getMovementMethod());

        // without listeners the url spans stay plain URLSpans
        view.setText("see http://example.com");
        LinkifyTextView.of(new LinkSettings(), view).autoLink().apply();
        // With no span functions added, the linked url stays a plain URLSpan instead of a wrapping
        // span.
        assertTrue(spanAt(view, "example") instanceof URLSpan);

        // The first constructor argument plays no part in equality or hashCode, so a mode built
        // with null equals one built with twice. Only the int is compared.
        AutoLinkContext.AutoLinkMode web = new AutoLinkContext.AutoLinkMode(twice, 1);
        assertEquals(web, new AutoLinkContext.AutoLinkMode(null, 1));
        assertEquals(web.hashCode(), new AutoLinkContext.AutoLinkMode(null, 1).hashCode());
        assertFalse(web.equals(new AutoLinkContext.AutoLinkMode(twice, 2)));
        assertEquals("AutoLink(1)", web.toString());
        try {
            // Index 1 is out of range, so only index 0 is expected to be valid.
            web.productElement(1);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }

        Object span = new Object();
        // SpanInfo ends are exclusive. Ranges 0 to 5 and 5 to 8 only touch, while 0 to 6 and 5 to
        // 8 share position 5.
        assertFalse(new SpanInfo(span, 0, 5, 0).overlaps(new SpanInfo(span, 5, 8, 0)));
        assertTrue(new SpanInfo(span, 0, 6, 0).overlaps(new SpanInfo(span, 5, 8, 0)));
        // SpanInfo compares by value, with all four fields equal.
        assertEquals(new SpanInfo(span, 1, 2, 3), new SpanInfo(span, 1, 2, 3));
    }
}
