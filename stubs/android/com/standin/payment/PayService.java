// Stand-in for the outside payment service (an Alipay-style trade) that PayActivity pays through.
// No payment can be made here: it answers unpaid.
package com.standin.payment;

public final class PayService {
	/** Whether the trade got paid: never, here. */
	public static boolean pay(String outTradeNo, String subject, String price) {
		return false;
	}
}
