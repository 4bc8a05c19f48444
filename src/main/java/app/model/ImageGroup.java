package app.model;

import io.realm.RealmObject;
import io.realm.app_model_ImageGroupRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * groupOrder is read through a() and written by setGroupOrder via setOrderValue. parent is reached
 * through O6 and L2.
 */
public class ImageGroup extends RealmObject implements app_model_ImageGroupRealmProxyInterface {

   public ImageGroup() {
      if (this instanceof RealmObjectProxy) {
         ((RealmObjectProxy) this).realm$injectObjectContext();
      }
   }

   @Override
   public int a() {
      return groupOrder;
   }

   @Override
   public void O6(ImageSummary value)
  { parent = value; }

   @Override
   public ImageSummary L2() {
      return parent;
   }

   public void setOrderValue(int value) {
      groupOrder = value;
   }

   public void setParent(ImageSummary value) {
      O6(value);
   }

   public void setGroupOrder(int groupOrder) {
      setOrderValue(groupOrder);
   }

   // -- fields --------------------------------------------------------------

   private ImageSummary parent;

   private int groupOrder;
}
