/*
 * Stores one product in Realm with id, stock, price, name, description, category and rating fields
 * behind short-named accessors. Besides the *Value wrappers, review-style methods reuse the same
 * fields. setIdRate writes id, setStoreId writes stock, setPseudo writes name and setRate writes
 * price. setReview writes description, setGuestId writes rating and setImage writes category.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.app_model_ProductRealmRealmProxyInterface;

public class ProductRealm extends RealmObject implements app_model_ProductRealmRealmProxyInterface {

    /**
     * id has no short-named setter: setId, setIdValue and setIdRate write it, and b4() reads it.
     */
    private int id;
    private int stock;
    /**
     * price is a double that getRating returns, while the int rating field is read only through
     * B2().
     */
    private double price;
    private String name;
    private String description;
    private String category;
    private int rating;

    public ProductRealm() {

    }

    public void setStockValue(int stock) {
        p(stock);
    }

    @Override
    public int B2() {
        return rating;
    }

    @Override
    public void J2(double price) {
        this.price = price;
    }

    @Override
    public double K0() {
        return price;
    }

    @Override
    public void K6(String name) {
        this.name = name;
    }

    @Override
    public String P2() {
        return name;
    }

    @Override
    public void R3(int rating) {
        this.rating = rating;
    }

    @Override
    public void b2(String category) {
        this.category = category;
    }

    @Override
    public int b4() {
        return id;
    }

    @Override
    public int m() {
        return stock;
    }

    public String getCategoryValue() {
        return w0();
    }

    public void setCategoryValue(String category) {
        b2(category);
    }

    @Override
    public void p(int stock) {
        this.stock = stock;
    }

    public String getDescriptionValue() {
        return w4();
    }

    public double getPriceValue() {
        return K0();
    }

    public String getNameValue() {
        return P2();
    }

    public int getStockValue() {
        return m();
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void u6(String description) {
        this.description = description;
    }

    public void setRatingValue(int rating) {
        R3(rating);
    }

    public void setIdValue(int id) {
        setId(id);
    }

    @Override
    public String w0() {
        return category;
    }

    @Override
    public String w4() {
        return description;
    }

    public void setDescriptionValue(String description) {
        u6(description);
    }

    public void setPriceValue(double price) {
        J2(price);
    }


    public void setNameValue(String name) {
        K6(name);
    }

    public void setIdRate(int idRate) {
        setId(idRate);
    }

    /**
     * Writes stock through p, so getStockValue returns the store id afterwards.
     */
    public void setStoreId(int storeId) {
        p(storeId);
    }

    public void setPseudo(String pseudo) {
        K6(pseudo);
    }

    public String getName() {
        return P2();
    }

    public void setRate(double rate) {
        J2(rate);
    }

    /**
     * Returns price through K0, so after setRate(4.5) it gives 4.5.
     */
    public double getRating() {
        return K0();
    }

    public void setReview(String review) {
        u6(review);
    }

    public String getDetail() {
        return w4();
    }

    public void setGuestId(int guestId) {
        R3(guestId);
    }

    public void setImage(String image) {
        b2(image);
    }

    /**
     * Returns category, the same value getCategoryValue gives.
     */
    public String getImageUrl() {
        return w0();
    }
}
