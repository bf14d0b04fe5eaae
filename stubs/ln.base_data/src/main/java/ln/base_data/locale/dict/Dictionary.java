// Replacement for ln.base_data's Dictionary: the translations of source texts into one language.
package ln.base_data.locale.dict;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public final class Dictionary {
	
	private final Properties translations;
	
	/**
	 * Each key is a source text, its value the translation.
	 */
	public Dictionary(@NotNull Properties translations) {
		this.translations = translations;
	}
	
	/**
	 * The translation of the source text, or the source text itself where the dictionary lacks it.
	 */
	public @NotNull String translate(@NotNull String source) {
		return translations.getProperty(source, source);
	}
}
