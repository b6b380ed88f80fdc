// Stand-in for the outside payment service (an Alipay-style trade) that PayActivity pays through.
// No payment can be made here: it answers unpaid. Its answer comes from the package-private
// gateway, which only code in this package (a test) can replace; the app cannot.
package com.standin.payment;

public final class PayService {
	interface Gateway {
		boolean pay(String outTradeNo, String subject, String price);
	}

	static Gateway gateway = new Gateway() {
		public boolean pay(String outTradeNo, String subject, String price) {
			return false;
		}
	};

	/** Whether the trade got paid. */
	public static boolean pay(String outTradeNo, String subject, String price) {
		return gateway.pay(outTradeNo, subject, price);
	}
}
