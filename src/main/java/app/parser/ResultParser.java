/*
 * Reads two plain string fields, result and order_id, from the wrapped response object; each
 * getter returns an empty string when its key is absent, because optString falls back to that
 * instead of throwing.
 */
package app.parser;

import org.json.JSONObject;

public class ResultParser extends JsonResponse {
    public ResultParser(JSONObject json) {
        super(json);
    }
    public String getResult() {
        String result = null;
        try {
            result = json.optString("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public String getOrderId() {
        String result = null;
        try {
            result = json.optString("order_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
