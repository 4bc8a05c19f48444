/*
 * Holds an item's name, weight, quantity and icon category in memory only, since it does not
 * extend RealmObject.
 */
package app.model;

import app.ui.Icons.IconType;

public class Product {
    /**
     * Protected rather than private, so subclasses can read or replace the default text.
     */
    protected String label = "item";
    private IconType category;
    private int weight;
    private int quantity;
    private String name;
    /**
     * Starts true and has no setter here, so isActive reports true unless a subclass overrides it.
     */
    private boolean active = true;

    public int getQuantity() {
        return quantity;
    }

    public void setCategory(IconType category) {
        this.category = category;
    }

    public IconType getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isActive() {
        return active;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

}
