package de.calrerix.notizblock;

import java.util.List;

/**
 * One item of the RadialMenuWidget: an icon, the action it runs when pressed, and optionally the
 * children that the widget shows on its outer ring when the item is pressed.
 */
public class RadialMenuItem {

    /**
     * The action an item runs when it is pressed.
     */
    public interface RadialMenuItemClickListener {
        void execute();
    }

    private final String name;
    private final String displayName;
    private int displayIcon;
    private RadialMenuItemClickListener onMenuItemPressed;
    private List<RadialMenuItem> menuChildren;

    public RadialMenuItem(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public void setDisplayIcon(int displayIcon) {
        this.displayIcon = displayIcon;
    }

    public void setOnMenuItemPressed(RadialMenuItemClickListener onMenuItemPressed) {
        this.onMenuItemPressed = onMenuItemPressed;
    }

    public void setMenuChildren(List<RadialMenuItem> menuChildren) {
        this.menuChildren = menuChildren;
    }

    /**
     * Falls back to the name when there is no display name. It is drawn only when the item has no
     * icon.
     */
    String getLabel() {
        return displayName != null ? displayName : name;
    }

    /**
     * 0 means no icon, and the widget then draws the label.
     */
    int getDisplayIcon() {
        return displayIcon;
    }

    /**
     * Null marks a leaf. Any non-null list, even an empty one, makes a press toggle the outer ring
     * instead of running the action.
     */
    List<RadialMenuItem> getMenuChildren() {
        return menuChildren;
    }

    /**
     * An item without a listener does nothing when pressed.
     */
    void press() {
        if (onMenuItemPressed != null) {
            onMenuItemPressed.execute();
        }
    }
}
