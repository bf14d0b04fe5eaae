// Replacement for ln.base_locale's BaseLocaleManagerService: the service, found through ServiceLoader,
// that tells the UI language and the formats of numbers.
package ln.base_locale;

import ln.base_data.locale.DataFormatContext;
import ln.base_data.locale.LanguageTag;
import ln.base_data.text.Text;

public interface BaseLocaleManagerService {
	
	BaseTranslationService getUITranslationService();
	
	BaseTranslationService getUITranslationService(String translationsPropertiesFolderName);
	
	BaseTranslationService getFallbackTranslationService(LanguageTag languageTag);
	
	DataFormatContext getDataFormatContext();
	
	UINumberFormat getUINumberFormat();
	
	UINegativeNumberFormat getUINegativeNumberFormat();
	
	Text getUserDataLanguage();
}
