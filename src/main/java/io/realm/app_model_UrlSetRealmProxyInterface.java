// The generated proxy accessors of app.model.UrlSet (Realm Java generates such an interface per model).
package io.realm;

/**
 * Every member reads or writes a String; getters take no argument, and setters take one String and
 * return void.
 */
public interface app_model_UrlSetRealmProxyInterface {
    void l0(String value);
    String f();
    String m();
    void E2(String value);
    String G3();
    void H3(String value);
    String W5();
    String G5();
    void K4(String value);
    void L6(String value);
    String h();
    void N(String value);
    String d0();
    String x4();
    void Z(String value);
    String k0();
    void g(String value);
    void P(String value);
    String M();
    String A6();
    void y2(String value);
    String n3();
    void T(String value);
    String e0();
    void F4(String value);
    void J3(String value);
    String C3();
    void d7(String value);
}
