/*
 * Declares a Realm-persisted, Serializable shipment holding sender and recipient details, package
 * size and counts, costs, and links to an ImageMeta carrier and a Ticket.
 */
package app.model;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Shipment
 */
public class Shipment extends RealmObject implements Serializable {
    private String trackingCode;

    private ImageMeta carrier;

    private String senderName;

    private String senderAddress;

    private String recipientName;

    private String recipientAddress;

    private String serviceLevel;

    private int weight;

    private float height;

    private float width;

    private float length;

    private int boxes;

    private int pieces;

    private int quantity;

    private String status;

    private int sequence;

    private String notes;

    private String labelText;

    /**
     * Boxed Double, like insuranceFee and shippingCost, so these three can be null, while the
     * primitive size and count fields default to 0.
     */
    private Double declaredValue;

    private int deliveryDays;

    private Double insuranceFee;

    private Double shippingCost;

    private Ticket ticket;

    public Shipment() {
    }
}
