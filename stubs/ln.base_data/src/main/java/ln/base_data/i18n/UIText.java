// Replacement for ln.base_data's UIText: a UI text written in German and shown in the UI language.
package ln.base_data.i18n;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;

import ln.base_data.locale.DefaultDataFormatContext;
import ln.base_data.text.Text;
import ln.base_locale.BaseLocaleManagerService;

import org.jetbrains.annotations.NotNull;

public final class UIText {
	
	private final String germanText;
	private final Map<String, Text> params = new LinkedHashMap<>();
	
	private UIText(@NotNull String germanText) {
		this.germanText = germanText;
	}
	
	public static @NotNull UIText textDE(@NotNull String germanText) {
		return new UIText(germanText);
	}
	
	/**
	 * Replaces the placeholder with the value in the built text.
	 */
	public @NotNull UIText param(@NotNull String placeholder, @NotNull Text value) {
		params.put(placeholder, value);
		return this;
	}
	
	/**
	 * The text in the language of the UI translation service of the first BaseLocaleManagerService
	 * that ServiceLoader finds, with the placeholders replaced; the German text where there is no
	 * such service or its dictionary lacks the text.
	 */
	public @NotNull Text build() {
		String text = ServiceLoader.load(BaseLocaleManagerService.class).findFirst()
			.map(manager -> DefaultDataFormatContext.loadDictionary(manager.getUITranslationService().getLanguageTag()).translate(germanText))
			.orElse(germanText);
		for(Map.Entry<String, Text> param : params.entrySet())
			text = text.replace(param.getKey(), param.getValue().toString());
		return Text.safeValueOf(text);
	}
}
