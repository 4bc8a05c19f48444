/*
 * Places a BannerRealm at an integer position in a list of slides, and gives each slide its own
 * uuid string.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.app_model_BannerSlideRealmRealmProxyInterface;

import java.util.UUID;

public class BannerSlideRealm extends RealmObject
        implements app_model_BannerSlideRealmRealmProxyInterface {

    public String uuid;
    public BannerRealm banner;
    public int position;

    /**
     * Each new slide gets a fresh random UUID string and position 0, so slides start with distinct
     * ids unless setUuid replaces one.
     */
    public BannerSlideRealm() {
        setUuid(UUID.randomUUID().toString());
        realmSet$position(0);
    }

    @Override
    public void realmSet$banner(BannerRealm banner) {
        this.banner = banner;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public BannerRealm realmGet$banner() {
        return banner;
    }
}
