package app.parser;

import org.json.JSONObject;

/**
 * This is used to parse a json object
 */

public class BaseJsonParser extends JsonResponse {

  /**
   * Only hands the object to JsonResponse. No fields are read here.
   */
  public BaseJsonParser(JSONObject json) {
    super(json);
  }

}
