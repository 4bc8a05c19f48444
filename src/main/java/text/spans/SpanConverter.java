/*
 * Converts any CharSequence to Spannable or Spanned. The input is returned unchanged when it
 * already implements the interface. Otherwise a new Spannable is built through the default
 * Spannable.Factory.
 */
package text.spans;

import android.text.Spannable;
import android.text.Spanned;

public final class SpanConverter {
    /**
     * The private constructor also assigns this field, so the field ends up holding the instance
     * the constructor last created.
     */
    @SuppressWarnings({"NonConstantInitializer", "unused"}) public static SpanConverter instance = new SpanConverter();

    private SpanConverter() {
        instance = this;
    }

    private Spannable toSpannable(final CharSequence charSequence) {
        return Spannable.Factory.getInstance().newSpannable(charSequence);
    }

    public CharSequence identity(final CharSequence charSequence) {
        return charSequence;
    }

    public Spannable asSpannable(final CharSequence charSequence) {
        return charSequence instanceof Spannable ? (Spannable) charSequence : toSpannable(charSequence);
    }

    public Spanned asSpanned(final CharSequence charSequence) {
        // Spannable extends Spanned, so both branches satisfy the return type.
        return charSequence instanceof Spanned ? (Spanned) charSequence : toSpannable(charSequence);
    }
}
