/*
 * Builds a list of messages from the "result" object keyed "0", "1", ..., storing each message in
 * a Quota by reusing that model's fields.
 */
package app.parser;

import io.realm.RealmList;

import app.model.Quota;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListParser extends JsonResponse {

  public MessageListParser(JSONObject json) {
    super(json);
  }

  public RealmList<Quota> getMessages() {
    RealmList<Quota> messages = new RealmList<>();

    try {
      final JSONObject json_array = json.getJSONObject("result");

      for (int i = 0; i < json_array.length(); i++) {
        try {
          JSONObject jsonObject = json_array.getJSONObject("" + i);
          Quota message = new Quota();
          // id_message goes to title, discussion_id to warning, created_at to label, content to
          // code, status to limit, sender_id to reserved and receiver_id to remaining.
          message.setTitle(jsonObject.getString("id_message"));
          message.setWarning(jsonObject.getInt("discussion_id"));
          message.setLabel(jsonObject.getString("created_at"));
          message.setCode(jsonObject.getString("content"));
          message.setLimit(jsonObject.getInt("status"));
          // used is fixed at 1 for every message and is not read from the JSON.
          message.setUsed(1);
          message.setReserved(jsonObject.getInt("sender_id"));
          message.setRemaining(jsonObject.getInt("receiver_id"));
          messages.add(message);
        } catch (JSONException e) {
          // An entry with a missing field or a non-integer id is skipped, and the rest still load.
          e.printStackTrace();
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return messages;
  }

}
