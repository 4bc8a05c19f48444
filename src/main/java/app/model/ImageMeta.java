/*
 * A Realm-stored record with a title, a summary, a url, a page count, a position, a priority and a
 * width. Public accessors mostly forward to the short-named proxy interface methods, which read
 * and write the private fields.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.app_model_ImageMetaRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ImageMeta extends RealmObject implements app_model_ImageMetaRealmProxyInterface {
    public ImageMeta() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getTitle() { return Y0(); }

    public int getPages() { return m6(); }
    public void setPages(int value) { c6(value); }

    /**
     * width can be set but has no public getter; only K0 reads it.
     */
    public void setWidthValue(int value) { Q2(value); }

    public String getSummary() { return b5(); }
    public void setSummary(String value) { q3(value); }

    /**
     * Writes position directly; only the interface getter a reads it, and setPositionValue
     * forwards here.
     */
    public void setPosition(int value) { position = value; }
    public void setPositionValue(int value) { setPosition(value); }
    /**
     * url is set through d and read only through c; it has no public getter.
     */
    public void setUrl(String value) { d(value); }

    public void setTitle(String value) { p1(value); }

    @Override public int K0() { return width; }
    @Override public void Q2(int value) { width = value; }

    @Override public String Y0() { return title; }
    @Override public void p1(String value) { title = value; }

    @Override public int a() { return position; }

    /**
     * priority has no public wrapper; only b and e touch it.
     */
    @Override public int b() { return priority; }
    @Override public void e(int value) { priority = value; }

    @Override public String b5() { return summary; }
    @Override public void q3(String value) { summary = value; }

    @Override public String c() { return url; }
    @Override public void d(String value) { url = value; }

    @Override public int m6() { return pages; }
    @Override public void c6(int value) { pages = value; }

    private String title;
    private String summary;
    private String url;

    private int  pages;
    private int position;
    private int priority;

    private int  width;
}
