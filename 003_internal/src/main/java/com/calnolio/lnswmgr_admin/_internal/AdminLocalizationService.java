package com.calnolio.lnswmgr_admin._internal;

import com.calnolio.lnswmgr_core.i18n.LocalizationUtil;

import java.util.HashMap;
import java.util.Map;

import ln.base_data.i18n.LocalizationService;
import ln.base_data.locale.LanguageTag;
import ln.base_data.locale.dict.Dictionary;

public class AdminLocalizationService implements LocalizationService {
    private Map<LanguageTag, Dictionary> dictionaries = new HashMap<>();

    public Dictionary getDictionary(LanguageTag locale) {
        // Each language tag's dictionary is loaded on its first request and the same instance is
        // returned on later calls.
        return dictionaries.computeIfAbsent(locale, LocalizationUtil::loadDictionary);
    }
}
