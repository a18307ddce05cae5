// Stand-in for the app's server, which can't be had: the lucky draw. The prizes on the wheel, each
// user's draws left (LotteryCnt), the prizes users won (with a delivery address once written), and
// the latest wins of everyone. A draw lands on a prize at random; a prize of type 1 is another draw.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class LotteryCommands {
    /** The wheel's prizes in position order, under the app's names (PrizeId, PrizeName, PrizeType, PrizeSmallImageId, PrizeBigImageId). */
    public final List<JSONObject> prizes = new CopyOnWriteArrayList<>();
    /** The prizes won, newest last: PrizeId, PrizeName, PrizeType, Date, PrizeStatus (0 no address yet, 1 address written), UserId, NickName and the address. */
    public final List<JSONObject> wins = new CopyOnWriteArrayList<>();
    private final Random random = new Random();

    static void register(ApiServer server) {
        LotteryCommands lottery = new LotteryCommands();
        server.commandGroups.put(LotteryCommands.class, lottery);
        server.registerUser("Lottery/GetPrizeInfo", (call, answer) -> answer.put("PrizeList", lottery.prizes));
        server.registerUser("Lottery/GetLotteryCnt", (call, answer) -> answer.put("LotteryCnt", call.user().info.getIntValue("LotteryCnt")));
        server.registerUser("Lottery/Start", lottery::start);
        server.registerUser("Lottery/MyList", lottery::myList);
        server.registerUser("Lottery/Announce", (call, answer) -> answer.put("PrizeList", lottery.wins));
        server.registerUser("Lottery/WriteAddress", lottery::writeAddress);
    }

    /** Takes one of the user's draws and lands on a prize; none left, or no prizes, is refused. */
    private void start(ApiServer.Call call, JSONObject answer) {
        int draws = call.user().info.getIntValue("LotteryCnt");
        if (draws <= 0 || prizes.isEmpty()) {
            throw new ApiServer.Refused(ApiServer.CANNOT_DEAL);
        }
        int position = random.nextInt(prizes.size());
        JSONObject prize = prizes.get(position);
        call.user().info.put("LotteryCnt", draws - 1 + (prize.getIntValue("PrizeType") == 1 ? 1 : 0));
        JSONObject win = new JSONObject();
        win.put("PrizeId", prize.getIntValue("PrizeId"));
        win.put("PrizeName", prize.getString("PrizeName"));
        win.put("PrizeType", prize.getIntValue("PrizeType"));
        win.put("Date", (int) (System.currentTimeMillis() / 1000));
        win.put("PrizeStatus", 0);
        win.put("UserId", call.user().id);
        win.put("NickName", call.user().info.getString("Nickname"));
        wins.add(win);
        answer.putAll(prize);
        answer.put("PrizePosition", position);
    }

    /** The user's prizes from StartNum to EndNum (1-based, both included), newest first. */
    private void myList(ApiServer.Call call, JSONObject answer) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject win : wins) {
            if (win.getIntValue("UserId") == call.user().id) {
                mine.add(0, win);
            }
        }
        int from = Math.max(call.json.getIntValue("StartNum"), 1) - 1;
        int to = Math.min(call.json.getIntValue("EndNum"), mine.size());
        answer.put("TotalListNum", mine.size());
        answer.put("PrizeList", from < to ? mine.subList(from, to) : new ArrayList<>());
    }

    /** The delivery address of a prize the user won and has not given one for yet. */
    private void writeAddress(ApiServer.Call call, JSONObject answer) {
        for (JSONObject win : wins) {
            if (win.getIntValue("UserId") == call.user().id && win.getIntValue("PrizeId") == call.json.getIntValue("PrizeId")
                    && win.getIntValue("PrizeStatus") == 0) {
                win.putAll(call.fields());
                win.put("PrizeStatus", 1);
                return;
            }
        }
        throw new ApiServer.Refused(ApiServer.NO_MATCH);
    }
}
