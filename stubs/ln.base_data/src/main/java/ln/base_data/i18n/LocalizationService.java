// Replacement for ln.base_data's LocalizationService: the service, found through ServiceLoader, that
// serves the dictionaries of the UI texts.
package ln.base_data.i18n;

import ln.base_data.locale.LanguageTag;
import ln.base_data.locale.dict.Dictionary;

public interface LocalizationService {
	
	Dictionary getDictionary(LanguageTag languageTag);
}
