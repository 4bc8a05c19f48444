/*
 * Wraps File creation, existence checks and length checks as instance methods with plain
 * java.io.File behaviour, so another implementation can be swapped in for them.
 */
package thumbnail;

import java.io.File;

/**
 * File system calls of ThumbnailStreamOpener, kept apart so they can be replaced.
 */
class FileAccess {

   public boolean exists(File file) {
      return file.exists();
   }

   public long length(File file) {
      return file.length();
   }

   public File get(String path) {
      return new File(path);
   }
}
