// The generated proxy accessors of app.model.CartItemRealm (Realm Java generates such an interface per model).
package io.realm;

/**
 * Getters here take no argument, every setter takes one String and returns void, and one getter
 * returns an untyped RealmList.
 */
public interface app_model_CartItemRealmRealmProxyInterface {
    void A1(String note);
    RealmList B1();
    String E();
    void E1(String unit);
    String H0();
    String M();
    void N(String price);
    void O(String code);
    void P(String label);
    void P1(String description);
    void T(String image);
    String V0();
    String V1();
    void Z(String currency);
    String d0();
    String e0();
    String f();
    String f0();
    String i0();
    String j5();
    String k0();
    void l0(String title);
    void o0(String thumbnail);
    void u1(String tag);
}
