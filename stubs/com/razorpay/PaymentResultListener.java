// Stand-in for Razorpay's PaymentResultListener (com.razorpay): the checkout's answer to the
// activity that opened it.
package com.razorpay;

public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
