/* Stand-in for the platform's multi-language library: reads texts from UTF-8 files nc/lang/<module in lower case>.properties on the class path. */
package nc.vo.ml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import nc.vo.ml.translator.UTFProperties;

public abstract class AbstractNCLangRes {

	/** Folder of the text files; one file per module, named after the module in lower case. */
	public static final String RES_DIR = "nc/lang/";

	/** Lines "seq=code,display name" (seq 1..6); the language with the lowest seq is the default. */
	public static final String LANGUAGES_FILE = RES_DIR + "languages.properties";

	private static Language[] languages;

	private final Map<String, Properties> modules = new ConcurrentHashMap<String, Properties>();

	private volatile Language currLanguage;

	public static Language getDefaultLanguage() {
		return getLanguages()[0];
	}

	static synchronized Language[] getLanguages() {
		if (languages == null) {
			List<Language> list = new ArrayList<Language>();
			Properties p = UTFProperties.fromClassPath(LANGUAGES_FILE);
			for (int seq = 1; seq <= 6; seq++) {
				String line = p.getProperty(String.valueOf(seq));
				if (line != null && line.trim().length() > 0) {
					int comma = line.indexOf(',');
					String code = (comma < 0 ? line : line.substring(0, comma)).trim();
					String name = comma < 0 ? code : line.substring(comma + 1).trim();
					list.add(new Language(code, name, seq));
				}
			}
			if (list.isEmpty()) {
				list.add(new Language("simpchn", "simpchn", 1));
			}
			languages = list.toArray(new Language[0]);
		}
		return languages;
	}

	private Properties getModule(String module) {
		String name = module == null ? "" : module.toLowerCase();
		Properties p = modules.get(name);
		if (p == null) {
			p = UTFProperties.fromClassPath(RES_DIR + name + ".properties");
			modules.put(name, p);
		}
		return p;
	}

	/** The text, or null when the module has none for the id. */
	protected String findText(String module, String id) {
		return id == null ? null : getModule(module).getProperty(id);
	}

	public String getStrByID(String module, String id) {
		String text = findText(module, id);
		if (text == null && !LanguageTranslatorFactor.getInstance().isNullTrans()) {
			return id;
		}
		return text;
	}

	/** {0}, {1}, ... in the text are replaced by params; with no text, defaultValue (or the id) is used. */
	public String getStrByID(String module, String id, String defaultValue, String[] params) {
		String text = findText(module, id);
		if (text == null) {
			text = defaultValue != null ? defaultValue : getStrByID(module, id);
		}
		if (text != null && params != null) {
			for (int i = 0; i < params.length; i++) {
				text = text.replace("{" + i + "}", String.valueOf(params[i]));
			}
		}
		return text;
	}

	/** The text for resId, or defaultValue when there is none. */
	public String getString(String module, String defaultValue, String resId) {
		String text = findText(module, resId);
		return text != null ? text : defaultValue;
	}

	public Language getCurrLanguage() {
		return currLanguage;
	}

	public void setCurrLanguage(Language language) {
		this.currLanguage = language;
	}

	public Language[] getAllLanguages() {
		return getLanguages().clone();
	}

	public Language getLanguage(String code) {
		for (Language lang : getLanguages()) {
			if (lang.getCode().equals(code)) {
				return lang;
			}
		}
		return null;
	}
}
