package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the SMS billing service. It sends no message and always answers unpaid (a failed
 * send), so every purchase that goes through PurchaseDialog is refused.
 */
public final class SmsSender {
	/** Only tests may set this to answer paid; the game never sets it. */
	static boolean paid;

	/**
	 * Asks the service to charge price for the billing code. Returns whether it was paid: always
	 * false unless a test has set paid.
	 */
	public static boolean send(MIDlet midlet, Canvas canvas, String name, String number,
			String srcCode, String code, String option, int price) {
		return paid;
	}

	/**
	 * Records a paid code with the service. The stand-in keeps no records.
	 */
	public static void record(String code, int value) {
	}
}
