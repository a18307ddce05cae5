/*
 * Builds an SPP command of type SPP_SET_APP_BR_PASSWORD with a one-byte payload and queues it on
 * the shared SppService with an asynchronous write.
 */
package com.dormetec.Dormetec.model;

import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.SppProtocol;
import com.dormetec.Dormetec.bluetooth.SppService;

public class AppPasswordSender
{
    public static void sendAppPassword()
    {
        byte[] data = new byte[] {
                2
        };
        byte[] command = SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_SET_APP_BR_PASSWORD, data);
        SppService.getInstance().writeAsync(command);
    }
}
