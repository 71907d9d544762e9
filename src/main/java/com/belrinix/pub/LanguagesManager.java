/*
 * Loads key-to-text tables from the internal XML file data/languages.xml and serves them through
 * one shared instance that is created on first use. setLanguageName only affects the initial load
 * if it is called before the first getInstance, because the constructor loads that name once. If
 * the name is unset or not found, the constructor falls back to en_UK. After that, getString reads
 * from the loaded map, and loadLanguage can replace the map later without changing the name that
 * getLanguage reports.
 */
package com.belrinix.pub;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LanguagesManager {

    private final static String LANGUAGES_FILE = "data/languages.xml";
    private final static String DEFAULT_LANGUAGE = "en_UK";

    private static LanguagesManager _instance = null;
    private static String _languageName = null;
    private HashMap<String, String> _language = null;


    private LanguagesManager() {
        _language = new HashMap<String, String>();

        Gdx.app.log("LanguagesManager", "_languageName ::::::::::::: "+_languageName);
        // A null name never equals any language's name attribute, so calling getInstance without
        // first calling setLanguageName ends with the en_UK strings.
        if (!loadLanguage(_languageName)) {
            loadLanguage(DEFAULT_LANGUAGE);
            _languageName = DEFAULT_LANGUAGE;
        }
    }


    public static void setLanguageName(String name) {
        _languageName = name;
    }


    public static LanguagesManager getInstance() {
        if (_instance == null) {
            _instance = new LanguagesManager();
        }

        return _instance;
    }

    public String getLanguage(){
    	return _languageName;
    }
    
    
    public String getString(String key) {
        String value = null;

        if (_language == null ||
            (value = _language.get(key)) == null) {
            // A missing key comes back unchanged, so untranslated text shows its key instead of
            // null.
            value = key;
        }

        return value;
    }

    public String getString(String key, Object... args){
        String value = getString(key);
        // The looked-up text serves as the format string, and for a missing key the key itself is
        // formatted: key "Score %d" with argument 5 gives "Score 5".
        String returnvalue = String.format(value,(Object[])args);
        return returnvalue;
    }
    
    /**
     * Reparses the whole file on each call and stops at the first language whose name attribute
     * matches. The map is cleared only on a match, so a name with no match keeps the previous
     * strings. Returns false when nothing matches or on any exception, which is printed and not
     * rethrown; an exception thrown after the clear leaves the map partly filled.
     */
    public boolean loadLanguage(String languageName) {
        boolean isLoaded = false;

        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(Gdx.files.internal(LANGUAGES_FILE).read());
            Element languagesElement = document.getDocumentElement();
            NodeList languagesList = languagesElement.getElementsByTagName("language");
            int size = languagesList.getLength();

            for(int i = 0; i < size; i++) {
                Node languageNode = languagesList.item(i);
                String name = languageNode.getAttributes().getNamedItem("name").getTextContent();

                if (name.equals(languageName)) {
                    _language.clear();

                    Element languageElement = (Element)languageNode;
                    NodeList stringList = languageElement.getElementsByTagName("string");
                    int count = stringList.getLength();

                    for(int j = 0; j < count; j++) {
                        Node node = stringList.item(j);
                        NamedNodeMap attributes = node.getAttributes();
                        String key = attributes.getNamedItem("key").getTextContent();
                        // Each "<br />" sequence in a value becomes a newline, and a later
                        // duplicate key overwrites an earlier one.
                        String value = attributes.getNamedItem("value").getTextContent().replace("<br />", "\n");
                        _language.put(key, value);
                    }

                    isLoaded = true;
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isLoaded;
    }
}
