// Replacement for ln.base_data's DefaultDataFormatContext: a format context made from a dictionary.
package ln.base_data.locale;

import java.util.Properties;
import java.util.ServiceLoader;

import ln.base_data.i18n.LocalizationService;
import ln.base_data.locale.dict.Dictionary;

import org.jetbrains.annotations.NotNull;

public final class DefaultDataFormatContext implements DataFormatContext {
	
	private final Dictionary dictionary;
	
	private DefaultDataFormatContext(@NotNull Dictionary dictionary) {
		this.dictionary = dictionary;
	}
	
	/**
	 * The English format context with the given dictionary.
	 */
	public static @NotNull DataFormatContext EN(@NotNull Dictionary dictionary) {
		return new DefaultDataFormatContext(dictionary);
	}
	
	/**
	 * The dictionary of the language from the first LocalizationService that ServiceLoader finds;
	 * an empty one when there is none.
	 */
	public static @NotNull Dictionary loadDictionary(@NotNull LanguageTag languageTag) {
		return ServiceLoader.load(LocalizationService.class).findFirst()
			.map(service -> service.getDictionary(languageTag))
			.orElseGet(() -> new Dictionary(new Properties()));
	}
}
