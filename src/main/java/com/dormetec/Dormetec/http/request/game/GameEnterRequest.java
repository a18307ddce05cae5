/*
 * Sends one GameId integer on a BaseRequestJson request; it is 0 until setGameId is called.
 */
package com.dormetec.Dormetec.http.request.game;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class GameEnterRequest extends BaseRequestJson {
    @JSONField(name = "GameId")
    private int gameId;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
}
