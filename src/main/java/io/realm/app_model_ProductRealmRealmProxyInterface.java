// The generated proxy accessors of app.model.ProductRealm (Realm Java generates such an interface per model).
package io.realm;

/**
 * Values are int, double and String only, so none of the numeric members can hold null; getters
 * take no argument and setters take one value.
 */
public interface app_model_ProductRealmRealmProxyInterface {
    int B2();
    void J2(double price);
    double K0();
    void K6(String name);
    String P2();
    void R3(int rating);
    void b2(String category);
    int b4();
    int m();
    void p(int stock);
    void u6(String description);
    String w0();
    String w4();
}
