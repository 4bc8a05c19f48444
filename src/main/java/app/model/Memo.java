package app.model;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.app_model_MemoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model with three fields. tag and body are read and written through their proxy accessors,
 * and title is only read, through realmGet$title().
 */
public class Memo extends RealmObject implements app_model_MemoRealmProxyInterface {

    @Expose
    private String title;

    @Expose
    private String body;

    @Expose
    private String tag;

    @Override
    public String realmGet$tag() {
        return tag;
    }

    @Override
    public void realmSet$tag(String tag) {
        this.tag = tag;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    public String getTitleValue() {
        return realmGet$title();
    }

    public String getBodyValue() {
        return realmGet$body();
    }

    @Override
    public String realmGet$body() {
        return body;
    }

    @Override
    public void realmSet$body(String body) {
        this.body = body;
    }

    public Memo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

}
