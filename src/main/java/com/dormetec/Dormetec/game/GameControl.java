/*
 * Sends game enter, exit and play commands to the device over whichever link is active. Each
 * static method returns a cold Observable<Boolean>. Once something subscribes, it moves to an io
 * thread and reads DeviceFunction's WiFi/Bluetooth mode. In WiFi mode it builds a request with a
 * "Game/..." command string and posts it through BaseParams.postMqtt; otherwise it writes a
 * CmdManager byte command through the SppService singleton. Nothing is sent until a caller
 * subscribes, and each new subscription sends the command again.
 */
package com.dormetec.Dormetec.game;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.game.GameEnterRequest;
import com.dormetec.Dormetec.http.request.game.GameExitRequest;
import com.dormetec.Dormetec.http.request.game.GamePlayRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class GameControl {
    public static Observable<Boolean> enterGame(int gameId) {
        // subscribeOn puts the map body, and so the MQTT post or Bluetooth write, on an io thread,
        // so the subscribing thread does not do the send.
        Observable<Boolean> observable = Observable.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        observable = observable.map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean flag) throws Exception {
                // The mode is read when the observable is subscribed, not when enterGame is
                // called, so a mode change in between picks the other branch.
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    GameEnterRequest gameEnterRequest = new GameEnterRequest();
                    gameEnterRequest.setGameId(gameId);
                    gameEnterRequest.setCommand("Game/Enter");
                    BaseParams.postMqtt(gameEnterRequest);
                } else {
                    // The id is narrowed to a byte for the Bluetooth command, so it wraps modulo
                    // 256: 200 becomes -56 and 256 becomes 0, while the WiFi branch keeps the full
                    // int.
                    SppService.getInstance().writeAsync(CmdManager.getGameSwitchCmd(true, (byte) gameId));
                }
                // The emitted value is always the true from just(true); it does not report whether
                // the send worked.
                return flag;
            }
        });
        return observable;
    }

    public static Observable<Boolean> exitGame() {
        Observable<Boolean> observable = Observable.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        observable = observable.map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean flag) throws Exception {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    GameExitRequest gameExitRequest = new GameExitRequest();
                    gameExitRequest.setCommand("Game/Exit");
                    BaseParams.postMqtt(gameExitRequest);
                } else {
                    // Exit reuses the same switch command as enter, with false and a game byte of
                    // 0.
                    SppService.getInstance().writeAsync(CmdManager.getGameSwitchCmd(false, (byte) 0));
                }
                return flag;
            }
        });

        return observable;
    }

    public static Observable<Boolean> playGame() {
        Observable<Boolean> observable = Observable.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        observable = observable.map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean flag) throws Exception {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    GamePlayRequest gamePlayRequest = new GamePlayRequest();
                    gamePlayRequest.setCommand("Game/Play");
                    BaseParams.postMqtt(gamePlayRequest);
                } else {
                    SppService.getInstance().writeAsync(CmdManager.getGamePlayCmd());
                }
                return flag;
            }
        });
        return observable;
    }
}
