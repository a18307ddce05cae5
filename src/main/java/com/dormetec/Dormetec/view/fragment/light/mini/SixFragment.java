/*
 * Runs a light-and-sound control screen. Nine mix buttons each play a bundled audio clip and send
 * a mix index to the device through CmdManager. Seven light icons pick a sound-light mode stored
 * in the LightViewModel singleton, and two color swatches open a picker and show the top and down
 * colors. standardLoad must run before any click: it registers for EventBus, paints the stored
 * mode and colors, and creates the nine MediaPlayers that mClick and the completion listeners use.
 * The per-clip playing flags are shared by mClick and those listeners, and when the last flag
 * clears the device is sent mix mode -1.
 */
package com.dormetec.Dormetec.view.fragment.light.mini;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.enums.ColorViewTypeEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.light.model.LightViewModel;
import com.dormetec.Dormetec.view.fragment.light.model.PositiveUtils;
import com.dormetec.Dormetec.view.fragment.miniColorPicker.ColorPicketFragment;

import com.dormetec.Dormetec.event.DownColorEvent;
import com.dormetec.Dormetec.event.TopColorEvent;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_six)
public class SixFragment
  extends BaseFragment
{
  /**
   * Button k (1 to 9) drives mixPlayerk and sends mix index k-1, so btn_mix_1 sends 0 and
   * btn_mix_9 sends 8.
   */
  @ViewInject(R.id.btn_mix_1)
  Button btn_mix_1;
  @ViewInject(R.id.btn_mix_2)
  Button btn_mix_2;
  @ViewInject(R.id.btn_mix_3)
  Button btn_mix_3;
  @ViewInject(R.id.btn_mix_4)
  Button btn_mix_4;
  @ViewInject(R.id.btn_mix_5)
  Button btn_mix_5;
  @ViewInject(R.id.btn_mix_6)
  Button btn_mix_6;
  @ViewInject(R.id.btn_mix_7)
  Button btn_mix_7;
  @ViewInject(R.id.btn_mix_8)
  Button btn_mix_8;
  @ViewInject(R.id.btn_mix_9)
  Button btn_mix_9;
  /**
   * Swatch whose background shows the stored down color; clicking it opens the color picker for
   * the down side.
   */
  @ViewInject(R.id.music_down_color)
  TextView music_down_color;
  /**
   * Light icon k (1 to 7) selects light mode k-1; the selected icon shows a colored drawable and
   * the others show plain ones.
   */
  @ViewInject(R.id.music_light_1)
  ImageView music_light_1;
  @ViewInject(R.id.music_light_2)
  ImageView music_light_2;
  @ViewInject(R.id.music_light_3)
  ImageView music_light_3;
  @ViewInject(R.id.music_light_4)
  ImageView music_light_4;
  @ViewInject(R.id.music_light_5)
  ImageView music_light_5;
  @ViewInject(R.id.music_light_6)
  ImageView music_light_6;
  @ViewInject(R.id.music_light_7)
  ImageView music_light_7;
  /**
   * Swatch whose background shows the stored top color; clicking it opens the color picker for the
   * top side.
   */
  @ViewInject(R.id.music_top_color)
  TextView music_top_color;
  /**
   * Row holding the color swatches; it is shown only while light mode 0 is selected and hidden for
   * modes 1 to 6.
   */
  @ViewInject(R.id.select_color_layout)
  LinearLayout select_color_layout;
  /**
   * Each mixNPlaying flag pairs with mixPlayerN: mClick sets it true when the button is pressed,
   * and that player's completion listener sets it false; isAllMixStopped reads all nine.
   */
  private boolean mix1Playing = false;
  /**
   * The players stay null until standardLoad creates them, so mClick depends on standardLoad
   * having run first.
   */
  MediaPlayer mixPlayer1;
  private boolean mix2Playing = false;
  MediaPlayer mixPlayer2;
  private boolean mix3Playing = false;
  MediaPlayer mixPlayer3;
  private boolean mix4Playing = false;
  MediaPlayer mixPlayer4;
  private boolean mix5Playing = false;
  MediaPlayer mixPlayer5;
  private boolean mix6Playing = false;
  MediaPlayer mixPlayer6;
  private boolean mix7Playing = false;
  MediaPlayer mixPlayer7;
  private boolean mix8Playing = false;
  MediaPlayer mixPlayer8;
  private boolean mix9Playing = false;
  MediaPlayer mixPlayer9;
  
  /**
   * These static setters exist so the anonymous completion listeners in standardLoad can clear a
   * flag on the fragment they are given.
   */
  static void setMix1Playing(SixFragment fragment, boolean playing)
  {
    fragment.mix1Playing = playing;
  }
  
  static void setMix2Playing(SixFragment fragment, boolean playing)
  {
    fragment.mix2Playing = playing;
  }
  
  static void setMix3Playing(SixFragment fragment, boolean playing)
  {
    fragment.mix3Playing = playing;
  }
  
  static void setMix4Playing(SixFragment fragment, boolean playing)
  {
    fragment.mix4Playing = playing;
  }
  
  static void setMix5Playing(SixFragment fragment, boolean playing)
  {
    fragment.mix5Playing = playing;
  }
  
  static void setMix6Playing(SixFragment fragment, boolean playing)
  {
    fragment.mix6Playing = playing;
  }
  
  static void setMix7Playing(SixFragment fragment, boolean playing)
  {
    fragment.mix7Playing = playing;
  }
  
  static void setMix8Playing(SixFragment fragment, boolean playing)
  {
    fragment.mix8Playing = playing;
  }
  
  static void setMix9Playing(SixFragment fragment, boolean playing)
  {
    fragment.mix9Playing = playing;
  }
  
  /**
   * On a tablet in landscape, the button is 80 dp tall and height/0.85 wide. For example, if dp2px
   * returns 160 px, the width is (int)(160/0.85) = (int)188.2 = 188. In portrait, both dimensions
   * fall back to the size of the content.
   */
  private void applyButtonSize(Button button, boolean isLandscape)
  {
    ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
    if (!isLandscape)
    {
      // -2 is WRAP_CONTENT
      layoutParams.height = -2;
      layoutParams.width = -2;
    }
    else
    {
      layoutParams.height = DensityUtil2.dp2px(getContext(), 80.0F);
      // Dividing by 0.85 makes the width about 1.18 times the height, and the int cast truncates
      // any fraction.
      layoutParams.width = (int)(layoutParams.height / 0.85D);
    }
    // Passing the params back through setLayoutParams makes the view request a new layout, so the
    // size change takes effect on screen.
    button.setLayoutParams(layoutParams);
  }
  
  /**
   * Called from standardLoad and onConfigurationChanged, both times only on tablets, with the same
   * orientation flag for all nine buttons.
   */
  private void applyButtonSizeToAll(boolean isLandscape)
  {
    applyButtonSize(this.btn_mix_1, isLandscape);
    applyButtonSize(this.btn_mix_2, isLandscape);
    applyButtonSize(this.btn_mix_3, isLandscape);
    applyButtonSize(this.btn_mix_4, isLandscape);
    applyButtonSize(this.btn_mix_5, isLandscape);
    applyButtonSize(this.btn_mix_6, isLandscape);
    applyButtonSize(this.btn_mix_7, isLandscape);
    applyButtonSize(this.btn_mix_8, isLandscape);
    applyButtonSize(this.btn_mix_9, isLandscape);
  }
  
  @Event({R.id.music_light_1, R.id.music_light_2, R.id.music_light_3, R.id.music_light_4, R.id.music_light_5, R.id.music_light_6, R.id.music_light_7, R.id.music_top_color, R.id.music_down_color, R.id.btn_mix_1, R.id.btn_mix_2, R.id.btn_mix_3, R.id.btn_mix_4, R.id.btn_mix_5, R.id.btn_mix_6, R.id.btn_mix_7, R.id.btn_mix_8, R.id.btn_mix_9})
  private void mClick(View view)
  {
    // Any of the eighteen annotated ids reaches one of the cases below; any other id falls to
    // default and does nothing.
    switch (view.getId())
    {
    default: 
      return;
    case R.id.btn_mix_9: 
      // A clip that is already playing is rewound to its start and keeps playing; otherwise it is
      // started. Either way the device gets the index and the flag ends up true, so only the
      // completion listener clears it again.
      if (this.mixPlayer9.isPlaying())
      {
        this.mix9Playing = false;
        this.mixPlayer9.seekTo(0);
      }
      else
      {
        this.mixPlayer9.start();
      }
      // The index sent is the button number minus one, here 8 for btn_mix_9.
      sendMixMode((byte)8);
      this.mix9Playing = true;
      return;
    case R.id.btn_mix_8: 
      if (this.mixPlayer8.isPlaying())
      {
        this.mixPlayer8.seekTo(0);
        this.mix8Playing = false;
      }
      else
      {
        this.mixPlayer8.start();
      }
      sendMixMode((byte)7);
      this.mix8Playing = true;
      return;
    case R.id.btn_mix_7: 
      if (this.mixPlayer7.isPlaying())
      {
        this.mixPlayer7.seekTo(0);
        this.mix7Playing = false;
      }
      else
      {
        this.mixPlayer7.start();
      }
      sendMixMode((byte)6);
      this.mix7Playing = true;
      return;
    case R.id.btn_mix_6: 
      if (this.mixPlayer6.isPlaying())
      {
        this.mixPlayer6.seekTo(0);
        this.mix6Playing = false;
      }
      else
      {
        this.mixPlayer6.start();
      }
      sendMixMode((byte)5);
      this.mix6Playing = true;
      return;
    case R.id.btn_mix_5: 
      if (this.mixPlayer5.isPlaying())
      {
        this.mixPlayer5.seekTo(0);
        this.mix5Playing = false;
      }
      else
      {
        this.mixPlayer5.start();
      }
      sendMixMode((byte)4);
      this.mix5Playing = true;
      return;
    case R.id.btn_mix_4: 
      if (this.mixPlayer4.isPlaying())
      {
        this.mixPlayer4.seekTo(0);
        this.mix4Playing = false;
      }
      else
      {
        this.mixPlayer4.start();
      }
      sendMixMode((byte)3);
      this.mix4Playing = true;
      return;
    case R.id.btn_mix_3: 
      if (this.mixPlayer3.isPlaying())
      {
        this.mixPlayer3.seekTo(0);
        this.mix3Playing = false;
      }
      else
      {
        this.mixPlayer3.start();
      }
      sendMixMode((byte)2);
      this.mix3Playing = true;
      return;
    case R.id.btn_mix_2: 
      if (this.mixPlayer2.isPlaying())
      {
        this.mixPlayer2.seekTo(0);
        this.mix2Playing = false;
      }
      else
      {
        this.mixPlayer2.start();
      }
      sendMixMode((byte)1);
      this.mix2Playing = true;
      return;
    case R.id.btn_mix_1: 
      if (this.mixPlayer1.isPlaying())
      {
        this.mixPlayer1.seekTo(0);
        this.mix1Playing = false;
      }
      else
      {
        this.mixPlayer1.start();
      }
      sendMixMode((byte)0);
      this.mix1Playing = true;
      return;
    // Opens the shared color picker with the LIGHT_THREE_DOWN type, hosted by this fragment's
    // fragment manager.
    case R.id.music_down_color: 
      ColorPicketFragment.show(ColorViewTypeEnum.LIGHT_THREE_DOWN, getFragmentManager());
      return;
    // Same picker, typed LIGHT_THREE_TOP, for the top swatch.
    case R.id.music_top_color: 
      ColorPicketFragment.show(ColorViewTypeEnum.LIGHT_THREE_TOP, getFragmentManager());
      return;
    // Each light case follows the same steps. It sets the color row's visibility, then resets all
    // seven icons to their plain drawables except the chosen one. It stores mode = icon number
    // minus one in the shared config and sends the sound-light command; here that is mode 6.
    case R.id.music_light_7: 
      setSelectColorVisibility(View.GONE);
      this.music_light_1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_1));
      this.music_light_2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_1_red));
      this.music_light_3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_3));
      this.music_light_4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_4));
      this.music_light_5.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_5));
      this.music_light_6.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_6));
      this.music_light_7.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_7_orange));
      // The mode is written to the shared config before sendSoundLightCmd is called, so the two
      // calls must stay in this order.
      LightViewModel.getInstance().getLightConfig().setLightMode((byte)6);
      LightViewModel.getInstance().sendSoundLightCmd();
      return;
    case R.id.music_light_6: 
      setSelectColorVisibility(View.GONE);
      this.music_light_1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_1));
      this.music_light_2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_1_red));
      this.music_light_3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_3));
      this.music_light_4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_4));
      this.music_light_5.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_5));
      this.music_light_6.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_6_green));
      this.music_light_7.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_7));
      LightViewModel.getInstance().getLightConfig().setLightMode((byte)5);
      LightViewModel.getInstance().sendSoundLightCmd();
      return;
    case R.id.music_light_5: 
      setSelectColorVisibility(View.GONE);
      this.music_light_1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_1));
      this.music_light_2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_1_red));
      this.music_light_3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_3));
      this.music_light_4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_4));
      this.music_light_5.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_5_red));
      this.music_light_6.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_6));
      this.music_light_7.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_7));
      LightViewModel.getInstance().getLightConfig().setLightMode((byte)4);
      LightViewModel.getInstance().sendSoundLightCmd();
      return;
    case R.id.music_light_4: 
      setSelectColorVisibility(View.GONE);
      this.music_light_1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_1));
      this.music_light_2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_1_red));
      this.music_light_3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_3));
      this.music_light_4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_4_blue));
      this.music_light_5.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_5));
      this.music_light_6.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_6));
      this.music_light_7.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_7));
      LightViewModel.getInstance().getLightConfig().setLightMode((byte)3);
      LightViewModel.getInstance().sendSoundLightCmd();
      return;
    case R.id.music_light_3: 
      setSelectColorVisibility(View.GONE);
      this.music_light_1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_1));
      this.music_light_2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_1_red));
      this.music_light_3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_3_cyan));
      this.music_light_4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_4));
      this.music_light_5.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_5));
      this.music_light_6.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_6));
      this.music_light_7.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_7));
      LightViewModel.getInstance().getLightConfig().setLightMode((byte)2);
      LightViewModel.getInstance().sendSoundLightCmd();
      return;
    case R.id.music_light_2: 
      setSelectColorVisibility(View.GONE);
      this.music_light_1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_1));
      this.music_light_2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_1_red_blue));
      this.music_light_3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_3));
      this.music_light_4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_4));
      this.music_light_5.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_5));
      this.music_light_6.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_6));
      this.music_light_7.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_7));
      LightViewModel.getInstance().getLightConfig().setLightMode((byte)1);
      LightViewModel.getInstance().sendSoundLightCmd();
      return;
    // Mode 0 is the only light mode that makes the color selection row visible.
    case R.id.music_light_1: 
      setSelectColorVisibility(View.VISIBLE);
      this.music_light_1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_1_orange));
      this.music_light_2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_1_red));
      this.music_light_3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_3));
      this.music_light_4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_joiner_4));
      this.music_light_5.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_5));
      this.music_light_6.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_6));
      this.music_light_7.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_7));
      LightViewModel.getInstance().getLightConfig().setLightMode((byte)0);
      LightViewModel.getInstance().sendSoundLightCmd();
      return;
    }
  }
  
  // true when none of the nine mix samples is flagged as playing
  public boolean isAllMixStopped()
  {
    // In this class it is called by the completion listeners after they clear their own flag; a
    // clip whose button was never pressed keeps a false flag and does not hold this up.
    return (!this.mix1Playing) && (!this.mix2Playing) && (!this.mix3Playing) && (!this.mix4Playing) && (!this.mix5Playing) && (!this.mix6Playing) && (!this.mix7Playing) && (!this.mix8Playing) && (!this.mix9Playing);
  }
  
  /**
   * Every mix command goes through here, including the -1 sent when all clips have finished, and
   * each one is logged with its numeric value before CmdManager sends it.
   */
  public void sendMixMode(byte value)
  {
    LogUtils.logDebug("------------->\u53d1\u9001\u6df7\u97f3\u6a21\u5f0f\u7ed9\u8bbe\u5907=" + (int)value);
    CmdManager.sendMixMode(value);
  }
  
  /**
   * Callers pass View.VISIBLE or View.GONE; GONE also removes the row from layout rather than just
   * hiding it.
   */
  public void setSelectColorVisibility(int visibility)
  {
    this.select_color_layout.setVisibility(visibility);
  }
  
  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    // Only tablets resize the mix buttons on rotation; on phones the sizes from the layout stay as
    // they are. The resize is done before the superclass handler runs.
    if (CommonUtil.isTablet(getContext())) {
      applyButtonSizeToAll(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
    super.onConfigurationChanged(configuration);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // This balances the EventBusUtils.register call in standardLoad.
    EventBusUtils.unregister(this);
    // Releasing the players here frees their native media resources when the fragment is
    // destroyed.
    releaseMixPlayers();
  }
  
  // Releases any of the nine players created by standardLoad.
  private void releaseMixPlayers()
  {
    // Null entries are skipped, which covers a fragment destroyed before standardLoad ever created
    // the players.
    MediaPlayer[] players = { this.mixPlayer1, this.mixPlayer2, this.mixPlayer3, this.mixPlayer4, this.mixPlayer5, this.mixPlayer6, this.mixPlayer7, this.mixPlayer8, this.mixPlayer9 };
    for (MediaPlayer player : players) {
      if (player != null) {
        player.release();
      }
    }
  }
  
  /**
   * Delivered on the main thread, so the swatch can be repainted directly in this handler. A null
   * event is ignored.
   */
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onMessageEvent(TopColorEvent event)
  {
    if (event != null)
    {
      int color = event.color;
      // Splits the packed color into channels. For example, 0xFF3366CC gives red 0x33 = 51, green
      // 0x66 = 102 and blue 0xCC = 204; the alpha byte is masked off.
      int red = (0xFF0000 & color) >> 16;
      int green = (0xFF00 & color) >> 8;
      int blue = color & 0xFF;
      // The byte casts turn channels above 127 negative, for example 204 becomes -52; standardLoad
      // reads them back through PositiveUtils.toUnsignedInt when it repaints the swatches.
      LightViewModel.getInstance().getLightConfig().setTopRed((byte)red);
      LightViewModel.getInstance().getLightConfig().setTopGreen((byte)green);
      LightViewModel.getInstance().getLightConfig().setTopBlue((byte)blue);
      // The swatch uses the int channel values rather than the stored bytes, so it shows the color
      // in the 0 to 255 range.
      this.music_top_color.setBackgroundColor(Color.rgb(red, green, blue));
      // The config is updated first, then the command is sent so the device gets the new top color
      // along with the current mode.
      LightViewModel.getInstance().sendSoundLightCmd();
    }
  }
  
  @Override
  protected void standardLoad()
  {
    // Starts as landscape and is cleared below only on a tablet whose orientation is not 2, which
    // is Configuration.ORIENTATION_LANDSCAPE.
    boolean isLandscape = true;
    // Registration here is what lets the two onMessageEvent subscribers receive color events;
    // onDestroy undoes it.
    EventBusUtils.registerIfNeeded(this);
    // Only the icon for the stored mode is switched to its highlighted drawable; the other icons
    // keep the drawable they already show. A value outside 0 to 6 changes nothing and leaves the
    // color row's visibility as it was.
    switch (LightViewModel.getInstance().getLightConfig().getLightMode())
    {
    case 0: 
      setSelectColorVisibility(View.VISIBLE);
      this.music_light_1.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_1_orange));
      break;
    case 1: 
      setSelectColorVisibility(View.GONE);
      this.music_light_2.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_1_red_blue));
      break;
    case 2: 
      setSelectColorVisibility(View.GONE);
      this.music_light_3.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_3_cyan));
      break;
    case 3: 
      setSelectColorVisibility(View.GONE);
      this.music_light_4.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_4_blue));
      break;
    case 4: 
      setSelectColorVisibility(View.GONE);
      this.music_light_5.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_5_red));
      break;
    case 5: 
      setSelectColorVisibility(View.GONE);
      this.music_light_6.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_6_green));
      break;
    case 6: 
      setSelectColorVisibility(View.GONE);
      this.music_light_7.setImageDrawable(getResources().getDrawable(R.drawable.icon_joiner_7_orange));
      break;
    default: 
      break;
    }
    // The stored channels are bytes, so each one is converted with PositiveUtils.toUnsignedInt
    // before Color.rgb, which expects 0 to 255.
    this.music_top_color.setBackgroundColor(Color.rgb(PositiveUtils.toUnsignedInt(LightViewModel.getInstance().getLightConfig().topRed), PositiveUtils.toUnsignedInt(LightViewModel.getInstance().getLightConfig().topGreen), PositiveUtils.toUnsignedInt(LightViewModel.getInstance().getLightConfig().topBlue)));
    this.music_down_color.setBackgroundColor(Color.rgb(PositiveUtils.toUnsignedInt(LightViewModel.getInstance().getLightConfig().downRed), PositiveUtils.toUnsignedInt(LightViewModel.getInstance().getLightConfig().downGreen), PositiveUtils.toUnsignedInt(LightViewModel.getInstance().getLightConfig().downBlue)));
    // Any players from an earlier call are released before the fields are overwritten, so a repeat
    // of standardLoad does not leave the old ones holding resources.
    releaseMixPlayers();
    // MediaPlayer.create returns a prepared player or null. The listener setup below calls each
    // player without a null check, so every one of these raw resources must load.
    this.mixPlayer1 = MediaPlayer.create(getActivity(), R.raw.mix_1);
    this.mixPlayer2 = MediaPlayer.create(getActivity(), R.raw.mix_2);
    this.mixPlayer3 = MediaPlayer.create(getActivity(), R.raw.mix_3);
    this.mixPlayer4 = MediaPlayer.create(getActivity(), R.raw.mix_4);
    this.mixPlayer5 = MediaPlayer.create(getActivity(), R.raw.mix_5);
    this.mixPlayer6 = MediaPlayer.create(getActivity(), R.raw.mix_6);
    this.mixPlayer7 = MediaPlayer.create(getActivity(), R.raw.mix_7);
    this.mixPlayer8 = MediaPlayer.create(getActivity(), R.raw.mix_8);
    this.mixPlayer9 = MediaPlayer.create(getActivity(), R.raw.mix_9);
    // each listener clears its flag and sends mode -1 once no sample is flagged as playing
    this.mixPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    {
      @Override
      public void onCompletion(MediaPlayer player)
      {
        SixFragment.setMix1Playing(SixFragment.this, false);
        LogUtils.logDebug("-----------mediaTag1------------>" + SixFragment.this.isAllMixStopped());
        // Because all nine flags are checked, -1 is sent only when this clip was the last one
        // still flagged as playing.
        if (SixFragment.this.isAllMixStopped()) {
          SixFragment.this.sendMixMode((byte)-1);
        }
      }
    });
    this.mixPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    {
      @Override
      public void onCompletion(MediaPlayer player)
      {
        SixFragment.setMix2Playing(SixFragment.this, false);
        LogUtils.logDebug("-----------mediaTag2------------>" + SixFragment.this.isAllMixStopped());
        if (SixFragment.this.isAllMixStopped()) {
          SixFragment.this.sendMixMode((byte)-1);
        }
      }
    });
    this.mixPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    {
      @Override
      public void onCompletion(MediaPlayer player)
      {
        SixFragment.setMix3Playing(SixFragment.this, false);
        LogUtils.logDebug("-----------mediaTag3------------>" + SixFragment.this.isAllMixStopped());
        if (SixFragment.this.isAllMixStopped()) {
          SixFragment.this.sendMixMode((byte)-1);
        }
      }
    });
    this.mixPlayer4.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    {
      @Override
      public void onCompletion(MediaPlayer player)
      {
        SixFragment.setMix4Playing(SixFragment.this, false);
        LogUtils.logDebug("-----------mediaTag4------------>" + SixFragment.this.isAllMixStopped());
        if (SixFragment.this.isAllMixStopped()) {
          SixFragment.this.sendMixMode((byte)-1);
        }
      }
    });
    this.mixPlayer5.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    {
      @Override
      public void onCompletion(MediaPlayer player)
      {
        SixFragment.setMix5Playing(SixFragment.this, false);
        LogUtils.logDebug("-----------mediaTag5------------>" + SixFragment.this.isAllMixStopped());
        if (SixFragment.this.isAllMixStopped()) {
          SixFragment.this.sendMixMode((byte)-1);
        }
      }
    });
    this.mixPlayer6.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    {
      @Override
      public void onCompletion(MediaPlayer player)
      {
        SixFragment.setMix6Playing(SixFragment.this, false);
        LogUtils.logDebug("-----------mediaTag6------------>" + SixFragment.this.isAllMixStopped());
        if (SixFragment.this.isAllMixStopped()) {
          SixFragment.this.sendMixMode((byte)-1);
        }
      }
    });
    this.mixPlayer7.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    {
      @Override
      public void onCompletion(MediaPlayer player)
      {
        SixFragment.setMix7Playing(SixFragment.this, false);
        LogUtils.logDebug("-----------mediaTag7------------>" + SixFragment.this.isAllMixStopped());
        if (SixFragment.this.isAllMixStopped()) {
          SixFragment.this.sendMixMode((byte)-1);
        }
      }
    });
    this.mixPlayer8.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    {
      @Override
      public void onCompletion(MediaPlayer player)
      {
        SixFragment.setMix8Playing(SixFragment.this, false);
        LogUtils.logDebug("-----------mediaTag8------------>" + SixFragment.this.isAllMixStopped());
        if (SixFragment.this.isAllMixStopped()) {
          SixFragment.this.sendMixMode((byte)-1);
        }
      }
    });
    this.mixPlayer9.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    {
      @Override
      public void onCompletion(MediaPlayer player)
      {
        SixFragment.setMix9Playing(SixFragment.this, false);
        LogUtils.logDebug("-----------mediaTag9------------>" + SixFragment.this.isAllMixStopped());
        if (SixFragment.this.isAllMixStopped()) {
          SixFragment.this.sendMixMode((byte)-1);
        }
      }
    });
    // Button sizing depends on the orientation only on tablets; on other devices the layout's own
    // sizes are kept.
    if (CommonUtil.isTablet(getContext()))
    {
      if (getResources().getConfiguration().orientation != 2) {
        isLandscape = false;
      }
      // Applies the same sizing that onConfigurationChanged applies on later rotations, so the
      // first layout matches the current orientation.
      applyButtonSizeToAll(isLandscape);
    }
  }
  
  /**
   * Mirrors the top-color handler for the down side. It unpacks the channels the same way, stores
   * them as bytes in the shared config, repaints the down swatch, then resends the sound-light
   * command.
   */
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onMessageEvent(DownColorEvent event)
  {
    if (event != null)
    {
      int color = event.color;
      // For example, 0x00FF8000 gives red 255, green 128 and blue 0; once stored as bytes, these
      // become -1, -128 and 0.
      int red = (0xFF0000 & color) >> 16;
      int green = (0xFF00 & color) >> 8;
      int blue = color & 0xFF;
      LightViewModel.getInstance().getLightConfig().setDownRed((byte)red);
      LightViewModel.getInstance().getLightConfig().setDownGreen((byte)green);
      LightViewModel.getInstance().getLightConfig().setDownBlue((byte)blue);
      this.music_down_color.setBackgroundColor(Color.rgb(red, green, blue));
      LightViewModel.getInstance().sendSoundLightCmd();
    }
  }
  
  /**
   * No work is done on lazy load; all setup happens in standardLoad.
   */
  @Override
  protected void lazyLoad() {}
  
  /**
   * Returning to this fragment triggers nothing here, whatever the flag.
   */
  @Override
  public void returnLoad(boolean isReturn) {}
}
