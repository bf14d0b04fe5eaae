/*
 * Gives the program a fixed US English locale setup. One shared BaseTranslationService answers
 * every request for a translation service, whatever folder name or language is asked for. Number
 * formatting is fixed to comma grouping, a dot decimal separator and a minus sign for negatives.
 */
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

public class USEnglishBaseLocaleManagerService implements BaseLocaleManagerService {

    private final BaseTranslationService translationService = new BaseTranslationService() {

        // Built once, with this service. getLanguageTag returns a constant, so calling it from
        // this initializer yields en_US even before construction has finished.
        private final DataFormatContext dataFormatContext
                = DefaultDataFormatContext.EN(DefaultDataFormatContext.loadDictionary(getLanguageTag()));

        @Override
        public Collator getCollator() {
            // Collator.getInstance returns a fresh clone on each call, so a caller can change its
            // strength without affecting other callers.
            return Collator.getInstance(Locale.US);
        }

        @Override
        public LanguageTag getLanguageTag() {
            return LanguageTag.en_US;
        }

        @Override
        public DataFormatContext getDataFormatContext() {
            return dataFormatContext;
        }
    };

    @Override
    public BaseTranslationService getUITranslationService() {
        return translationService;
    }

    /**
     * The folder name is ignored, so every caller gets the same en_US instance.
     */
    @Override
    public BaseTranslationService getUITranslationService(String translationsPropertiesFolderName) {
        return translationService;
    }

    @Override
    public BaseTranslationService getFallbackTranslationService(LanguageTag languageTag) {
        return translationService;
    }

    @Override
    public DataFormatContext getDataFormatContext() {
        // Delegates so that the manager and its translation service share one context object.
        return translationService.getDataFormatContext();
    }

    @Override
    public UINumberFormat getUINumberFormat() {
        return UINumberFormat.COMMA_GROUPING_SEPARATOR_WITH_DOT_DECIMAL_SEPARATOR;
    }

    @Override
    public UINegativeNumberFormat getUINegativeNumberFormat() {
        return UINegativeNumberFormat.MINUS_SIGN;
    }

    @Override
    public Text getUserDataLanguage() {
        return Text.NIL;
    }
}
