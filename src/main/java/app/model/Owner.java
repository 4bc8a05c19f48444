package app.model;

import io.realm.RealmObject;
import io.realm.app_model_OwnerRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model holding a rank and a UserProfile reference. Q3 and t0/r0 are its interface
 * accessors, and rank is written directly by setRank.
 */
public class Owner extends RealmObject implements app_model_OwnerRealmProxyInterface {

    @PrimaryKey
    private int rank;
    private UserProfile owner;

    public UserProfile getOwnerValue() {
        return t0();
    }

    @Override
    public int Q3() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
    public void setRankValue(int rank) {
        setRank(rank);
    }

    @Override
    public void r0(UserProfile owner) {
        this.owner = owner;
    }
    public void setOwnerValue(UserProfile owner) {
        r0(owner);
    }

    @Override
    public UserProfile t0() {
        return owner;
    }

    public Owner() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
