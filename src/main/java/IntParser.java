public class IntParser {
	public static int parse(final String text) {
		return Integer.parseInt(text);
	}
}
