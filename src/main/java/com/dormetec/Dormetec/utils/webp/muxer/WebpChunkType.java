/*
 * Lists the WebP container chunk kinds the muxer tells apart.
 */
package com.dormetec.Dormetec.utils.webp.muxer;

public enum WebpChunkType {
    VP8X,
    VP8,
    VP8L,
    ANIM,
    ANMF,
    ALPH
}
