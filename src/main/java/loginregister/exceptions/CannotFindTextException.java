/*
 * Checked exception whose message names the configuration key that could not be read.
 */
package loginregister.exceptions;

public class CannotFindTextException extends Exception {
	private static final long serialVersionUID = 1L;

	public CannotFindTextException(String text) {
		super(text);
	}
}
