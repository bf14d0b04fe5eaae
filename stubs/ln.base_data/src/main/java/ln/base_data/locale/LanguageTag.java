// Replacement for ln.base_data's LanguageTag: the languages a text can be shown in.
package ln.base_data.locale;

public enum LanguageTag {
	en_US
}
