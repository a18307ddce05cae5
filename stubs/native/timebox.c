/*
 * Stand-in for libtimebox, the app's own codec library that ndk/NDKMain loads (the first commit does not have it):
 * the device's pixel, text and movie encodings, LZO, colour quantizing and the voice effect, a JNI function for each
 * native method of NDKMain that the Java code calls. No caller reads the device's own layouts, so the encodings
 * below are this file's plainest forms, worked out from what the callers hand in and read back; each decode reads
 * what its encode wrote. All numbers are little-endian.
 * - picture (PixelEncode64, PixelEncode128, each frame of the others): u16 colour count n, n RGB colours, u32 pixel
 *   count, then one colour index a pixel; n is 0 when a frame has more than 256 colours, and its RGB pixels follow.
 *   PixelDecode64 reads one back into RGB bytes (CloudDataDecodeModel, type 26).
 * - device picture (pixelEncode, PixelEncodeSixteen): 0xAA, u32 length of the whole, u16 frames, u16 speed, u8 flags
 *   (1 simple mode, 2 inverted light), a picture a frame, u32 text length, the text. The callers join several
 *   (a play list); PixelDecodeSixteen reads them all back into the frames' RGB bytes, as a device sends them back.
 * - text (pixelTextEncode, pixelTextEncodeEmpty, and inside a device picture): the PixelTextJson's startX, startY,
 *   frameWidth, frameHeight and speed (u16 each), textEffect, picEffect, font, size (u8 each), the colour (R, G, B),
 *   the display type (u8, 0 in the five-argument form), then the text's UTF-16, its distinct characters' UTF-16 and
 *   their font bitmaps, each headed by its u32 length. The empty text is that with all fields 0.
 * - high-pixel Bluetooth (pixelEncodeBlueHigh): u16 frames, u16 speed, u16 width in pixels, a picture a frame.
 * - planet (PixelEncodePlanet): u8 frames, u16 speed, then the frames' lights as given (28 RGB each).
 * - movie (movieInit, movieSetColor, movieEncode, movieReset, movieExit): each pixel becomes the index of the nearest
 *   colour of the table that movieSetColor gave (256 greys until then). The first frame after init or reset is
 *   whole: 0, u16 pixel count, an index a pixel; later ones are only what changed: 1, u16 count, then u16 position
 *   and u8 index each; a whole frame again where that is shorter.
 * - lzoCompress/lzoDeCompress: LZO1X-1 of liblzo2, headed by the u32 original length (the decompressor needs it and
 *   no caller passes it).
 * - colorDataQuantity(rgb, length, colours): median cut to at most that many colours, same size out.
 * - variations(pcm, a, b, c): 16-bit mono PCM. The callers name the three numbers differently (bass/mid/treble,
 *   pitch/tempo/timbre); the voice page's presets and offsets (tempo, pitch, rate; bar position - 25) read them as a
 *   tempo change in %, a pitch change in semitones and a rate change in %, as done here: resampling and windowed
 *   overlap-add. All three 0 gives the sound back unchanged.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>
#include <lzo/lzo1x.h>

#define NDK(name) Java_com_dormetec_Dormetec_ndk_NDKMain_##name

typedef struct { unsigned char *b; int n, cap; } Buf;

static void put(Buf *o, const void *p, int n) {
    if (o->n + n > o->cap) {
        o->cap = (o->n + n) * 2 + 64;
        o->b = realloc(o->b, o->cap);
    }
    if (p) memcpy(o->b + o->n, p, n); else memset(o->b + o->n, 0, n);
    o->n += n;
}

static void putN(Buf *o, unsigned v, int bytes) {
    for (int i = 0; i < bytes; i++) {
        unsigned char c = v >> (8 * i);
        put(o, &c, 1);
    }
}

static unsigned getN(const unsigned char *p, int bytes) {
    unsigned v = 0;
    for (int i = 0; i < bytes; i++) v |= (unsigned) p[i] << (8 * i);
    return v;
}

/** A copy of a Java byte array (NULL for null) and its length. */
static unsigned char *bytesOf(JNIEnv *env, jbyteArray a, int *n) {
    *n = a ? (*env)->GetArrayLength(env, a) : 0;
    if (!a) return NULL;
    unsigned char *p = malloc(*n + 1);
    (*env)->GetByteArrayRegion(env, a, 0, *n, (jbyte *) p);
    return p;
}

/** The buffer as a Java byte array; frees it. */
static jbyteArray toJava(JNIEnv *env, Buf *o) {
    jbyteArray a = (*env)->NewByteArray(env, o->n);
    (*env)->SetByteArrayRegion(env, a, 0, o->n, (jbyte *) o->b);
    free(o->b);
    return a;
}

static void putPicture(Buf *o, const unsigned char *rgb, int pixels) {
    unsigned palette[256];
    int n = 0, last = 0;
    unsigned char *index = malloc(pixels + 1);
    for (int i = 0; i < pixels && n <= 256; i++) {
        unsigned c = rgb[i * 3] << 16 | rgb[i * 3 + 1] << 8 | rgb[i * 3 + 2];
        if (n == 0 || palette[last] != c) {
            for (last = 0; last < n && palette[last] != c; last++);
            if (last == n && n++ < 256) palette[last] = c;
        }
        index[i] = last;
    }
    if (n > 256) {
        putN(o, 0, 2);
        putN(o, pixels, 4);
        put(o, rgb, pixels * 3);
    } else {
        putN(o, n, 2);
        for (int i = 0; i < n; i++) putN(o, palette[i] >> 16 | (palette[i] & 0xFF00) | (palette[i] & 0xFF) << 16, 3);
        putN(o, pixels, 4);
        put(o, index, pixels);
    }
    free(index);
}

/** Reads one picture at *pos into out's RGB bytes; 0 when it does not fit. */
static int getPicture(const unsigned char *in, int len, int *pos, Buf *out) {
    int p = *pos;
    if (p + 2 > len) return 0;
    int n = getN(in + p, 2);
    p += 2;
    if (p + n * 3 + 4 > len) return 0;
    const unsigned char *palette = in + p;
    p += n * 3;
    int pixels = getN(in + p, 4);
    p += 4;
    if (pixels < 0 || (long) p + (long) pixels * (n ? 1 : 3) > len) return 0;
    if (n == 0) {
        put(out, in + p, pixels * 3);
        p += pixels * 3;
    } else {
        for (int i = 0; i < pixels; i++, p++) put(out, palette + (in[p] < n ? in[p] : 0) * 3, 3);
    }
    *pos = p;
    return 1;
}

static int intField(JNIEnv *env, jobject o, const char *name) {
    if (!o) return 0;
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I");
    if (!f) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    return (*env)->GetIntField(env, o, f);
}

static void putArray(JNIEnv *env, Buf *o, jbyteArray a) {
    int n;
    unsigned char *p = bytesOf(env, a, &n);
    putN(o, n, 4);
    put(o, p, n);
    free(p);
}

static void putText(JNIEnv *env, Buf *o, jobject json, int color, jbyteArray unicode, jbyteArray distinct,
                    jbyteArray font, int displayType) {
    static const char *shorts[] = {"startX", "startY", "frameWidth", "frameHeight", "speed"};
    static const char *bytes[] = {"textEffect", "picEffect", "font", "size"};
    for (int i = 0; i < 5; i++) putN(o, intField(env, json, shorts[i]), 2);
    for (int i = 0; i < 4; i++) putN(o, intField(env, json, bytes[i]), 1);
    putN(o, color >> 16 & 0xFF, 1);
    putN(o, color >> 8 & 0xFF, 1);
    putN(o, color & 0xFF, 1);
    putN(o, displayType, 1);
    putArray(env, o, unicode);
    putArray(env, o, distinct);
    putArray(env, o, font);
}

static jbyteArray devicePicture(JNIEnv *env, jbyteArray data, int frames, int speed, int flags, jobject json,
                                int color, jbyteArray unicode, jbyteArray distinct, jbyteArray font) {
    int len;
    unsigned char *rgb = bytesOf(env, data, &len);
    Buf o = {0}, text = {0};
    if (frames < 1) frames = 1;
    int frameBytes = len / frames / 3 * 3;
    putN(&o, 0xAA, 1);
    putN(&o, 0, 4);
    putN(&o, frames, 2);
    putN(&o, speed, 2);
    putN(&o, flags, 1);
    for (int i = 0; i < frames; i++) putPicture(&o, rgb + i * frameBytes, frameBytes / 3);
    if (json) putText(env, &text, json, color, unicode, distinct, font, 0);
    putN(&o, text.n, 4);
    put(&o, text.b, text.n);
    free(text.b);
    free(rgb);
    for (int i = 0; i < 4; i++) o.b[1 + i] = o.n >> (8 * i);
    return toJava(env, &o);
}

JNIEXPORT jbyteArray JNICALL NDK(pixelEncode)(JNIEnv *env, jobject self, jbyteArray data, jint frames, jlong speed,
                                              jboolean simple, jboolean invert, jobject json, jint color,
                                              jbyteArray unicode, jbyteArray distinct, jbyteArray font) {
    return devicePicture(env, data, frames, (int) speed, (simple ? 1 : 0) | (invert ? 2 : 0), json, color, unicode,
                         distinct, font);
}

JNIEXPORT jbyteArray JNICALL NDK(PixelEncodeSixteen)(JNIEnv *env, jobject self, jbyteArray data, jint frames,
                                                     jint speed) {
    return devicePicture(env, data, frames, speed, 0, NULL, 0, NULL, NULL, NULL);
}

JNIEXPORT jbyteArray JNICALL NDK(PixelDecodeSixteen)(JNIEnv *env, jobject self, jbyteArray data, jint length) {
    int len;
    unsigned char *in = bytesOf(env, data, &len);
    Buf out = {0};
    int pos = 0, ok = 1;
    if (length < len) len = length;
    while (ok && pos + 10 <= len && in[pos] == 0xAA) {
        int end = pos + getN(in + pos + 1, 4), frames = getN(in + pos + 5, 2);
        pos += 10;
        for (int i = 0; ok && i < frames; i++) ok = getPicture(in, len, &pos, &out);
        if (end <= pos || end > len) break;
        pos = end;
    }
    free(in);
    if (!ok || out.n == 0) {
        free(out.b);
        return NULL;
    }
    return toJava(env, &out);
}

static jbyteArray onePicture(JNIEnv *env, jbyteArray data) {
    int len;
    unsigned char *rgb = bytesOf(env, data, &len);
    Buf o = {0};
    putPicture(&o, rgb, len / 3);
    free(rgb);
    return toJava(env, &o);
}

JNIEXPORT jbyteArray JNICALL NDK(PixelEncode64)(JNIEnv *env, jobject self, jbyteArray data) {
    return onePicture(env, data);
}

JNIEXPORT jbyteArray JNICALL NDK(PixelEncode128)(JNIEnv *env, jobject self, jbyteArray data) {
    return onePicture(env, data);
}

JNIEXPORT jbyteArray JNICALL NDK(PixelDecode64)(JNIEnv *env, jobject self, jbyteArray data) {
    int len, pos = 0;
    unsigned char *in = bytesOf(env, data, &len);
    Buf out = {0};
    int ok = getPicture(in, len, &pos, &out);
    free(in);
    if (!ok) {
        free(out.b);
        return NULL;
    }
    return toJava(env, &out);
}

JNIEXPORT jbyteArray JNICALL NDK(pixelEncodeBlueHigh)(JNIEnv *env, jobject self, jbyteArray data, jint frames,
                                                      jint speed, jint size) {
    int len;
    unsigned char *rgb = bytesOf(env, data, &len);
    Buf o = {0};
    if (frames < 1) frames = 1;
    int frameBytes = len / frames / 3 * 3;
    putN(&o, frames, 2);
    putN(&o, speed, 2);
    putN(&o, size, 2);
    for (int i = 0; i < frames; i++) putPicture(&o, rgb + i * frameBytes, frameBytes / 3);
    free(rgb);
    return toJava(env, &o);
}

JNIEXPORT jbyteArray JNICALL NDK(PixelEncodePlanet)(JNIEnv *env, jobject self, jbyteArray data, jint frames,
                                                    jint speed) {
    int len;
    unsigned char *lights = bytesOf(env, data, &len);
    Buf o = {0};
    putN(&o, frames, 1);
    putN(&o, speed, 2);
    put(&o, lights, len);
    free(lights);
    return toJava(env, &o);
}

JNIEXPORT jbyteArray JNICALL
Java_com_dormetec_Dormetec_ndk_NDKMain_pixelTextEncode__Lcom_dormetec_Dormetec_bean_cloud_PixelTextJson_2I_3B_3B_3B(
        JNIEnv *env, jobject self, jobject json, jint color, jbyteArray unicode, jbyteArray distinct, jbyteArray font) {
    Buf o = {0};
    putText(env, &o, json, color, unicode, distinct, font, 0);
    return toJava(env, &o);
}

JNIEXPORT jbyteArray JNICALL
Java_com_dormetec_Dormetec_ndk_NDKMain_pixelTextEncode__Lcom_dormetec_Dormetec_bean_cloud_PixelTextJson_2I_3B_3B_3BI(
        JNIEnv *env, jobject self, jobject json, jint color, jbyteArray unicode, jbyteArray distinct, jbyteArray font,
        jint displayType) {
    Buf o = {0};
    putText(env, &o, json, color, unicode, distinct, font, displayType);
    return toJava(env, &o);
}

JNIEXPORT jbyteArray JNICALL NDK(pixelTextEncodeEmpty)(JNIEnv *env, jobject self) {
    Buf o = {0};
    putText(env, &o, NULL, 0, NULL, NULL, NULL, 0);
    return toJava(env, &o);
}

static unsigned char moviePalette[256 * 3];
static int movieColors;
static unsigned char *moviePrevious;
static int moviePixels;

JNIEXPORT void JNICALL NDK(movieInit)(JNIEnv *env, jobject self) {
    for (int i = 0; i < 256 * 3; i++) moviePalette[i] = i / 3;
    movieColors = 256;
    free(moviePrevious);
    moviePrevious = NULL;
}

JNIEXPORT void JNICALL NDK(movieReset)(JNIEnv *env, jobject self) {
    free(moviePrevious);
    moviePrevious = NULL;
}

JNIEXPORT void JNICALL NDK(movieExit)(JNIEnv *env, jobject self) {
    free(moviePrevious);
    moviePrevious = NULL;
}

JNIEXPORT void JNICALL NDK(movieSetColor)(JNIEnv *env, jobject self, jbyteArray rgb) {
    int n = (*env)->GetArrayLength(env, rgb) / 3;
    movieColors = n > 256 ? 256 : n;
    (*env)->GetByteArrayRegion(env, rgb, 0, movieColors * 3, (jbyte *) moviePalette);
}

JNIEXPORT jbyteArray JNICALL NDK(movieEncode)(JNIEnv *env, jobject self, jbyteArray data) {
    int len;
    unsigned char *rgb = bytesOf(env, data, &len);
    int pixels = len / 3, changed = 0, best = 0;
    unsigned char *index = malloc(pixels + 1);
    for (int i = 0; i < pixels; i++) {
        const unsigned char *c = rgb + i * 3;
        if (i == 0 || memcmp(c, c - 3, 3) != 0) {
            long bestDistance = -1;
            for (int k = 0; k < movieColors; k++) {
                long dr = c[0] - moviePalette[k * 3], dg = c[1] - moviePalette[k * 3 + 1], db = c[2] - moviePalette[k * 3 + 2];
                long d = dr * dr + dg * dg + db * db;
                if (bestDistance < 0 || d < bestDistance) bestDistance = d, best = k;
            }
        }
        index[i] = best;
        if (moviePrevious && moviePixels == pixels && moviePrevious[i] != index[i]) changed++;
    }
    Buf o = {0};
    if (moviePrevious && moviePixels == pixels && 3 + changed * 3 < 3 + pixels) {
        putN(&o, 1, 1);
        putN(&o, changed, 2);
        for (int i = 0; i < pixels; i++) {
            if (moviePrevious[i] != index[i]) {
                putN(&o, i, 2);
                putN(&o, index[i], 1);
            }
        }
    } else {
        putN(&o, 0, 1);
        putN(&o, pixels, 2);
        put(&o, index, pixels);
    }
    free(moviePrevious);
    moviePrevious = index;
    moviePixels = pixels;
    free(rgb);
    return toJava(env, &o);
}

JNIEXPORT jbyteArray JNICALL NDK(lzoCompress)(JNIEnv *env, jobject self, jbyteArray data) {
    static char work[LZO1X_1_MEM_COMPRESS];
    int len;
    unsigned char *in = bytesOf(env, data, &len);
    lzo_uint outLen = len + len / 16 + 64 + 3;
    Buf o = {0};
    lzo_init();
    putN(&o, len, 4);
    put(&o, NULL, outLen);
    lzo1x_1_compress(in, len, o.b + 4, &outLen, work);
    o.n = 4 + outLen;
    free(in);
    return toJava(env, &o);
}

JNIEXPORT jbyteArray JNICALL NDK(lzoDeCompress)(JNIEnv *env, jobject self, jbyteArray data) {
    int len;
    unsigned char *in = bytesOf(env, data, &len);
    if (len < 4) {
        free(in);
        return NULL;
    }
    lzo_uint outLen = getN(in, 4);
    Buf o = {0};
    put(&o, NULL, outLen);
    lzo_init();
    int status = lzo1x_decompress_safe(in + 4, len - 4, o.b, &outLen, NULL);
    free(in);
    if (status != LZO_E_OK) {
        free(o.b);
        return NULL;
    }
    o.n = outLen;
    return toJava(env, &o);
}

typedef struct { unsigned color, count, result; } Entry;

static int sortChannel;

static int byChannel(const void *a, const void *b) {
    int x = ((const Entry *) a)->color >> sortChannel & 0xFF, y = ((const Entry *) b)->color >> sortChannel & 0xFF;
    return x - y;
}

/** The slot of colour c in an open-addressed table of size mask + 1 (a free slot holds count 0). */
static Entry *slot(Entry *table, unsigned mask, unsigned c) {
    unsigned h = (c * 2654435761u) & mask;
    while (table[h].count && table[h].color != c) h = (h + 1) & mask;
    return table + h;
}

JNIEXPORT jbyteArray JNICALL NDK(colorDataQuantity)(JNIEnv *env, jobject self, jbyteArray data, jint length,
                                                    jint maxColors) {
    int len;
    unsigned char *rgb = bytesOf(env, data, &len);
    int pixels = len / 3, n = 0;
    unsigned mask = 1;
    while (mask < (unsigned) pixels * 2 + 2) mask <<= 1;
    mask--;
    Entry *table = calloc(mask + 1, sizeof(Entry)), *colors = malloc((pixels + 1) * sizeof(Entry));
    for (int i = 0; i < pixels; i++) {
        Entry *e = slot(table, mask, rgb[i * 3] << 16 | rgb[i * 3 + 1] << 8 | rgb[i * 3 + 2]);
        e->color = rgb[i * 3] << 16 | rgb[i * 3 + 1] << 8 | rgb[i * 3 + 2];
        e->count++;
    }
    for (unsigned h = 0; h <= mask; h++) if (table[h].count) colors[n++] = table[h];
    if (maxColors < 1) maxColors = 1;
    if (n > maxColors) {
        /* median cut: boxes are ranges of colors; split the widest box at its median until there are enough */
        int *start = malloc((maxColors + 1) * sizeof(int)), boxes = 1;
        start[0] = 0;
        start[1] = n;
        while (boxes < maxColors) {
            int widest = -1, range = 0, channel = 0;
            for (int b = 0; b < boxes; b++) {
                for (int s = 0; s < 24; s += 8) {
                    int lo = 255, hi = 0;
                    for (int i = start[b]; i < start[b + 1]; i++) {
                        int v = colors[i].color >> s & 0xFF;
                        if (v < lo) lo = v;
                        if (v > hi) hi = v;
                    }
                    if (start[b + 1] - start[b] > 1 && hi - lo >= range) widest = b, range = hi - lo, channel = s;
                }
            }
            if (widest < 0) break;
            sortChannel = channel;
            qsort(colors + start[widest], start[widest + 1] - start[widest], sizeof(Entry), byChannel);
            long total = 0, half = 0;
            for (int i = start[widest]; i < start[widest + 1]; i++) total += colors[i].count;
            int cut = start[widest] + 1;
            for (int i = start[widest]; i < start[widest + 1] - 1; i++) {
                half += colors[i].count;
                cut = i + 1;
                if (half * 2 >= total) break;
            }
            memmove(start + widest + 2, start + widest + 1, (boxes - widest) * sizeof(int));
            start[widest + 1] = cut;
            boxes++;
        }
        for (int b = 0; b < boxes; b++) {
            double r = 0, g = 0, bl = 0, w = 0;
            for (int i = start[b]; i < start[b + 1]; i++) {
                r += (colors[i].color >> 16 & 0xFF) * (double) colors[i].count;
                g += (colors[i].color >> 8 & 0xFF) * (double) colors[i].count;
                bl += (colors[i].color & 0xFF) * (double) colors[i].count;
                w += colors[i].count;
            }
            unsigned mean = (unsigned) (r / w + 0.5) << 16 | (unsigned) (g / w + 0.5) << 8 | (unsigned) (bl / w + 0.5);
            for (int i = start[b]; i < start[b + 1]; i++) slot(table, mask, colors[i].color)->result = mean;
        }
        free(start);
        for (int i = 0; i < pixels; i++) {
            unsigned c = slot(table, mask, rgb[i * 3] << 16 | rgb[i * 3 + 1] << 8 | rgb[i * 3 + 2])->result;
            rgb[i * 3] = c >> 16;
            rgb[i * 3 + 1] = c >> 8;
            rgb[i * 3 + 2] = c;
        }
    }
    free(table);
    free(colors);
    Buf o = {rgb, len, len};
    return toJava(env, &o);
}

JNIEXPORT jbyteArray JNICALL NDK(variations)(JNIEnv *env, jobject self, jbyteArray pcm, jfloat tempo, jfloat pitch,
                                             jfloat rate) {
    int len;
    unsigned char *in = bytesOf(env, pcm, &len);
    int n = len / 2;
    Buf o = {0};
    if ((tempo == 0 && pitch == 0 && rate == 0) || n == 0) {
        o.b = in;
        o.n = len;
        return toJava(env, &o);
    }
    double t = fmax(0.1, 1 + tempo / 100.0), p = pow(2, pitch / 12.0), r = fmax(0.1, 1 + rate / 100.0);
    /* resampling by p * r changes pitch and length; the overlap-add then stretches the length by p / t */
    double step = p * r;
    int m = (int) (n / step);
    float *resampled = malloc((m + 1) * sizeof(float));
    for (int i = 0; i < m; i++) {
        double x = i * step;
        int k = (int) x;
        double a = (short) getN(in + 2 * k, 2), b = k + 1 < n ? (short) getN(in + 2 * k + 2, 2) : a;
        resampled[i] = (float) (a + (b - a) * (x - k));
    }
    double stretch = p / t;
    int out = (int) (m * stretch), grain = 1024, hop = grain / 2;
    float *sum = calloc(out + grain, sizeof(float)), *weight = calloc(out + grain, sizeof(float));
    for (int k = 0; (long) k * hop < out; k++) {
        int from = (int) (k * hop / stretch);
        for (int j = 0; j < grain && from + j < m; j++) {
            float w = 0.5f - 0.5f * cosf(2 * (float) M_PI * j / grain);
            sum[k * hop + j] += w * resampled[from + j];
            weight[k * hop + j] += w;
        }
    }
    for (int i = 0; i < out; i++) {
        double v = weight[i] > 1e-3 ? sum[i] / weight[i] : 0;
        putN(&o, (unsigned) (int) fmax(-32768, fmin(32767, v)) & 0xFFFF, 2);
    }
    free(resampled);
    free(sum);
    free(weight);
    free(in);
    return toJava(env, &o);
}
