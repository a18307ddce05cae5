package com.dormetec.Dormetec.http.request.sleep;

import com.dormetec.Dormetec.http.BaseRequestJson;

/**
 * 进入测试前的退出命令
 * 1. 呼吸灯3停止
 * 2. 背景音频停止
 * 3. 引导音频停止
 */
public class DidaSleepExitTestRequest extends BaseRequestJson {
}
