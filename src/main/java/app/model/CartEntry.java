/*
 * Plain holder for one cart line: a name, an integer price, a quantity and the Ticket it refers
 * to.
 */
package app.model;

public class CartEntry {

    /**
     * quantity can be set but has no getter here. The package-private fields can also be reached
     * directly from other classes in app.model.
     */
    int quantity;
    String name;
    int price;
    Ticket product;

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public Ticket getProduct() {
        return product;
    }

    public void setQuantity(int q) {
        quantity = q;
    }

    public void setName(String s) {
        name = s;
    }

    public void setPrice(int x) {
        price = x;
    }

    public void setProduct(Ticket p) {
        product = p;
    }
}
