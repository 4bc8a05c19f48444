/*
 * Maps a flat currency JSON object onto an ImageMeta by reusing its fields: id, code, symbol,
 * name, format and rate go to width, title, summary, url, pages and position.
 */
package app.parser;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.ImageMeta;

public class CurrencyParser extends JsonResponse {

  public CurrencyParser(JSONObject json) {
    super(json);
  }

  public ImageMeta getCurrency() {
    ImageMeta currency = new ImageMeta();

    try {
      currency.setWidthValue((int) json.getDouble("id"));
      currency.setTitle(json.getString("code"));
      currency.setSummary(json.getString("symbol"));
      currency.setUrl(json.getString("name"));
      currency.setPages((int) json.getDouble("format"));
      // The int cast truncates the rate, so 1.95 is stored as 1.
      currency.setPosition((int) json.getDouble("rate"));
    } catch (JSONException e) {
      e.printStackTrace();
      // Callers must check for null, which means a field was missing or not a number.
      currency = null;
    }

    return currency;
  }

}
