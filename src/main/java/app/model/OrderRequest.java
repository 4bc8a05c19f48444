package app.model;

import java.util.List;

/**
 * items may be null or empty; nothing here checks it.
 */
public class OrderRequest {
    @n4.c_2("a")
    public List<ProductItem> items;
}
