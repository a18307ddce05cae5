// Stand-in for the app's server, which can't be had: the vouchers. The shop's offers (by region, 0
// for every region) are handed to a user once, when their voucher page asks for new ones; the user's
// vouchers are listed with their expiry and deleted by their position in the list.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscountCommands {
    /** The shop's offers: DiscountCode, ImageId, LinkUrl, ValidDate (yyyy-MM-dd) and RegionId. */
    public final List<JSONObject> offers = new ArrayList<>();
    /** Each user's vouchers, in the order they got them. */
    private final Map<Integer, List<JSONObject>> vouchers = new HashMap<>();

    static void register(ApiServer server) {
        DiscountCommands discounts = new DiscountCommands();
        server.commandGroups.put(DiscountCommands.class, discounts);
        server.registerUser("Discount/GetNewDiscount", discounts::handOut);
        server.registerUser("Discount/GetMyList", discounts::list);
        server.registerUser("Discount/Delete", discounts::delete);
    }

    public synchronized List<JSONObject> vouchers(int userId) {
        return vouchers.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    /** The offers of the caller's region that they don't hold yet become theirs. */
    private synchronized void handOut(ApiServer.Call call, JSONObject answer) {
        List<JSONObject> mine = vouchers(call.user().id);
        int region = call.json.getIntValue("RegionId");
        for (JSONObject offer : offers) {
            boolean held = mine.stream().anyMatch(v -> v.getString("DiscountCode").equals(offer.getString("DiscountCode")));
            if (!held && (offer.getIntValue("RegionId") == 0 || offer.getIntValue("RegionId") == region)) {
                mine.add(offer);
            }
        }
    }

    private synchronized void list(ApiServer.Call call, JSONObject answer) {
        JSONArray list = new JSONArray();
        for (JSONObject voucher : vouchers(call.user().id)) {
            JSONObject item = voucher.clone();
            item.remove("RegionId");
            item.put("ExpireFlag", LocalDate.parse(voucher.getString("ValidDate")).isBefore(LocalDate.now()) ? 1 : 0);
            list.add(item);
        }
        answer.put("DiscountList", list);
    }

    private synchronized void delete(ApiServer.Call call, JSONObject answer) {
        List<JSONObject> mine = vouchers(call.user().id);
        int position = call.json.getIntValue("Position");
        if (position < 0 || position >= mine.size()) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        mine.remove(position);
    }
}
