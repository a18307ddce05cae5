// Stand-in for the app's server, which can't be had: the vendor shop's sign-in link. Shop/GetShopAuthLink
// hands a logged-in user the shop page's link with a one-time code that signs them in there. GetStoreV2
// lists the stores the app links to (for the caller's region, and those for every region).
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ShopCommands {
    /** The one-time sign-in codes handed out, with the UserId each signs in. */
    public final Map<String, Integer> codes = new ConcurrentHashMap<>();
    /** The stores: ImageId, Text1, Text2, LinkUrl and RegionId (0: every region). */
    public final List<JSONObject> stores = new ArrayList<>();

    static void register(ApiServer server) {
        ShopCommands shop = new ShopCommands();
        server.commandGroups.put(ShopCommands.class, shop);
        server.registerUser("Shop/GetShopAuthLink", shop::authLink);
        server.register("GetStoreV2", (call, answer) -> {
            int region = call.user == null ? 0 : call.user.info.getIntValue("RegionId");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject store : shop.stores) {
                if (store.getIntValue("RegionId") == 0 || store.getIntValue("RegionId") == region) {
                    found.add(store);
                }
            }
            answer.put("StoreList", found);
        });
    }

    /** The request's Url with a new sign-in code for the caller; no Url is refused. */
    private void authLink(ApiServer.Call call, JSONObject answer) {
        String url = call.json.getString("Url");
        if (url == null || url.isEmpty()) {
            throw new ApiServer.Refused(ApiServer.REQUEST_EMPTY);
        }
        String code = UUID.randomUUID().toString();
        codes.put(code, call.user().id);
        answer.put("AuthUrl", url + (url.contains("?") ? "&" : "?") + "code=" + code);
    }
}
