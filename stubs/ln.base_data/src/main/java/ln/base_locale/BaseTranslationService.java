// Replacement for ln.base_locale's BaseTranslationService: one language's tag, collator and formats.
package ln.base_locale;

import java.text.Collator;

import ln.base_data.locale.DataFormatContext;
import ln.base_data.locale.LanguageTag;

public interface BaseTranslationService {
	
	Collator getCollator();
	
	LanguageTag getLanguageTag();
	
	DataFormatContext getDataFormatContext();
}
