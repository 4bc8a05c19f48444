// The generated proxy accessors of app.model.ProductDetailRealm (Realm Java generates such an interface per model).
package io.realm;

/**
 * Every value is a String apart from one getter that returns an untyped RealmList; getters take no
 * argument and setters take one String.
 */
public interface app_model_ProductDetailRealmRealmProxyInterface {
    void A1(String origin);
    RealmList B1();
    String E();
    void E1(String dimension);
    String H0();
    String M();
    void N(String barcode);
    void O(String model);
    void P(String notes);
    void P1(String color);
    void T(String size);
    String V0();
    String V1();
    void Z(String weight);
    String d0();
    String d6();
    String e0();
    String f();
    String f0();
    String i0();
    String k0();
    void l0(String brand);
    void o0(String material);
    void u1(String warranty);
}
