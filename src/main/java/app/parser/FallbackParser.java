/*
 * Wraps a JSON object in JsonResponse and adds no parsing of its own.
 */
package app.parser;

import org.json.JSONObject;

public class FallbackParser extends JsonResponse {
  public FallbackParser(final JSONObject json) {
    super(json);
  }
}
