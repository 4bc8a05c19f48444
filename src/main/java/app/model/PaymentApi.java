package app.model;

import java.util.Map;

import ka.b_2;

import ma.d_2;

/**
 * transactionStatus sends its id under order_gateway_id, the key PaymentRequest also uses.
 */
public interface PaymentApi {

    @ma.e_2
    @ma.o_2("getChecksum")
    b_2<Label> getChecksum(
            @d_2 Map<String, String> params);

    @ma.e_2
    @ma.o_2("transactionStatus")
    b_2<OrderStatusResponse> transactionStatus(
            @ma.c_2("order_gateway_id") String id);

    @ma.o_2("prepareOrder")
    b_2<PaymentRequest> prepareOrder(@ma.a_2 OrderRequest request);
}
