/*
 * Exposes the stores of a STORES answer through getStores; the JSON itself is read by the
 * inherited StoreOfferParser and its parseStores.
 */
package parser;

import org.json.JSONObject;

import app.model.ImageDetails;
import app.parser.StoreOfferParser;
import io.realm.RealmList;

/**
 * Reads the STORES answer: its "count", its status and the stores of "result".
 */
public class StoreParser extends StoreOfferParser {

    public StoreParser(JSONObject json) {
        super(json);
    }

    public RealmList<ImageDetails> getStores() {
        return parseStores();
    }
}
