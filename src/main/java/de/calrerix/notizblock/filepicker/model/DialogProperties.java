package de.calrerix.notizblock.filepicker.model;

/**
 * The file picker's settings (com.github.angads25:filepicker), with the show_hidden_files flag
 * that the callers set. The library has no such option and lists a folder as it finds it.
 */
public class DialogProperties extends com.github.angads25.filepicker.model.DialogProperties {
    /**
     * Stays false until a caller sets it.
     */
    public boolean show_hidden_files;
}
