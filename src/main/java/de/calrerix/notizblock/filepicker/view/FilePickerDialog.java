package de.calrerix.notizblock.filepicker.view;

import android.content.Context;
import de.calrerix.notizblock.filepicker.model.DialogProperties;

/**
 * The file picker dialog of com.github.angads25:filepicker, opened with the app's DialogProperties.
 */
public class FilePickerDialog extends com.github.angads25.filepicker.view.FilePickerDialog {
    /**
     * Takes the app's DialogProperties, so callers can hand show_hidden_files along with the
     * library's own settings.
     */
    public FilePickerDialog(Context context, DialogProperties properties) {
        super(context, properties);
    }
}
