/*
 * Forwards a reward list to RewardRepository.saveRewards unchanged, and adds no state or checks of
 * its own.
 */
package app.database;

import app.model.Contact;
import app.repository.RewardRepository;
import io.realm.RealmList;

public class RealmHelper {

    /**
     * Keeps the super rewards of a list for the reward screen.
     */
    public static void cache(RealmList<Contact> rewards) {
        RewardRepository.saveRewards(rewards);
    }
}
