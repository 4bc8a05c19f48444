/*
 * A Realm-stored settings record with a label, an enabled flag, a session count, an owner
 * UserProfile, a list of Quota entries and three ints: offset, count and priority. Most public
 * getters and setters forward to the short-named proxy interface methods, and those methods read
 * and write the private fields. setSessionCount, setImages and setOffset write their fields
 * directly instead.
 */
package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.app_model_ConfigRecordRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ConfigRecord extends RealmObject implements app_model_ConfigRecordRealmProxyInterface {
   /**
    * Static, so it is shared by all instances and is not one of the record's stored fields;
    * nothing in this class reads it.
    */
   static public int defaultLimit = 120;

   /**
    * The Realm context is injected first, so the setEnabled call below, which goes through U1,
    * runs on a prepared object; afterwards offset is 0 and enabled is false.
    */
   public ConfigRecord() {
      if (this instanceof RealmObjectProxy) {
         ((RealmObjectProxy) this).realm$injectObjectContext();
      }
      offset = 0;
      setEnabled(false);
   }

   public UserProfile getOwner() { return z0(); }
   public void setOwner(UserProfile profile) { e1(profile); }

   public void setEnabled(boolean value) { U1(value); }

   public void setImages(RealmList images) { this.images = images; }
   public RealmList<Quota> getImages() { return F0(); }
   public void setImagesValue(RealmList<Quota> images) { setImages(images); }

   public String getLabel() { return v0(); }
   public void setLabel(String value) { b1(value); }

   public int getSessionCount() { return h0(); }
   public void setSessionCount(int count) { setSessionCountValue(count); }

   public int getOffset() { return offset; }
   public void setOffset(int value) { offset = value; }

   /**
    * setPriority and setStatus both write priority through e, so whichever is called last wins; b
    * reads the value back.
    */
   public void setPriority(int value) { e(value); }

   @Override public boolean C0() { return enabled; }
   @Override public void U1(boolean value) { enabled = value; }

   @Override public RealmList F0() { return images; }

   @Override public int b() { return priority; }
   @Override public void e(int value) { priority = value; }

   @Override public String v0() { return label; }
   @Override public void b1(String value) { label = value; }

   @Override public UserProfile z0() { return owner; }
   @Override public void e1(UserProfile value) { owner = value; }

   @Override public int h0() { return sessionCount; }

   /**
    * count is reached only through n1 and l1; no public accessor wraps them.
    */
   @Override public int n1() { return count; }
   @Override public void l1(int value) { count = value; }

   private String      label;
   private boolean     enabled;
   private int         sessionCount;

   private UserProfile      owner;
   private RealmList<Quota> images;
   private int                 offset;
   private int                 count;
   private int                 priority;

   public void setSessionCountValue(int sessionCount) {
      this.sessionCount = sessionCount;
   }

   public void setStatus(int value) { e(value); }
}
