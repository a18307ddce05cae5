package com.dormetec.Dormetec.http.request.system;

import com.dormetec.Dormetec.http.BaseRequestJson;

/**
 * 获取设备的配置信息
 */
public class SysGetConfRequest extends BaseRequestJson {
}
