/*
 * Persists a place through Realm with a label, name, coordinates and a note, identified by its
 * rank.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Location extends RealmObject {
    private String label;

    private String name;

    private double latitude;

    private double longitude;

    private String note;

    /**
     * Realm treats rank as the primary key, so no two stored locations may share one; an unset
     * rank is 0, which already counts as a key value.
     */
    @PrimaryKey
    private int rank;

    public Location() {
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public int getRank() {
        return rank;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
