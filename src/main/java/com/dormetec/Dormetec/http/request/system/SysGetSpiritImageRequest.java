package com.dormetec.Dormetec.http.request.system;

import com.dormetec.Dormetec.http.BaseRequestJson;

/**
 * 获取图片灵感图
 */
public class SysGetSpiritImageRequest extends BaseRequestJson {
}
