package app.model;

/**
 * amount is kept as a String; nothing here parses it as a number.
 */
public class PaymentRequest {

    @n4.c_2("order_gateway_id")
    public String orderGatewayId;

    @n4.c_2("amount")
    public String amount;

}
