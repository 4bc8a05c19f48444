// The generated proxy accessors of app.model.NumberList (Realm Java generates such an interface per model).
package io.realm;

public interface z1_2 {
    int a();
    void n4(RealmList values);
    RealmList q2();
}
