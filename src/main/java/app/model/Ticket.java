/*
 * Persists a ticket through Realm with a code, priority, owner, status, region, subject,
 * reference, quantity, notes and retry count, plus a JSON metadata object held only in memory. The
 * four URL-named getters have no fields of their own and all return owner.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.io.Serializable;

import org.json.JSONObject;

public class Ticket extends RealmObject implements Serializable {
    private String code;

    private int priority;

    private String owner;

    private String status;

    private String region;

    private String subject;

    private String reference;

    // Not a Realm-supported type, kept in memory only
    @Ignore
    private JSONObject metadata;

    private int quantity;

    private String notes;

    private int retries;

    /**
     * Public, static and not final, so reassigning it changes the retry count given to every
     * Ticket constructed afterwards.
     */
    public static int DEFAULT_RETRIES = 2;

    /**
     * Default Constructor
     */
    public Ticket() {
        // Owner starts as an empty string, so the URL getters return "" rather than null until
        // setOwner is called.
        setOwner("");
        region = "";
        setRetries(DEFAULT_RETRIES);
    }

    public String getSubject() {
        return subject;
    }

    public String getReference() {
        return reference;
    }

    public String getOwner() {
        return owner;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setSubject(String value) {
        this.subject = value;
    }

    public void setReference(String value) {
        this.reference = value;
    }

    public void setQuantity(int value) {
        this.quantity = value;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public void setOwner(String value) {
        this.owner = value;
    }

    public void setMetadata(JSONObject value) {
        this.metadata = value;
    }

    public void setRetries(int value) {
        this.retries = value;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    public int getPriority() {
        return priority;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns owner, the same value that getImageUrl, getDefaultImageUrl and getThumbnailUrl
     * return.
     */
    public String getUrl() {
        return owner;
    }

    public String getImageUrl() {
        return owner;
    }

    public String getDefaultImageUrl() {
        return owner;
    }

    public String getThumbnailUrl() {
        return owner;
    }
}
