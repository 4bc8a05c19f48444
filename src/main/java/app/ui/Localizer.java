/*
 * Picks the text to show, or the fallback when the text is blank.
 */
package app.ui;

/**
 * Text shown to the user: the text itself, or the fallback when there is none.
 */
public class Localizer {

    public static String localizeOrDefault(String text, String fallback) {
        // null, empty or whitespace-only text gives the fallback. Other text comes back untrimmed,
        // so " Hi " stays " Hi ".
        if (text == null || text.trim().isEmpty()) {
            return fallback;
        }
        return text;
    }
}
