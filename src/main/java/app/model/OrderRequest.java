/*
 * Request body for prepareOrder: Gson writes the list of items under the JSON key "a".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderRequest {
    @SerializedName("a")
    public List<ProductItem> items;
}
