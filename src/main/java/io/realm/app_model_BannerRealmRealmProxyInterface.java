// The generated proxy accessors of app.model.BannerRealm (Realm Java generates such an interface per model).
package io.realm;

/**
 * Title, image and ratio can be read and written through this interface, while id has only a
 * getter here.
 */
public interface app_model_BannerRealmRealmProxyInterface {
    long realmGet$id();
    String realmGet$title();
    void realmSet$title(String title);
    void realmSet$image(String image);
    void realmSet$ratio(float ratio);
    String realmGet$image();
    float realmGet$ratio();
}
