// The generated proxy accessors of app.model.Owner (Realm Java generates such an interface per model).
package io.realm;

import app.model.UserProfile;

/**
 * Owner can be read and set; rank has only a getter here.
 */
public interface app_model_OwnerRealmProxyInterface {
    int realmGet$rank();
    void realmSet$owner(UserProfile owner);
    UserProfile realmGet$owner();
}
