/*
 * Drives a 64 by 64 LED preview built from two parallel chains, each a pattern generator followed
 * by an effect, which a mixer combines under a color palette, all held in one MixChain. Every
 * stage is chosen from fixed lists built at construction, and UI callers change the selection by
 * list index through the set methods and read it back through the indexOf and get methods. Saved
 * presets travel as LedMatrixBean: createBean captures the current selection, options, text, image
 * data and a 16 by 16 preview, and applyBean or applyBeanAsync restore them. Frames are fetched
 * from the MixChain under the controller's lock and copied into reused buffers with full alpha
 * before scaling.
 */
package com.dormetec.Dormetec.controller;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.app.Activity;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.controller.buffer.SharedBuffer;
import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.controller.pipeline.MixChain;
import com.dormetec.Dormetec.controller.palette.LedPalette;
import com.dormetec.Dormetec.led.effect.Effect;
import com.dormetec.Dormetec.led.effect.Effect2;
import com.dormetec.Dormetec.led.effect.EighthModeEffect;
import com.dormetec.Dormetec.led.effect.EleventhModeEffect;
import com.dormetec.Dormetec.led.effect.FirstModeEffect;
import com.dormetec.Dormetec.led.effect.FourteenthModeEffect;
import com.dormetec.Dormetec.led.effect.NinthModeEffect;
import com.dormetec.Dormetec.led.effect.RotoZoom;
import com.dormetec.Dormetec.led.effect.SeventhModeEffect;
import com.dormetec.Dormetec.led.effect.SixthModeEffect;
import com.dormetec.Dormetec.led.effect.TenthModeEffect;
import com.dormetec.Dormetec.led.effect.ThirdModeEffect;
import com.dormetec.Dormetec.led.effect.ThirteenthModeEffect;
import com.dormetec.Dormetec.led.effect.TwelfthModeEffect;
import com.dormetec.Dormetec.led.effect.Zoom;
import com.dormetec.Dormetec.led.generator.ColorScroll;
import com.dormetec.Dormetec.led.generator.EighthModeGenerator;
import com.dormetec.Dormetec.led.generator.EleventhModeGenerator;
import com.dormetec.Dormetec.led.generator.FifteenthModeGenerator;
import com.dormetec.Dormetec.led.generator.FireGenerator;
import com.dormetec.Dormetec.led.generator.FourteenthModeGenerator;
import com.dormetec.Dormetec.led.generator.Generator;
import com.dormetec.Dormetec.led.generator.ImageGenerator;
import com.dormetec.Dormetec.led.generator.MetaballsGenerator;
import com.dormetec.Dormetec.led.generator.NinthModeGenerator;
import com.dormetec.Dormetec.led.generator.PassthruGenerator;
import com.dormetec.Dormetec.led.generator.PlasmaGenerator;
import com.dormetec.Dormetec.led.generator.ScrollingLinesGenerator;
import com.dormetec.Dormetec.led.generator.TenthModeGenerator;
import com.dormetec.Dormetec.led.generator.TextWriterGenerator;
import com.dormetec.Dormetec.led.generator.TwelfthModeGenerator;
import com.dormetec.Dormetec.led.mixer.BlendMixer;
import com.dormetec.Dormetec.led.mixer.EighthModeMixer;
import com.dormetec.Dormetec.led.mixer.EleventhModeMixer;
import com.dormetec.Dormetec.led.mixer.FifthModeMixer;
import com.dormetec.Dormetec.led.mixer.FirstModeMixer;
import com.dormetec.Dormetec.led.mixer.FourthModeMixer;
import com.dormetec.Dormetec.led.mixer.Mixer;
import com.dormetec.Dormetec.led.mixer.NinthModeMixer;
import com.dormetec.Dormetec.led.mixer.SecondModeMixer;
import com.dormetec.Dormetec.led.mixer.SeventhModeMixer;
import com.dormetec.Dormetec.led.mixer.TenthModeMixer;
import com.dormetec.Dormetec.led.mixer.ThirdModeMixer;
import com.dormetec.Dormetec.led.mixer.ThirteenthModeMixer;
import com.dormetec.Dormetec.led.mixer.TwelfthModeMixer;
import com.dormetec.Dormetec.utils.ImageScaler;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MatrixController2 {
    /**
     * Each list holds one instance per mode, in insertion order, and list position is the index
     * that applyBean, setGenerator and indexOfGenerator use; createBean writes getId() instead, so
     * a saved preset only restores the same item while each id equals its position.
     */
    private List<Generator> firstGenerators = new ArrayList();
    private List<Effect> firstEffects = new ArrayList();
    private List<Mixer> mixers = new ArrayList();
    private List<LedPalette> palettes = new ArrayList();
    /**
     * Filled by the same add methods as the first lists, so the two chains hold distinct objects
     * of each kind and text, frames or options set on one side's objects stay on that side.
     */
    private List<Generator> secondGenerators = new ArrayList();
    private List<Effect> secondEffects = new ArrayList();
    /**
     * One instance handed to the seventh, eighth and ninth effects of both effect lists, the ninth
     * generator of both generator lists and the seventh mixer, so all of them see the same
     * SharedBuffer.
     */
    private SharedBuffer sharedBuffer = new SharedBuffer();
    /**
     * Null until initSelection runs at the end of the constructor; almost every public method
     * dereferences it.
     */
    private MixChain state;
    private String logTag = MatrixController2.class.toString();
    /**
     * Ends up referring to the ImageGenerator in secondGenerators, because addGenerators runs for
     * the first list and then the second and each run reassigns it.
     */
    private ImageGenerator pixelGenerator = null;

    private final Generator.GeneratorName defaultGenerator1Name = Generator.GeneratorName.TEXTWRITER;
    private final Generator.GeneratorName defaultGenerator2Name = Generator.GeneratorName.PLASMA;
    private final Effect.EffectName defaultEffect1Name = Effect.EffectName.PASSTHRU;
    private final Effect.EffectName defaultEffect2Name = defaultEffect1Name;
    private final Mixer.MixerName defaultMixerName = Mixer.MixerName.MIX;
    private final String paletteName = "CGA";

    /**
     * 4096 pixels, the 64 by 64 mixed frame with alpha forced opaque; its contents are rewritten
     * on every getFrameBuffer call.
     */
    int[] frameBuffer = new int[64 * 64];
    /**
     * 256 pixels for the 16 by 16 frame that getFrameBuffer returns; callers get this same array
     * each time, so a later call overwrites what they hold.
     */
    int[] scaledBuffer = new int[16 * 16];
    /**
     * Target side length for scaling: 16, so each 64-pixel side shrinks by 4. The frame getters
     * compare 64 / 16 = 4.0 with 1.0, so while this stays 16 they always scale.
     */
    private int scale = 4 * 4;
    /**
     * Opaque copy of the display frame for getDisplayBuffer; unlike scaledBuffer, the scaled
     * result there is a new array from ImageScaler on each call.
     */
    int[] displayBuffer = new int[64 * 64];

    /**
     * The lists must be filled before initSelection searches them for defaults, and initSelection
     * also loads the palettes, so it has to come last.
     */
    public MatrixController2() {

        Config config = new Config(8, 8);

        initGenerators(config);
        initEffects(config);
        initMixers(config);

        initSelection();
    }

    /**
     * Appends fourteen effects; the position of each becomes its mode index, identical in both
     * effect lists since both are filled by this method.
     */
    private void addEffects(List<Effect> list, Config config) {
        list.add(new FirstModeEffect(config));
        list.add(new Zoom(config));
        list.add(new ThirdModeEffect(config));
        list.add(new RotoZoom(config, 1.5f, 2.3f));
        list.add(new Effect2(config));
        list.add(new SixthModeEffect(config));
        list.add(new SeventhModeEffect(config, sharedBuffer));
        list.add(new EighthModeEffect(config, sharedBuffer));
        list.add(new NinthModeEffect(config, sharedBuffer));
        list.add(new TenthModeEffect(config));
        list.add(new EleventhModeEffect(config));
        list.add(new TwelfthModeEffect(config));
        list.add(new ThirteenthModeEffect(config));
        list.add(new FourteenthModeEffect(config));
    }

    /**
     * Appends fifteen generators: position 0 is the text writer, which getGeneratorItems leaves
     * out, and position 1 is the image generator that pixelGenerator tracks.
     */
    private void addGenerators(List<Generator> list, Config config) {
        list.add(new TextWriterGenerator(config));
        list.add(pixelGenerator = new ImageGenerator(config));
        list.add(new ColorScroll(config));

        list.add(new PassthruGenerator(config));
        list.add(new PlasmaGenerator(config));
        list.add(new FireGenerator(config));
        list.add(new MetaballsGenerator(config));
        list.add(new EighthModeGenerator(config));
        list.add(new NinthModeGenerator(config, sharedBuffer));
        list.add(new TenthModeGenerator(config));
        list.add(new EleventhModeGenerator(config));
        list.add(new TwelfthModeGenerator(config));
        list.add(new ScrollingLinesGenerator(config));
        list.add(new FourteenthModeGenerator(config));
        list.add(new FifteenthModeGenerator(config));
    }

    private void initEffects(Config config) {
        addEffects(firstEffects, config);
        addEffects(secondEffects, config);
    }

    private void initGenerators(Config config) {
        addGenerators(firstGenerators, config);
        addGenerators(secondGenerators, config);
    }

    /**
     * Thirteen mixers in mode order; only BlendMixer takes the config and only SeventhModeMixer
     * the shared buffer.
     */
    private void initMixers(Config config) {
        mixers.add(new FirstModeMixer());
        mixers.add(new SecondModeMixer());
        mixers.add(new ThirdModeMixer());
        mixers.add(new FourthModeMixer());
        mixers.add(new FifthModeMixer());

        mixers.add(new BlendMixer(config));

        mixers.add(new SeventhModeMixer(sharedBuffer));

        mixers.add(new EighthModeMixer());
        mixers.add(new NinthModeMixer());
        mixers.add(new TenthModeMixer());
        mixers.add(new EleventhModeMixer());
        mixers.add(new TwelfthModeMixer());
        mixers.add(new ThirteenthModeMixer());
    }

    /**
     * Takes the first effect in firstEffects whose id matches and reports whether its type is 1;
     * an unknown id gives false. The type 2 check below searches firstEffects the same way.
     */
    public boolean hasEffectType1(int id) {
        for (Effect effect : this.firstEffects) {
            if (effect.getId() == id) {
                return effect.getType() == 1;
            }
        }
        return false;
    }

    public boolean hasEffectType2(int id) {

        for (Effect effect : this.firstEffects) {
            if (effect.getId() == id) {
                return effect.getType() == 2;
            }
        }
        return false;
    }

    /**
     * Nothing runs until subscription; then applyBean runs on an RxJava io thread holding the
     * controller's lock, the same lock the frame getters and setColor take, and a single 1 is
     * emitted before completion. An exception thrown by applyBean, such as from an out-of-range
     * mode, reaches the subscriber as onError.
     */
    public Observable<Integer> applyBeanAsync(final LedMatrixBean bean) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                synchronized (MatrixController2.this) {
                    MatrixController2.this.applyBean(bean);
                    e.onNext(Integer.valueOf(1));
                    e.onComplete();
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public void applyBean(LedMatrixBean bean) {
        // Modes are used as list indices without a range check, so a mode at or beyond the list
        // size throws IndexOutOfBoundsException. Called directly, this method takes no lock.
        this.state.setGenerator1(this.firstGenerators.get(bean.getG1Mode()));
        this.state.getGenerator1().setOptionValue(bean.getG1OptionValue());
        // Text and pixel fields of the bean only matter when the chosen generator is of that kind;
        // for any other generator they are ignored.
        if (this.state.getGenerator1() instanceof TextWriterGenerator) {
            ((TextWriterGenerator) this.state.getGenerator1()).renderText(GlobalApplication.getInstance().getTopActivity(), bean.getG1TextString());
        }
        // The first chain's pixel data is Base64-decoded and loaded as 16 by 16 frames whatever
        // its length.
        if (this.state.getGenerator1() instanceof ImageGenerator) {
            ((ImageGenerator) this.state.getGenerator1()).loadFrames(ResourceUtils.base64Decode(bean.getG1PixelData()), 16, 16);
        }
        this.state.setGenerator2(this.secondGenerators.get(bean.getG2Mode()));
        this.state.getGenerator2().setOptionValue(bean.getG2OptionValue());
        if (this.state.getGenerator2() instanceof TextWriterGenerator) {
            ((TextWriterGenerator) this.state.getGenerator2()).renderText(GlobalApplication.getInstance().getTopActivity(), bean.getG2TextString());
        }
        if (this.state.getGenerator2() instanceof ImageGenerator) {
            byte[] data = ResourceUtils.base64Decode(bean.getG2PixelData());
            LogUtils.logDebug(this.logTag, "data len " + data.length);
            // An empty payload leaves the second image generator's earlier frames in place instead
            // of loading zero bytes.
            if (data.length != 0) {
                ((ImageGenerator) this.state.getGenerator2()).loadFrames(data, 16, 16);
            }
        }
        this.state.setEffect1(this.firstEffects.get(bean.getE1Mode()));
        this.state.getEffect1().setOptionValue(bean.getE1OptionValue());
        this.state.setEffect2(this.secondEffects.get(bean.getE2Mode()));
        this.state.getEffect2().setOptionValue(bean.getE2OptionValue());
        this.state.setMixer(this.mixers.get(bean.getMixerMode()));
        // Colors at or past the palette count fall back to palette 0: with 10 palettes, a color of
        // 12 becomes 0 while 9 is kept.
        int colorIndex = bean.getColor();
        if (colorIndex >= this.palettes.size()) {
            colorIndex = 0;
        }
        this.state.setPalette(this.palettes.get(colorIndex));
        // Passes the chosen palette's colors, as RGB bytes, to LedMovieCodec so it follows the
        // same palette; setColor does the same.
        LedMovieCodec.setMovieColor(ColorUtils.pixelsToRgbBytes(getState().getPalette().getColors()));
    }

    /**
     * Unlike applyBean, color_index is used as given, so an index past the palette list throws;
     * the lock keeps the palette change and codec update together relative to frame reads.
     */
    public void setColor(int color_index) {
        synchronized (this) {
            this.state.setPalette(this.palettes.get(color_index));
            LedMovieCodec.setMovieColor(ColorUtils.pixelsToRgbBytes(getState().getPalette().getColors()));
        }
    }

    /**
     * Type 2 picks the second chain and any other value the first; an index at or past the list
     * end is ignored and the current effect stays selected.
     */
    public void setEffect(int type, int selected) {
        if (type == 2) {
            if (selected < this.secondEffects.size()) {
                this.state.setEffect2(this.secondEffects.get(selected));
            }
        } else if (selected < this.firstEffects.size()) {
            this.state.setEffect1(this.firstEffects.get(selected));
        }
    }

    /**
     * Writes to whichever effect is currently selected on that side, with the same type rule as
     * setEffect.
     */
    public void setEffectOption(int type, int selected) {
        if (type == 2) {
            this.state.getEffect2().setOptionValue(selected);
        } else {
            this.state.getEffect1().setOptionValue(selected);
        }
    }

    /**
     * Same type and range rules as setEffect, applied to the generator lists.
     */
    public void setGenerator(int type, int selected) {
        if (type == 2) {
            if (selected < this.secondGenerators.size()) {
                this.state.setGenerator2(this.secondGenerators.get(selected));
            }
        } else if (selected < this.firstGenerators.size()) {
            this.state.setGenerator1(this.firstGenerators.get(selected));
        }
    }


    public void setGeneratorOption(int type, int value) {
        if (type == 2) {
            this.state.getGenerator2().setOptionValue(value);
        } else {
            this.state.getGenerator1().setOptionValue(value);
        }
    }

    /**
     * Indices at or past the thirteen mixers are ignored.
     */
    public void setMixer(int selected) {
        if (selected < this.mixers.size()) {
            this.state.setMixer(this.mixers.get(selected));
        }
    }

    /**
     * Loads the frames into every ImageGenerator of the chosen list, selected or not; each list
     * holds one. Width and height come from the caller here, whereas applyBean fixes them at 16 by
     * 16.
     */
    public void setPixelData(int type, byte[] data, int width, int height) {
        for (Generator g : type == 2 ? this.secondGenerators : this.firstGenerators) {
            if (g instanceof ImageGenerator) {
                ((ImageGenerator) g).loadFrames(data, width, height);
            }
        }
    }

    /**
     * Renders the text in each TextWriterGenerator of the chosen list; then, only while
     * LedTestController reports running, the same text is sent once, through LedTestController in
     * Wi-Fi architecture mode and through CmdManager otherwise.
     */
    public void sendText(int type, Activity topActivity, String text) {
        for (Generator g : type == 2 ? this.secondGenerators : this.firstGenerators) {
            if (g instanceof TextWriterGenerator) {
                ((TextWriterGenerator) g).renderText(topActivity, text);
            }
        }
        if (LedTestController.getInstance().isRunning()) {
            if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                LedTestController.getInstance().sendText(text);
            } else {
                CmdManager.sendText(text);
            }
        }
    }

    /**
     * Mode fields store getId(), which applyBean later reads as a list index. Selection and option
     * reads happen without the lock; only the frame copy is taken under it.
     */
    public LedMatrixBean createBean(String name, int speed1, int speed2) {
        LedMatrixBean bean = new LedMatrixBean();
        bean.setName(name);
        bean.setG1Mode(this.state.getGenerator1().getId());
        bean.setG1OptionValue(this.state.getGenerator1().getOptionValue());
        if (this.state.getGenerator1() instanceof TextWriterGenerator) {
            bean.setG1TextString(((TextWriterGenerator) this.state.getGenerator1()).getText());
        }
        if (this.state.getGenerator1() instanceof ImageGenerator) {
            bean.setG1PixelData(ResourceUtils.base64Encode(((ImageGenerator) this.state.getGenerator1()).getData()));
        }

        bean.setG2Mode(this.state.getGenerator2().getId());
        bean.setG2OptionValue(this.state.getGenerator2().getOptionValue());
        if (this.state.getGenerator2() instanceof TextWriterGenerator) {
            bean.setG2TextString(((TextWriterGenerator) this.state.getGenerator2()).getText());
        }
        if (this.state.getGenerator2() instanceof ImageGenerator) {
            bean.setG2PixelData(ResourceUtils.base64Encode(((ImageGenerator) this.state.getGenerator2()).getData()));
        }

        bean.setE1Mode(this.state.getEffect1().getId());
        bean.setE1OptionValue(this.state.getEffect1().getOptionValue());

        bean.setE2Mode(this.state.getEffect2().getId());
        bean.setE2OptionValue(this.state.getEffect2().getOptionValue());

        bean.setMixerMode(this.state.getMixer().getId());

        bean.setSpeed1(speed1);
        bean.setSpeed2(speed2);

        int[] pixels;
        synchronized (this) {
            // Cloning under the lock gives the preview a snapshot that later frame updates cannot
            // change.
            pixels = (int[]) this.state.getMixedFrame().clone();
        }
        // 4096 = 64 * 64; the mixed frame must hold at least that many pixels or the loop throws.
        int[] previewBuffer = new int[4096];
        for (int i = 0; i < 4096; i++) {
            int p = pixels[i];
            // force a fully opaque alpha channel
            previewBuffer[i] = p | -16777216;
        }
        // Asks ImageScaler for 16 by 16 (4 * 4 = 16) from the opaque 64 by 64 frame and converts
        // the result to RGB bytes, stored Base64-encoded as the preview.
        byte[] previewData = ColorUtils.pixelsToRgbBytes(ImageScaler.scaleImage(previewBuffer, 64, 64, 4 * 4, 4 * 4));

        bean.setPreviewData(ResourceUtils.base64Encode(previewData));

        // Stores the palette's own index, which applyBean reads back as a position in palettes.
        bean.setColor(this.state.getPalette().getIndex());
        return bean;
    }

    /**
     * Resets only the generator and effect currently selected in the first chain; other list
     * entries keep their state.
     */
    public void resetFirst() {
        this.state.getGenerator1().reset();
        this.state.getEffect1().reset();
    }

    public void resetSecond() {
        this.state.getGenerator2().reset();
        this.state.getEffect2().reset();
    }

    /** The effects' names for the effect list, in list order. */
    public String[] getEffectItems() {
        String[] names = new String[this.firstEffects.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = label(this.firstEffects.get(i).getEffectName().name());
        }
        return names;
    }

    /** The generators' names for the generator list; the text generator has a tab of its own, so the list starts at id 1. */
    public String[] getGeneratorItems() {
        // One entry fewer than the list: names 0 to 13 come from generators 1 to 14, so a position
        // p in this array refers to generator p + 1.
        String[] names = new String[this.firstGenerators.size() - 1];
        for (int i = 0; i < names.length; i++) {
            names[i] = label(this.firstGenerators.get(i + 1).getGeneratorName().name());
        }
        return names;
    }

    /** SHIFT_RIGHT reads as "Shift right". */
    private static String label(String name) {
        // Only the first character of the whole string is upper-cased; later words stay lower
        // case.
        String words = name.replace('_', ' ').toLowerCase();
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    /**
     * These label arrays come straight from string resources, so their order and length are set
     * there, not by the lists in this class.
     */
    public String[] getSpeedLabels() {
        return ResourceUtils.getStringArrayRes(R.array.speeds_array);
    }

    public String[] getColorLabels() {
        return ResourceUtils.getStringArrayRes(R.array.colors_array);
    }

    public String[] getRatioLabels() {
        return ResourceUtils.getStringArrayRes(R.array.ratios_array);
    }

    public String[] getModeLabels() {
        return ResourceUtils.getStringArrayRes(R.array.modes_array);
    }

    /**
     * The lock only covers fetching the mixed frame reference; the copy below reads it afterwards.
     */
    public int[] getFrameBuffer() {
        int[] pixels;
        synchronized (this) {
            pixels = this.state.getMixedFrame();
        }

        int i = 0;
        while (i < this.frameBuffer.length) {
            // force a fully opaque alpha channel
            this.frameBuffer[i] = pixels[i] | -16777216;
            i++;
        }
        // Only a scale of 64 would return the full-size buffer; with 16, 64 / 16 = 4.0, so the
        // frame is scaled.
        if (((float) 64.0 / this.scale) == 1.0f) {
            return this.frameBuffer;
        }
        // The copy into scaledBuffer uses the scaled frame's own length, so callers always receive
        // the same reused array.
        int[] scaledFrame = ImageScaler.scaleImage(this.frameBuffer, 64, 64, this.scale, this.scale);
        System.arraycopy(scaledFrame, 0, this.scaledBuffer, 0, scaledFrame.length);
        return this.scaledBuffer;
    }

    public int getColorIndex() {
        return this.state.getPalette().getIndex();
    }

    /**
     * Matches with equals against the selected effect and returns 0 when nothing matches, which
     * looks the same as a match at index 0.
     */
    public int indexOfEffect(int type) {
        Effect effect;
        int i;
        if (type == 2) {
            for (i = 0; i < this.secondEffects.size(); i++) {
                effect = (Effect) this.secondEffects.get(i);
                if (effect.equals(this.state.getEffect2())) {
                    return i;
                }
            }
        } else {
            for (i = 0; i < this.firstEffects.size(); i++) {
                effect = (Effect) this.firstEffects.get(i);
                if (effect.equals(this.state.getEffect1())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Same equals matching and 0 fallback as indexOfEffect, over the generator lists.
     */
    public int indexOfGenerator(int type) {
        Generator g;
        int i;
        if (type == 2) {
            for (i = 0; i < this.secondGenerators.size(); i++) {
                g = (Generator) this.secondGenerators.get(i);
                if (g.equals(this.state.getGenerator2())) {
                    return i;
                }
            }
        } else {
            for (i = 0; i < this.firstGenerators.size(); i++) {
                g = (Generator) this.firstGenerators.get(i);
                if (g.equals(this.state.getGenerator1())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Compares by identity, unlike the equals checks in the effect and generator lookups; also
     * returns 0 when nothing matches.
     */
    public int indexOfMixer() {
        for (int i = 0; i < this.mixers.size(); i++) {
            if (((Mixer) this.mixers.get(i)) == this.state.getMixer()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Collects, in list order, the ids of first-list effects whose type is not 0.
     */
    public List<Integer> getEffectIds() {
        List<Integer> ids = new ArrayList();
        for (Effect effect : this.firstEffects) {
            if (effect.getType() != 0) {
                ids.add(Integer.valueOf(effect.getId()));
            }
        }
        return ids;
    }

    public int getEffectOptionValue(int type) {
        if (type == 2) {
            return this.state.getEffect2().getOptionValue();
        }
        return this.state.getEffect1().getOptionValue();
    }

    /**
     * Only the texture-deformation and zoom effects have option labels; every other id yields
     * null, so callers must check before use.
     */
    public List<String> getEffectOptionLabels(int effect) {
        if (effect == Effect.EffectName.TEXTURE_DEFORMATION.getId()) {
            return Arrays.asList(ResourceUtils.getStringArrayRes(R.array.tab_texturedeformation_array));
        }
        if (effect == Effect.EffectName.ZOOM.getId()) {
            return Arrays.asList(ResourceUtils.getStringArrayRes(R.array.tab_zoom_array));
        }
        return null;
    }

    /**
     * Only generators of the first list that report isEnabled are listed, in list order.
     */
    public List<Integer> getGeneratorIds() {
        List<Integer> ids = new ArrayList();
        for (Generator generator : this.firstGenerators) {
            if (generator.isEnabled()) {
                ids.add(Integer.valueOf(generator.getId()));
            }
        }
        return ids;
    }

    public int getGeneratorOptionValue(int type) {
        if (type == 2) {
            return this.state.getGenerator2().getOptionValue();
        }
        return this.state.getGenerator1().getOptionValue();
    }

    /**
     * Only the color-scroll generator has option labels; any other id yields null.
     */
    public List<String> getGeneratorOptionLabels(int generator) {
        if (generator == Generator.GeneratorName.COLOR_SCROLL.getId()) {
            return Arrays.asList(ResourceUtils.getStringArrayRes(R.array.tab_scrolling_array));
        }
        return null;
    }

    /**
     * Same opaque copy and scale check as getFrameBuffer, but taken from the display frame, and
     * the scaled result is returned directly rather than copied into a field.
     */
    public int[] getDisplayBuffer() {
        int[] pixels;
        synchronized (this) {
            pixels = this.state.getDisplayFrame();
        }
        int i = 0;
        while (i < this.displayBuffer.length) {
            // force a fully opaque alpha channel
            this.displayBuffer[i] = pixels[i] | -16777216;
            i++;
        }
        if (((float) 64.0 / this.scale) == 1.0f) {
            return this.displayBuffer;
        }
        return ImageScaler.scaleImage(this.displayBuffer, 64, 64, this.scale, this.scale);
    }

    /**
     * Returns the text of the first TextWriterGenerator in the chosen list, selected or not; 2
     * picks the second list and any other value the first, and an empty string comes back if none
     * exists.
     */
    public String getTextString(int generator) {
        for (Generator g : generator == 2 ? this.secondGenerators : this.firstGenerators) {
            if (g instanceof TextWriterGenerator) {
                return ((TextWriterGenerator) g).getText();
            }
        }
        return "";
    }

    /**
     * Hands out the live MixChain, so changes made through it skip the range checks of the set
     * methods.
     */
    public MixChain getState() {
        return this.state;
    }

    /**
     * Refers to the image generator in secondGenerators, as set during construction.
     */
    public ImageGenerator getPixelGenerator() {
        return this.pixelGenerator;
    }

    public int getScale() {
        return this.scale;
    }

    // Generators and effects take the first match of their default name, the mixer the last one.
    void initSelection() {
        // A default whose name is not found stays null and is passed to MixChain as null.
        Generator defaultGenerator1 = null;
        Generator defaultGenerator2 = null;
        Iterator it = this.firstGenerators.iterator();
        while (it.hasNext()) {
            Generator g = (Generator) it.next();
            if (g.getGeneratorName().equals(this.defaultGenerator1Name)) {
                defaultGenerator1 = g;
                break;
            }
        }
        Iterator it2 = this.secondGenerators.iterator();
        while (it2.hasNext()) {
            Generator g = (Generator) it2.next();
            if (g.getGeneratorName().equals(this.defaultGenerator2Name)) {
                defaultGenerator2 = g;
                break;
            }
        }

        Effect defaultEffect1 = null;
        Effect defaultEffect2 = null;
        it = this.firstEffects.iterator();
        while (it.hasNext()) {
            Effect e = (Effect) it.next();
            if (e.getEffectName().equals(this.defaultEffect1Name)) {
                defaultEffect1 = e;
                break;
            }
        }
        Iterator it3 = this.secondEffects.iterator();
        while (it3.hasNext()) {
            Effect e = (Effect) it3.next();
            if (e.getEffectName().equals(this.defaultEffect2Name)) {
                defaultEffect2 = e;
                break;
            }
        }

        Mixer defaultMixer = null;
        for (Mixer m : this.mixers) {
            if (m.getMixerName().equals(this.defaultMixerName)) {
                defaultMixer = m;
            }
        }

        LedPalette defaultPalette = null;
        // Palettes are first loaded here, so the palette list is empty until this point;
        // applyBean, setColor and getColorIndex all depend on it.
        this.palettes = LedPaletteLoader.loadPalette(GlobalApplication.getInstance());
        for (int i = 0; i < this.palettes.size(); i++) {
            // The first palette named CGA becomes the default; if none has that name, the default
            // stays null.
            if (((LedPalette) this.palettes.get(i)).getName().equals(this.paletteName)) {
                defaultPalette = (LedPalette) this.palettes.get(i);
                break;
            }
        }

        this.state = new MixChain(defaultGenerator1, defaultGenerator2, defaultEffect1, defaultEffect2, defaultMixer, defaultPalette);
    }
}
