/*
 * Holds one banner as a Realm object that Gson can also fill from JSON, with an id, a title, an
 * image and a float ratio. The accessor methods read and write the public fields directly.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model_BannerRealmRealmProxyInterface;

/**
 * Fields are public and annotated with their keys. id has only a getter, realmGet$id().
 */
public class BannerRealm extends RealmObject implements app_model_BannerRealmRealmProxyInterface {

    @SerializedName("b")
    public long id;

    @SerializedName("c")
    public String title;

    @SerializedName("image")
    public String image;

    /**
     * A float that stays 0 until realmSet$ratio or JSON parsing sets it.
     */
    @SerializedName("e")
    public float ratio;

    public BannerRealm() {
    }

    /**
     * No realmSet$id exists, so id changes only through a direct field write or JSON parsing.
     */
    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$ratio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public float realmGet$ratio() {
        return ratio;
    }
}
