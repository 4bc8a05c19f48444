/*
 * Holds one rating in Realm: a float rating and average, a comment, a reviewer name and an int id.
 * Each field is read or written through its realmGet$/realmSet$ accessor.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.app_model_RatingRealmRealmProxyInterface;

public class RatingRealm extends RealmObject implements app_model_RatingRealmRealmProxyInterface {

    /**
     * rating and average are separate floats.
     */
    private float rating, average;
    private String comment, reviewer;
    /**
     * No realmSet$id exists in this class, so the only accessor for id is the getter.
     */
    private int id;

    public RatingRealm() {
    }

    @Override
    public void realmSet$average(float average) {
        this.average = average;
    }

    @Override
    public void realmSet$reviewer(String reviewer) {
        this.reviewer = reviewer;
    }

    @Override
    public float realmGet$average() {
        return average;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$comment(String comment) {
        this.comment = comment;
    }

    @Override
    public String realmGet$comment() {
        return comment;
    }

    @Override
    public void realmSet$rating(float rating) {
        this.rating = rating;
    }

    @Override
    public String realmGet$reviewer() {
        return reviewer;
    }

    @Override
    public float realmGet$rating() {
        return rating;
    }
}
