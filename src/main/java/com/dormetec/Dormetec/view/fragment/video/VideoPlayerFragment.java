/*
 * Plays a single video in a VideoView. A local path is streamed through the URL from
 * VideoProxyManager's proxy, and otherwise the stored Uri is played. After the source is set, a
 * MediaController is attached and playback starts. videoPath or videoUri must be assigned before
 * standardLoad runs.
 */
package com.dormetec.Dormetec.view.fragment.video;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.media.VideoProxyManager;

@ContentView(R.layout.fragment_video_player)
public class VideoPlayerFragment extends  BaseFragment {
    @ViewInject(R.id.video_view_video_player)
    VideoView videoView;
    public String videoPath;
    public Uri videoUri;
    private VideoProxyManager proxy = new VideoProxyManager();


    public VideoPlayerFragment() {
    }
    @Override
    public void returnLoad(boolean isNetWork) {
        // Reads the host once and checks it for null, so a detached fragment skips the host calls.
        FragmentHost itb = this.itb;
        if (itb != null) {
            itb.setLoadingProgress(0);
            this.itb.setLoadingText("");
            this.itb.setBottomBarVisibility(View.GONE);
        }
    }


    @Override
    protected void standardLoad() {
        // When both fields are set, the path wins and videoUri is ignored.
        if (videoPath != null) {
            // 通过代理获取播放地址
            String videoUrl = proxy.getProxy().getProxyUrl(videoPath);
            videoView.setVideoPath(videoUrl);
        } else {
            videoView.setVideoURI(videoUri);
        }
        // The controller gets the hosting activity as its context for its playback controls.
        MediaController mc = new MediaController(getActivity());
        // 设置VideoView 与 MediaController相关联
        videoView.setMediaController(mc);
        // 设置VideoView获取焦点
        videoView.requestFocus();
        // 开始播放视频
        videoView.start();
    }

    @Override
    protected void lazyLoad() {

    }
}
