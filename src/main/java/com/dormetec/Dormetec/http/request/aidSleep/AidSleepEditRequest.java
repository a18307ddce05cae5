package com.dormetec.Dormetec.http.request.aidSleep;

import com.dormetec.Dormetec.http.BaseRequestJson;

/**
 * 修改心流音视频
 */
public class AidSleepEditRequest extends BaseRequestJson{
}
