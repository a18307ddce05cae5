/*
 * Holds per-device values as a DBFlow model: an int id, a Bluetooth address, and many single-byte
 * fields for sound, frame, colour, lighting and display settings. The byte fields are public. Many
 * have only a setter, so other code reads them directly as fields. Some accessors use names that
 * differ from the field they touch, such as get_id for deviceId and getSoundLightMode for
 * musicType.
 */
package com.dormetec.Dormetec.bluetooth;

import com.raizlabs.android.dbflow.structure.BaseModel;

//设备记录：蓝牙地址及各项参数
public class DeviceRecord extends BaseModel {

    /**
     * Reached through get_id and set_id rather than under its own name.
     */
    private int deviceId;

    /**
     * Read and written through getBluetooth_address and setBluetooth_address.
     */
    private String bluetoothAddress;

    /**
     * Each byte field is a signed Java byte from -128 to 127; a value above 127 such as 200 is
     * stored as (byte) 200 = -56 and comes back as 200 only when read as -56 & 0xFF.
     */
    public byte volume;
    //帧率
    public byte frame;

    public byte index;

    public byte mode;

    //RGB
    public byte red;
    public byte green;
    public byte blue;
    public byte speed;
    public byte effect;
    public byte brightness;
    public byte level;
    public byte duration;
    public byte delay;
    public byte count;
    public byte offset;
    public byte step;
    public byte width;
    public byte height;
    public byte version;
    public byte gamma;
    public byte contrast;
    public byte saturation;
    public byte tint;

    /**
     * Setters store the value as given, with no range check.
     */
    public void setVolume(byte volume) {
        this.volume = volume;
    }

    /**
     * Green, mode, frame, red and volume are the only bytes in the first group with getters; blue,
     * speed and the rest have setters only.
     */
    public byte getGreen() {
        return green;
    }

    public byte getMode() {
        return mode;
    }

    public byte getFrame() {
        return frame;
    }

    public byte getRed() {
        return red;
    }

    public byte getVolume() {
        return volume;
    }

    public void setSpeed(byte speed) {
        this.speed = speed;
    }

    public void setBrightness(byte brightness) {
        this.brightness = brightness;
    }

    public String getBluetooth_address() {
        return bluetoothAddress;
    }

    public int get_id() {
        return deviceId;
    }

    public void setEffect(byte effect) {
        this.effect = effect;
    }

    public void setGreen(byte green) {
        this.green = green;
    }

    public void setBlue(byte blue) {
        this.blue = blue;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setHeight(byte height) {
        this.height = height;
    }

    public void setWidth(byte width) {
        this.width = width;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public void setDuration(byte duration) {
        this.duration = duration;
    }

    public void setDelay(byte delay) {
        this.delay = delay;
    }

    public void setFrame(byte frame) {
        this.frame = frame;
    }

    public void setCount(byte count) {
        this.count = count;
    }

    public void setBluetooth_address(String bluetooth_address) {
        this.bluetoothAddress = bluetooth_address;
    }

    public void set_id(int _id) {
        this.deviceId = _id;
    }

    public void setOffset(byte offset) {
        this.offset = offset;
    }

    public void setStep(byte step) {
        this.step = step;
    }

    public void setRed(byte red) {
        this.red = red;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public void setGamma(byte gamma) {
        this.gamma = gamma;
    }

    public void setContrast(byte contrast) {
        this.contrast = contrast;
    }

    public void setTint(byte tint) {
        this.tint = tint;
    }

    /**
     * The box-mode reply of old-mode devices, byte by byte (SppProtocol.handleBoxMode): temperature
     * unit, light mode and colour, music type, system brightness, time format and the bytes after.
     */
    public byte tempType;
    public byte lightMode;
    public byte lightR;
    public byte lightG;
    public byte lightB;
    public byte musicType;
    public byte sysLight;
    public byte timeType;
    /**
     * byte16 to byte27 have no accessors here, so other code must use these public fields
     * directly.
     */
    public byte byte16, byte17, byte18, byte19, byte20, byte21, byte22, byte23, byte24, byte25, byte26, byte27;
    /**
     * threeModeType also has no accessors.
     */
    public byte threeModeType;
    public byte colorMode;

    /** The second colour page's colour, and the mix page's top and bottom colours. */
    public byte colorRed, colorGreen, colorBlue;
    public byte topRed, topGreen, topBlue;
    public byte downRed, downGreen, downBlue;

    /**
     * Returns lightMode; the light mode is reached under the name light style.
     */
    public byte getLightStyle() {
        return lightMode;
    }

    public void setLightStyle(byte lightMode) {
        this.lightMode = lightMode;
    }

    /**
     * Returns musicType under the name sound light mode.
     */
    public byte getSoundLightMode() {
        return musicType;
    }

    public void setSoundLightMode(byte musicType) {
        this.musicType = musicType;
    }

    /**
     * Only setters exist for colorMode and for the colour, top and down bytes that follow, so
     * reading any of them goes through the public fields.
     */
    public void setColorMode(byte colorMode) {
        this.colorMode = colorMode;
    }

    public void setColorRed(byte colorRed) {
        this.colorRed = colorRed;
    }

    public void setColorGreen(byte colorGreen) {
        this.colorGreen = colorGreen;
    }

    public void setColorBlue(byte colorBlue) {
        this.colorBlue = colorBlue;
    }

    public void setTopRed(byte topRed) {
        this.topRed = topRed;
    }

    public void setTopGreen(byte topGreen) {
        this.topGreen = topGreen;
    }

    public void setTopBlue(byte topBlue) {
        this.topBlue = topBlue;
    }

    public void setDownRed(byte downRed) {
        this.downRed = downRed;
    }

    public void setDownGreen(byte downGreen) {
        this.downGreen = downGreen;
    }

    public void setDownBlue(byte downBlue) {
        this.downBlue = downBlue;
    }
}
