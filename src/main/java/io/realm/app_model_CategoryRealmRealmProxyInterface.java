// The generated proxy accessors of app.model.CategoryRealm (Realm Java generates such an interface per model).
package io.realm;

import app.model.Ticket;

/**
 * Every value here is a String, except the Ticket that one setter takes and one getter returns;
 * getters take no argument.
 */
public interface app_model_CategoryRealmRealmProxyInterface {
    String A0();
    String E();
    void G1(String description);
    String L0();
    void O1(String color);
    void Q1(String image);
    void R0(String code);
    String U0();
    void X0(String slug);
    void Z1(String icon);
    String a2();
    String c1();
    Ticket d1();
    void g(String parentId);
    String g1();
    String h();
    void m1(Ticket ticket);
    String o1();
    void s0(String position);
}
