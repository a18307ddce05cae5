package com.dormetec.Dormetec.utils;

import android.text.TextUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.baidu.BaiduTranslateBean;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Translations of user texts (comments, search words) into the phone's language, kept in the
 * BaiduTranslateBean table. No translation service is reachable from this build, so a text
 * without a stored translation is answered with itself and nothing new is stored.
 */
public class TranslationManager {

    private static final TranslationManager INSTANCE = new TranslationManager();

    private final Map<String, String> translations = new HashMap<>();
    private boolean loaded;

    public static TranslationManager getInstance() {
        return INSTANCE;
    }

    private static String language() {
        return CommonUtil.getLanguage2(GlobalApplication.getInstance());
    }

    /** Reads the stored translations of the current language again. */
    public synchronized void reload() {
        translations.clear();
        try {
            List<BaiduTranslateBean> beans = SQLite.select().from(BaiduTranslateBean.class).queryList();
            String language = language();
            for (BaiduTranslateBean bean : beans) {
                if (language.equals(bean.getToLanguage()) && bean.getSrc() != null) {
                    translations.put(bean.getSrc(), bean.getDest());
                }
            }
        } catch (Exception e) {
            LogUtils.logError("TranslationManager", "reload", e);
        }
        loaded = true;
    }

    /** The stored translation of the text, or null when there is none. */
    public synchronized String getTranslation(String text) {
        if (!loaded) {
            reload();
        }
        return TextUtils.isEmpty(text) ? null : translations.get(text);
    }

    /** Emits the text's translation once, on the subscribing thread: the stored one, else the text itself. */
    public Observable<String> translate(String text) {
        return Observable.fromCallable(() -> {
            String translation = getTranslation(text);
            return translation != null ? translation : (text == null ? "" : text);
        });
    }
}
