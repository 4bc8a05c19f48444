/*
 * A Realm-stored summary for a set of photos: text fields, a hidden flag, integer counters, three
 * optional coordinates, a photo list and a cover Ticket. Public accessors forward to short-named
 * proxy interface methods that read and write the private fields, though several public names
 * differ from the field they reach, such as getSourceLink for sourceUrl and getLatitudeOut for
 * latitudeValue. setGroupId and setPhotos write their fields directly. The constructor injects the
 * Realm context and then sets hidden to false.
 */
package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.app_model_ImageSummaryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

public class ImageSummary extends RealmObject implements app_model_ImageSummaryRealmProxyInterface {
    public String getNote() { return h(); }

    public String getDescription() { return c0(); }

    /**
     * author is written by setAuthor through h3 and read here through X6.
     */
    public String getAuthorName() { return X6(); }

    public String getTagline() { return y3(); }
    public void setTagline(String value) { S3(value); }

    public String getCode() { return k(); }

    public void setLatitudeValue(Double value)
  {
        i(value);
  }

    /**
     * Returns sourceUrl, which setSourceUrl writes through e4.
     */
    public String getSourceLink() { return I4(); }


    /**
     * Hands out the RealmList as List<Ticket>; it is null until setPhotos or setPhotosValue stores
     * one.
     */
    public List<Ticket> getPhotos() { return h1(); }

    public String getCaption() {
        return c();
    }

    public void setCaption(String value) { d(value); }

    public void setCount(int value) { p(value); }

    public void setLongitudeValue(Double value) { z(value); }

    public int getGroupId()
  {
        return a();
  }

    /**
     * Writes groupId directly; getGroupId reads it through a, and setGroupIdValue forwards here.
     */
    public void setGroupId(int value) { groupId = value; }

    public void setSourceUrl(String value) { e4(value); }

    public int getSequence() { return w(); }

    public void setAltitudeValue(Double value)
  {
        x(value);
  }

    public Double getLongitudeValue()
  {
        return u();
  }

    public void setAuthor(String value) { this.h3(value); }

    public void setGroupIdValue(int value)
  {
        setGroupId(value);
  }

    public void setPhotos(RealmList value) { photos = value; }

    public void setPhotosValue(RealmList<Ticket> value) { setPhotos(value); }

    /**
     * sequence is written through q and read through w by getSequence.
     */
    public void setSequence(int value) { q(value); }

    /**
     * extra is written through t and read back by getExtra through r.
     */
    public void setExtra(String value) { t(value); }

    public void setNote(String value) { g(value); }

    public void   setCode(String value) { j(value); }

    /**
     * Writes the public priority field through e, and b reads it back; because the field is
     * public, other code can also assign it directly.
     */
    public void setPriority(int value) { this.e(value); }

    public int getCount() { return m(); }

    /**
     * ordinal is read here, but only the interface setter A writes it; this class has no public
     * setter for it.
     */
    public int getOrdinal() { return s(); }

    /**
     * Reads latitudeValue, the field that setLatitudeValue writes through i.
     */
    public Double getLatitudeOut() { return this.l(); }

    public boolean isHidden() { return b7(); }

    public String getExtra() { return r(); }

    /**
     * link has a setter only; W0 is its sole reader.
     */
    public void setLink(String value) { this.J0(value); }

    public void setHidden(boolean value) { this.P4(value); }

    public Double getAltitudeValue() { return v(); }

    /**
     * rawTitle is written here through a5 and read by getRawTitle through i2.
     */
    public void setRawTitle(String value) { a5(value); }

    private RealmList<Ticket> photos;

    /**
     * cover is reached only through r6 and z3; no public accessor wraps them.
     */
    private Ticket cover;

    /**
     * Boxed so that null means unset; getLongitudeValue, getLatitudeOut and getAltitudeValue
     * return null for a new record.
     */
    private Double   longitudeValue;
    private Double   latitudeValue;
    private Double   altitudeValue;

    private boolean  hidden;

    private String code;

    private String description;
    private String caption;
    private String extra;

    private String author;
    private String sourceUrl;
    private String link;
    private String note;
    private String rawTitle;
    private String tagline;

    private int count;
    private int groupId;
    private int ordinal;
    private int sequence;
    public  int priority;

   public ImageSummary() {
      if (this instanceof RealmObjectProxy) {
         ((RealmObjectProxy) this).realm$injectObjectContext();
      }
      P4(false);
   }

   @Override
   public void   h3(String value)
  { author = value; }
    @Override
    public String X6() {
        return author;
    }

   @Override
   public void S(String value)
  { description = value; }
    @Override
    public String c0() { return description; }

   public void setDescription(String value) { S(value); }

   @Override
   public void d(String value)
  { caption = value; }
    @Override
    public String c() { return caption; }

   @Override
   public void a5(String value)
  { rawTitle = value; }
    @Override
    public String i2() { return rawTitle; }

   public String getRawTitle() { return i2(); }

   @Override
   public void J0(String value)
  { link = value; }
    @Override
    public String W0() { return link; }


    // -- accessors -----------------------------------------------------------

    @Override
    public String I4() {
        return sourceUrl;
    }

   @Override
   public int a() {
        return groupId;
    }

   @Override
   public void e4(String value)
  { sourceUrl = value; }
    @Override
    public void p(int value)
  { count = value; }
    @Override
    public int m() { return count; }

   @Override
   public void q(int value)
  { sequence = value; }
    @Override
    public int w() { return sequence; }

   @Override
   public void z(Double value)
  { longitudeValue = value; }
    @Override
    public Double u() { return longitudeValue; }

   @Override
   public void i(Double value)
  { latitudeValue = value; }
    @Override
    public Double l() { return latitudeValue; }

   @Override
   public void x(Double value)
  { altitudeValue = value; }
    @Override
    public Double v() { return altitudeValue; }

   @Override
   public void t(String value)
  { extra = value; }
    @Override
    public String r() { return extra; }

   @Override
   public void g(String value)
  { note = value; }
    @Override
    public String h() { return note; }

   @Override
   public void j(String value)
  { code = value; }
    @Override
    public String k() { return code; }

   @Override
   public void e(int value)
  { priority = value; }
    @Override
    public int b() { return priority; }

   @Override
   public void A(int value)
  { ordinal = value; }
    @Override
    public int s() { return ordinal; }

   @Override
   public void P4(boolean value)
  { hidden = value; }
    @Override
    public boolean b7() { return hidden; }

   @Override
   public Ticket r6() {
        return cover;
   }
    @Override
    public void z3(Ticket value) { cover = value; }

   @Override
   public RealmList h1()
  { return photos; }

   @Override
   public void S3(String value)
  { tagline = value; }
    @Override
    public String y3() { return tagline; }
}
