/*
 * Checks that getTtfFontName returns the name read from inside a TrueType file, and null for a
 * .ttf file holding plain text or for a path that does not exist.
 */
package de.calrerix.notizblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** The font list names each font file by the name TTFAnalyzer reads from it. */
public class TTFAnalyzerTest {

    @Test
    public void readsTheFullNameOfATrueTypeFontAndNullForAnythingElse() throws Exception {
        TTFAnalyzer analyzer = new TTFAnalyzer();
        // The expected name is not the file name, so the result has to come from the file's bytes.
        assertEquals("DejaVu Sans", analyzer.getTtfFontName("src/main/assets/Roboto-Regular.ttf"));

        File notAFont = File.createTempFile("liste", ".ttf");
        Files.write(notAFont.toPath(), "- Milch\n- Brot\n".getBytes("UTF-8"));
        assertNull(analyzer.getTtfFontName(notAFont.getPath()));
        assertNull(analyzer.getTtfFontName(notAFont.getPath() + ".missing"));
    }
}
