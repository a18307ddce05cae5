/*
 * Builds a one-byte SPP command and hands it to the Bluetooth manager to send, but only when the
 * Bluetooth mode is not the old mode.
 */
package com.dormetec.Dormetec.view.fragment.more.device.model;

import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.SppProtocol;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

public class DeviceInfoModel {


    public static void setAppBrPassword() {
        if (DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.OldMode)
            return;

        // The payload is one fixed byte. It goes to encodeCommand with the command type, and that
        // result is passed unchanged to sendCommand. No reply is read here.
        byte[] payload = new byte[1];
        payload[0] = 2;

        byte[] packet = SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_SET_APP_BR_PASSWORD, payload);
        BluetoothManager3.getInstance().sendCommand(packet);
    }


}
