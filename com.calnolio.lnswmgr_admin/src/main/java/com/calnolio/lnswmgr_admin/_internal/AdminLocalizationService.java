/*
 * Supplies a Dictionary for each language tag, loading it through LocalizationUtil on first
 * request and returning the cached instance on later calls.
 */
package com.calnolio.lnswmgr_admin._internal;

import com.calnolio.lnswmgr_core.i18n.LocalizationUtil;

import java.util.HashMap;
import java.util.Map;

import ln.base_data.i18n.LocalizationService;
import ln.base_data.locale.LanguageTag;
import ln.base_data.locale.dict.Dictionary;

public class AdminLocalizationService implements LocalizationService
{
	@Override
	public Dictionary getDictionary(LanguageTag languageTag)
	{
		// If loadDictionary returns null, computeIfAbsent stores nothing, so the next call for
		// that tag loads again.
		return dictionaries.computeIfAbsent(languageTag, LocalizationUtil::loadDictionary);
	}

	private Map<LanguageTag, Dictionary> dictionaries = new HashMap<>();
}
