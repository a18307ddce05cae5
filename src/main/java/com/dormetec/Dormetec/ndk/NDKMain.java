package com.dormetec.Dormetec.ndk;

import com.dormetec.Dormetec.bean.cloud.PixelTextJson;

public class NDKMain {

    public native void movieInit();

    public native void movieReset();

    public native void movieExit();

    public native void movieSetColor(byte[] bs);

    public native byte[] movieEncode(byte[] input);

    public native void mp3Init(int fromMicrophone, int i, int j, int k, int l);

    public native void mp3Close();

    public native int mp3Encode(short[] lbuffer, short[] rbuffer, int samples, byte[] mp3buf);

    public native byte[] PixelEncodePlanet(byte[] input, int paletteLen, int imageSize);

    @Deprecated
    public native byte[] PixelEncodeSixteen(byte[] input, int paletteLen, int imageSize);

    public native byte[] PixelDecodeSixteen(byte[] input, int length);

    public native byte[] PixelDecode64(byte[] input);

    public native byte[] PixelEncode64(byte[] input);

    public native byte[] PixelEncode128(byte[] input);

    public native byte[] pixelEncodeBlueHigh(byte[] input, int frameCount, int speed, int size);

    /** Starts an AAC encoder; returns the number of PCM bytes each encodeAACData call takes. */
    public native int encodeAACInit(int sampleRate, int channels, int bitRate);

    public native byte[] encodeAACData(byte[] pcm, int length);

    public native void encodeAACClose();

    /** Width, height and frame count of a (possibly animated) WebP file. */
    public native int[] getWebpAniInfo(byte[] webp);

    /** Starts decoding the frames of a WebP file; each uncompressWebpOrder call returns the next frame's ARGB pixels. */
    public native void uncompressWebpAniOrderInit(byte[] webp);

    public native int[] uncompressWebpOrder();

    /** Ends frame decoding and returns the frame delay in ms. */
    public native int uncompressWebpOrderFinish();

    public native byte[] variations(byte[] bitmaps, float dst_r, float dst_g, float dst_b);

    public native byte[] picDecodeEleven(byte[] data);

    public native void setAniMaxLen(boolean isUnRunAni);

    /**
     * 颜色量化
     * @param src           一帧的原始RGB像素数组
     * @param pixelLineCount 像素宽
     * @param pixelRowCount  像素高
     */
    public synchronized native byte [] colorDataQuantity(byte [] src, int pixelLineCount, int pixelRowCount);

    public native byte[] pixelEncode(byte[] data, int length, long filesize, boolean isVolumeOn,
                                     boolean isRecTimeOn, PixelTextJson json, int deviceType,
                                     byte[] localData, byte[] voiceData, byte[] textData);

    public native byte[] pixelTextEncode(PixelTextJson json, int deviceType, byte[] localData,
                                         byte[] voiceData, byte[] textData);

    /** As above, for the display type (pixel model x 16) of the high-pixel devices. */
    public native byte[] pixelTextEncode(PixelTextJson json, int color, byte[] unicode16, byte[] noSameUnicode16,
                                         byte[] noSameFontInfo, int displayType);

    public native byte[] pixelTextEncodeEmpty();

    public native byte[] compressByte(byte[] data);

    public native byte[] uncompressBytes(byte[] data);

    public synchronized native byte [] lzoCompress(byte [] data);

    public synchronized native byte [] lzoDeCompress(byte [] data);

    private native int execute(String[] command);

    public NDKMain() {
        System.loadLibrary("ffmpeg");
        System.loadLibrary("timebox");
    }

    public int runCommand(String[] command) {
        return this.execute(command);
    }
}
