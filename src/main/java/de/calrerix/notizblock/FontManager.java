/*
 * Maps the absolute path of each file in the app data directory's "Fonts" folder to the font name
 * TTFAnalyzer reads from it.
 */
package de.calrerix.notizblock;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

public class FontManager {
    public static HashMap<String, String> enumerateFonts(Context Context) {
        String strFontFolder = Context.getApplicationInfo().dataDir + "/Fonts";
        HashMap<String, String> fontPathToName = new HashMap<String, String>();
        TTFAnalyzer ttfAnalyzer = new TTFAnalyzer();
        String[] dataPaths = new String[] { new File(strFontFolder).toString() };
        for (int i = 0; i < dataPaths.length; i++) {
            File f = new File(dataPaths[i]);
            // A missing folder, or a listing that returns null, is skipped.
            if (!f.exists())
                continue;
            File[] fontFiles = f.listFiles();
            if (fontFiles == null)
                continue;
            for (File ttf : fontFiles) {
                String strFontName = ttfAnalyzer.getTtfFontName(ttf.getAbsolutePath());
                // Files for which no name is read are left out.
                if (strFontName != null)
                    fontPathToName.put(ttf.getAbsolutePath(), strFontName);
            }
        }
        // Returns null instead of an empty map, so callers must check for null.
        return fontPathToName.isEmpty() ? null : fontPathToName;
    }
}
