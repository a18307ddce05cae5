// Stand-in for the app's server, which can't be had: the points mall. Items on sale that a user buys
// with the points (Score) of their account; an item sent by post (Type 0) needs a delivery address.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MallCommands {
    /** The items on sale under the app's MallListBean names (MallId, Name, Score, Type, ImageId, Text1-3). */
    public final List<JSONObject> items = new CopyOnWriteArrayList<>();
    /** The orders as bought: the request's fields (MallId, the address) and the buyer's UserId. */
    public final List<JSONObject> orders = new CopyOnWriteArrayList<>();

    static void register(ApiServer server) {
        MallCommands mall = new MallCommands();
        server.commandGroups.put(MallCommands.class, mall);
        server.registerUser("Mall/GetListV2", (call, answer) -> answer.put("MallList", mall.items));
        server.registerUser("Mall/Buy", mall::buy);
    }

    /** Takes the item's price from the buyer's points; too few points, or a postal item without an address, is refused. */
    private void buy(ApiServer.Call call, JSONObject answer) {
        JSONObject item = null;
        for (JSONObject each : items) {
            item = each.getIntValue("MallId") == call.json.getIntValue("MallId") ? each : item;
        }
        if (item == null) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        int score = call.user().info.getIntValue("Score");
        if (score < item.getIntValue("Score")) {
            throw new ApiServer.Refused(ApiServer.CANNOT_DEAL);
        }
        if (item.getIntValue("Type") == 0 && (call.json.getString("Name") == null || call.json.getString("Address1") == null)) {
            throw new ApiServer.Refused(ApiServer.INCOMPLETE);
        }
        call.user().info.put("Score", score - item.getIntValue("Score"));
        JSONObject order = call.fields();
        order.put("UserId", call.user().id);
        orders.add(order);
    }
}
