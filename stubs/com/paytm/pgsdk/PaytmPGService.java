// Stand-in for the Paytm PG SDK's PaytmPGService (com.paytm.pgsdk). A transaction answers on the
// main thread through onTransactionResponse, as the SDK reports a finished payment: TXN_FAILURE
// (unpaid) unless a test set the next payment paid with setNextPaymentPaid; then TXN_SUCCESS.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class PaytmPGService {

    private static String nextTxnId;

    private PaytmOrder order;

    /** Test only: the next transaction started is paid, with this transaction id. */
    public static void setNextPaymentPaid(String txnId) {
        nextTxnId = txnId;
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    /**
     * Same as getStagingService here, while the SDK's staging and production services reach
     * different Paytm servers.
     */
    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /**
     * The certificate is ignored.
     */
    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        // Unlike the SDK, no payment page opens and the context and both flags are ignored;
        // nextTxnId is cleared so one set id pays only this transaction.
        final String txnId = nextTxnId;
        nextTxnId = null;
        final Map<String, String> params = order.getRequestParamMap();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean paid = txnId != null;
                Bundle response = new Bundle();
                response.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
                response.putString("RESPCODE", paid ? "01" : "227");
                response.putString("RESPMSG", paid ? "Txn Success" : "Payment not completed");
                response.putString("MID", params.get("MID"));
                response.putString("ORDERID", params.get("ORDER_ID"));
                response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
                response.putString("CHECKSUMHASH", params.get("CHECKSUMHASH"));
                response.putString("TXNID", paid ? txnId : "");
                response.putString("BANKTXNID", paid ? txnId : "");
                response.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                response.putString("PAYMENTMODE", "PPI");
                response.putString("GATEWAYNAME", "WALLET");
                response.putString("BANKNAME", "WALLET");
                response.putString("CURRENCY", "INR");
                callback.onTransactionResponse(response);
            }
        });
    }
}
