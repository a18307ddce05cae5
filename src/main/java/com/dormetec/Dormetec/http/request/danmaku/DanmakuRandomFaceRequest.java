/*
 * Declares nothing beyond what it inherits from BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.danmaku;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class DanmakuRandomFaceRequest extends BaseRequestJson {
}
