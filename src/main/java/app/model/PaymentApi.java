package app.model;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for payment calls. getChecksum posts whatever form fields the map holds,
 * transactionStatus posts one order_gateway_id field, and prepareOrder posts an OrderRequest as a
 * JSON body. The paths resolve against the base URL that ApiClient gives Retrofit.
 */
public interface PaymentApi {

    @FormUrlEncoded
    @POST("getChecksum")
    Call<Label> getChecksum(
            @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("transactionStatus")
    Call<OrderStatusResponse> transactionStatus(
            @Field("order_gateway_id") String id);

    @POST("prepareOrder")
    Call<PaymentRequest> prepareOrder(@Body OrderRequest request);
}
