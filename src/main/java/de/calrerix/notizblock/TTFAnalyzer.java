package de.calrerix.notizblock;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Reads the font name from the name table of a TrueType file.
 */
public class TTFAnalyzer {

    private static final int NAME_TABLE = 0x6E616D65; // "name"
    private static final int FULL_FONT_NAME = 4;

    /**
     * @return the full font name, or null when the file is not a readable TrueType font
     */
    public String getTtfFontName(String fontFilename) {
        // RandomAccessFile reads big-endian, the byte order TrueType uses.
        try (RandomAccessFile file = new RandomAccessFile(fontFilename, "r")) {
            int version = file.readInt();
            // TrueType outlines (1.0) or OpenType with CFF outlines ("OTTO")
            if (version != 0x00010000 && version != 0x4F54544F) {
                return null;
            }
            int numTables = file.readUnsignedShort();
            // Skips searchRange, entrySelector and rangeShift.
            file.skipBytes(6);
            // Each 16-byte record holds tag, checksum (skipped), offset and length (skipped).
            for (int i = 0; i < numTables; i++) {
                int tag = file.readInt();
                file.skipBytes(4);
                int offset = file.readInt();
                file.skipBytes(4);
                if (tag == NAME_TABLE) {
                    return readFullName(file, offset);
                }
            }
            return null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Name table: format, count and stringOffset, then 12-byte records from byte 6. Record 2, for
     * example, starts at tableOffset + 30.
     */
    private static String readFullName(RandomAccessFile file, long tableOffset) throws IOException {
        file.seek(tableOffset + 2);
        int count = file.readUnsignedShort();
        int stringOffset = file.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            file.seek(tableOffset + 6 + i * 12L);
            int platformId = file.readUnsignedShort();
            // Skips encodingID and languageID.
            file.skipBytes(4);
            int nameId = file.readUnsignedShort();
            int length = file.readUnsignedShort();
            int offset = file.readUnsignedShort();
            // The first full name on platform 0, 1 or 3 wins, whatever its language. Platform 2 is
            // ignored.
            if (nameId == FULL_FONT_NAME && (platformId == 0 || platformId == 1 || platformId == 3)) {
                byte[] bytes = new byte[length];
                // Record offsets count from the start of the string storage.
                file.seek(tableOffset + stringOffset + offset);
                file.readFully(bytes);
                // Unicode and Windows names are UTF-16BE; Macintosh names are single bytes.
                return new String(bytes, platformId == 1 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_16BE);
            }
        }
        return null;
    }
}
