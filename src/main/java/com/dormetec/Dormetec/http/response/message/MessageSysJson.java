package com.dormetec.Dormetec.http.response.message;

/**
 * Command is compared against the Sys* strings below. The other fields are plain values with no
 * checks tying them to Command.
 */
public class MessageSysJson {
    private String GalleryName;
    private String GalleryFileId;
    private int GalleryId;
    public String Command;
    private String Url;
    private int ForumId;

    /**
     * These int constants are separate from the Command strings. Nothing in this class maps one to
     * the other.
     */
    public static int MessageSysTypeBeReported = 1 ;
    public static int MessageSysTypeNormal = 0 ;

    public static String SysForum = "Forum";
    public static String SysOpenWeb = "OpenWeb";
    public static String SysOpenPixelImage = "OpenPixelImage";
    public static String SysCoupon = "Coupon";
    public static String SysLottery = "Lottery";
    public static String SysBeReported="BeReported";
    public static String SysBeReportedPass="BeReportedPass";
    public static String SysBeReportedHide="BeReportedHide";

    /**
     * True only for the three report commands. A null Command gives false because equals is called
     * on the constants.
     */
    public boolean isBeReportedMessage(){
        return SysBeReported.equals(Command)||SysBeReportedPass.equals(Command)||SysBeReportedHide.equals(Command);
    }

    /*
     * Used for mark the report info.
     */
    private String ReportInfo;
    private int ReportUserId;

    public void setCommand(String command) {
        Command = command;
    }

    public String getCommand() {
        return Command;
    }

    public String getGalleryName() {
        return GalleryName;
    }

    public String getGalleryFileId() {
        return GalleryFileId;
    }

    public void setGalleryName(String galleryName) {
        GalleryName = galleryName;
    }

    public void setGalleryFileId(String galleryFileId) {
        GalleryFileId = galleryFileId;
    }

    public void setGalleryId(int galleryId) {
        GalleryId = galleryId;
    }

    public int getGalleryId() {
        return GalleryId;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getUrl() {
        return Url;
    }

    public void setForumId(int forumId) {
        ForumId = forumId;
    }

    public int getForumId() {
        return ForumId;
    }

    public String getReportInfo() {
        return ReportInfo;
    }

    public void setReportInfo(String reportInfo) {
        ReportInfo = reportInfo;
    }

    public int getReportUserId() {
        return ReportUserId;
    }

    public void setReportUserId(int reportUserId) {
        ReportUserId = reportUserId;
    }

    /**
     * Sets only Command. Every other field keeps its default, null or 0.
     */
    public MessageSysJson(String cmd){
        Command = cmd;
    }

    public MessageSysJson(){}
}
