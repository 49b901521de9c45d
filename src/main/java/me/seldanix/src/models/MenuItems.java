package me.seldanix.src.models;

/**
 * One row of a menu list: its icon, its label and the activity the row opens.
 */
public class MenuItems {

    private int image;
    private String itemName;
    private Class<?> destinationClass;

    public MenuItems(int image, String itemName, Class<?> destinationClass) {
        this.image = image;
        this.itemName = itemName;
        this.destinationClass = destinationClass;
    }

    public int getImage() {
        return image;
    }

    public String getItemname() {
        return itemName;
    }

    public Class<?> getDestinationClass() {
        return destinationClass;
    }
}
