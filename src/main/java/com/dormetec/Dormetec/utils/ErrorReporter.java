package com.dormetec.Dormetec.utils;

/**
 * Logs a failure of a long-running job (voice recording, upload) under a fixed code, with the
 * throwable and the job's state at that moment, e.g. report(tag, "VOICE_AUDIO_INIT_FAILED", e,
 * "sampleRate=16000").
 */
public class ErrorReporter {

    public static void report(String tag, String code, Throwable throwable, String details) {
        LogUtils.logError(tag, code + " " + details, throwable);
    }
}
