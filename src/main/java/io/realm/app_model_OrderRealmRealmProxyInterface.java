// The generated proxy accessors of app.model.OrderRealm (Realm Java generates such an interface per model).
package io.realm;

import app.model.ImageMeta;
import app.model.Ticket;

/**
 * Values here are String, int, float, boxed Double, Ticket and ImageMeta. The Double members use
 * the boxed type, so they can hold null, which the int and float members cannot. Getters take no
 * argument, and every setter takes one value and returns void.
 */
public interface app_model_OrderRealmRealmProxyInterface {
    void B(int level);
    void B4(String token);
    void C(String note);
    String D();
    String F();
    String G();
    void H(String title);
    String I();
    void J(String status);
    void K(String subtitle);
    void L(ImageMeta imageMeta);
    void S0(Double weight);
    void T1(String code);
    void T5(float ratio);
    String U2();
    void W1(String address);
    int a();
    int b();
    String c();
    void d(String description);
    void e(int count);
    int f();
    String f5();
    void g(String url);
    String h();
    void i(Double score);
    void j(String label);
    String k();
    Double l();
    int m();
    String m2();
    void n(Ticket ticket);
    Ticket o();
    void p(int quantity);
    void q(int retries);
    String r();
    void s2(String tag);
    void t(String summary);
    float t5();
    Double u();
    Double v();
    String v1();
    int w();
    String w1();
    void w2(String owner);
    void x(Double discount);
    Double x0();
    ImageMeta y();
    void z(Double bonus);
}
