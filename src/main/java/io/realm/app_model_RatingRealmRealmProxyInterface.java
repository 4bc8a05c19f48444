// The generated proxy accessors of app.model.RatingRealm (Realm Java generates such an interface per model).
package io.realm;

/**
 * Average, rating, reviewer and comment can be read and written, while id has only a getter.
 * Average and rating are float, so fractional values such as 4.5 are kept.
 */
public interface app_model_RatingRealmRealmProxyInterface {
    void realmSet$average(float average);
    void realmSet$reviewer(String reviewer);
    float realmGet$average();
    int realmGet$id();
    void realmSet$comment(String comment);
    String realmGet$comment();
    void realmSet$rating(float rating);
    String realmGet$reviewer();
    float realmGet$rating();
}
