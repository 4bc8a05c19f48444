// The generated proxy accessors of app.model.ConfigRecord (Realm Java generates such an interface per model).
package io.realm;

import app.model.UserProfile;

/**
 * Values here are boolean, int, String, UserProfile and an untyped RealmList; no member takes a
 * RealmList, so the list is only read through this interface.
 */
public interface app_model_ConfigRecordRealmProxyInterface {
    boolean C0();
    void U1(boolean value);
    RealmList F0();
    int b();
    void e(int value);
    String v0();
    void b1(String value);
    UserProfile z0();
    void e1(UserProfile value);
    int h0();
    int n1();
    void l1(int value);
}
