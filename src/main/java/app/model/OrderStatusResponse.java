/*
 * Response of transactionStatus: Gson reads the status string from the JSON key "a".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class OrderStatusResponse {
    @SerializedName("a")
    public String status;
}
