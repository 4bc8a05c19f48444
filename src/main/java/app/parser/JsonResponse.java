/*
 * Wraps one parsed server reply and reads it leniently: getField, getInt and getErrors turn a
 * missing or mistyped key into null, 0 or an empty map instead of throwing, so callers test
 * results rather than catch. Subclasses read "result" through the protected json field, and
 * getStatus and logErrors build on getInt and getErrors.
 */
package app.parser;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the parsers: wraps a server reply such as
 * {"success":1, "count":2, "result":{"0":{...},"1":{...}}, "errors":{"login":"..."}}.
 */
public class JsonResponse {

    protected JSONObject json;

    public JsonResponse(JSONObject json) {
        this.json = json;
    }

    /**
     * The value of key as text, or null when the reply has no such key.
     */
    public String getField(String key) {
        try {
            // getString also turns a number or boolean into text, so 5 gives "5"; only a missing
            // key reaches the catch.
            return json.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The value of key as a number, or 0 when it is missing or not a number.
     */
    public int getInt(String key) {
        try {
            // getInt also accepts numeric text such as "3" and truncates fractions, so 2.9 gives
            // 2. A failure also gives 0, so 0 cannot be told apart from a real zero.
            return json.getInt(key);
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * The reply's "success" value: 1 done, 0 failed, -1 the session is no longer valid.
     */
    public int getStatus() {
        return getInt("success");
    }

    /**
     * The messages of "errors", by field, in the reply's order. Empty when there are none.
     */
    public Map<String, String> getErrors() {
        Map<String, String> errors = new LinkedHashMap<>();
        // optJSONObject gives null when "errors" is absent or is not an object, so a string or
        // array there yields an empty map.
        JSONObject object = json.optJSONObject("errors");
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                errors.put(key, object.optString(key));
            }
        }
        return errors;
    }

    public void logErrors() {
        for (Map.Entry<String, String> error : getErrors().entrySet()) {
            Log.e("JsonResponse", error.getKey() + ": " + error.getValue());
        }
    }
}
