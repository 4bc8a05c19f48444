/*
 * Opens thumbnails from a content Uri. A query reads a file path from the first column of the
 * first row. Through FileAccess, the file must exist and be non-empty. The file is then opened as
 * a file Uri through the ContentResolver. A separate path opens the original Uri and passes the
 * stream to the Glide header parsers with the array pool to read the image orientation.
 */
package thumbnail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Opens an {@link InputStream} for a Uri that points to a thumbnail.
 */
class ThumbnailStreamOpener {
   /**
    * Shared by every instance built with the four-argument constructor.
    */
   private static final FileAccess defaultFileSystem = new FileAccess();

   private final ContentResolver contentResolver;
   private final FileAccess     fileSystem;
   private final ThumbnailQuery contentQuery;
   private final ArrayPool      arrayPool;

   private final List<ImageHeaderParser> parsers;
   ThumbnailStreamOpener(
         List<ImageHeaderParser> parsers,
         FileAccess fileSystem,
         ThumbnailQuery contentQuery, ArrayPool arrayPool, ContentResolver contentResolver) {
      this.fileSystem = fileSystem;
      this.contentQuery = contentQuery;
      this.arrayPool = arrayPool;
      this.contentResolver = contentResolver;
      this.parsers = parsers;
   }

    ThumbnailStreamOpener(
            List<ImageHeaderParser> parsers,
            ThumbnailQuery contentQuery, ArrayPool arrayPool, ContentResolver contentResolver) {

        this(parsers, defaultFileSystem, contentQuery, arrayPool, contentResolver);
    }

   /**
    * Returns the path of the file at the content URI.
    */
   private String queryFilePath(
          Uri uri) {
      String result = null;

      // The query may return a null cursor, which the check below treats as no path.
      final Cursor cursor = contentQuery.query(uri);

      try {
         // A null or empty cursor leaves the result null, and openStream then returns null.
         if (cursor == null || !cursor.moveToFirst()) {
            return result;
         }
         // Only column 0 of the first row is read, and its value may itself be null.
         result = cursor.getString(0);
      } finally {
         if (cursor != null) {
            // Closing in finally releases the cursor even if getString throws.
            cursor.close();
         }
      }
      return result;
   }

   /**
    * Returns true if the file exists and has a non-zero length.
    */
   private boolean isValidFile(File file) {
      // A zero-length file counts as invalid, so openStream returns null instead of an empty
      // stream.
      return fileSystem.exists(file) && 0 < fileSystem.length(file);
   }

   int getOrientation(Uri uri) {
      InputStream is = null;
      try {
      is = contentResolver.openInputStream(uri);
      // The stream is handed to each parser, with buffers borrowed from arrayPool.
      return ImageHeaderParserUtils.getOrientation(parsers, is, arrayPool);
      }catch (IOException | NullPointerException e) {
         if (Log.isLoggable("ThumbStreamOpener", Log.DEBUG)) {
            Log.d("ThumbStreamOpener", "Failed to open uri: " + uri, e);
         }
         // -1 signals that no orientation could be read.
         return -1;
      }
     finally {
         if (is != null) {
            try {
               // A close failure is ignored because the return value is already decided.
               is.close();
            } catch (IOException e) {
               // Do nothing.
            }
         }
      }
   }

   /**
    * Opens an {@link InputStream} for the thumbnail Uri if the represented thumbnail exists and is
    * not zero-length, or returns null.
    *
    * @param uri A Uri pointing to a thumbnail.
    */
   public InputStream openStream(Uri uri) throws FileNotFoundException {
      final String filePath = queryFilePath(uri);

      // TextUtils.isEmpty covers both a null path and an empty path.
      if (TextUtils.isEmpty(filePath)) {
         return null;
      }

      final File file = fileSystem.get(filePath);
      if (!isValidFile(file)) {
         return null;
      }

      // The file is converted to a file-scheme Uri so the same ContentResolver can open it.
      final Uri fileUri = Uri.fromFile(file);
      try {
         return contentResolver.openInputStream(fileUri);
      } catch (NullPointerException e) {
         // An NPE is rethrown as FileNotFoundException with the NPE as its cause, so callers only
         // need to handle the declared exception.
         throw (FileNotFoundException) new FileNotFoundException("NPE opening uri: " + uri + " -> "
               + fileUri).initCause(e);
      }
   }
}
