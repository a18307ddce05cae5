/*
 * Defines the category entries for cloud works; each is a classifyInfo holding display text, an
 * integer value and two flags. Fixed arrays order these entries for tabs. Most texts are read from
 * string resources once, when the class initializes, and a few are literals. findByValue looks an
 * entry up by value through a map filled on its first call. buildTexts and buildValues each
 * assemble and cache a per-instance list: classifyAll, then pixelMatch when extraEnabled is set,
 * then the Default or Alt array chosen by DeviceFunction; applyExtra therefore has to run before
 * the first build call.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.text.TextUtils;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CloudClassifyModel {
    /**
     * Labels the debug logs written by the two build methods.
     */
    private static String TAG = "CloudClassifyModel";

    /**
     * Value 0 appears inside the Default and Alt arrays, while classifyAll, value 20, is the
     * separate entry the build methods put first.
     */
    public static classifyInfo classifyDefault = new classifyInfo(ResourceUtils.getStringRes(R.string.tag_all), 0);
    public static classifyInfo classifyFirst = new classifyInfo(ResourceUtils.getStringRes(R.string.tag_normal), 1);
    public static classifyInfo classifyThird = new classifyInfo(ResourceUtils.getStringRes(R.string.tag_art), 3);
    public static classifyInfo classifyFourth = new classifyInfo(ResourceUtils.getStringRes(R.string.classify_landscape), 4);
    public static classifyInfo classifyFifth = new classifyInfo(ResourceUtils.getStringRes(R.string.classify_character), 5);
    public static classifyInfo classifySixth = new classifyInfo(ResourceUtils.getStringRes(R.string.tag_remark), 6);
    public static classifyInfo classifySeventh = new classifyInfo(ResourceUtils.getStringRes(R.string.tap_lead_end_title), 7);
    public static classifyInfo classifyEighth = new classifyInfo(ResourceUtils.getStringRes(R.string.tag_celebrity), 8);
    public static classifyInfo classifyNinth = new classifyInfo(ResourceUtils.getStringRes(R.string.tag_animals), 9);
    public static classifyInfo classifyTwelfth = new classifyInfo(ResourceUtils.getStringRes(R.string.tag_physiology), 12);
    public static classifyInfo classifyFifteenth = new classifyInfo(ResourceUtils.getStringRes(R.string.tag_anime), 15);
    public static classifyInfo classifySixteenth = new classifyInfo(ResourceUtils.getStringRes(R.string.tag_festival), 16);
    public static classifyInfo classifySeventeenth = new classifyInfo(ResourceUtils.getStringRes(R.string.tag_text), 17);
    public static classifyInfo classifyEighteenth = new classifyInfo(ResourceUtils.getStringRes(R.string.tag_fun), 18);
    /**
     * The only entry with getAllFlag true and managerFlag false; it comes last in classifyInfos
     * and in both the Default and Alt arrays.
     */
    public static classifyInfo classifyGetAll = new classifyInfo(ResourceUtils.getStringRes(R.string.tag_get_all), 19, true, false);
    public static classifyInfo classifyAll = new classifyInfo(ResourceUtils.getStringRes(R.string.all), 20);
    /**
     * applyExtra replaces its literal text when given a category name, and the build methods add
     * its value 30 in second place only while extraEnabled is true.
     */
    public static classifyInfo pixelMatch = new classifyInfo("Pixel Match", 30, false, false);

    /**
     * These entries, values 29 and 31 to 36, set both flags; classifyManagerE reuses the
     * classify_landscape text of classifyFourth with a different value, so text alone does not
     * identify an entry.
     */
    public static classifyInfo classifyManagerA = new classifyInfo(ResourceUtils.getStringRes(R.string.armySongs), 29, true, true);
    public static classifyInfo classifyManagerB = new classifyInfo(ResourceUtils.getStringRes(R.string.tag_solarterms), 31, true, true);
    public static classifyInfo classifyManagerC = new classifyInfo(ResourceUtils.getStringRes(R.string.child_muic), 32, true, true);
    public static classifyInfo classifyManagerD = new classifyInfo(ResourceUtils.getStringRes(R.string.nex_museum), 33, true, true);
    public static classifyInfo classifyManagerE = new classifyInfo(ResourceUtils.getStringRes(R.string.classify_landscape), 34, true, true);
    public static classifyInfo classifyManagerF = new classifyInfo(ResourceUtils.getStringRes(R.string.kid_slogan), 35, true, true);
    public static classifyInfo classifyManagerG = new classifyInfo(ResourceUtils.getStringRes(R.string.cgif), 36, true, true);

    /**
     * Values 40, 2, 10 and 11 fall outside the 0 to 20 run, and of these only 40 appears in the
     * tab arrays.
     */
    public static classifyInfo aiClassify = new classifyInfo("AI", 40);
    // Fixed classifies of photo, LED and planet works (PixelBean.getFixClassify)
    public static classifyInfo photoClassify = new classifyInfo(ResourceUtils.getStringRes(R.string.photoClassify), 2);
    public static classifyInfo ledClassify = new classifyInfo("LED", 10);
    public static classifyInfo planetClassify = new classifyInfo(ResourceUtils.getStringRes(R.string.planet_classify), 11);
    // Tabs of the fill game's tasks
    public static classifyInfo classifyRecommend = new classifyInfo(ResourceUtils.getStringRes(R.string.footer_tab_recommend), 41);
    public static classifyInfo classifyAnimal = new classifyInfo(ResourceUtils.getStringRes(R.string.cloud_classify_animal), 42);
    public static classifyInfo classifySports = new classifyInfo(ResourceUtils.getStringRes(R.string.cloud_classify_sports), 43);
    public static classifyInfo classifyQuestionMark = new classifyInfo(ResourceUtils.getStringRes(R.string.cloud_classify_questionMark), 44);
    public static classifyInfo classifyGame = new classifyInfo(ResourceUtils.getStringRes(R.string.cloud_classify_game), 45);
    public static classifyInfo classifyFt = new classifyInfo(ResourceUtils.getStringRes(R.string.cloud_classify_ft), 46);
    public static classifyInfo classifySpiritIcon = new classifyInfo(ResourceUtils.getStringRes(R.string.cloud_classify_spiritIcon), 47);

    // 管理员专用提交源标签
    public static classifyInfo hiddenImage = new classifyInfo("被隐藏图片", 38, true, true);
    public static classifyInfo auditNormalWork = new classifyInfo("审核普通作品", 37, true, true);
    public static classifyInfo auditPhoto = new classifyInfo("审核相片", 21, true, true);
    public static classifyInfo auditCopiedImage = new classifyInfo("审核盗图", 22, true, true);
    public static classifyInfo reportedImage = new classifyInfo("举报图片", 254, true, true);

    /**
     * Keyed by value, filled by findByValue and never cleared; it holds the same objects as the
     * static fields, so text changed by applyExtra also shows through lookups.
     */
    private static Map<Integer, classifyInfo> classifyInfoMap = new HashMap<>();

    /**
     * Fills the map only while it is empty, with 25 entries whose values are all distinct. Any
     * value not among them returns null, e.g. 10 (ledClassify), 11, 31 to 36 and 41 to 47.
     */
    public static classifyInfo findByValue(int value) {
        if (classifyInfoMap.isEmpty()) {
            classifyInfoMap.put(classifyDefault.value, classifyDefault);
            classifyInfoMap.put(classifyFirst.value, classifyFirst);
            classifyInfoMap.put(classifyThird.value, classifyThird);
            classifyInfoMap.put(classifyFourth.value, classifyFourth);
            classifyInfoMap.put(classifyFifth.value, classifyFifth);
            classifyInfoMap.put(classifySixth.value, classifySixth);
            classifyInfoMap.put(classifySeventh.value, classifySeventh);
            classifyInfoMap.put(classifyEighth.value, classifyEighth);
            classifyInfoMap.put(classifyNinth.value, classifyNinth);
            classifyInfoMap.put(classifyTwelfth.value, classifyTwelfth);
            classifyInfoMap.put(aiClassify.value, aiClassify);
            classifyInfoMap.put(photoClassify.value, photoClassify);
            classifyInfoMap.put(classifyFifteenth.value, classifyFifteenth);
            classifyInfoMap.put(classifySixteenth.value, classifySixteenth);
            classifyInfoMap.put(classifySeventeenth.value, classifySeventeenth);
            classifyInfoMap.put(classifyEighteenth.value, classifyEighteenth);
            classifyInfoMap.put(classifyGetAll.value, classifyGetAll);
            classifyInfoMap.put(classifyAll.value, classifyAll);
            classifyInfoMap.put(pixelMatch.value, pixelMatch);
            classifyInfoMap.put(CloudClassifyModel.classifyManagerA.value, CloudClassifyModel.classifyManagerA);
            classifyInfoMap.put(hiddenImage.value, hiddenImage);
            classifyInfoMap.put(auditNormalWork.value, auditNormalWork);

            classifyInfoMap.put(auditPhoto.value, auditPhoto);
            classifyInfoMap.put(auditCopiedImage.value, auditCopiedImage);
            classifyInfoMap.put(reportedImage.value, reportedImage);
        }
        return classifyInfoMap.get(value);
    }


    /**
     * Fourteen entries in display order ending with classifyGetAll; unlike the value and text
     * arrays, it carries the full objects, flags included.
     */
    public final static classifyInfo[] classifyInfos = {
            //3 艺术
            classifyThird,
            //17
            classifySeventeenth,
            //4 风景
            classifyFourth,
            //8 名人
            classifyEighth,
            //9 动物
            classifyNinth,
            //6 备注
            classifySixth,
            //5 人物
            classifyFifth,
            //15 动漫
            classifyFifteenth,
            //7
            classifySeventh,
            //16 节日
            classifySixteenth,
            //1 普通
            classifyFirst,
            //40 AI
            aiClassify,
            //12 生理
            classifyTwelfth,
            //19
            classifyGetAll,
    };

    /**
     * Parallel to classifyTexts: index i of each names the same entry, e.g. index 0 is value 1
     * with classifyFirst's text. Both hold 12 entries and leave out 0, 18, 19 and 40, so any edit
     * must keep the two orders identical.
     */
    private final static int[] classifyValues = {
            //1 普通
            classifyFirst.value,
            //3 艺术
            classifyThird.value,
            //17
            classifySeventeenth.value,
            //4 风景
            classifyFourth.value,
            //5 人物
            classifyFifth.value,
            //6 备注
            classifySixth.value,
            //8 名人
            classifyEighth.value,
            //15 动漫
            classifyFifteenth.value,
            //9 动物
            classifyNinth.value,
            //7
            classifySeventh.value,
            //16 节日
            classifySixteenth.value,
            //12 生理
            classifyTwelfth.value
    };

    /**
     * The array takes each text string when the class initializes, so a later reassignment of an
     * entry's text field is not seen here; the same holds for every text array below.
     */
    private final static String[] classifyTexts = {
            //1 普通
            classifyFirst.text,
            //3 艺术
            classifyThird.text,
            //17
            classifySeventeenth.text,
            //4 风景
            classifyFourth.text,
            //5 人物
            classifyFifth.text,
            //6 备注
            classifySixth.text,
            //8 名人
            classifyEighth.text,
            //15 动漫
            classifyFifteenth.text,
            //9 动物
            classifyNinth.text,
            //7
            classifySeventh.text,
            //16 节日
            classifySixteenth.text,
            //12 生理
            classifyTwelfth.text,
    };

    // Same as classifyValuesDefault, with the AI entry replaced by 艺术
    public final static int[] classifyValuesAlt = {
            //18
            CloudClassifyModel.classifyEighteenth.value,
            //0 全部
            CloudClassifyModel.classifyDefault.value,
            //3 艺术
            CloudClassifyModel.classifyThird.value,
            //17
            CloudClassifyModel.classifySeventeenth.value,
            //4 风景
            CloudClassifyModel.classifyFourth.value,
            //8 名人
            CloudClassifyModel.classifyEighth.value,
            //9 动物
            CloudClassifyModel.classifyNinth.value,
            //6 备注
            CloudClassifyModel.classifySixth.value,
            //5 人物
            CloudClassifyModel.classifyFifth.value,
            //15 动漫
            CloudClassifyModel.classifyFifteenth.value,
            //7
            CloudClassifyModel.classifySeventh.value,
            //16 节日
            CloudClassifyModel.classifySixteenth.value,
            //1 普通
            CloudClassifyModel.classifyFirst.value,
            //3 艺术
            CloudClassifyModel.classifyThird.value,
            //12 生理
            CloudClassifyModel.classifyTwelfth.value,
            //19
            CloudClassifyModel.classifyGetAll.value
    };

    /**
     * Sixteen entries lined up index by index with classifyTextsDefault. The Alt pair keeps the
     * same length and positions, with value 3 at both index 2 and index 13, so only index 13
     * differs between the two sets.
     */
    public final static int[] classifyValuesDefault = {
            //18
            classifyEighteenth.value,
            //0 全部
            classifyDefault.value,
            //3 艺术
            classifyThird.value,
            //17
            classifySeventeenth.value,
            //4 风景
            classifyFourth.value,
            //8 名人
            classifyEighth.value,
            //9 动物
            classifyNinth.value,
            //6 备注
            classifySixth.value,
            //5 人物
            classifyFifth.value,
            //15 动漫
            classifyFifteenth.value,
            //7
            classifySeventh.value,
            //16 节日
            classifySixteenth.value,
            //1 普通
            classifyFirst.value,
            //40 AI
            aiClassify.value,
            //12 生理
            classifyTwelfth.value,
            //19
            classifyGetAll.value,
    };

    /**
     * Same order as classifyValuesAlt, so index 13 holds classifyThird's text a second time.
     */
    public final static String[] classifyTextsAlt = {
            //18
            classifyEighteenth.text,
            //0 全部
            classifyDefault.text,
            //3 艺术
            classifyThird.text,
            //17
            classifySeventeenth.text,
            //4 风景
            classifyFourth.text,
            //8 名人
            classifyEighth.text,
            //9 动物
            classifyNinth.text,
            //6 备注
            classifySixth.text,
            //5 人物
            classifyFifth.text,
            //15 动漫
            classifyFifteenth.text,
            //7
            classifySeventh.text,
            //16 节日
            classifySixteenth.text,
            //1 普通
            classifyFirst.text,
            //3 艺术
            classifyThird.text,
            //12 生理
            classifyTwelfth.text,
            //19
            classifyGetAll.text,
    };

    public final static String[] classifyTextsDefault = {
            //18
            classifyEighteenth.text,
            //0 全部
            classifyDefault.text,
            //3 艺术
            classifyThird.text,
            //17
            classifySeventeenth.text,
            //4 风景
            classifyFourth.text,
            //8 名人
            classifyEighth.text,
            //9 动物
            classifyNinth.text,
            //6 备注
            classifySixth.text,
            //5 人物
            classifyFifth.text,
            //15 动漫
            classifyFifteenth.text,
            //7
            classifySeventh.text,
            //16 节日
            classifySixteenth.text,
            //1 普通
            classifyFirst.text,
            //40 AI
            aiClassify.text,
            //12 生理
            classifyTwelfth.text,
            //19
            classifyGetAll.text,
    };

    /**
     * Returns the array itself, not a copy, so a caller writing into it changes what every later
     * caller receives; getClassifyValues does the same.
     */
    public static String[] getClassifyTexts() {
        return CloudClassifyModel.classifyTexts;
    }

    public static int[] getClassifyValues() {
        return CloudClassifyModel.classifyValues;
    }


    /**
     * Set through applyExtra, and read by buildTexts and buildValues only on their first call on
     * each instance.
     */
    public static boolean extraEnabled;

    /**
     * A null or empty categoryName keeps pixelMatch's current text, while the flag is overwritten
     * on every call. It must run before the build methods, because their cached results are never
     * rebuilt.
     */
    public static void applyExtra(boolean appleFunctionEnable, String categoryName) {
        if (!TextUtils.isEmpty(categoryName)) {
            CloudClassifyModel.pixelMatch.text = categoryName;
        }
        CloudClassifyModel.extraEnabled = appleFunctionEnable;
    }

    /**
     * An instance field, unlike the static data it is built from, so each CloudClassifyModel
     * computes its own copy once and then keeps it.
     */
    private String[] cachedTexts;

    /**
     * Appends classifyAll's text, then pixelMatch's text if extraEnabled, then the 16 Alt or
     * Default texts: 18 entries with extraEnabled true, 17 without. The cached array itself is
     * returned to every caller.
     */
    public synchronized String[] buildTexts() {
        if (cachedTexts != null) {
            return cachedTexts;
        }
        // Starts from an empty array so that each appendStrings call adds one segment, in order.
        cachedTexts = new String[0];
        cachedTexts = CommonUtil.appendStrings(cachedTexts, new String[]{classifyAll.text});
        if (extraEnabled) {
            cachedTexts = CommonUtil.appendStrings(cachedTexts, new String[]{pixelMatch.text});
        }
        // Chosen by the same test as in buildValues; texts and values line up index by index only
        // if extraEnabled and isAiClassifyHidden are unchanged between the first calls of the two
        // methods.
        String[] classifyText = DeviceFunction.getInstance().isAiClassifyHidden() ? classifyTextsAlt : classifyTextsDefault;
        cachedTexts = CommonUtil.appendStrings(cachedTexts, classifyText);
        LogUtils.logDebug(TAG, "cloudClassifyText len" + cachedTexts.length);
        return cachedTexts;
    }

    private int[] cachedValues;

    /**
     * Mirrors buildTexts with values: with extraEnabled true and AI not hidden, the result starts
     * 20, 30, 18, 0, 3, ends 1, 40, 12, 19, and has 18 entries.
     */
    public synchronized int[] buildValues() {
        if (cachedValues != null) {
            return cachedValues;
        }
        cachedValues = new int[0];

        LogUtils.logDebug(TAG, "getCloudClassifyValue " + extraEnabled);
        cachedValues = CommonUtil.appendInts(cachedValues, new int[]{CloudClassifyModel.classifyAll.value});
        if (extraEnabled) {
            cachedValues = CommonUtil.appendInts(cachedValues, new int[]{CloudClassifyModel.pixelMatch.value});
        }
        int[] classifyValue = DeviceFunction.getInstance().isAiClassifyHidden() ? classifyValuesAlt : classifyValuesDefault;
        cachedValues = CommonUtil.appendInts(cachedValues, classifyValue);
        LogUtils.logDebug(TAG, "cloudClassifyValue len" + cachedValues.length);
        return cachedValues;
    }

    /**
     * A Serializable holder with public mutable fields; the two-argument constructor leaves both
     * flags false, and the public no-argument one leaves text empty and value 0.
     */
    public static class classifyInfo implements Serializable {
        public String text = "";

        public int value = 0;

        public boolean getAllFlag = false;

        public boolean managerFlag = false;

        classifyInfo(String text, int value) {
            this.text = text;
            this.value = value;
        }

        classifyInfo(String text, int value, boolean getAll, boolean manager) {
            this.text = text;
            this.value = value;
            this.getAllFlag = getAll;
            this.managerFlag = manager;

        }
        public classifyInfo() {
        }
    }
}
