// Replacement for the ln.base_data module, which no registry serves: the data, text and locale types
// that the admin module calls, with the ln.base_locale package whose services it provides.
module ln.base_data {
	requires transitive ln.base_lang;
	
	exports ln.base_data.i18n;
	exports ln.base_data.locale;
	exports ln.base_data.locale.dict;
	exports ln.base_data.num;
	exports ln.base_data.text;
	exports ln.base_locale;
	
	uses ln.base_data.i18n.LocalizationService;
	uses ln.base_locale.BaseLocaleManagerService;
}
