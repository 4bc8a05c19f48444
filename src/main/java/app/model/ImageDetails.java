/*
 * A Realm-stored image record with many string, number, boolean, coordinate and relation fields,
 * keyed by the integer index. Each field has a short-named getter/setter pair from the proxy
 * interface, and the public accessors call those pairs. A second set of accessors at the end
 * reuses the same fields under unrelated names: setAddress and setTags write the same tags value,
 * for example, and getCouponCheck returns rank. The constructor injects the Realm context, then
 * fills eight string fields with empty strings and sets visible to false.
 */
package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.app_model_ImageDetailsRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

public class ImageDetails extends RealmObject implements app_model_ImageDetailsRealmProxyInterface {
    /**
     * Holds a mutable static table-name string; no code in this class reads it.
     */
    static public class TableNames {
        public static String listImagesTable = "ListImages";
    }

    private String filename;
    private String path;
    private String mimeType;
    private String title;
    private String slug;
    private String caption;
    private String notes;
    private String summary;
    private String tagline;
    private String exif;
    private String copyright;
    private String credits;
    private String tags;
    private String category;
    private String source;

    private String extension;
    private String thumbnail;
    private String format;
    private String altText;

    private String location;
    private String author;
    private String label;

    private String hash;
    /**
     * color is the only field with an initializer, so a new record returns "0" from getColor,
     * while strings not set in the constructor stay null until set.
     */
    private String color = "0";

    private float scale;

    private double ratio;

    private int width;
    private int height;
    private int size;
    /**
     * Primary key of the record; setIndex, setIndexValue and setId all write it directly, and a,
     * getIndex and getId read it.
     */
    @PrimaryKey
    private int index;
    private int columns;
    private int orientation;
    private int count;
    private int depth;
    private int sortOrder;
    private int rank;
    private int viewCount;
    private int revision;

    private boolean visible;
    private boolean archived;

    /**
     * These boxed Doubles start as null, unlike the primitive numeric fields, which start at 0, so
     * callers that unbox getLatitude or getRating must handle null.
     */
    private Double  latitude;
    private Double  longitude;
    private Double  altitude;
    private Double  rating;

    /**
     * owner is a single Ticket and images a list of Tickets, while album links to a UserProfile.
     */
    private Ticket    owner;
    private UserProfile album;
    private RealmList<Ticket>  images;

    public ImageDetails() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // After these calls getCaption, getNotes, getLocation, getAuthor, getThumbnail, getFormat
        // and getTagline return "" instead of null; altText is also "", though it has no public
        // getter.
        H1("");
        T3("");
        j0("");
        m0("");
        Y5("");
        Z4("");
        W1("");
        T1("");
        I3(false);
    }

    @Override public String c() { return filename; }
    @Override public void d(String value) { filename = value; }
    public String getFilename() { return c(); }
    public void setFilename(String value) { d(value); }

    @Override public String c0() { return path; }
    @Override public void S(String value) { path = value; }
    public String getPath() { return c0(); }
    public void setPath(String value) { S(value); }

    /**
     * mimeType has no getter named for it; getDetail reads it through k and setDetail writes it
     * through j.
     */
    @Override public String k() { return mimeType; }
    @Override public void j(String value) { mimeType = value; }
    public void setMimeType(String value) { j(value); }

    @Override public String s4() { return title; }
    @Override public void F5(String value) { title = value; }
    public String getTitle() { return s4(); }
    public void setTitle(String value) { F5(value); }

    @Override public String K1() { return caption; }
    @Override public void H1(String value) { caption = value; }
    public String getCaption() { return K1(); }
    public void setCaption(String value) { H1(value); }

    @Override public String o4() { return notes; }
    @Override public void T3(String value) { notes = value; }
    public String getNotes() { return o4(); }
    public void setNotes(String value) { T3(value); }

    /**
     * slug can be set here but is read only through W0.
     */
    @Override public String W0() { return slug; }
    @Override public void J0(String value) { slug = value; }
    public void setSlug(String value) { J0(value); }

    /**
     * location and author have public getters but no public setters; the constructor's j0 and m0
     * calls are what set them to empty strings.
     */
    @Override public String X() { return location; }
    @Override public void j0(String value) { location = value; }
    public String getLocation() { return X(); }

    @Override public String p0() { return author; }
    @Override public void m0(String value) { author = value; }
    public String getAuthor() { return p0(); }

    @Override public int s() { return width; }
    @Override public void A(int value) { width = value; }
    public int getWidth()
  {
        return s();
  }

    @Override public String W2() { return thumbnail; }
    @Override public void Y5(String value) { thumbnail = value; }
    public void   setThumbnail(String value) { Y5(value); }
    public String getThumbnail() { return W2(); }

    @Override public String h6() { return format; }
    @Override public void Z4(String value) { format = value; }
    public void   setFormat(String value) { Z4(value); }
    public String getFormat() { return h6(); }

    @Override public String w1() { return altText; }
    @Override public void W1(String value) { altText = value; }
    public void   setAltText(String value) { W1(value); }

    @Override public int f() { return size; }
    @Override public void B(int value) { size = value; }
    public int getSize() { return f(); }
    public void setSize(int value) { B(value); }

    /**
     * height has no public getter; setHeight and setStatus both write it through e, and b reads
     * it.
     */
    @Override public int b() { return height; }
    @Override public void e(int value) { height = value; }
    public void setHeight(int value) { e(value); }

    @Override public int U5() { return depth; }
    @Override public void a6(int value) { depth = value; }
    public int getDepth() { return U5(); }
    public void setDepth(int value) { a6(value); }

    @Override public int l6() { return count; }
    @Override public void J6(int value) { count = value; }
    public int getCount() { return l6(); }
    public void setCount(int value) { J6(value); }

    @Override public String l5() { return extension; }
    @Override public void H5(String value) { extension = value; }
    public String getExtension() { return l5();}
    public void setExtension(String value) { H5(value); }

    @Override public int S4() { return orientation; }
    @Override public void R2(int value) { orientation = value; }
    public int getOrientation() { return S4();  }
    public void setOrientation(int value) { R2(value); }

    @Override public int c3() { return columns; }
    @Override public void M3(int value) { columns = value; }
    public int getColumns() { return c3(); }
    public void setColumns(int value) { M3(value); }

    @Override public int a() { return index; }
    public int getIndex() { return a(); }
    /**
     * Writes index directly rather than through an interface setter; this class overrides only the
     * getter a for the key.
     */
    public void setIndex(int value){ index = value; }
    public void setIndexValue(int value){ setIndex(value); }

    @Override public String A3() { return color; }
    @Override public void o6(String value) { color = value; }
    public String getColor() { return A3(); }
    public void setColor(String value) { o6(value); }

    @Override public String y4() { return hash; }
    @Override public void s3(String value) { hash = value; }
    public String getHash() { return y4(); }
    public void setHash(String value) { s3(value); }

    @Override public int w() { return viewCount; }
    @Override public void q(int value) { viewCount = value; }
    public int getViewCount() { return w(); }
    public void setViewCount(int value) { q(value); }

    /**
     * label is also written by setRedeemSupercashbackCheck and read by
     * getRedeemSupercashbackCheck, so both sets of names share one value.
     */
    @Override public String t2() { return label; }
    @Override public void Q5(String value) { label = value; }
    public String getLabel() { return t2(); }
    public void setLabel(String value) { Q5(value); }

    @Override public int Z5() { return sortOrder; }
    @Override public void v5(int value) { sortOrder = value; }
    public int getSortOrder() { return Z5(); }
    public void setSortOrder(int value) { v5(value); }

    @Override public String q6() { return copyright; }
    @Override public void k6(String value) { copyright = value; }
    public String getCopyright() { return q6(); }
    public void setCopyright(String value) { k6(value); }

    @Override public String E6() { return credits; }
    @Override public void G2(String value) { credits = value; }
    public String getCredits() { return E6(); }
    public void setCredits(String value) { G2(value); }

    @Override public String r() { return tags; }
    @Override public void t(String value) { tags = value; }
    public String getTags() { return r(); }
    public void setTags(String value) { t(value); }

    @Override public String d2() { return category; }
    @Override public void z1(String value) { category = value; }
    public String getCategory() { return d2(); }
    public void setCategory(String value) { z1(value); }

    @Override public int U6() { return revision; }
    @Override public void A5(int value) { revision = value; }
    public int getRevision() {
        return U6();
    }
    public void setRevision(int value) {
        A5(value);
    }

    @Override public int k3() { return rank; }
    @Override public void g5(int value) { rank = value; }
    public int getRank() { return k3(); }
    public void setRank(int value) { g5(value); }

    @Override public float d5() { return scale; }
    @Override public void m3(float value) { scale = value; }
    public float getScale() { return d5(); }
    public void setScale(float value) { m3(value); }

    @Override public Double x0() { return rating; }
    @Override public void S0(Double value) { rating = value; }
    public Double getRating() { return x0(); }
    public void setRating (Double value) { S0(value); }

    @Override public Double D0() { return latitude; }
    @Override public void P0(Double value) { latitude = value; }
    public Double getLatitude() {
        return D0();
    }
    public void setLatitude(Double value) {
        P0(value);
    }

    @Override public Double I1() { return longitude; }
    @Override public void r1(Double value) { longitude = value; }
    public Double getLongitude() {
        return I1();
    }
    public void setLongitude(Double value) {
        r1(value);
    }

    @Override public Double l() { return altitude; }
    @Override public void i(Double value) { altitude = value; }
    public Double getAltitude() {
        return l();
    }
    public void setAltitude(Double value) {
        i(value);
    }

    @Override public String a4() { return summary; }
    @Override public void t3(String value) { summary = value; }
    public void   setSummary(String value) { t3(value); }
    public String getSummary() { return a4(); }

    @Override public String v1() { return tagline; }
    @Override public void T1(String value) { tagline = value; }
    public void   setTagline(String value) {  T1(value); }
    public String getTagline() { return v1(); }

    @Override public String Y3() { return exif; }
    @Override public void x3(String value) { exif = value; }
    public void   setExif(String value) { x3(value); }
    public String getExif() { return Y3(); }

    /**
     * visible starts false from the constructor; isVisible and setVisible go through E4 and I3.
     */
    @Override public boolean E4() { return visible; }
    @Override public void I3(boolean value) { visible = value; }
    public boolean isVisible()
    {
        return E4();
    }
    public void setVisible(boolean value) { I3(value); }

    /**
     * archived gets no constructor write, so it keeps the Java default false until setArchived is
     * called.
     */
    @Override public boolean k4() { return archived; }
    @Override public void o2(boolean value) { archived = value; }
    public boolean isArchived()
    {
        return k4();
    }
    public void setArchived(boolean value) { o2(value); }

    @Override public Ticket o() { return owner; }
    @Override public void n(Ticket value) { owner = value; }
    public Ticket getOwner() {
        return o();
    }
    public void setOwner(Ticket value) { n(value); }

    @Override public UserProfile t0() { return album; }
    @Override public void r0(UserProfile value) { album = value; }
    public UserProfile getAlbum() {
        return t0();
    }
    public void setAlbum(UserProfile value) { r0(value); }

    /**
     * Returns the raw RealmList. getImages hands it out as List<Ticket>, and it is null until
     * setImages or setImagesValue stores a list.
     */
    @Override public RealmList h1() { return images; }
    public List<Ticket> getImages()
  {
        return h1();
  }
    /**
     * Writes the field directly rather than through an interface setter; setImagesValue forwards
     * into this method.
     */
    public void setImages(RealmList value)
  {
        images = value;
  }
    public void setImagesValue(RealmList<Ticket> value)
  {
        setImages(value);
  }

    @Override public double J4() { return ratio; }
    @Override public void f2(double value) { ratio = value; }
    public double getRatio()
  {
        return J4();
  }

    public void setRatio(double value)
  {
        f2(value);
  }

    @Override public String V3() { return source; }
    @Override public void p3(String value) { source = value; }
    public String getSource()
  {
        return V3();
  }

    public void setSource(String value)
  {
        p3(value);
  }

    /**
     * From here on, accessors reuse existing fields: calling setId(7) and then getIndex() returns
     * 7, since both use the index primary key.
     */
    public void setId(int id) { setIndex(id); }
    public int getId() { return a(); }
    /**
     * Returns filename through c, the same value as getFilename.
     */
    public String getName() { return c(); }
    /**
     * Shares tags with setTags and getTags, so setAddress("a") makes getTags() return "a".
     */
    public void setAddress(String address) { t(address); }
    public String getAddress() { return r(); }
    /**
     * Writes columns through M3; getColumns reads the value back.
     */
    public void setCategoryId(int categoryId) { M3(categoryId); }
    /**
     * Writes height through e, the same slot setHeight uses.
     */
    public void setStatus(int status) { e(status); }
    /**
     * couponCheck lives in rank, so getRank and getCouponCheck return the same number.
     */
    public void setCouponCheck(int couponCheck) { g5(couponCheck); }
    public int getCouponCheck() { return k3(); }
    /**
     * supercashbackCheck lives in orientation, which getOrientation and setOrientation also use.
     */
    public void setSupercashbackCheck(int supercashbackCheck) { R2(supercashbackCheck); }
    public int getSupercashbackCheck() { return S4(); }
    /**
     * Reads sortOrder; setSortOrder is the matching writer.
     */
    public int getOmecashCheck() { return Z5(); }
    /**
     * setWidth and getOmeCashPercent share width, so setWidth(5) makes both getOmeCashPercent()
     * and getWidth() return 5.
     */
    public void setWidth(int width) { A(width); }
    public int getOmeCashPercent() { return s(); }
    /**
     * Reads the float scale field that setScale writes.
     */
    public float getOmeMinAmtRedeemValue() { return d5(); }
    /**
     * Reads credits; setCredits is the writer for this value.
     */
    public String getRedeemCashbackCheck() { return E6(); }
    /**
     * The value lives in caption, which the constructor sets to "", so getRedeemCashbackMinValue
     * returns "" until a value is set.
     */
    public void setRedeemCashbackMinValue(String redeemCashbackMinValue) { H1(redeemCashbackMinValue); }
    public String getRedeemCashbackMinValue() { return K1(); }
    /**
     * Stored in category, shared with setCategory and getCategory.
     */
    public void setRedeemCashbackPercent(String redeemCashbackPercent) { z1(redeemCashbackPercent); }
    public String getRedeemCashbackPercent() { return d2(); }
    /**
     * Stored in label, shared with setLabel and getLabel.
     */
    public void setRedeemSupercashbackCheck(String redeemSupercashbackCheck) { Q5(redeemSupercashbackCheck); }
    public String getRedeemSupercashbackCheck() { return t2(); }
    /**
     * Stored in thumbnail, which starts as "" from the constructor.
     */
    public void setRedeemSupercashbackPercent(String redeemSupercashbackPercent) { Y5(redeemSupercashbackPercent); }
    public String getRedeemSupercashbackPercent() { return W2(); }
    /**
     * Stored in source, shared with setSource and getSource.
     */
    public void setRedeemSupercashbackMinValue(String redeemSupercashbackMinValue) { p3(redeemSupercashbackMinValue); }
    public String getRedeemSupercashbackMinValue() { return V3(); }
    /**
     * Stored in mimeType through j and k.
     */
    public void setDetail(String detail) { j(detail); }
    public String getDetail() { return k(); }
    /**
     * Stored in exif, shared with setExif and getExif.
     */
    public void setSupercashback(String supercashback) { x3(supercashback); }
    public String getSupercashback() { return Y3(); }
    /**
     * Stored in summary, shared with setSummary and getSummary.
     */
    public void setCashback(String cashback) { t3(cashback); }
    public String getCashback() { return a4(); }
    /**
     * Returns altitude through l, so it is null until setAltitude stores a value.
     */
    public Double getDistance() { return l(); }
}
