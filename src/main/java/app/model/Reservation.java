/*
 * Persists a hotel reservation through Realm and, by implementing Serializable, can also be handed
 * on as a serialized object. Most fields can only be written here: name, seats, hotel and checkOut
 * have getters, while status, guest, comment, checkIn and phone are set but not read back in this
 * class.
 */
package app.model;

import io.realm.RealmObject;

import java.io.Serializable;

public class Reservation extends RealmObject implements Serializable {
    private String phone;

    /**
     * Plain int with no range check, so zero or negative counts are stored exactly as given.
     */
    private int seats;

    /**
     * Kept as raw text; nothing here parses the date or checks that it comes before checkOut.
     */
    private String checkIn;

    private String comment;

    private String status;

    private String hotel;

    private String name;

    private String email;

    private String guest;

    private String checkOut;

    public Reservation() {
    }

    public String getName() {
        return name;
    }

    public int getSeats() {
        return seats;
    }

    public String getHotel() {
        return hotel;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setGuest(String value) {
        this.guest = value;
    }

    public void setSeats(int value) {
        this.seats = value;
    }

    public void setComment(String value) {
        this.comment = value;
    }

    public void setCheckOut(String value) {
        this.checkOut = value;
    }

    public void setCheckIn(String value) {
        this.checkIn = value;
    }

    public void setHotel(String value) {
        this.hotel = value;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public void setPhone(String value) {
        this.phone = value;
    }
}
