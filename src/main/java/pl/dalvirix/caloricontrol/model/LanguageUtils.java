/*
 * Supported language codes; is uses exact, case-sensitive equality, so a null code matches no
 * constant.
 */
package pl.dalvirix.caloricontrol.model;

public enum LanguageUtils {

	POLISH("pl"), GERMAN("de"), ITALIAN("it"), SPANISH("es");

	private final String code;

	LanguageUtils(String code) {
		this.code = code;
	}

	public boolean is(String code) {
		return this.code.equals(code);
	}
}
