/*
 * An AsyncTask that parses HTML on a background thread with Html.fromHtml, then, back on the main
 * thread, sets the result on the view only when it carries spans.
 */
package app.ui;

import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

/**
 * Renders an HTML text off the main thread, then shows it in the TextView. Text without markup is
 * left as the view shows it, so links a linkifier put on it meanwhile stay.
 */
public class HtmlLoadTask extends AsyncTask<String, Void, Spanned> {

    private final TextView textView;

    public HtmlLoadTask(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected Spanned doInBackground(String... html) {
        // Only the first argument is read, so execute needs at least one string.
        return Html.fromHtml(html[0]);
    }

    @Override
    protected void onPostExecute(Spanned text) {
        // Text with no markup, such as "Hello", has no spans, so the view is left unchanged.
        if (text.getSpans(0, text.length(), Object.class).length > 0) {
            textView.setText(text);
        }
    }
}
