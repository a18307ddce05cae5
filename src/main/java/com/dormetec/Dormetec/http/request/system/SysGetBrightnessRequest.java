package com.dormetec.Dormetec.http.request.system;

import com.dormetec.Dormetec.http.BaseRequestJson;

/**
 * 获取设备的当前亮度
 */
public class SysGetBrightnessRequest extends BaseRequestJson {
}
