/*
 * Builds ConfigRecord discussions from the "result" object, one per index key "0", "1" and onward,
 * with the sender parsed by UserParser and the messages by MessageListParser. One try wraps the
 * whole loop, so the first bad entry ends parsing and the discussions collected so far are
 * returned. With three entries where "1" lacks "sender", only entry "0" comes back.
 */
package app.parser;

import io.realm.RealmList;

import app.model.ConfigRecord;
import app.model.Quota;
import app.model.UserProfile;

import org.json.JSONObject;

public class DiscussionParser extends JsonResponse {

    public DiscussionParser(JSONObject response) {
        super(response);
    }

    public RealmList<ConfigRecord> parseDiscussions() {
        RealmList<ConfigRecord> discussions = new RealmList<>();
        try {
            JSONObject jsonObject = json.getJSONObject("result");
            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject element = jsonObject.getJSONObject(i + "");
                // The sender and messages values are strings holding JSON and are parsed again
                // here. The first parsed user becomes the owner; get(0) throws if none is found,
                // which ends the loop.
                JSONObject sender = new JSONObject(element.getString("sender"));
                UserProfile user = new UserParser(sender).parseUsers().get(0);
                JSONObject messagesObject = new JSONObject(element.getString("messages"));
                RealmList<Quota> messages = new MessageListParser(messagesObject).getMessages();

                ConfigRecord discussion = new ConfigRecord();
                discussion.setSessionCount(element.getInt("id_discussion"));
                discussion.setOwner(user);
                // Every parsed discussion starts disabled, and nbrMessageNotSeen becomes its
                // offset.
                discussion.setEnabled(false);
                discussion.setOffset(element.getInt("nbrMessageNotSeen"));
                discussion.setLabel(element.getString("created_at"));
                discussion.setStatus(element.getInt("status"));
                discussion.setImagesValue(messages);
                discussions.add(discussion);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return discussions;
    }
}
