package de.calrerix.notizblock.filepicker.model;

/**
 * The file picker's constants (com.github.angads25:filepicker).
 */
public abstract class DialogConfigs extends com.github.angads25.filepicker.model.DialogConfigs {
}
