/*
 * A checked exception that carries only a message string.
 */
package normerio.miui.telephony.exception;

public class IllegalDeviceException extends Exception
{

	public IllegalDeviceException(String message) {
		super(message);
	}
}
