package app.parser;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.ImageMeta;

public class CurrencyParser extends JsonResponse {

  public CurrencyParser(JSONObject json) {
    super(json);
  }

  /**
   * Returns null if any field is missing or not numeric, never a half-filled object.
   */
  public ImageMeta getCurrency() {
    ImageMeta image = new ImageMeta();

    try {
      // Numbers are read as double and truncated toward zero. For example, 12.9 becomes 12.
      image.setWidthValue((int) json.getDouble("id"));
      image.setTitle(json.getString("code"));
      image.setSummary(json.getString("symbol"));
      image.setUrl(json.getString("name"));
      image.setPages((int) json.getDouble("format"));
      image.setPosition((int) json.getDouble("rate"));
    } catch (JSONException e) {
      e.printStackTrace();
      image = null;
    }

    return image;
  }

}
