// The generated proxy accessors of app.model.ImageGroup (Realm Java generates such an interface per model).
package io.realm;

import app.model.ImageSummary;

/**
 * Parent can be read and set; groupOrder has only a getter here.
 */
public interface app_model_ImageGroupRealmProxyInterface {
    int realmGet$groupOrder();
    void realmSet$parent(ImageSummary value);
    ImageSummary realmGet$parent();
}
