/*
 * Response of prepareOrder: Gson fills the order_gateway_id and the amount, both kept as strings.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class PaymentRequest {

    @SerializedName("order_gateway_id")
    public String orderGatewayId;

    @SerializedName("amount")
    public String amount;

}
