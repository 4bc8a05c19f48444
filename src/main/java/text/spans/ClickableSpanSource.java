/*
 * Finds every ClickableSpan over the full length of a text and returns each one as a SpanInfo
 * record holding the span, start, end and flags. Text is first turned into Spanned or Spannable
 * through SpanConverter. The array of spans is then mapped with SpanInfoMapper and wrapped as a
 * Scala Seq.
 */
package text.spans;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import scala.Array$;
import scala.Predef$;
import scala.collection.Seq;
import scala.collection.generic.CanBuildFrom;
import scala.reflect.ClassTag$;

public class ClickableSpanSource {
    /**
     * Every constructor call overwrites this field, so it holds the most recently created
     * instance.
     */
    @SuppressWarnings({"NonConstantInitializer", "unused"}) public static ClickableSpanSource instance = new ClickableSpanSource();

    public ClickableSpanSource() {
        instance = this;
    }

    public final Spannable toSpannable(final CharSequence charSequence) {
        return SpanConverter.instance.asSpannable(charSequence);
    }

    public final Spanned toSpanned(final CharSequence charSequence) {
        return SpanConverter.instance.asSpanned(charSequence);
    }

    public final Seq<SpanInfo> clickableSpans(final CharSequence charSequence) {
        final Spanned spanned = toSpanned(charSequence);
        // Scala maps the span array into a new array built with an Any class tag, and the result
        // is wrapped as a Seq. A text without clickable spans yields an empty Seq.
        return (Seq) Predef$.MODULE$.wrapRefArray((Object[]) Predef$.MODULE$.refArrayOps(spanned.getSpans(0, spanned.length(), ClickableSpan.class))
                          .map(new SpanInfoMapper(spanned), (CanBuildFrom) Array$.MODULE$.canBuildFrom(ClassTag$.MODULE$.Any())));
    }
}
