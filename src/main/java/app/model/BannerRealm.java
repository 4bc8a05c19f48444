package app.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model_BannerRealmRealmProxyInterface;

/**
 * Fields are public and annotated with their keys. id has only a getter, a(). ratio uses the same
 * q0/y1 accessor names as RatingRealm's rating.
 */
public class BannerRealm extends RealmObject implements app_model_BannerRealmRealmProxyInterface {

    @SerializedName("b")
    public long id;

    @SerializedName("c")
    public String title;

    @SerializedName("image")
    public String image;

    /**
     * Float ratio; it stays 0 until set.
     */
    @SerializedName("e")
    public float ratio;

    public BannerRealm() {
    }

    @Override
    public long a() {
        return id;
    }

    @Override
    public String c() {
        return title;
    }

    @Override
    public void d(String title) {
        this.title = title;
    }

    @Override
    public void e6(String image) {
        this.image = image;
    }

    @Override
    public void q0(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public String u4() {
        return image;
    }

    @Override
    public float y1() {
        return ratio;
    }
}
