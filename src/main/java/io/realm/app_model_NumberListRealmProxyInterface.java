// The generated proxy accessors of app.model.NumberList (Realm Java generates such an interface per model).
package io.realm;

/**
 * Values is an untyped RealmList that can be replaced as a whole; size has only a getter here.
 */
public interface app_model_NumberListRealmProxyInterface {
    int realmGet$size();
    void realmSet$values(RealmList values);
    RealmList realmGet$values();
}
