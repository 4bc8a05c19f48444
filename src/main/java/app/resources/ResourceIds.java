/*
 * Holds a single public integer constant, resourceId, for use elsewhere.
 */
package app.resources;

public final class ResourceIds {
    public static final int resourceId = 0x7F040415;
}
