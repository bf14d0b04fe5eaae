// Replacement for ln.base_data's Int32: an immutable 32-bit integer.
package ln.base_data.num;

import org.jetbrains.annotations.NotNull;

public final class Int32 {
	
	private final int value;
	
	private Int32(int value) {
		this.value = value;
	}
	
	public static @NotNull Int32 valueOf(int value) {
		return new Int32(value);
	}
	
	public int intValue() {
		return value;
	}
	
	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
