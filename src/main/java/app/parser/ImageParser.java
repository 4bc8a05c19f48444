/*
 * Reads keys "0" up to length()-1 of the given object. For each entry with a url field, it makes a
 * new Ticket holding that URL through setOwner.
 */
package app.parser;

import org.json.JSONObject;

import app.model.Ticket;
import io.realm.RealmList;

/**
 * An image set {"0":{"url":...},"1":{...}} as Ticket rows, the URL held in each Ticket's owner.
 */
public class ImageParser {

    private final JSONObject images;

    public ImageParser(JSONObject images) {
        this.images = images;
    }

    /**
     * The images in key order; an entry without a URL is left out.
     */
    public RealmList<Ticket> getImages() {
        RealmList<Ticket> tickets = new RealmList<>();
        // Keys are looked up by number up to the entry count. For {"0":…,"2":…} the count is 2, so
        // "0" and "1" are read and "2" is never reached.
        for (int i = 0; i < images.length(); i++) {
            JSONObject image = images.optJSONObject("" + i);
            // An entry that is missing or is not an object is skipped, as is one without a url
            // key.
            if (image != null && image.has("url")) {
                Ticket ticket = new Ticket();
                ticket.setOwner(image.optString("url"));
                tickets.add(ticket);
            }
        }
        return tickets;
    }

    /**
     * The first image, or null when there is none.
     */
    public Ticket getImage() {
        // Builds the whole list just to take its head, so the cost matches getImages.
        RealmList<Ticket> tickets = getImages();
        return tickets.isEmpty() ? null : tickets.get(0);
    }
}
