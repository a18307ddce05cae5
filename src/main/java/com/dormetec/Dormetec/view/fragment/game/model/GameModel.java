/*
 * Builds Observables that send one game command each, but only when something subscribes to them.
 * The transport choice happens inside map, so the device mode is read at subscription time on an
 * io-scheduler thread, not when the method is called. Each Observable then emits the single value
 * true. resetGameMode is the exception: it sends the Bluetooth exit frame at once, on the calling
 * thread. The vertical game screen uses these calls to enter a game on page changes, to play on
 * button presses and to exit on detach.
 */
package com.dormetec.Dormetec.view.fragment.game.model;

import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.game.GameEnterRequest;
import com.dormetec.Dormetec.http.request.game.GameExitRequest;
import com.dormetec.Dormetec.http.request.game.GamePlayRequest;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import io.reactivex.Observable;

import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

/**
 * Sends game commands to the device: over MQTT when it runs in Wi-Fi mode, otherwise over
 * Bluetooth. The send runs inside the callback of the returned Observable, and every shown caller calls
 * Q() on it.
 */
public class GameModel {

    /**
     * This sends the same Bluetooth frame that exitGame sends in Bluetooth mode, but synchronously
     * and with no MQTT path.
     */
    public static void resetGameMode() {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getGameCmd(false,(byte) 0));
    }

    /**
     * gameId goes into the MQTT request unchanged, but it is cast to a byte for Bluetooth, so
     * values above 255 wrap; for example, 300 is sent as 44.
     */
    public static Observable enterGame(int gameId){
        // Nothing is sent until a subscriber arrives, so a caller that drops the Observable
        // without subscribing sends no command.
        return Observable.just(true)
                .subscribeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean result) {
                        // Wi-Fi devices get the command over MQTT, the others over Bluetooth
                        if(DeviceFunction.WifiBlueArchEnum.getMode()==DeviceFunction.WifiBlueArchEnum.WifiArchMode){
                            GameEnterRequest request=new GameEnterRequest();
                            request.setGameId(gameId);
                            request.setCommand("Game/Enter");
                            BaseParams.postMqtt(request);
                        }else{
                            BluetoothManager3.getInstance().sendCommand(CmdManager.getGameCmd(true,(byte)gameId));
                        }
                        return result;
                    }
                });
    }

    public static Observable exitGame(){
        return Observable.just(true)
                .subscribeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean result) {
                        if(DeviceFunction.WifiBlueArchEnum.getMode()==DeviceFunction.WifiBlueArchEnum.WifiArchMode){
                            // The exit request carries only its command string, while the
                            // Bluetooth path reuses the game frame with the flag false and id 0.
                            BaseRequestJson request=new GameExitRequest();
                            request.setCommand("Game/Exit");
                            BaseParams.postMqtt(request);
                        }else{
                            BluetoothManager3.getInstance().sendCommand(CmdManager.getGameCmd(false,(byte)0));
                        }
                        return result;
                    }
                });
    }


    public static Observable playGame(){
        return Observable.just(true)
                .subscribeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean result) {
                        if(DeviceFunction.WifiBlueArchEnum.getMode()==DeviceFunction.WifiBlueArchEnum.WifiArchMode){
                            BaseRequestJson request=new GamePlayRequest();
                            request.setCommand("Game/Play");
                            BaseParams.postMqtt(request);
                        }else{
                            // The play frame takes no game id, unlike the enter frame.
                            BluetoothManager3.getInstance().sendCommand(CmdManager.getGamePlayCmd());
                        }
                        return result;
                    }
                });
    }

}
