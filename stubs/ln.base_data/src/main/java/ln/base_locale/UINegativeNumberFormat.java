// Replacement for ln.base_locale's UINegativeNumberFormat: how negative numbers are shown in the UI.
package ln.base_locale;

public enum UINegativeNumberFormat {
	MINUS_SIGN
}
