/*
 * Base class for share exporters. Subclasses implement share and use two helpers: one picks a
 * frame source that matches the bean type, the other chooses a name for the output.
 */
package com.dormetec.Dormetec.utils.share;

import android.content.Context;
import android.text.TextUtils;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.cloud.ShareInfo;
import com.dormetec.Dormetec.utils.render.RenderParams;
import com.dormetec.Dormetec.utils.share.frame.ClipFrameSource;
import com.dormetec.Dormetec.utils.share.frame.FrameSource;
import com.dormetec.Dormetec.utils.share.frame.LedFrameSource;
import com.dormetec.Dormetec.utils.share.frame.PictureFrameSource;
import com.dormetec.Dormetec.utils.share.frame.PixelFrameSource;
import com.dormetec.Dormetec.utils.share.frame.SandFrameSource;

import io.reactivex.Observable;

import java.util.Random;

public abstract class ShareTaskBase {

    protected Context context;
    protected String logTag = getClass().getSimpleName();

    public ShareTaskBase(Context context) {
        this.context = context;
    }

    public abstract Observable<ShareInfo> share(RenderParams config);

    protected FrameSource createProcessor(RenderParams config) {
        PixelBean pixelBean = config.bean;
        FrameSource source;
        // The first matching check wins, so a bean that matches several types gets the earliest
        // source in this order: LED, sand, scroll, planet, then picture.
        if (pixelBean.isLedType()) {
            source = new LedFrameSource();
        } else if (pixelBean.isAllSandType()) {
            source = new SandFrameSource();
        } else if (pixelBean.getType() == PixelBean.TYPE_SCROLL) {
            source = new ClipFrameSource();
        } else if (pixelBean.isAllPlanetType()) {
            source = new PixelFrameSource();
        } else {
            source = new PictureFrameSource();
        }
        source.setConfig(config);
        return source;
    }

    protected String resolveName(PixelBean pixelBean) {
        String name = pixelBean.getName();
        // A null or empty name becomes a random number from 0 to 999998 as text, e.g. "48213", so
        // two generated names can be the same.
        if (TextUtils.isEmpty(name)) {
            name = "" + new Random().nextInt(999999);
        }
        return name;
    }
}
