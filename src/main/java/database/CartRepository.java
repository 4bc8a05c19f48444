/*
 * Reads the cart lines the detail screens saved as a Gson JSON list in the "omezyosp" preferences,
 * and gives an empty list when none are stored.
 */
package database;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlador.apps.omezyoecom.R;

import app.model.Reading;
import in.norlador.apps.omezyoecom.AppController;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart lines saved by the detail screens (prefs "omezyosp", Gson list of Reading).
 */
public class CartRepository {

    public static List<Reading> getItems() {
        Context context = AppController.getInstance();
        // The key is the text of the string resource sp_MenuItemsListObject, so it only matches
        // what the writers stored while that resource is unchanged.
        String json = context.getSharedPreferences("omezyosp", Context.MODE_PRIVATE)
                .getString(context.getString(R.string.sp_MenuItemsListObject), null);
        if (json == null) {
            return new ArrayList<>();
        }
        // The TypeToken subclass keeps the List<Reading> element type, which a plain List.class
        // would lose. Malformed JSON throws JsonSyntaxException.
        List<Reading> items = new Gson().fromJson(json, new TypeToken<List<Reading>>() {
        }.getType());
        // fromJson can still yield null, and that also becomes an empty list.
        return items != null ? items : new ArrayList<Reading>();
    }
}
