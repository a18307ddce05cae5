/*
 * Stand-in for libffmpeg, the media library that ndk/NDKMain loads (the first commit does not have it): the native
 * methods of NDKMain for sound, animated pictures and video that the Java code calls, each a JNI function.
 * - execute: the ffmpeg command line is not rebuilt; it runs nothing and answers 1 (failure), so that its callers
 *   (FfmpegVideoEncoder) take their error path.
 * - mp3Init/mp3Encode/mp3Close: MP3 through LAME (libmp3lame).
 * - encodeAACInit/encodeAACData/encodeAACClose: AAC with ADTS headers through the VisualOn encoder (libvo-aacenc);
 *   init answers the PCM bytes one call takes (1024 samples a channel), a shorter last piece is padded with silence.
 * - getWebpAniInfo, uncompressWebpAniOrderInit/uncompressWebpOrder/uncompressWebpOrderFinish: (animated) WebP
 *   through libwebp's demuxer and animation decoder; a frame comes back as ARGB ints, the finish call answers the
 *   mean frame delay in ms.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <lame/lame.h>
#include <vo-aacenc/voAAC.h>
#include <vo-aacenc/cmnMemory.h>
#include <webp/demux.h>

#define NDK(name) Java_com_dormetec_Dormetec_ndk_NDKMain_##name

JNIEXPORT jint JNICALL NDK(execute)(JNIEnv *env, jobject self, jobjectArray command) {
    return 1;
}

static lame_global_flags *lame;

JNIEXPORT void JNICALL NDK(mp3Init)(JNIEnv *env, jobject self, jint inRate, jint channels, jint outRate, jint kbps,
                                    jint quality) {
    if (lame) lame_close(lame);
    lame = lame_init();
    lame_set_in_samplerate(lame, inRate);
    lame_set_num_channels(lame, channels);
    lame_set_out_samplerate(lame, outRate);
    lame_set_brate(lame, kbps);
    lame_set_quality(lame, quality);
    lame_init_params(lame);
}

JNIEXPORT jint JNICALL NDK(mp3Encode)(JNIEnv *env, jobject self, jshortArray left, jshortArray right, jint samples,
                                      jbyteArray mp3) {
    if (!lame) return -1;
    jshort *l = (*env)->GetShortArrayElements(env, left, NULL);
    jshort *r = (*env)->GetShortArrayElements(env, right, NULL);
    jsize size = (*env)->GetArrayLength(env, mp3);
    unsigned char *out = malloc(size);
    int n = lame_encode_buffer(lame, l, r, samples, out, size);
    if (n > 0) (*env)->SetByteArrayRegion(env, mp3, 0, n, (jbyte *) out);
    free(out);
    (*env)->ReleaseShortArrayElements(env, left, l, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, right, r, JNI_ABORT);
    return n;
}

JNIEXPORT void JNICALL NDK(mp3Close)(JNIEnv *env, jobject self) {
    if (lame) lame_close(lame);
    lame = NULL;
}

static VO_AUDIO_CODECAPI aac;
static VO_HANDLE aacHandle;
static VO_MEM_OPERATOR aacMemory;
static int aacFrameBytes;

JNIEXPORT jint JNICALL NDK(encodeAACInit)(JNIEnv *env, jobject self, jint sampleRate, jint channels, jint bitRate) {
    VO_CODEC_INIT_USERDATA user = {0};
    AACENC_PARAM param = {0};
    if (aacHandle) aac.Uninit(aacHandle);
    aacHandle = NULL;
    voGetAACEncAPI(&aac);
    aacMemory.Alloc = cmnMemAlloc;
    aacMemory.Copy = cmnMemCopy;
    aacMemory.Free = cmnMemFree;
    aacMemory.Set = cmnMemSet;
    aacMemory.Check = cmnMemCheck;
    user.memflag = VO_IMF_USERMEMOPERATOR;
    user.memData = &aacMemory;
    if (aac.Init(&aacHandle, VO_AUDIO_CodingAAC, &user) != VO_ERR_NONE) return -1;
    param.sampleRate = sampleRate;
    param.bitRate = bitRate;
    param.nChannels = channels;
    param.adtsUsed = 1;
    if (aac.SetParam(aacHandle, VO_PID_AAC_ENCPARAM, &param) != VO_ERR_NONE) return -1;
    aacFrameBytes = 1024 * channels * 2;
    return aacFrameBytes;
}

JNIEXPORT jbyteArray JNICALL NDK(encodeAACData)(JNIEnv *env, jobject self, jbyteArray pcm, jint length) {
    if (!aacHandle || length <= 0) return NULL;
    unsigned char *in = calloc(1, length < aacFrameBytes ? aacFrameBytes : length);
    unsigned char out[8192];
    unsigned char *all = NULL;
    int total = 0;
    (*env)->GetByteArrayRegion(env, pcm, 0, length, (jbyte *) in);
    VO_CODECBUFFER input = {0};
    input.Buffer = in;
    input.Length = length < aacFrameBytes ? aacFrameBytes : length;
    aac.SetInputData(aacHandle, &input);
    for (;;) {
        VO_CODECBUFFER output = {0};
        VO_AUDIO_OUTPUTINFO info = {0};
        output.Buffer = out;
        output.Length = sizeof(out);
        if (aac.GetOutputData(aacHandle, &output, &info) != VO_ERR_NONE) break;
        all = realloc(all, total + output.Length);
        memcpy(all + total, out, output.Length);
        total += output.Length;
    }
    jbyteArray result = (*env)->NewByteArray(env, total);
    (*env)->SetByteArrayRegion(env, result, 0, total, (jbyte *) all);
    free(all);
    free(in);
    return result;
}

JNIEXPORT void JNICALL NDK(encodeAACClose)(JNIEnv *env, jobject self) {
    if (aacHandle) aac.Uninit(aacHandle);
    aacHandle = NULL;
}

static WebPAnimDecoder *webp;
static unsigned char *webpBytes;
static int webpFrames, webpLastTime;

/** The decoder of a copy of the bytes (the decoder keeps pointing at them). */
static WebPAnimDecoder *openWebp(JNIEnv *env, jbyteArray bytes, unsigned char **copy) {
    jsize n = (*env)->GetArrayLength(env, bytes);
    WebPData data;
    WebPAnimDecoderOptions options;
    *copy = malloc(n);
    (*env)->GetByteArrayRegion(env, bytes, 0, n, (jbyte *) *copy);
    data.bytes = *copy;
    data.size = n;
    WebPAnimDecoderOptionsInit(&options);
    options.color_mode = MODE_BGRA; /* B, G, R, A in memory: one little-endian ARGB int */
    return WebPAnimDecoderNew(&data, &options);
}

JNIEXPORT jintArray JNICALL NDK(getWebpAniInfo)(JNIEnv *env, jobject self, jbyteArray bytes) {
    unsigned char *copy;
    WebPAnimInfo info;
    WebPAnimDecoder *decoder = openWebp(env, bytes, &copy);
    jint answer[3] = {0, 0, 0};
    if (decoder && WebPAnimDecoderGetInfo(decoder, &info)) {
        answer[0] = info.canvas_width;
        answer[1] = info.canvas_height;
        answer[2] = info.frame_count;
    }
    WebPAnimDecoderDelete(decoder);
    free(copy);
    jintArray result = (*env)->NewIntArray(env, 3);
    (*env)->SetIntArrayRegion(env, result, 0, 3, answer);
    return result;
}

JNIEXPORT void JNICALL NDK(uncompressWebpAniOrderInit)(JNIEnv *env, jobject self, jbyteArray bytes) {
    WebPAnimDecoderDelete(webp);
    free(webpBytes);
    webp = openWebp(env, bytes, &webpBytes);
    webpFrames = webpLastTime = 0;
}

JNIEXPORT jintArray JNICALL NDK(uncompressWebpOrder)(JNIEnv *env, jobject self) {
    WebPAnimInfo info;
    uint8_t *pixels;
    int time;
    if (!webp || !WebPAnimDecoderGetInfo(webp, &info) || !WebPAnimDecoderGetNext(webp, &pixels, &time)) return NULL;
    webpFrames++;
    webpLastTime = time;
    jsize n = info.canvas_width * info.canvas_height;
    jintArray result = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, result, 0, n, (jint *) pixels);
    return result;
}

JNIEXPORT jint JNICALL NDK(uncompressWebpOrderFinish)(JNIEnv *env, jobject self) {
    int delay = webpFrames ? webpLastTime / webpFrames : 0;
    WebPAnimDecoderDelete(webp);
    free(webpBytes);
    webp = NULL;
    webpBytes = NULL;
    return delay;
}
