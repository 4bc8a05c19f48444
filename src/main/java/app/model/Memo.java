package app.model;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.app_model_MemoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model with three fields. tag is read and written through Y0/p1, body through q4/r2, and
 * title is read through c().
 */
public class Memo extends RealmObject implements app_model_MemoRealmProxyInterface {

    @Expose
    private String title;

    @Expose
    private String body;

    @Expose
    private String tag;

    @Override
    public String Y0() {
        return tag;
    }

    @Override
    public void p1(String tag) {
        this.tag = tag;
    }

    @Override
    public String c() {
        return title;
    }

    public String getTitleValue() {
        return c();
    }

    public String getBodyValue() {
        return q4();
    }

    @Override
    public String q4() {
        return body;
    }

    @Override
    public void r2(String body) {
        this.body = body;
    }

    public Memo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

}
