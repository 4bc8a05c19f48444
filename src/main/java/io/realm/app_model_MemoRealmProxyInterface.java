// The generated proxy accessors of app.model.Memo (Realm Java generates such an interface per model).
package io.realm;

/**
 * Tag and body can be read and written; title has only a getter here.
 */
public interface app_model_MemoRealmProxyInterface {
    String realmGet$tag();
    void realmSet$tag(String tag);
    String realmGet$title();
    String realmGet$body();
    void realmSet$body(String body);
}
