// The generated proxy accessors of app.model.Widget (Realm Java generates such an interface per model).
package io.realm;

import app.model.Ticket;

/**
 * Values are Ticket, boolean, int and String; the primitive members cannot hold null, unlike the
 * Ticket.
 */
public interface app_model_WidgetRealmProxyInterface {
    Ticket o();
    void n(Ticket owner);
    boolean L3();
    void t6(boolean visible);
    int G6();
    int s();
    void A(int height);
    String h2();
    void z4(String label);
    int M2();
    void x6(int count);
    int e5();
    void N6(int priority);
    boolean X3();
    void M6(boolean enabled);
    int m4();
    void x5(int level);
}
