// Replacement for ln.base_locale's UINumberFormat: the separators of numbers shown in the UI.
package ln.base_locale;

public enum UINumberFormat {
	DOT_GROUPING_SEPARATOR_WITH_COMMA_DECIMAL_SEPARATOR,
	COMMA_GROUPING_SEPARATOR_WITH_DOT_DECIMAL_SEPARATOR
}
