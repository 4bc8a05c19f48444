/*
 * One mutable string, with no conversion, which stays null until setAmount is called.
 */
package app.model;

/**
 * One wallet balance row: the amount as the server sent it.
 */
public class WalletItem {

    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String value) {
        this.amount = value;
    }
}
