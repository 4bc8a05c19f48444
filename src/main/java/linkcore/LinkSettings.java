package linkcore;

/**
 * Settings shared by one chain of linkifier calls; each step hands the same instance on.
 */
public final class LinkSettings {
}
