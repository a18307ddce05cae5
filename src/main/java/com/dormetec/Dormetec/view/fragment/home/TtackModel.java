/*
 * Counts how often and for how many seconds the user views each screen. startTrack maps a screen
 * class name to a numeric track type and loads that type's stored record for the current user.
 * endTrack adds one visit and the elapsed seconds, minus one paused span, then replaces the stored
 * row. uploadTracks later posts all of the user's rows on an I/O thread. The shared instance holds
 * the current track and its timestamps, so startTrack and endTrack are paired per screen name,
 * with setPauseTime and setResumeTime in between.
 */
package com.dormetec.Dormetec.view.fragment.home;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.system.ViewTrackBean;
import com.dormetec.Dormetec.alarm.ui.SelectListFragment;
import com.dormetec.Dormetec.view.fragment.alarm.pixoo.AlarmPixooMainFragment;
import com.dormetec.Dormetec.cloud.home.CloudHomeFragment;
import com.dormetec.Dormetec.view.fragment.fm.FmFragment;
import com.dormetec.Dormetec.palette.MainGalleryFragment;
import com.dormetec.Dormetec.game.mode.GameFragment;
import com.dormetec.Dormetec.game.mode.GameModeFragment;
import com.dormetec.Dormetec.game.ui.LedPagerFragment;
import com.dormetec.Dormetec.view.fragment.mix.MixSoundFragment;
import com.dormetec.Dormetec.view.sleep.SleepAlarmFragment;
import com.dormetec.Dormetec.sleep.view.SleepPixooFragment;
import com.dormetec.Dormetec.tool.ui.ToolListFragment;
import com.dormetec.Dormetec.voice.play.VoiceEffectPage;
import com.dormetec.Dormetec.view.fragment.weather.WeatherFragment;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.track.TrackRequest;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.view.fragment.animationNew.AnimationFragment;
import com.dormetec.Dormetec.view.fragment.chat.BuddyInfoFragment;
import com.dormetec.Dormetec.view.fragment.chat.ConversationFragment2;
import com.dormetec.Dormetec.view.fragment.designNew.DesignNewFragment;
import com.dormetec.Dormetec.view.fragment.fillGame.FillGameEntryFragment;
import com.dormetec.Dormetec.view.fragment.light.LightTabsFragment;
import com.dormetec.Dormetec.view.fragment.light.LightModeFragment;
import com.dormetec.Dormetec.view.fragment.music.MusicMainFragment;
import com.dormetec.Dormetec.view.fragment.planner.MianPlannerFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TtackModel {

    /**
     * Maps each tracked screen to its fully qualified class name. Several constants share one
     * track type and differ only by UI or gallery mode.
     */
    enum ClassName {
        FM_NAME(FmFragment.class.getName()),
        MUSIC_NAME(MusicMainFragment.class.getName()),
        MIXER_NAME(MixSoundFragment.class.getName()),
        VOICE_NAME(VoiceEffectPage.class.getName()),
        CHAT_NAME(BuddyInfoFragment.class.getName()),
        CHAT_YES_NAME(ConversationFragment2.class.getName()),
        LIGHT_NAME(LightTabsFragment.class.getName()),
        LIGHT_TV_NAME(LightModeFragment.class.getName()),
        DESIGN_NAME(DesignNewFragment.class.getName()),
        ANIMATION_NAME(AnimationFragment.class.getName()),
        GALLERY_NAME(MainGalleryFragment.class.getName()),
        GALLERY_SIXTEEN_NAME(CloudHomeFragment.class.getName()),
        LED_NAME(LedPagerFragment.class.getName()),
        PLANNER_NAME(MianPlannerFragment.class.getName()),
        SLEEP_NAME(SleepAlarmFragment.class.getName()),
        SLEEP_PIXOO_NAME(SleepPixooFragment.class.getName()),
        ALARM_NAME(SelectListFragment.class.getName()),
        ALARM_PIXOO_NAME(AlarmPixooMainFragment.class.getName()),
        TOOLS_NAME(ToolListFragment.class.getName()),
        NPTIFICATION_NAME(NotifListFragment.class.getName()),
        GAME_NAME(GameFragment.class.getName()),
        GAME_TV_NAME(GameModeFragment.class.getName()),
        WEATHER_NAME(WeatherFragment.class.getName()),
        SETTING_NAME(HomeMenuFragment.class.getName()),
        FILL_GAME(FillGameEntryFragment.class.getName()),;

        /**
         * Read as .name, this is the class-name field. The inherited name() method would return
         * the constant's own name, such as "FM_NAME".
         */
        private String name;
        ClassName(String name){
            this.name = name;
        }
    }


    /**
     * Created on the first getInstance call. The constructor is public, so separate instances with
     * their own state can also exist.
     */
    private static TtackModel instance;

    private TrackRequest trackRequest;

    private ViewTrackBean currentTrack;

    /**
     * All values are System.currentTimeMillis() milliseconds. startTime is set by startTrack, and
     * pauseTime and resumeTime by their setters. endTrack zeroes all three.
     */
    private long resumeTime, pauseTime, startTime;

    /**
     * Set only by setPauseTime and cleared by endTrack. It decides whether the pause span is
     * subtracted.
     */
    private boolean paused;

    public TtackModel(){
        // The field is still null when the constructor runs, so every new instance gets a request
        // with an empty track list.
        if(trackRequest == null){
            trackRequest = new TrackRequest();
            trackRequest.setTrackList(new ArrayList<>());
        }
    }

    public static TtackModel getInstance(){
        if(instance == null){
            instance = new TtackModel();
        }
        return instance;
    }

    /**
     * Does nothing unless the name equals the class name that trackTypeToName gives for the
     * current track type. For types with variants, that name depends on the mode at the time
     * endTrack is called.
     */
    public void endTrack(String name){
        if(currentTrack == null || !name.equals(trackTypeToName(currentTrack.gettTrackType()))){
            return;
        }
        // Without a pause, the pause correction is zeroed. If the pause was never followed by a
        // resume (resume earlier than pause), now counts as the resume, so the open pause is
        // subtracted up to this moment.
        if(!paused){
            resumeTime = pauseTime = 0;
        } else if(resumeTime < pauseTime){
            resumeTime = System.currentTimeMillis();
        }
        // The first stored row for this type and user is deleted, so the saved record replaces it
        // rather than sitting next to it.
        List<Object> res = DbUtils.findWhereAnd2("dibot_db", 20, ViewTrackBean.class
            , "TrackType", currentTrack.gettTrackType(), "UserName", GlobalApplication.getInstance().getToken()
        );
        if(res != null && res.size() > 0){
            DbUtils.deleteRecord("dibot_db", 20, ((ViewTrackBean)res.get(0)));
        }
        currentTrack.setUserName(GlobalApplication.getInstance().getToken());
        currentTrack.setTrackCnt(currentTrack.getTrackCnt() + 1);
        // Each span is divided by 1000 on its own before subtracting. Starting at 0 and ending at
        // 90000 ms with a pause from 20000 to 50000 adds 90 - 30 = 60 seconds to the stored total.
        currentTrack.setTrackTime((int) (currentTrack.getTrackTime() + (System.currentTimeMillis() - startTime) / 1000 - (resumeTime - pauseTime) / 1000));
        DbUtils.saveRecord("dibot_db", 20, currentTrack);
        paused = false;
        currentTrack = null;
        // Clearing currentTrack lets the next startTrack begin. Without it, startTrack returns
        // early.
        resumeTime = pauseTime = startTime = 0;
    }

    /**
     * Returns the screen class name for a track type, choosing between variants by the current UI
     * or gallery mode. Type 13 and any unlisted type give null.
     */
    public String trackTypeToName(int type){
        String res = null;
        switch (type){
            case 1:
                res = ClassName.MUSIC_NAME.name;
                break;
            case 2:
                res = ClassName.WEATHER_NAME.name;
                break;
            case 3:
                res = ClassName.VOICE_NAME.name;
                break;
            case 4:
                res = ClassName.DESIGN_NAME.name;
                break;
            case 5:
                res = ClassName.ANIMATION_NAME.name;
                break;
            case 6:
                // Gallery11 mode maps to the MainGalleryFragment name, and any other gallery mode
                // maps to the CloudHomeFragment name.
                res = DeviceFunction.GalleryModeEnum.getGalleryMode() == DeviceFunction.GalleryModeEnum.Gallery11 ?
                        ClassName.GALLERY_NAME.name : ClassName.GALLERY_SIXTEEN_NAME.name;
                break;
            case 7:
                res = ClassName.PLANNER_NAME.name;
                break;
            case 8:
                res = DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PixooArch ?
                        ClassName.SLEEP_PIXOO_NAME.name : ClassName.SLEEP_NAME.name;
                break;
            case 9:
                res = DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PixooArch ?
                        ClassName.ALARM_PIXOO_NAME.name : ClassName.ALARM_NAME.name;
                break;
            case 10:
                res = ClassName.TOOLS_NAME.name;
                break;
            case 11:
                res = ClassName.NPTIFICATION_NAME.name;
                break;
            case 12:
                // Both the TiVi and Pixoo architectures use the game mode screen. Light, in case
                // 14, switches only for TiVi.
                res = DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.TiViUiArch ||
                        DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PixooArch ?
                        ClassName.GAME_TV_NAME.name : ClassName.GAME_NAME.name;
                break;
            case 14:
                res = DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.TiViUiArch ?
                        ClassName.LIGHT_TV_NAME.name : ClassName.LIGHT_NAME.name;
                break;
            case 15:
                res = GlobalApplication.getInstance().getTestAccountEnabled() ?
                        ClassName.CHAT_YES_NAME.name : ClassName.CHAT_NAME.name;
                break;
            case 16:
                res = ClassName.SETTING_NAME.name;
                break;
            case 17:
                res = ClassName.FM_NAME.name;
                break;
            case 18:
                res = ClassName.MIXER_NAME.name;
                break;
            case 19:
                res = ClassName.LED_NAME.name;
                break;
            case 21:
                res = ClassName.FILL_GAME.name;
                break;
        }
        return res;
    }

    /**
     * Returns the first stored record for this type and the current user. If none exists, it
     * returns a new unsaved bean with only the type set. Nothing is written here.
     */
    public ViewTrackBean loadTrack(int tType){
        List<Object> res = DbUtils.findWhereAnd2("dibot_db", 20, ViewTrackBean.class
                , "TrackType", tType, "UserName", GlobalApplication.getInstance().getToken());
        ViewTrackBean r = null;
        if(res != null && res.size() > 0){
            r = (ViewTrackBean) res.get(0);
        }else {
            r = new ViewTrackBean();
            r.settTrackType(tType);
        }
        return r;
    }

    /**
     * Reads every stored record for the current user and posts them together with one synchronous
     * call, on I/O threads. Rows are not deleted after posting, so each upload sends the running
     * totals.
     */
    public void uploadTracks(){
        Observable.create(new ObservableOnSubscribe<TrackRequest>() {
            @Override
            public void subscribe(ObservableEmitter<TrackRequest> emitter) throws Exception {
                TrackRequest trackRequest = new TrackRequest();
                List<ViewTrackBean> set = new ArrayList<>();
                List objects = DbUtils.findWhere("dibot_db", 20, ViewTrackBean.class
                        , "userName", GlobalApplication.getInstance().getToken());
                // With no rows, the emitter neither emits nor completes, so no request is posted.
                if(objects != null && objects.size() > 0){
                    for(int i = 0; i < objects.size(); i++){
                        set.add((ViewTrackBean) objects.get(i));
                    }
                    trackRequest.setTrackList(set);
                    emitter.onNext(trackRequest);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Consumer<TrackRequest>() {
                    @Override
                    public void accept(TrackRequest request) throws Exception {
                        try {
                            // Failures of the post are caught and printed here, so they never
                            // reach the error consumer below.
                            BaseParams.postSync("PostTrack", request);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public void prepareTrack(){
        System.currentTimeMillis();
        loadTrack(13);
    }

    /**
     * Each call overwrites the last value, so endTrack subtracts only the latest pause-to-resume
     * span.
     */
    public void setResumeTime(long resumeTime) {
        this.resumeTime = resumeTime;
    }

    public void setPauseTime(long pauseTime) {
        // Marks the track as paused, which endTrack needs before it subtracts any pause span.
        this.paused = true;
        this.pauseTime = pauseTime;
    }

    /**
     * Ignored while a track with a non-zero type is open. An unmatched name leaves currentTrack
     * null, so the matching endTrack returns early. startTime is still set in that case, and the
     * next real start overwrites it.
     */
    public void startTrack(String name) {
        if(currentTrack != null && currentTrack.gettTrackType() != 0){
            return;
        }
        startTime = System.currentTimeMillis();
        if(ClassName.MUSIC_NAME.name.equals(name)){
            currentTrack = loadTrack(1);
        } else if(ClassName.WEATHER_NAME.name.equals(name)){
            currentTrack = loadTrack(2);
        } else if(ClassName.VOICE_NAME.name.equals(name)){
            currentTrack = loadTrack(3);
        } else if(ClassName.DESIGN_NAME.name.equals(name)){
            currentTrack = loadTrack(4);
        } else if(ClassName.ANIMATION_NAME.name.equals(name)){
            currentTrack = loadTrack(5);
        } else if(ClassName.GALLERY_NAME.name.equals(name)){
            // Both gallery screens record under type 6, and the same holds for the other variant
            // pairs below, so their time adds up in one record.
            currentTrack = loadTrack(6);
        } else if(ClassName.GALLERY_SIXTEEN_NAME.name.equals(name)){
            currentTrack = loadTrack(6);
        } else if(ClassName.PLANNER_NAME.name.equals(name)){
            currentTrack = loadTrack(7);
        } else if(ClassName.SLEEP_NAME.name.equals(name)){
            currentTrack = loadTrack(8);
        } else if(ClassName.SLEEP_PIXOO_NAME.name.equals(name)){
            currentTrack = loadTrack(8);
        } else if(ClassName.ALARM_NAME.name.equals(name)){
            currentTrack = loadTrack(9);
        } else if(ClassName.ALARM_PIXOO_NAME.name.equals(name)){
            currentTrack = loadTrack(9);
        } else if(ClassName.TOOLS_NAME.name.equals(name)){
            currentTrack = loadTrack(10);
        } else if(ClassName.NPTIFICATION_NAME.name.equals(name)){
            currentTrack = loadTrack(11);
        } else if(ClassName.GAME_TV_NAME.name.equals(name)){
            currentTrack = loadTrack(12);
        } else if(ClassName.GAME_NAME.name.equals(name)){
            currentTrack = loadTrack(12);
        } else if(ClassName.LIGHT_NAME.name.equals(name)){
            currentTrack = loadTrack(14);
        } else if(ClassName.LIGHT_TV_NAME.name.equals(name)){
            currentTrack = loadTrack(14);
        } else if(ClassName.CHAT_NAME.name.equals(name)){
            currentTrack = loadTrack(15);
        } else if(ClassName.CHAT_YES_NAME.name.equals(name)){
            currentTrack = loadTrack(15);
        } else if(ClassName.SETTING_NAME.name.equals(name)){
            currentTrack = loadTrack(16);
        } else if(ClassName.FM_NAME.name.equals(name)){
            currentTrack = loadTrack(17);
        } else if(ClassName.MIXER_NAME.name.equals(name)){
            currentTrack = loadTrack(18);
        } else if(ClassName.LED_NAME.name.equals(name)){
            currentTrack = loadTrack(19);
        } else if(ClassName.FILL_GAME.name.equals(name)){
            currentTrack = loadTrack(21);
        }
    }
}
