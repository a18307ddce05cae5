/*
 * Holds app-wide settings in static fields of one class: fixed colours, frame-delay limits, intent
 * extra and broadcast names, text keys, a table of countries and their dialling codes, device-name
 * tests and two enums. Most fields get their values in one static block when the class is first
 * loaded. That block and the TEMP_DIR initializer read the application instance and external
 * storage, so loading the class has side effects, one of which can be creating a folder. The
 * dialling-code table is built lazily by initCountryCodes and stays null until that runs, and many
 * fields are public and non-final, so any class can change them for the whole process.
 */
package com.dormetec.Dormetec;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Only static members and two nested enums, so everything here is one copy per process, shared by
 * every caller; a non-final field changed by one screen is seen by all the others.
 */
public class Constant {
    /** The swatches of the light pages' colour picker (ColorMosaicAdapter), six to a row. */
    public static final int[] mosaicColors = {
            0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF80FF00, 0xFF00FF00, 0xFF00FF80,
            0xFF00FFFF, 0xFF0080FF, 0xFF0000FF, 0xFF8000FF, 0xFFFF00FF, 0xFFFF0080,
            0xFF800000, 0xFF804000, 0xFF808000, 0xFF408000, 0xFF008000, 0xFF008040,
            0xFF008080, 0xFF004080, 0xFF000080, 0xFF400080, 0xFF800080, 0xFF800040,
            0xFFFFFFFF, 0xFFC0C0C0, 0xFF808080, 0xFF404040, 0xFFFF8080, 0xFF80C0FF};
    /**
     * Set once in the static block from createDormetecDir. It is null whenever external storage
     * was not mounted when the class loaded, and it is not worked out again if storage mounts
     * later.
     */
    public static final String dormetecDirPath;
    /**
     * final fixes only the array reference; its six entries, filled in the static block, can still
     * be overwritten by any caller.
     */
    public static final String[] accountEmails;
    /**
     * Nine names, filled in the static block. One entry is the start of another, so a prefix or
     * contains test against the shorter one also matches the longer one.
     */
    public static final String[] deviceNames;
    /**
     * The four count fields are non-final and get 100, 50, 500 and 25 in the static block, so
     * readers see those values only if nothing has reassigned them.
     */
    public static int countHundred;
    public static int countFifty;
    public static int countFiveHundred;
    public static int countTwentyFive;
    /**
     * Filled once in the static block; as with the other final arrays, its entries stay writable.
     */
    public static final int[] paletteColors;
    /**
     * 3 dp in pixels for this screen, set in the static block as 3 times the display density,
     * truncated by the int cast rather than rounded. A density of 2.75 gives 8.25 and then 8. It
     * is fixed at class load and does not follow later density changes.
     */
    public static final int threeDpPx;
    /**
     * 200 after the static block; non-final, so callers may change it for the whole process.
     */
    public static int defaultCapacity;
    public static String acquisitionAreaTag;
    public static String downloadUrl;
    /**
     * Starts at 0L in the static block; nothing in this class updates it afterwards.
     */
    public static long lastTimestamp;
    /** Stored by the car game's tip dialog when the user asks not to see it again. */
    public static final String CAR_TIP_FLAG = "CAR_TIP_FLAG";
    /**
     * Null until initCountryCodes runs, so any read must come after a call to it. Keys are
     * two-letter region codes and values are dialling codes without a plus sign. Several regions
     * share one value: CA, US and PR all map to "1". Because of that, the map can't be inverted to
     * find a single region from a code.
     */
    public static Map<String, String> countryCodes;
    /**
     * These keys are non-final Strings given their text in the static block. Unlike the final
     * String constants further down, their values are read at run time rather than copied into
     * callers when they are compiled.
     */
    public static String notificationTag;
    public static String notificationTagKey;
    public static String notificationTagValue;
    public static String fmTipSaveKey;
    public static String fmTipSaveValueKey;
    public static String gameTipSaveKey;
    public static String gameTipSaveValueKey;
    public static String memorialImageNameKey;
    /**
     * The mode numbers are plain non-final ints. That means they can't be used as switch case
     * labels and any class may reassign them.
     */
    public static int modeZero;
    public static int modeOne;
    public static int modeTwo;
    public static int modeThree;
    public static int modeFour;
    public static int modeFive;
    public static int modeSix;
    public static int modeSeven;
    public static int modeEight;
    public static int modeNine;
    public static String watchTagKey;
    public static String updateAppFlagKey;
    public static String fragmentTrackKey;
    public static String lightMakeSizeKey;
    public static String galleryLocalAnimationLongClickKey;
    public static String galleryDesignLocalLongClickMultiKey;
    /** Tablets may turn the home screen; off, so it stays in portrait. */
    public static final boolean padEnabled = false;
    /** This is the overseas build: no region check on first start, agreements from the app's web server. */
    public static final boolean isChinaBuild = false;
    /** How many pictures the picture-send test page lets the picker take (its select limit). */
    public static final int pickerType = 90;
    /** The app checks for its own updates, so the about page shows that row. */
    public static final boolean hideCheckUpdate = false;
    /** Wi-Fi devices also advertise over Bluetooth, under the product names the add-device grid shows. */
    public static boolean isPhotoTimesVibe(String name) {
        // Each device test is a case-sensitive substring check that returns false for null. A name
        // that holds the marker text in different letter case does not match.
        return name != null && name.contains("TimesVibe");
    }

    /**
     * Matches any name that merely contains the marker, wherever it sits, so a longer name
     * carrying it is treated as this device too.
     */
    public static boolean isAstroToo(String name) {
        return name != null && name.contains("AstroToo");
    }

    public static boolean isPhotoFrameWifi(String name) {
        return name != null && name.contains("TimesFrame");
    }

    public static boolean isLcd5Wifi(String name) {
        return name != null && name.contains("TimesGate");
    }

    /**
     * The 64 and 16 tests look for different text, so a name usually passes only one of them; a
     * name containing both markers would pass each.
     */
    public static boolean isPixoo64Wifi(String name) {
        return name != null && name.contains("Pixoo64");
    }

    public static boolean isPixoo16Wifi(String name) {
        return name != null && name.contains("Pixoo16");
    }
    /** Frame delay range of a drawing, in milliseconds (the speed bar's two ends). */
    public static final int defaultSpeed = 100;
    /**
     * Nothing here checks maxSpeed against defaultSpeed; the span between them is 1000 ms.
     */
    public static final int maxSpeed = 1100;
    /** Frame delay range of the animation editor and of the speed dialog, in milliseconds. */
    public static final int ANIMATION_SPEED_MIN = 50;
    /**
     * These are compile-time constants, so their values are copied into callers when those are
     * compiled; changing one means rebuilding every class that uses it.
     */
    public static final int ANIMATION_SPEED_MAX = 1000;
    public static final int SPEED_MIN = 50;
    /**
     * SPEED_MIN and ANIMATION_SPEED_MIN both hold 50, and both maxima hold 1000, but nothing ties
     * them together. Changing one pair leaves the other as it was, and limitF copies SPEED_MIN
     * only once, when the class loads.
     */
    public static final int SPEED_MAX = 1000;
    /** How many pictures the device photo page takes from the picker at a time. */
    public static final int PICKER_OPTION = 1;
    /** Scale, in screen pixels per dot, of the light pages' small previews. */
    public static int size = 10;
    /** Whether the light pages send what is made to the device as well. */
    public static boolean isDeviceEnable = true;
    /** The shortest frame delay a picture or animation is given, in milliseconds. */
    public static int limitF = SPEED_MIN;
    /** How many frames an animation holds on a Gallery11 device. */
    public static int limitE = 12;
    /** Preference key of the saved LCD selection (DevicePrefs). */
    public static String intArraySaveKey = "INT_ARRAY_SAVE";
    /** Folder for the files a video is compressed through. */
    public static String TEMP_DIR = GlobalApplication.getInstance().getCacheDir().getPath();
    /**
     * TEMP_DIR above is worked out at class load by calling GlobalApplication.getInstance(). Field
     * initializers run in source order before the static block, so this class must not be loaded
     * before the application object exists.
     */
    public static final int VIDEO_FRAME_RATE = 30;
    /** Whether the gallery filter shows the other sizes' rows. */
    public static boolean otherSizeVisible = true;
    /** Name of a local drawing the cloud "me" page leaves out of its list. */
    public static final String EXCLUDED_PIXEL_NAME = "";
    /** Extras JumpControl.openImportGallery hands to ImportGalleryActivity. */
    public static final String WIFI_VERSION_ID_KEY = "WifiVersionUserId";
    /**
     * The extra keys are compile-time String constants; the sender and the receiver must both use
     * these fields so the texts match.
     */
    public static final String WIFI_VERSION_TOKEN_KEY = "WifiVersionToken";
    public static final String WIFI_VERSION_LANGUAGE_KEY = "WifiVersionLanguage";
    public static final String WIFI_VERSION_USER_INFO_KEY = "WifiVersionUserInfo";
    public static final String WIFI_VERSION_GALLERY_TYPE = "WifiVersionGalleryType";
    public static final String WIFI_VERSION_DEVICE_TYPE = "WifiVersionDeviceType";
    public static final String WIFI_VERSION_CLASSIFY_KEY = "WifiVersionClassify";
    /** Broadcasts ImportGalleryActivity passes on to its pages. */
    public static final String ACTION_CLOUD_REFRESH = "com.dormetec.Dormetec.CLOUD_REFRESH";
    /**
     * These action strings carry the package prefix, so they don't clash with other apps'
     * broadcasts. A receiver gets them only if its filter lists the same text.
     */
    public static final String ACTION_PUBLISH_DONE = "com.dormetec.Dormetec.PUBLISH_DONE";
    public static final String ACTION_GALLERY = "com.dormetec.Dormetec.GALLERY";
    public static final String ACTION_BLUE_CONNECT = "com.dormetec.Dormetec.BLUE_CONNECT";
    /** The picture chosen in ImportGalleryActivity, sent back to ReturnImportGalleryReceiver. */
    public static final String GALLERY_SELECT_ACTION = "com.dormetec.Dormetec.GALLERY_SELECT";
    /**
     * Keys for the gallery result extras. A reader using a different text gets nothing back: a
     * missing object extra reads as null.
     */
    public static final String GALLERY_ENUM_KEY = "GalleryEnum";
    public static final String GALLERY_CLOUD_INFO_KEY = "GalleryCloudInfo";
    public static final String GALLERY_LED_ID_KEY = "GalleryLedId";
    public static final String GALLERY_LOCAL_ID_KEY = "GalleryLocalId";

    /**
     * Returns the path of a folder named Lumio at the root of shared external storage, or null
     * when storage is not mounted. mkdir's result is not checked and no parent folders are made,
     * so the path is returned even when creation failed.
     */
    private static String createDormetecDir() {
        // Compares against the literal state text, so any other state, such as read-only or
        // removed, returns null and no folder is made.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return null;
        } else {
            // An empty type name makes getExternalStoragePublicDirectory give the storage root
            // itself, and String.valueOf turns that File into its path text.
            String dir = String.valueOf(Environment.getExternalStoragePublicDirectory(""));
            File dormetecFile = new File(dir, "Lumio");
            // Checks for existence first, so an existing folder, or a file of that name, is left
            // alone.
            if (!dormetecFile.exists()) {
                dormetecFile.mkdir();
            }

            // getPath gives the path as built from the root and the folder name, not a canonical
            // one.
            return dormetecFile.getPath();
        }
    }

    /**
     * Fills countryCodes only on the first call; later calls see a non-null map and return without
     * doing anything.
     */
    public static void initCountryCodes() {
        if (countryCodes == null) {
            // A HashMap keeps no order, so iterating the table won't follow the order of the puts
            // below.
            countryCodes = new HashMap<>();
            countryCodes.put("AF", "93");
            countryCodes.put("AL", "355");
            countryCodes.put("DZ", "213");
            countryCodes.put("AS", "1684");
            countryCodes.put("AD", "376");
            countryCodes.put("AO", "244");
            countryCodes.put("AI", "1264");
            countryCodes.put("AG", "1268");
            countryCodes.put("AR", "54");
            countryCodes.put("AM", "374");
            countryCodes.put("AU", "61");
            countryCodes.put("AW", "297");
            countryCodes.put("AT", "43");
            countryCodes.put("AZ", "994");
            countryCodes.put("BS", "1242");
            countryCodes.put("BH", "973");
            countryCodes.put("BD", "880");
            countryCodes.put("BB", "1246");
            countryCodes.put("BY", "375");
            countryCodes.put("BE", "32");
            countryCodes.put("BZ", "501");
            countryCodes.put("BJ", "229");
            countryCodes.put("BM", "1441");
            countryCodes.put("BT", "975");
            countryCodes.put("BO", "591");
            countryCodes.put("BA", "387");
            countryCodes.put("BW", "267");
            countryCodes.put("BR", "55");
            countryCodes.put("BN", "673");
            countryCodes.put("BG", "359");
            countryCodes.put("BF", "226");
            countryCodes.put("BI", "257");
            countryCodes.put("KH", "855");
            countryCodes.put("CM", "237");
            countryCodes.put("CA", "1");
            countryCodes.put("CV", "238");
            countryCodes.put("CF", "236");
            countryCodes.put("TD", "235");
            countryCodes.put("CL", "56");
            countryCodes.put("CN", "86");
            countryCodes.put("CO", "57");
            countryCodes.put("KM", "269");
            countryCodes.put("CD", "243");
            countryCodes.put("CG", "242");
            countryCodes.put("CR", "506");
            countryCodes.put("CI", "225");
            countryCodes.put("HR", "385");
            countryCodes.put("CU", "53");
            countryCodes.put("CY", "357");
            countryCodes.put("CZ", "420");
            countryCodes.put("DK", "45");
            countryCodes.put("DJ", "253");
            countryCodes.put("DM", "1767");
            countryCodes.put("SV", "503");
            countryCodes.put("DO", "1829");
            countryCodes.put("EC", "593");
            countryCodes.put("EG", "20");
            countryCodes.put("GQ", "240");
            countryCodes.put("ER", "291");
            countryCodes.put("EE", "372");
            countryCodes.put("ET", "251");
            countryCodes.put("FJ", "679");
            countryCodes.put("FI", "358");
            countryCodes.put("FR", "33");
            countryCodes.put("GA", "241");
            countryCodes.put("GM", "220");
            countryCodes.put("GE", "995");
            countryCodes.put("DE", "49");
            countryCodes.put("GH", "233");
            countryCodes.put("GR", "30");
            countryCodes.put("GD", "1473");
            countryCodes.put("GT", "502");
            countryCodes.put("GN", "224");
            countryCodes.put("GW", "245");
            countryCodes.put("GY", "592");
            countryCodes.put("HT", "509");
            countryCodes.put("HN", "504");
            countryCodes.put("HU", "36");
            countryCodes.put("IS", "354");
            countryCodes.put("IN", "91");
            countryCodes.put("ID", "62");
            countryCodes.put("IR", "98");
            countryCodes.put("IQ", "964");
            countryCodes.put("IE", "353");
            countryCodes.put("IL", "972");
            countryCodes.put("IT", "39");
            countryCodes.put("JM", "1876");
            countryCodes.put("JP", "81");
            countryCodes.put("JO", "962");
            countryCodes.put("KZ", "7");
            countryCodes.put("KE", "254");
            countryCodes.put("KI", "686");
            countryCodes.put("KP", "850");
            countryCodes.put("KR", "82");
            countryCodes.put("KW", "965");
            countryCodes.put("KG", "996");
            countryCodes.put("LA", "856");
            countryCodes.put("LV", "371");
            countryCodes.put("LB", "961");
            countryCodes.put("LS", "266");
            countryCodes.put("LR", "231");
            countryCodes.put("LY", "218");
            countryCodes.put("LI", "423");
            countryCodes.put("LT", "370");
            countryCodes.put("LU", "352");
            countryCodes.put("MK", "389");
            countryCodes.put("MG", "261");
            countryCodes.put("MW", "265");
            countryCodes.put("MY", "60");
            countryCodes.put("MV", "960");
            countryCodes.put("ML", "223");
            countryCodes.put("MT", "356");
            countryCodes.put("MH", "692");
            countryCodes.put("MR", "222");
            countryCodes.put("MU", "230");
            countryCodes.put("MX", "52");
            countryCodes.put("FM", "691");
            countryCodes.put("MD", "373");
            countryCodes.put("MC", "377");
            countryCodes.put("MN", "976");
            countryCodes.put("ME", "382");
            countryCodes.put("MA", "212");
            countryCodes.put("MZ", "258");
            countryCodes.put("MM", "95");
            countryCodes.put("NA", "264");
            countryCodes.put("NR", "674");
            countryCodes.put("NP", "977");
            countryCodes.put("NL", "31");
            countryCodes.put("NZ", "64");
            countryCodes.put("NI", "505");
            countryCodes.put("NE", "227");
            countryCodes.put("NG", "234");
            countryCodes.put("NO", "47");
            countryCodes.put("OM", "968");
            countryCodes.put("PK", "92");
            countryCodes.put("PW", "680");
            countryCodes.put("PA", "507");
            countryCodes.put("PG", "675");
            countryCodes.put("PY", "595");
            countryCodes.put("PE", "51");
            countryCodes.put("PH", "63");
            countryCodes.put("PL", "48");
            countryCodes.put("PT", "351");
            countryCodes.put("QA", "974");
            countryCodes.put("RO", "40");
            countryCodes.put("RU", "7");
            countryCodes.put("RW", "250");
            countryCodes.put("KN", "1869");
            countryCodes.put("LC", "1758");
            countryCodes.put("VC", "1784");
            countryCodes.put("WS", "685");
            countryCodes.put("SM", "378");
            countryCodes.put("ST", "239");
            countryCodes.put("SA", "966");
            countryCodes.put("SN", "221");
            countryCodes.put("RS", "381");
            countryCodes.put("SC", "248");
            countryCodes.put("SL", "232");
            countryCodes.put("SG", "65");
            countryCodes.put("SK", "421");
            countryCodes.put("SI", "386");
            countryCodes.put("SB", "677");
            countryCodes.put("SO", "252");
            countryCodes.put("ZA", "27");
            countryCodes.put("ES", "34");
            countryCodes.put("LK", "94");
            countryCodes.put("SD", "249");
            countryCodes.put("SR", "597");
            countryCodes.put("SZ", "268");
            countryCodes.put("SE", "46");
            countryCodes.put("CH", "41");
            countryCodes.put("SY", "963");
            countryCodes.put("TJ", "992");
            countryCodes.put("TZ", "255");
            countryCodes.put("TH", "66");
            countryCodes.put("TL", "670");
            countryCodes.put("TG", "228");
            countryCodes.put("TO", "676");
            countryCodes.put("TT", "1868");
            countryCodes.put("TN", "216");
            countryCodes.put("TR", "90");
            countryCodes.put("TM", "993");
            countryCodes.put("TV", "688");
            countryCodes.put("UG", "256");
            countryCodes.put("UA", "380");
            countryCodes.put("AE", "971");
            countryCodes.put("GB", "44");
            countryCodes.put("US", "1");
            countryCodes.put("UY", "598");
            countryCodes.put("UZ", "998");
            countryCodes.put("VU", "678");
            countryCodes.put("VA", "39");
            countryCodes.put("VE", "58");
            countryCodes.put("VN", "84");
            countryCodes.put("YE", "967");
            countryCodes.put("ZM", "260");
            countryCodes.put("ZW", "263");
            // Some codes are put a second time with the same value, such as GE here and GP further
            // on. put replaces the earlier entry, so the map keeps one entry per code and the
            // repeats don't change its contents.
            countryCodes.put("GE", "995");
            countryCodes.put("TW", "886");
            countryCodes.put("AZ", "994");
            countryCodes.put("MD", "373");
            countryCodes.put("SO", "252");
            countryCodes.put("GE", "995");
            countryCodes.put("AU", "61");
            // Several territories share their parent's dialling code, 61 here and 44 further down.
            // A lookup by value therefore can't return a single region.
            countryCodes.put("CX", "61");
            countryCodes.put("CC", "61");
            countryCodes.put("NF", "672");
            countryCodes.put("NC", "687");
            countryCodes.put("PF", "689");
            countryCodes.put("YT", "262");
            countryCodes.put("GP", "590");
            countryCodes.put("GP", "590");
            countryCodes.put("PM", "508");
            countryCodes.put("WF", "681");
            countryCodes.put("PF", "689");
            countryCodes.put("CK", "682");
            countryCodes.put("NU", "683");
            countryCodes.put("TK", "690");
            countryCodes.put("GG", "44");
            countryCodes.put("IM", "44");
            countryCodes.put("JE", "44");
            countryCodes.put("AI", "1264");
            countryCodes.put("BM", "1441");
            countryCodes.put("IO", "246");
            countryCodes.put("VG", "1284");
            countryCodes.put("KY", "1345");
            countryCodes.put("FK", "500");
            countryCodes.put("SH", "290");
            countryCodes.put("GI", "350");
            countryCodes.put("MS", "1664");
            countryCodes.put("PN", "870");
            countryCodes.put("TC", "1649");
            countryCodes.put("MP", "1670");
            countryCodes.put("PR", "1");
            countryCodes.put("AS", "1684");
            countryCodes.put("GU", "1671");
            countryCodes.put("VI", "1340");
            countryCodes.put("HK", "852");
            countryCodes.put("MO", "853");
            countryCodes.put("FO", "298");
            countryCodes.put("GL", "299");
            countryCodes.put("GF", "594");
            countryCodes.put("GP", "590");
            countryCodes.put("MQ", "596");
            countryCodes.put("RE", "262");
            // Values are digit strings from one to five characters long: KZ gives "7" and AX gives
            // "35818". Code reading them must not assume a fixed width.
            countryCodes.put("AX", "35818");
            countryCodes.put("AW", "297");
            countryCodes.put("AN", "599");
            countryCodes.put("SJ", "47");
            countryCodes.put("AC", "247");
            countryCodes.put("TA", "290");
            countryCodes.put("AQ", "6721");
            countryCodes.put("CS", "381");
            countryCodes.put("PS", "970");
            countryCodes.put("EH", "212");
        }

    }

    static {
        // Runs before the other assignments. It can leave dormetecDirPath null when storage is not
        // mounted, so every user of the path has to handle null.
        dormetecDirPath = createDormetecDir();
        accountEmails = new String[]{"test@lumio.example", "test1@lumio.example", "test2@lumio.example", "test3@lumio.example", "user@mail.example", "user2@mail.example"};
        deviceNames = new String[]{"TimeBox", "Pixoo", "Timoo", "Tivoo", "Ditoo", "Pixel-Factory", "Planet", "Pixoo-Backpack", "Pixel-Bag"};
        countHundred = 100;
        countFifty = 50;
        countFiveHundred = 500;
        countTwentyFive = 25;
        paletteColors = new int[]{-16751764, -16747651, -16743280, -16738395, -16732482, -16724770, -16744325, -16738929, -16734817, -16729678, -16724539, -16718372, -16755667, -16747971, -16742583, -16736427, -16727448, -16718726, -13545472, -12357888, -11236864, -9785600, -8268544, -7345408, -11321088, -9809152, -8165888, -5667840, -3630080, -1263616, -11389952, -9090560, -6528512, -4886016, -2980864, -1272576, -11459328, -9818112, -8111104, -6141696, -4566016, -1217792, -11141116, -9175035, -7405562, -5636089, -3538935, -1245174, -11009990, -8716207, -6553497, -4587397, -1769320, -65367, -12451758, -10747790, -8781673, -6684482, -4652828, -3211009, -15925164, -15597448, -15269736, -14810940, -14483225, -10534145, -16772025, -16768388, -16764754, -16761120, -15181569, -10778369, -16763310, -16756871, -16750690, -16744767, -16739359, -13715713};
        // Calls GlobalApplication.getInstance() during class loading, so the first use of Constant
        // has to come after the application object is set.
        threeDpPx = (int)(3.0F * GlobalApplication.getInstance().getResources().getDisplayMetrics().density);
        defaultCapacity = 200;
        acquisitionAreaTag = "Send_Acquisition Area";
        // Ends in a slash, so a file name can be added straight onto it with no separator.
        downloadUrl = "http://www.lumio.example/download/";
        lastTimestamp = 0L;
        notificationTag = "NOTIFICATION_TAG";
        notificationTagKey = "NOTIFICATION_TAG_KEY";
        notificationTagValue = "NOTIFICATION_TAG_VALUE";
        fmTipSaveKey = "FM_TIP_SAVE";
        fmTipSaveValueKey = "FM_TIP_SAVE_VALUE";
        gameTipSaveKey = "GAME_TIP_SAVE";
        gameTipSaveValueKey = "GAME_TIP_SAVE_VALUE";
        memorialImageNameKey = "MEMORIAL_IMAGE_NAME";
        // Assigned here in this order. modeOne also gets 0, so a check against either modeZero or
        // modeOne matches the other. No mode gets 5, so from modeSix on the value equals the
        // number in the name, but below it the value is one less.
        modeZero = 0;
        modeOne = 0;
        modeTwo = 1;
        modeThree = 2;
        modeFour = 3;
        modeFive = 4;
        modeSix = 6;
        modeSeven = 7;
        modeEight = 8;
        modeNine = 9;
        watchTagKey = "WATCH_TAG";
        updateAppFlagKey = "UPDATE_APP_FLAG_V2";
        fragmentTrackKey = "FRAGMENT_TRACK";
        lightMakeSizeKey = "LIGHT_MAKE_SIZE";
        galleryLocalAnimationLongClickKey = "GALLERY_LOCAL_ANIMATION_LONG_CLICK";
        galleryDesignLocalLongClickMultiKey = "GALLERY_DESING_LOCAL_LONG_CLICK_MUTIL";
    }

    /**
     * Each constant pairs an app package name with a one-byte code. The codes run from 0 to 15 in
     * declaration order, so at start each code equals the constant's ordinal. Incoming and missed
     * calls share one package name, so a package name alone can't choose between those two.
     */
    public static enum NOTIFICATION {
        NOTIFICATION_KAKAO("com.kakao.talk", (byte)0),
        NOTIFICATION_INSTAGRAM("com.instagram.android", (byte)1),
        NOTIFICATION_SNAPCHAT("com.snapchat.android", (byte)2),
        NOTIFICATION_FACEBOOK("com.facebook.katana", (byte)3),
        NOTIFICATION_TWITTER("com.twitter.android", (byte)4),
        NOTIFICATION_INCOMING_CALL("com.android.phone", (byte)5),
        NOTIFICATION_MISSED_CALL("com.android.phone", (byte)6),
        NOTIFICATION_WHATSAPP("com.whatsapp", (byte)7),
        NOTIFICATION_TEXT_MESSAGE("com.android.contacts", (byte)8),
        NOTIFICATION_SKAYPE("com.skype.rover", (byte)9),
        NOTIFICATION_LINE("jp.naver.line.android", (byte)10),
        NOTIFICATION_WECHAT("com.tencent.mm", (byte)11),
        NOTIFICATION_QQ("com.tencent.mobileqq", (byte)12),
        NOTIFICATION_TIMEBOX("com.dormetec.Dormetec", (byte)13),
        NOTIFICATION_VIBER("com.viber.voip", (byte)14),
        NOTIFICATION_INVILD("", (byte)15);

        /**
         * Not final, so the setters below can change them after the constants are built.
         */
        private String packet_name;
        private byte cmd_code;

        private NOTIFICATION(String packet_name, byte cmd_code) {
            this.packet_name = packet_name;
            this.cmd_code = cmd_code;
        }

        public byte getCmd_code() {
            return this.cmd_code;
        }

        public String getPacket_name() {
            return this.packet_name;
        }

        /**
         * Enum constants exist once per process, so setting a code or name here changes it for
         * every user of that constant until the process ends; nothing saves the change. After a
         * change, the code may no longer equal the ordinal.
         */
        public void setCmd_code(byte cmd_code) {
            this.cmd_code = cmd_code;
        }

        public void setPacket_name(String packet_name) {
            this.packet_name = packet_name;
        }
    }

    /**
     * Three file kinds, with ordinals 0, 1 and 2 in the order listed. Reordering them changes
     * anything that relies on ordinals or on the declared order.
     */
    public static enum eFileExternalType {
        eFileTypePng,
        eFileTypeGif,
        eFileTypeVideo;
    }
}
