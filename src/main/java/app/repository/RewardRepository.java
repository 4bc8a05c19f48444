/*
 * Writes reward objects to the default Realm in one transaction and reads one back by its level
 * field.
 */
package app.repository;

import app.model.Contact;
import io.realm.Realm;
import io.realm.RealmList;

/**
 * Super rewards kept for the reward screen.
 */
public class RewardRepository {

    public static void saveRewards(final RealmList<Contact> items) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (Contact item : items) {
                    // copyToRealmOrUpdate replaces a stored object that has the same primary key,
                    // so saving the same list twice does not duplicate it.
                    realm.copyToRealmOrUpdate(item);
                }
            }
        });
    }

    /**
     * The stored one with this id, or null.
     */
    public static Contact getReward(int id) {
        // The match is on the "level" field. findFirst returns null when nothing matches.
        return Realm.getDefaultInstance().where(Contact.class).equalTo("level", id).findFirst();
    }
}
