// The generated proxy accessors of app.model.ImageMeta (Realm Java generates such an interface per model).
package io.realm;

/**
 * Values here are only int and String; getters take no argument and each setter takes one value
 * and returns void.
 */
public interface app_model_ImageMetaRealmProxyInterface {
    int K0();
    void Q2(int value);
    String Y0();
    void p1(String value);
    int a();
    int b();
    void e(int value);
    String b5();
    void q3(String value);
    String c();
    void d(String value);
    int m6();
    void c6(int value);
}
