// Replacement for ln.base_data's Text: an immutable text.
package ln.base_data.text;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Text {
	
	/**
	 * The empty text.
	 */
	public static final Text NIL = new Text("");
	
	private final String value;
	
	private Text(@NotNull String value) {
		this.value = value;
	}
	
	/**
	 * The text of the string; NIL for null.
	 */
	public static @NotNull Text safeValueOf(@Nullable String value) {
		return value == null ? NIL : new Text(value);
	}
	
	@Override
	public String toString() {
		return value;
	}
}
