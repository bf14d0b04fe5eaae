// Replacement for lnswmgr_core's LocalizationUtil: loads the dictionaries of the UI texts.
package com.calnolio.lnswmgr_core.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import ln.base_data.locale.LanguageTag;
import ln.base_data.locale.dict.Dictionary;

import org.jetbrains.annotations.NotNull;

public final class LocalizationUtil {
	
	private LocalizationUtil() {
	}
	
	/**
	 * The dictionary file {@code dictionary_<languageTag>.properties} (UTF-8, German source text =
	 * translation) that a module on the module path ships outside its packages; an empty dictionary
	 * when there is none.
	 */
	public static @NotNull Dictionary loadDictionary(@NotNull LanguageTag languageTag) {
		Properties translations = new Properties();
		try(InputStream in = LocalizationUtil.class.getClassLoader().getResourceAsStream("dictionary_" + languageTag + ".properties")) {
			if(in != null) translations.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		catch(IOException e) {
			throw new UncheckedIOException(e);
		}
		return new Dictionary(translations);
	}
}
