// The generated proxy accessors of app.model.ImageSummary (Realm Java generates such an interface per model).
package io.realm;

import app.model.Ticket;

/**
 * Values here are String, int, boolean, Ticket, an untyped RealmList and boxed Double. The Double
 * members use the boxed type, so they can hold null, which the int and boolean members cannot.
 */
public interface app_model_ImageSummaryRealmProxyInterface {
    void h3(String value);
    String X6();
    void S(String value);
    String c0();
    void d(String value);
    String c();
    void a5(String value);
    String i2();
    void J0(String value);
    String W0();
    String I4();
    int a();
    void e4(String value);
    void p(int value);
    int m();
    void q(int value);
    int w();
    void z(Double value);
    Double u();
    void i(Double value);
    Double l();
    void x(Double value);
    Double v();
    void t(String value);
    String r();
    void g(String value);
    String h();
    void j(String value);
    String k();
    void e(int value);
    int b();
    void A(int value);
    int s();
    void P4(boolean value);
    boolean b7();
    Ticket r6();
    void z3(Ticket value);
    RealmList h1();
    void S3(String value);
    String y3();
}
