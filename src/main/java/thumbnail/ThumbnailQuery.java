/*
 * Puts the content query for one thumbnail Uri behind a single method.
 */
package thumbnail;

import android.database.Cursor;
import android.net.Uri;

/**
 * Looks up the row of a thumbnail Uri; column 0 holds the thumbnail's file path.
 */
interface ThumbnailQuery {
   Cursor query(Uri uri);
}
