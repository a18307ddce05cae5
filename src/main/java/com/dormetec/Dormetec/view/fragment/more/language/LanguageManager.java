/*
 * Holds the fixed set of languages the app offers, keyed by code, and turns a stored code into a
 * Locale for the app's resources. The chosen code is kept under the "SP_Language" preference, and
 * an empty code means no override, so the system language stays in force. getLanguageItems feeds
 * the picker list, and saveLanguageAndRestart stores a choice, applies it and ends the process.
 * createLocalizedContext, applySavedLanguage and updateResourcesLanguage each reread the stored
 * code to localize a context or a Resources object. Codes with a region use the "language-rREGION"
 * form and are split into language and country.
 */
package com.dormetec.Dormetec.view.fragment.more.language;

import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LanguageManager {
    // 静态语言映射
    private static final Map<String, String> languages = new LinkedHashMap<>();
    
    private Context context;
    
    public LanguageManager(Context context) {
        this.context = context;
        // 初始化静态映射数据
        if (languages.isEmpty()) {
            //default is system
            languages.put("", ResourceUtils.getStringRes(R.string.device_setting_options_auto));
            //英语 | English
            languages.put("en", "English");
            //中文(中国) | Chinese(China)
            languages.put("zh-rCN", "简体中文");
            //中文(台湾) | Chinese(Taiwan)
            languages.put("zh-rTW", "繁體中文");
            //德语 | German
            languages.put("de", "Deutsch");
            //西班牙语 | Spanish
            languages.put("es", "Español");
            //法语 | French
            languages.put("fr", "Français");
            //印尼语 | Indonesian
            languages.put("in", "Bahasa Indonesia");
            //意大利语 | Italian
            languages.put("it", "Italiano");
            //日语 | Japanese
            languages.put("ja", "日本語");
            //韩语 | Korean
            languages.put("ko", "한국어");
            //葡萄牙语 | Portuguese
            languages.put("pt", "Português");
            //俄语 | Russian
            languages.put("ru", "Русский");
            //瑞典语 | Swedish
            languages.put("sv", "Svenska");
            //泰语 | Thai
            languages.put("th", "ภาษาไทย");
            //乌克兰语 | Ukrainian
            languages.put("uk", "Українська");
            //越南语 | Vietnamese
            languages.put("vi", "Tiếng Việt");
            //土耳其语 | Turkish
            languages.put("tr", "Türkçe");
            //丹麦语 | Danish
            languages.put("da", "Dansk");
        }
    }
    
    /**
     * 设置应用语言
     */
    public void setLanguage(String languageCode) {
        // Rejects the empty code and any code not in the map, so choosing the system default
        // changes nothing here.
        if (TextUtils.isEmpty(languageCode) || !languages.containsKey(languageCode)) {
            return;
        }
        
        Locale locale;
        // Example: "zh-rCN" splits on "-r" into "zh" and "CN", giving Locale("zh", "CN"), while
        // "en" becomes Locale("en").
        if (languageCode.contains("-r")) {
            // 处理区域语言代码，如"zh-rCN"
            String[] parts = languageCode.split("-r");
            locale = new Locale(parts[0], parts[1]);
        } else {
            locale = new Locale(languageCode);
        }
        
        // 更新应用默认语言
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        // Replaces the held context with one carrying the new locale, so later calls on this
        // instance start from it.
        context = context.createConfigurationContext(config);
        
        // 更新应用资源
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
    
    /**
     * 创建带有指定语言环境的Context
     */
    public Context createLocalizedContext(Context baseContext) {
        // 获取当前保存的语言
        String languageCode = getSavedLanguage();
        
        // An empty stored code returns the caller's context unchanged.
        if (TextUtils.isEmpty(languageCode)) {
            return baseContext; // 使用系统默认语言
        }
        
        // 创建新的Context配置
        Locale locale;
        if (languageCode.contains("-r")) {
            String[] parts = languageCode.split("-r");
            locale = new Locale(parts[0], parts[1]);
        } else {
            locale = new Locale(languageCode);
        }
        
        // Copies the current configuration so only the locale differs, and leaves the base
        // context's resources untouched.
        Configuration config = new Configuration(baseContext.getResources().getConfiguration());
        config.setLocale(locale);
        
        // 创建新的Context
        return baseContext.createConfigurationContext(config);
    }
    
    /**
     * 应用保存的语言设置
     */
    public void applySavedLanguage() {
        String savedLanguage = getSavedLanguage();
        if (TextUtils.isEmpty(savedLanguage)) {
            return; // 使用系统默认语言
        }
        // Goes through setLanguage, so a stored code that is not in the map is ignored.
        setLanguage(savedLanguage);
    }
    
    /**
     * 获取已保存的语言代码
     */
    public String getSavedLanguage() {
        // Any exception from the preference read is swallowed, and the result falls back to the
        // empty system-default code.
        String saveLanguage = "";
        try {
            saveLanguage = PreferenceUtil.getString("SP_Language", "");
        } catch (Exception e) {
        }
        return saveLanguage;
    }
    
    /**
     * 获取所有可用语言列表
     */
    public List<LanguageItem> getLanguageItems() {
        // Builds a new list on each call from the shared map, in its insertion order.
        List<LanguageItem> items = new ArrayList<>();
        for (Map.Entry<String, String> entry : languages.entrySet()) {
            items.add(new LanguageItem(entry.getKey(), entry.getValue()));
        }
        return items;
    }
    
    /**
     * 保存语言设置并退出应用
     */
    public void saveLanguageAndRestart(String languageCode) {
        // The empty key is in the map, so saving the system default is allowed; it is stored as
        // empty and setLanguage then skips it.
        if (!languages.containsKey(languageCode)) {
            return;
        }
        
        // 保存语言设置
        PreferenceUtil.putString("SP_Language", languageCode);
        
        // 立即更新语言
        setLanguage(languageCode);
        
        // 退出应用
        FragmentUtils.clearAllFragments(null, null);
        // Clears the fragments, closes the top activity and then stops the process, so the new
        // language is loaded when the app starts again.
        GlobalApplication.getInstance().getTopActivity().finish();
        System.exit(0);
    }
    
    /**
     * 语言项封装类
     */
    public static class LanguageItem {
        /**
         * Pairs a map key with its display label for one row of the picker.
         */
        private String code;
        private String name;
        
        public LanguageItem(String code, String name) {
            this.code = code;
            this.name = name;
        }
        
        public String getCode() {
            return code;
        }
        
        public String getName() {
            return name;
        }
    }
    
    /**
     * 用已保存的语言更新资源
     */
    public void updateResourcesLanguage(Context context, Resources resources) {
        String languageCode = getSavedLanguage();
        if (TextUtils.isEmpty(languageCode)) {
            return;
        }
        
        Locale locale;
        if (languageCode.contains("-r")) {
            String[] parts = languageCode.split("-r");
            locale = new Locale(parts[0], parts[1]);
        } else {
            locale = new Locale(languageCode);
        }
        
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        // Unlike setLanguage, this writes the locale straight into the given Resources and does
        // not change the default Locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
