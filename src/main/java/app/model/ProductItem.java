package app.model;

/**
 * productId is a long, so ids beyond int range still fit; quantity is an int.
 */
public class ProductItem {
    @n4.c_2("product_id")
    public long productId;
    @n4.c_2("b")
    public int quantity;
}
