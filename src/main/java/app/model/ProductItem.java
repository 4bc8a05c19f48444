/*
 * One line of an OrderRequest: Gson writes the product id as "product_id" and the quantity under
 * "b".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ProductItem {
    @SerializedName("product_id")
    public long productId;
    @SerializedName("b")
    public int quantity;
}
