package app.model;

import io.realm.RealmObject;
import io.realm.app_model_RatingRealmRealmProxyInterface;

/**
 * Unlike the other models, this one does not implement Serializable. id has only a getter, so this
 * class never writes it.
 */
public class RatingRealm extends RealmObject implements app_model_RatingRealmRealmProxyInterface {

    /**
     * rating (q0/y1) and average (C5/V6) are separate floats.
     */
    private float rating, average;
    private String comment, reviewer;
    private int id;

    public RatingRealm() {
    }

    @Override
    public void C5(float average) {
        this.average = average;
    }

    @Override
    public void V4(String reviewer) {
        this.reviewer = reviewer;
    }

    @Override
    public float V6() {
        return average;
    }

    @Override
    public int a() {
        return id;
    }

    @Override
    public void j(String comment) {
        this.comment = comment;
    }

    @Override
    public String k() {
        return comment;
    }

    @Override
    public void q0(float rating) {
        this.rating = rating;
    }

    @Override
    public String y() {
        return reviewer;
    }

    @Override
    public float y1() {
        return rating;
    }
}
