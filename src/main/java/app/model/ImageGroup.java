/*
 * A Realm-stored entry that ties a position, groupOrder, to a parent ImageSummary.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.app_model_ImageGroupRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * groupOrder is read through realmGet$groupOrder() and written by setGroupOrder via setOrderValue.
 * parent is reached through realmGet$parent and realmSet$parent.
 */
public class ImageGroup extends RealmObject implements app_model_ImageGroupRealmProxyInterface {

   /**
    * Only injects the Realm context, so a new instance keeps parent null and groupOrder 0.
    */
   public ImageGroup() {
      if (this instanceof RealmObjectProxy) {
         ((RealmObjectProxy) this).realm$injectObjectContext();
      }
   }

   @Override
   public int realmGet$groupOrder() {
      return groupOrder;
   }

   @Override
   public void realmSet$parent(ImageSummary value)
  { parent = value; }

   @Override
   public ImageSummary realmGet$parent() {
      return parent;
   }

   /**
    * Writes groupOrder directly; setGroupOrder only forwards here, and this class overrides no
    * interface setter for it.
    */
   public void setOrderValue(int value) {
      groupOrder = value;
   }

   public void setParent(ImageSummary value) {
      realmSet$parent(value);
   }

   public void setGroupOrder(int groupOrder) {
      setOrderValue(groupOrder);
   }

   // -- fields --------------------------------------------------------------

   private ImageSummary parent;

   private int groupOrder;
}
