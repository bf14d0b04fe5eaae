package com.calnolio.lnswmgr_admin._internal;

import java.text.Collator;
import java.util.Locale;

import ln.base_data.locale.DataFormatContext;
import ln.base_data.locale.DefaultDataFormatContext;
import ln.base_data.locale.LanguageTag;
import ln.base_data.text.Text;
import ln.base_locale.BaseLocaleManagerService;
import ln.base_locale.BaseTranslationService;
import ln.base_locale.UINegativeNumberFormat;
import ln.base_locale.UINumberFormat;

/**
 * Every lookup, whatever tag or name it is given, returns the same single en_US translation
 * service.
 */
public class USEnglishBaseLocaleManagerService implements BaseLocaleManagerService
{
	private final BaseTranslationService translationService = new BaseTranslationService() {
		// Built once with the service, using the dictionary for the tag returned by
		// getLanguageTag.
		private final DataFormatContext dataFormatContext =
				DefaultDataFormatContext.EN(DefaultDataFormatContext.loadDictionary(getLanguageTag()));

		@Override
		public Collator getCollator()
		{
			return Collator.getInstance(Locale.US);
		}

		@Override
		public LanguageTag getLanguageTag()
		{
			return LanguageTag.en_US;
		}

		@Override
		public DataFormatContext getDataFormatContext()
		{
			return dataFormatContext;
		}
	};

	@Override
	public BaseTranslationService getUITranslationService()
	{
		return translationService;
	}

	@Override
	public BaseTranslationService getUITranslationService(String s)
	{
		return translationService;
	}

	@Override
	public BaseTranslationService getFallbackTranslationService(LanguageTag languageTag)
	{
		return translationService;
	}

	@Override
	public DataFormatContext getDataFormatContext()
	{
		// Returns the same context instance as the shared translation service.
		return translationService.getDataFormatContext();
	}

	@Override
	public UINumberFormat getUINumberFormat()
	{
		return UINumberFormat.DOT_GROUPING_SEPARATOR_WITH_COMMA_DECIMAL_SEPARATOR;
	}

	@Override
	public UINegativeNumberFormat getUINegativeNumberFormat()
	{
		return UINegativeNumberFormat.MINUS_SIGN;
	}

	@Override
	public Text getUserDataLanguage()
	{
		return Text.NIL;
	}
}
