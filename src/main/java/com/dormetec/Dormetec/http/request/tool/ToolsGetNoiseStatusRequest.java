package com.dormetec.Dormetec.http.request.tool;

import com.dormetec.Dormetec.http.BaseRequestJson;

/**
 * 获取噪声检测状态
 */
public class ToolsGetNoiseStatusRequest extends BaseRequestJson {
}
