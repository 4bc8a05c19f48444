package app.linkify;

/**
 * Holds a registration hook that every AutoLinkMode constructor calls with itself.
 */
public abstract class FunctionsKt {
    // Transform keeps no state of its own, so there is nothing to initialise.
    public static void register(Transform transform) {}
}
