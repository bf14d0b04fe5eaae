// Replacement for ln.base_data's DataFormatContext: how data is formatted in one language. The admin
// module only hands it on, so it has no members.
package ln.base_data.locale;

public interface DataFormatContext {
}
