/*
 * Holds the app's server API command paths as string constants and collects some of them in three
 * lists, which callers test with the is... methods. Most values are relative paths such as
 * "Alarm/Set". OkHttpUtils adds the API base URL and a "/" in front of any path that doesn't start
 * with "http", so each constant is the exact end of the request URL. The lists repeat the paths as
 * literals rather than referring to the constants, so editing a constant leaves the lists as they
 * were. The three checks share no state and only read their own array.
 */
package com.dormetec.Dormetec.http;

/**
 * Every member is static, so the class is used without an instance.
 */
public class HttpCommand {
  /**
   * Several commands come as a plain and a V2 form with separate paths, here "AddDownloads" and
   * "AddDownloadsV2". Each constant names exactly one of them.
   */
  public static final String AddDownloads = "AddDownloads";
  public static final String AddDownloadsV2 = "AddDownloadsV2";
  public static final String AddWatch = "AddWatch";
  /**
   * A path with a slash names a group and an action. The constant name drops the slash, so
   * AidSleepAdd resolves to apiHttpUrl + "/AidSleep/Add".
   */
  public static final String AidSleepAdd = "AidSleep/Add";
  public static final String AidSleepDelete = "AidSleep/Delete";
  public static final String AidSleepExit = "AidSleep/Exit";
  public static final String AidSleepGetAllList = "AidSleep/GetAllList";
  public static final String AidSleepGetMyList = "AidSleep/GetMyList";
  public static final String AidSleepPlay = "AidSleep/Play";
  public static final String AlarmChange = "Alarm/Change";
  public static final String AlarmDel = "Alarm/Del";
  public static final String AlarmDelAll = "Alarm/DelAll";
  public static final String AlarmGet = "Alarm/Get";
  public static final String AlarmSet = "Alarm/Set";
  public static final String AppDelUser = "App/DelUser";
  public static final String AppGetOtherUserList = "App/GetOtherUserList";
  /**
   * The value ends in "SetIP", not "SetIp". The checks below compare paths with case-sensitive
   * equals, so the value's spelling is what counts.
   */
  public static final String AppSetIp = "App/SetIP";
  public static final String ApplyBuddy = "ApplyBuddy";
  public static final String ChangPassword = "ChangPassword";
  public static final String ChannelEditAll = "Channel/EditAll";
  /**
   * "Channel/GetAll" and "Channel/GetConfig" also appear as literals in ManyTimesCommand.
   * "Channel/GetConfig" appears in responseCheckDeviceId as well.
   */
  public static final String ChannelGetAll = "Channel/GetAll";
  public static final String ChannelGetConfig = "Channel/GetConfig";
  public static final String ChannelGetCurrent = "Channel/GetCurrent";
  public static final String ChannelGetSongInfo = "Channel/GetSongInfo";
  public static final String ChannelGetVolume = "Channel/GetVolume";
  public static final String ChannelSetConfig = "Channel/SetConfig";
  /**
   * Its value also appears as a literal in DeviceAndServerCmd, so changing it here leaves that
   * list matching the old path.
   */
  public static final String ChannelSetCurrent = "Channel/SetCurrent";
  public static final String ChannelSetEqData = "Channel/SetEqData";
  public static final String ChannelSetFrame = "Channel/SetFrame";
  public static final String ChannelSetVolume = "Channel/SetVolume";
  public static final String CheckIdentifyCode = "CheckIdentifyCode";
  public static final String CommentLikeV2 = "CommentLikeV2";
  public static final String CommunityDeleteComment = "Community/DeleteComment";
  public static final String CommunityReportComment = "Community/ReportComment";
  public static final String ConfirmBuddy = "ConfirmBuddy";
  public static final String ConfirmGetNewLetterV2 = "ConfirmGetNewLetterV2";
  public static final String DanmakuGetBlueConfig = "Danmaku/GetBlueConfig";
  public static final String DanmakuGetConfig = "Danmaku/GetConfig";
  public static final String DanmakuSendBlueText = "Danmaku/SendBlueText";
  public static final String DanmakuSendFace = "Danmaku/SendFace";
  public static final String DanmakuSendText = "Danmaku/SendText";
  public static final String DanmakuSetBlueConfig = "Danmaku/SetBlueConfig";
  public static final String DanmakuSetConfig = "Danmaku/SetConfig";
  public static final String DeleteFile = "DeleteFile";
  public static final String DeleteGalleryV2 = "DeleteGalleryV2";
  public static final String DeviceBindUser = "Device/BindUser";
  public static final String DeviceConnect = "Device/Connect";
  public static final String DeviceConnectApp = "Device/ConnectApp";
  public static final String DeviceDisconnect = "Device/Disconnect";
  /**
   * Also listed as a literal in ManyTimesCommand.
   */
  public static final String DeviceGetList = "Device/GetList";
  public static final String DeviceSetName = "Device/SetName";
  public static final String DeviceSetPlace = "Device/SetPlace";
  public static final String DeviceShareDevice = "Device/ShareDevice";
  public static final String DeviceTestNotify = "Device/TestNotify";
  public static final String DeviceUnbind = "Device/Unbind";
  public static final String DialogGetInfo = "Dialog/GetInfo";
  public static final String DialogGetMatchInfo = "Dialog/GetMatchInfo";
  public static final String DiscountDelete = "Discount/Delete";
  public static final String DiscoverBanner = "DiscoverBanner";
  public static final String DrawExitSync = "Draw/ExitSync";
  public static final String DrawRemoteSend = "Draw/RemoteSend";
  /**
   * Also listed as a literal in DeviceAndServerCmd.
   */
  public static final String DrawSend = "Draw/Send";
  public static final String DrawSync = "Draw/Sync";
  public static final String EveryDayMission = "EveryDayMission";
  public static final String FillGameFinishGame = "FillGame/FinishGame";
  public static final String FindPassword = "FindPassword";
  public static final String FollowExpertV2 = "FollowExpertV2";
  public static final String ForumCommentLike = "Forum/CommentLike";
  public static final String ForumGetCommentList = "Forum/GetCommentList";
  public static final String ForumGetForumUrl = "Forum/GetForumUrl";
  public static final String ForumGetList = "Forum/GetList";
  public static final String ForumGetTag = "Forum/GetTag";
  public static final String ForumLike = "Forum/Like";
  public static final String ForumReportComment = "Forum/ReportComment";
  public static final String GalleryLikeV2 = "GalleryLikeV2";
  public static final String GalleryUpload = "GalleryUpload";
  public static final String GalleryUploadV2 = "GalleryUploadV2";
  public static final String GameEnter = "Game/Enter";
  public static final String GameExit = "Game/Exit";
  public static final String GamePlay = "Game/Play";
  public static final String GetAnnouncement = "GetAnnouncement";
  public static final String GetBuddyInfo = "GetBuddyInfo";
  public static final String GetCategoryFileList = "GetCategoryFileList";
  public static final String GetCategoryFileListV2 = "GetCategoryFileListV2";
  public static final String GetCommentListV2 = "GetCommentListV2";
  public static final String GetExpertListV2 = "GetExpertListV2";
  public static final String GetFansListV2 = "GetFansListV2";
  public static final String GetFollowListV2 = "GetFollowListV2";
  public static final String GetGalleryAdvert = "GetGalleryAdvert";
  /**
   * The name has no V2, but the value does, so requests built from this constant go to
   * "GetHotFilesV2".
   */
  public static final String GetHotFiles = "GetHotFilesV2";
  public static final String GetMyLikeListV2 = "GetMyLikeListV2";
  /**
   * Despite the bare name, the path is in the Discount group. It is separate from
   * AidSleepGetMyList and PlaylistGetMyList, which point to other groups.
   */
  public static final String GetMyList = "Discount/GetMyList";
  public static final String GetMyUploadListV2 = "GetMyUploadListV2";
  public static final String GetNewAppVersion = "GetNewAppVersion";
  public static final String GetNewDiscount = "Discount/GetNewDiscount";
  public static final String GetNewLetterListV2 = "GetNewLetterListV2";
  /**
   * The value belongs to the Draw group, which the constant name doesn't show.
   */
  public static final String GetPaletteColorList = "Draw/GetPaletteColorList";
  public static final String GetSomeoneInfoV2 = "GetSomeoneInfoV2";
  public static final String GetSomeoneListV2 = "GetSomeoneListV2";
  public static final String GetStartLogo = "GetStartLogo";
  /**
   * The value carries a V2 suffix that the name lacks.
   */
  public static final String GetStore = "GetStoreV2";
  public static final String GetUpdateFileV2 = "GetUpdateFileV2";
  public static final String GetUserAllInfo = "GetUserAllInfo";
  public static final String GetUserInfo = "GetUserInfo";
  public static final String GetVendorHotFile = "GetVendorHotFile";
  public static final String GoogleCalendarLogOut = "Google/CalendarLogOut";
  public static final String GoogleEnterCalendar = "Google/EnterCalendar";
  public static final String GoogleGetCalendarConfig = "Google/GetCalendarConfig";
  public static final String GoogleSetCalendarConfig = "Google/SetCalendarConfig";
  public static final String HideGalleryV2 = "HideGalleryV2";
  public static final String HotGetHotFiles32 = "Hot/GetHotFiles32";
  public static final String HotGetUpdateGalleryList = "Hot/GetUpdateGalleryList";
  public static final String HotUploadHot = "Hot/UploadHot";
  public static final String LampPanelGetSubscribe = "LampPanel/GetSubscribe";
  public static final String LampPanelSearchExpert = "LampPanel/SearchExpert";
  public static final String LampPanelSetSubscribe = "LampPanel/SetSubscribe";
  public static final String LedSendData = "Led/SendData";
  public static final String LedSetText = "Led/SetText";
  public static final String LedSetTextSpeed = "Led/SetTextSpeed";
  public static final String LedStop = "Led/Stop";
  public static final String LogSendLog = "Log/SendLog";
  public static final String LookScore = "LookScore";
  public static final String LotteryAnnounce = "Lottery/Announce";
  public static final String LotteryGetLotteryCnt = "Lottery/GetLotteryCnt";
  public static final String LotteryGetPrizeInfo = "Lottery/GetPrizeInfo";
  public static final String LotteryMyList = "Lottery/MyList";
  public static final String LotteryStart = "Lottery/Start";
  public static final String LotteryWriteAddress = "Lottery/WriteAddress";
  public static final String MallBuy = "Mall/Buy";
  /**
   * The path is "Mall/GetListV2", with V2 added to the action but not to the constant name.
   */
  public static final String MallGetList = "Mall/GetListV2";
  public static final String ManagerAddGood = "Manager/AddGood";
  public static final String ManagerAddRemoveRecommend = "Manager/AddRemoveRecommend";
  public static final String ManagerChangeClassify = "Manager/ChangeClassify";
  public static final String ManagerChangeRecommend = "Manager/ChangeRecommend";
  public static final String ManagerPassGallery = "Manager/PassGallery";
  /**
   * Nine paths tested by isManyTimesCommand. Each one equals the value of a constant in this
   * class, for example VoiceGetList, DeviceGetList and SysGetConf, but is written out as a
   * literal.
   */
  public static final String[] ManyTimesCommand = new String[]{"Voice/GetList", "Channel/GetAll", "Channel/GetConfig", "TimePlan/GetList", "TimePlan/GetPlan", "Device/GetList", "App/GetOtherUserList", "Sys/GetSpiritImage", "Sys/GetConf"};
  public static final String ManagerSetFillGameScore = "Manager/SetFillGameScore";
  public static final String MedalGetList = "Medal/GetList";
  public static final String MedalGetNewValidList = "Medal/GetNewValidList";
  public static final String MissionShare = "MissionShare";
  public static final String MixerStart = "Mixer/Start";
  /**
   * Both country code commands sit in the User group. PostRegionId and PostUserRegionId below have
   * no group prefix.
   */
  public static final String ModifyCountryISOCode = "User/ModifyCountryISOCode";
  /**
   * Object storage of the photo uploads: the endpoint is the server setting (the system property
   * "dormetec.server", GlobalApplication.SERVER_PROPERTY), as for the app's HTTP API; initServerUrls
   * sets it again when the setting is read.
   */
  public static final String OssBucketName = "photo";
  /**
   * The only non-final field, so it can be reassigned while the app runs. The system property is
   * read once, when the class is first initialized, so a later System.setProperty call alone does
   * not change this value.
   */
  public static String OssEndpoint = System.getProperty("dormetec.server", "");
  public static final String OssRegionId = "default";
  public static final String OutlookCalendarLogOut = "Outlook/CalendarLogOut";
  public static final String OutlookEnterCalendar = "Outlook/EnterCalendar";
  public static final String OutlookGetCalendarConfig = "Outlook/GetCalendarConfig";
  public static final String OutlookSetCalendarConfig = "Outlook/SetCalendarConfig";
  public static final String PhoneGetRegisterCode = "PhoneGetRegisterCode";
  public static final String PhoneRegister = "PhoneRegister";
  public static final String PhotoFrameGetList = "PhotoFrame/GetList";
  public static final String PlaylistAddImageToList = "Playlist/AddImageToList";
  public static final String PlaylistDeleteList = "Playlist/DeleteList";
  public static final String PlaylistGetMyImageList = "Playlist/GetMyImageList";
  public static final String PlaylistGetMyList = "Playlist/GetMyList";
  public static final String PlaylistGetSomeOneImageList = "Playlist/GetSomeOneImageList";
  public static final String PlaylistGetSomeOneList = "Playlist/GetSomeOneList";
  public static final String PlaylistHide = "Playlist/Hide";
  public static final String PlaylistNewList = "Playlist/NewList";
  public static final String PlaylistRemoveImage = "Playlist/RemoveImage";
  public static final String PlaylistRename = "Playlist/Rename";
  public static final String PlaylistSendDevice = "Playlist/SendDevice";
  public static final String PlaylistSetCover = "Playlist/SetCover";
  public static final String PlaylistSetDescribe = "Playlist/SetDescribe";
  public static final String PostCountryISOCode = "User/PostCountryISOCode";
  public static final String PostRegionId = "PostRegionId";
  public static final String PostTrack = "PostTrack";
  /**
   * Holds the same string as PostTrack, so either name gives the same path. The equals checks
   * cannot tell which constant a caller used.
   */
  public static final String POST_TRACK = "PostTrack";
  public static final String PostUserRegionId = "PostUserRegionId";
  public static final String QQLogin = "QQLogin";
  public static final String QingTingGetFavorites = "QingTing/GetFavorites";
  public static final String QingTingSetFavorite = "QingTing/SetFavorite";
  /**
   * Five paths tested by isDeviceAndServerCmd. By value they equal DrawSend, ScrollSet,
   * VoiceSendText, SysSetBrightness and ChannelSetCurrent.
   */
  public static final String[] DeviceAndServerCmd = new String[]{"Draw/Send", "Draw/SetScroll", "Voice/SendText", "Sys/SetBrightness", "Channel/SetCurrent"};
  public static final String RadioGetFavorites = "Radio/GetFavorites";
  public static final String RadioGetHistories = "Radio/GetHistories";
  public static final String RadioSetFavorite = "Radio/SetFavorite";
  public static final String RadioSetHistory = "Radio/SetHistory";
  public static final String ReduceDownloads = "ReduceDownloads";
  public static final String RefuseBuddy = "RefuseBuddy";
  public static final String RemoveBuddy = "RemoveBuddy";
  public static final String RenameFile = "RenameFile";
  public static final String ReplaceGalleryV2 = "ReplaceGalleryV2";
  public static final String ReportCommentV2 = "ReportCommentV2";
  public static final String ReportGalleryV2 = "ReportGalleryV2";
  /**
   * Its path is in the Draw group even though the name doesn't say so. It is also one of the
   * DeviceAndServerCmd entries.
   */
  public static final String ScrollSet = "Draw/SetScroll";
  public static final String SearchGalleryV2 = "SearchGalleryV2";
  public static final String SearchUser = "SearchUser";
  public static final String SendIdentifyCode = "SendIdentifyCode";
  public static final String SendLetterV2 = "SendLetterV2";
  public static final String SetPaletteColor = "Draw/SetPaletteColor";
  public static final String SetRename = "SetRename";
  public static final String SetUserHead = "SetUserHead";
  public static final String SetUserInfo = "SetUserInfo";
  public static final String SetUserSign = "SetUserSign";
  public static final String SetVendorHotFile = "SetVendorHotFile";
  public static final String SleepExitTest = "Sleep/ExitTest";
  public static final String SleepGet = "Sleep/Get";
  public static final String SleepSet = "Sleep/Set";
  public static final String SleepTest = "Sleep/Test";
  public static final String SysGetBrightness = "Sys/GetBrightness";
  public static final String SysGetConf = "Sys/GetConf";
  public static final String SysGetSpiritImage = "Sys/GetSpiritImage";
  public static final String SysSet = "Sys/Set";
  public static final String SysSetAPO = "Sys/SetAPO";
  public static final String SysSetBrightness = "Sys/SetBrightness";
  public static final String SysSetLogo = "Sys/SetLogo";
  public static final String SysSetSongDisplay = "Sys/SetSongDisplay";
  public static final String SysSetSpiritConf = "Sys/SetSpiritConf";
  /**
   * Five paths, each of which is also in ManyTimesCommand. Any path that passes
   * isResponseCheckDeviceIdCmd therefore also passes isManyTimesCommand. The reverse doesn't hold:
   * "Channel/GetAll" passes only the second.
   */
  public static final String[] responseCheckDeviceId = new String[]{"Voice/GetList", "Channel/GetConfig", "Sys/GetConf", "TimePlan/GetList", "TimePlan/GetPlan"};
  public static final String TestUrl = "Test/SetUrl";
  public static final String ThirdLogin = "ThirdLogin";
  public static final String TimePlanChange = "TimePlan/Change";
  public static final String TimePlanClose = "TimePlan/Close";
  public static final String TimePlanDel = "TimePlan/Del";
  public static final String TimePlanGetList = "TimePlan/GetList";
  public static final String TimePlanGetPlan = "TimePlan/GetPlan";
  public static final String TimePlanSet = "TimePlan/Set";
  public static final String ToolsGetNoiseStatus = "Tools/GetNoiseStatus";
  public static final String ToolsGetScoreBoard = "Tools/GetScoreBoard";
  public static final String ToolsGetStopWatch = "Tools/GetStopWatch";
  public static final String ToolsGetTimer = "Tools/GetTimer";
  public static final String ToolsSetNoiseStatus = "Tools/SetNoiseStatus";
  public static final String ToolsSetScoreBoard = "Tools/SetScoreBoard";
  public static final String ToolsSetStopWatch = "Tools/SetStopWatch";
  public static final String ToolsSetTimer = "Tools/SetTimer";
  public static final String TwitterLogin = "TwitterLogin";
  /**
   * Package-private, unlike the other constants. Its value matches the multipart field name that
   * OkHttpUtils.uploadFile writes as a literal.
   */
  static final String UPLOAD_FILE = "upFile";
  public static final String UpdateSuccessV2 = "UpdateSuccessV2";
  public static final String UploadTempFile = "Upload/TempFile";
  public static final String UploadVideoV2 = "UploadVideoV2";
  public static final String UserLogin = "UserLogin";
  public static final String UserLogout = "UserLogout";
  public static final String UserProduct = "UserProduct";
  public static final String UserRegister = "UserRegister";
  public static final String UserSetAppVersion = "User/SetAppVersion";
  public static final String UserSetUserNewSign = "User/SetUserNewSign";
  public static final String VisionAdd = "Vision/Add";
  public static final String VisionGetClassify = "Vision/GetClassify";
  public static final String VisionGetDisplayTime = "Vision/GetDisplayTime";
  public static final String VisionGetList = "Vision/GetList";
  public static final String VisionGetOneDuration = "Vision/GetOneDuration";
  public static final String VisionMyList = "Vision/MyList";
  public static final String VisionRemove = "Vision/Remove";
  public static final String VisionSetCover = "Vision/SetCover";
  public static final String VisionSetDisplayTime = "Vision/SetDisplayTime";
  public static final String VisionSetOneDuration = "Vision/SetOneDuration";
  public static final String VoiceGetList = "Voice/GetList";
  public static final String VoiceMarked = "Voice/Marked";
  public static final String VoiceSendText = "Voice/SendText";
  public static final String VoiceUpload = "Voice/Upload";

  /**
   * Scans the five entries in order with case-sensitive equals and stops at the first match. The
   * path must match exactly: "Draw/Send" returns true, while "/Draw/Send", "draw/send" and a full
   * URL return false. A null path returns false, because equals(null) is false.
   */
  public static boolean isDeviceAndServerCmd(String path) {
    for (String command : DeviceAndServerCmd) {
      if (command.equals(path)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same exact-match scan over nine entries. "Sys/GetConf" is true, but "Sys/GetConf?x=1" is
   * false, because query strings are not stripped.
   */
  public static boolean isManyTimesCommand(String path) {
    for (String command : ManyTimesCommand) {
      if (command.equals(path)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same exact-match scan over five entries. For example, "TimePlan/GetPlan" is true and
   * "TimePlan/Set" is false.
   */
  public static boolean isResponseCheckDeviceIdCmd(String path) {
    for (String command : responseCheckDeviceId) {
      if (command.equals(path)) {
        return true;
      }
    }
    return false;
  }
}
