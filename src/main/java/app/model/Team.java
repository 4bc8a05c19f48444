/*
 * Persists a team through Realm with a leader profile, score, size, an active flag and a RealmList
 * of Quota members.
 */
package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;

public class Team extends RealmObject {
    private String title;

    private String description;

    private UserProfile leader;

    private int score;

    private int size;

    private boolean active;

    private RealmList<Quota> members;

    // Not persisted by Realm
    @Ignore
    private int position;

    public Team() {
        active = false;
        position = 0;
    }
}
