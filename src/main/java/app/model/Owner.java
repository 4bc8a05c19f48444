package app.model;

import io.realm.RealmObject;
import io.realm.app_model_OwnerRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model holding a rank and a UserProfile reference. Its proxy accessors read rank and read
 * and write owner; rank is written directly by setRank.
 */
public class Owner extends RealmObject implements app_model_OwnerRealmProxyInterface {

    @PrimaryKey
    private int rank;
    private UserProfile owner;

    public UserProfile getOwnerValue() {
        return realmGet$owner();
    }

    @Override
    public int realmGet$rank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
    public void setRankValue(int rank) {
        setRank(rank);
    }

    @Override
    public void realmSet$owner(UserProfile owner) {
        this.owner = owner;
    }
    public void setOwnerValue(UserProfile owner) {
        realmSet$owner(owner);
    }

    @Override
    public UserProfile realmGet$owner() {
        return owner;
    }

    public Owner() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
