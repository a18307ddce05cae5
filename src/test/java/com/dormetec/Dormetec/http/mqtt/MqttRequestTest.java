package com.dormetec.Dormetec.http.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.system.SysSetBrightnessRequest;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Wi-Fi device link: the app's own broker carries a command to the device's topic. */
@RunWith(RobolectricTestRunner.class)
public class MqttRequestTest {
    @Test
    public void publishedCommandReachesTheDevice() throws Exception {
        DeviceFunction.DeviceTypeEnum.setDeviceMode(DeviceFunction.DeviceTypeEnum.Pixoo64Wifi);
        MqttRequest mqtt = MqttRequest.getInstance();
        mqtt.startServer();
        MqttClient device = new MqttClient(com.dormetec.Dormetec.AppTestSupport.brokerUrl(), "deviceTest", new MemoryPersistence());
        try {
            BlockingQueue<byte[]> received = new ArrayBlockingQueue<>(100);
            // Moquette 0.17 may take a SUBSCRIBE sent at once after its CONNACK for one on a closed
            // connection and drop the client (about 1 connect in 300 here, on busy cores): the device connects again.
            for (int tries = 1; ; tries++) {
                try {
                    device.connect();
                    device.subscribe("DormetecApp", (topic, message) -> received.offer(message.getPayload()));
                    break;
                } catch (MqttException dropped) {
                    if (tries == 3) {
                        throw dropped;
                    }
                }
            }
            BaseRequestJson.setToken(1234);
            SysSetBrightnessRequest request = new SysSetBrightnessRequest();
            request.setCommand("Sys/SetBrightness");
            request.setBrightness(55);
            // The app's client connects in the background after the broker starts: send until it is up.
            byte[] payload = null;
            for (int i = 0; i < 40 && payload == null; i++) {
                BaseParams.postMqtt(request);
                payload = received.poll(250, TimeUnit.MILLISECONDS);
            }
            assertNotNull(payload);
            JSONObject sent = JSON.parseObject(new String(payload, StandardCharsets.UTF_8));
            assertEquals("Sys/SetBrightness", sent.getString("Command"));
            assertEquals(55, sent.getIntValue("Brightness"));
            assertEquals(1234, sent.getIntValue("Token"));
        } finally {
            if (device.isConnected()) {
                device.disconnect();
            }
            device.close();
            mqtt.stopServer();
        }
    }
}
