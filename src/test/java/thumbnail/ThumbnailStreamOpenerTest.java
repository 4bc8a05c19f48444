/*
 * Tests ThumbnailStreamOpener against a stub ThumbnailQuery whose cursor holds either one _data
 * path or no row, so each test decides which file path the opener finds for a content URI. The
 * tests cover opening the named file, getting null for absent, empty, missing or zero-byte paths,
 * and reading the EXIF orientation with Glide's default header parser.
 */
package thumbnail;

import android.database.MatrixCursor;
import android.net.Uri;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailStreamOpenerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final Uri THUMB = Uri.parse("content://media/external/images/thumbnails/1");

    /**
     * path is an Object so a test can pass any cell value; null gives a cursor with zero rows.
     */
    private ThumbnailStreamOpener openerFor(final Object path) {
        return new ThumbnailStreamOpener(Collections.<ImageHeaderParser>singletonList(new DefaultImageHeaderParser()),
                new ThumbnailQuery() {
                    public android.database.Cursor query(Uri uri) {
                        MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
                        if (path != null) {
                            cursor.addRow(new Object[]{path});
                        }
                        return cursor;
                    }
                }, new LruArrayPool(), RuntimeEnvironment.getApplication().getContentResolver());
    }

    private File file(String name, byte[] bytes) throws Exception {
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    @Test
    public void opensTheThumbnailFileTheQueryNames() throws Exception {
        File thumb = file("thumb.jpg", "abc".getBytes("UTF-8"));
        InputStream in = openerFor(thumb.getPath()).openStream(THUMB);
        byte[] buf = new byte[8];
        // read returns 3, the whole file, even though the buffer holds 8 bytes.
        assertEquals(3, in.read(buf));
        in.close();
        assertEquals("abc", new String(buf, 0, 3, "UTF-8"));
    }

    @Test
    public void noStreamWithoutAUsableFile() throws Exception {
        // Each case gives null: the query returns no row, the path is empty, the file does not
        // exist, or the file exists with zero bytes.
        assertNull(openerFor(null).openStream(THUMB));
        assertNull(openerFor("").openStream(THUMB));
        assertNull(openerFor(tmp.getRoot() + "/missing.jpg").openStream(THUMB));
        assertNull(openerFor(file("empty.jpg", new byte[0]).getPath()).openStream(THUMB));
    }

    @Test
    public void readsTheExifOrientation() throws Exception {
        // JPEG start, then an APP1 Exif segment whose only tag is Orientation = 6
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0,
                (byte) 0xFF, (byte) 0xD9};
        // getOrientation is handed a file URI, so the stub query that returns no row does not stop
        // it reading the file.
        ThumbnailStreamOpener opener = openerFor(null);
        assertEquals(6, opener.getOrientation(Uri.fromFile(file("rotated.jpg", jpeg))));
        // A file that is not a JPEG and a file that does not exist both give -1 rather than an
        // exception.
        assertEquals(-1, opener.getOrientation(Uri.fromFile(file("plain.txt", "abc".getBytes("UTF-8")))));
        assertEquals(-1, opener.getOrientation(Uri.fromFile(new File(tmp.getRoot(), "missing.jpg"))));
    }
}
