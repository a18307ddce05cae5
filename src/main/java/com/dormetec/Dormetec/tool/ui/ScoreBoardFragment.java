/*
 * Runs a two-team scoreboard whose blue and red scores are shown as three-digit text from 000 to
 * 999. The text views are the only local copy of the scores. Each plus or minus tap parses the
 * shown text, checks the bound, shows the new value and sends both scores to the device with
 * on_off set. A failed send calls reloadScores to reread the device. standardLoad performs the
 * same read, and ToolsGetScoreBoardResponse events overwrite both views. Reset sends on_off false
 * and shows 000 for both teams.
 */
package com.dormetec.Dormetec.tool.ui;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.device.ScoreInfo;
import com.dormetec.Dormetec.http.response.tool.ToolsGetScoreBoardResponse;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.tool.model.ToolModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_scoreboard_view)
public class ScoreBoardFragment extends BaseFragment {

  @ViewInject(R.id.score_blue) TextView blueScoreView;
  @ViewInject(R.id.score_red) TextView redScoreView;

  /**
   * Direction 1 means increase and 2 means decrease; the limit value is nudged into range first so
   * the test lets 0 go up and 999 go down. Increase at 999 fails because 999 is not below 999, and
   * decrease at 0 fails because 0 is not above 0. Decrease at 1 passes, so scores stay within 000
   * to 999. Empty text, as after a failed read, returns false.
   */
  private boolean isBlueScoreAdjustable(int direction) {
    String score = blueScoreView.getText().toString();

    if (TextUtils.isEmpty(score)) {
      return false;
    }

    double scoreValue = Integer.parseInt(score);

    if (direction == 2 && scoreValue == 999) {
      scoreValue--;
    }

    if (direction == 1 && scoreValue == 0) {
      scoreValue++;
    }

    if (scoreValue > 0 && scoreValue < 999) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Same rule as isBlueScoreAdjustable, applied to the red view.
   */
  private boolean isRedScoreAdjustable(int direction) {
    String score = redScoreView.getText().toString();

    if (TextUtils.isEmpty(score)) {
      return false;
    }

    double scoreValue = Integer.parseInt(score);

    if (direction == 2 && scoreValue == 999) {
      scoreValue--;
    }

    if (direction == 1 && scoreValue == 0) {
      scoreValue++;
    }

    return scoreValue > 0 && scoreValue < 999;
  }

  /**
   * Pads to three digits: 7 gives 007, 42 gives 042, zero or negative gives 000, and 100 or more
   * is shown as is.
   */
  private String formatScore(int score) {
    if (score > 0 && score < 10) {
      return "00" + score;
    } else if (score >= 10 && score <= 99) {
      return "0" + score;
    } else if (score <= 0) {
      return "000";
    } else {
      return String.valueOf(score);
    }
  }

  private void increaseBlueScore() {
    if (!isBlueScoreAdjustable(1)) {
      return;
    }

    int score = Integer.parseInt(blueScoreView.getText().toString());
    score++;
    blueScoreView.setText(formatScore(score));

    // The view is updated before sending, so a failed send replaces the shown value with what
    // reloadScores reads back.
    sendBlueScore(score);
  }

  private void increaseRedScore() {
    if (!isRedScoreAdjustable(1)) {
      return;
    }

    int score = Integer.parseInt(redScoreView.getText().toString());
    score++;
    redScoreView.setText(formatScore(score));

    sendRedScore(score);
  }

  private void decreaseBlueScore() {
    if (!isBlueScoreAdjustable(2)) {
      return;
    }

    int score = Integer.parseInt(blueScoreView.getText().toString());

    score--;
    blueScoreView.setText(formatScore(score));
    sendBlueScore(score);
  }

  private void decreaseRedScore() {
    if (!isRedScoreAdjustable(2)) {
      return;
    }

    int score = Integer.parseInt(redScoreView.getText().toString());

    score--;
    redScoreView.setText(formatScore(score));
    sendRedScore(score);
  }

  /**
   * Sends the new blue score with the red score read from its view, so the device receives both.
   * The red text must parse as a number here.
   */
  private void sendBlueScore(int blueScore) {
    int redScore = Integer.parseInt(redScoreView.getText().toString());
    ScoreInfo info = new ScoreInfo();
    info.blue_score = blueScore;
    info.red_score = redScore;
    info.on_off = true;
    ToolModel.getInstance().setScoreBoard(info).subscribe(new Consumer<Object>() {
      @Override public void accept(Object o) throws Exception {
      }
    }, new Consumer<Throwable>() {
      @Override public void accept(Throwable throwable) throws Exception {
        reloadScores();
      }
    });
  }

  /**
   * Refills both views from the device. If that fails too, the views are emptied, which blocks
   * changes until the device reports its scores.
   */
  private void reloadScores() {
    // Results are observed on the main thread because the success consumer sets view text, reading
    // both scores from ToolModel's stored response.
    ToolModel.getInstance().requestScoreBoard().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
      @Override public void accept(Boolean aBoolean) throws Exception {
        blueScoreView.setText(
            formatScore(ToolModel.getInstance().getScoreBoardResponse().getBlueScore()));
        redScoreView.setText(
            formatScore(ToolModel.getInstance().getScoreBoardResponse().getRedScore()));
      }
    }, new Consumer<Throwable>() {
      @Override public void accept(Throwable throwable) throws Exception {
        blueScoreView.setText("");
        redScoreView.setText("");
      }
    });
  }

  /**
   * Mirror of sendBlueScore, pairing the new red score with the shown blue one.
   */
  private void sendRedScore(int redScore) {
    ScoreInfo info = new ScoreInfo();
    int blueScore = Integer.parseInt(blueScoreView.getText().toString());
    info.red_score = redScore;
    info.blue_score = blueScore;
    info.on_off = true;
    ToolModel.getInstance().setScoreBoard(info).subscribe(new Consumer<Object>() {
      @Override public void accept(Object o) throws Exception {
      }
    }, new Consumer<Throwable>() {
      @Override public void accept(Throwable throwable) throws Exception {
        reloadScores();
      }
    });
  }

  private void showResetDialog() {
    TimeBoxDialog dialog = new TimeBoxDialog(this.getActivity());
    dialog.builder()
        .setCancelable(true)
        .setCanceledOnTouchOutside(true)
        .setEdit(false)
        .setMsg(this.getString(R.string.scoreboard_off_alarm))
        .setPositiveButton(this.getString(R.string.sure), new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Only on_off is set to false, and the views show 000 without waiting for the device.
            ScoreInfo info = new ScoreInfo();
            info.on_off = false;
            ToolModel.getInstance().setScoreBoard(info).subscribe();
            dialog.setCancelable(true);
            blueScoreView.setText("000");
            redScoreView.setText("000");
          }
        })
        .setNegativeButton(this.getString(R.string.cancel), null)
        .show();
  }

  @Event({ R.id.increase_red_score, R.id.decrease_red_score, R.id.increase_blue_score,
      R.id.decrease_blue_score, R.id.score_board_close, R.id.score_board_reset })
  private void mOnClick(View view) {
    switch (view.getId()) {
      case R.id.increase_red_score:
        increaseRedScore();
        break;
      case R.id.increase_blue_score:
        increaseBlueScore();
        break;
      case R.id.decrease_red_score:
        decreaseRedScore();
        break;
      case R.id.decrease_blue_score:
        decreaseBlueScore();
        break;
      case R.id.score_board_reset:
        showResetDialog();
        break;
      case R.id.score_board_close:
        FragmentUtils.setBackEnabled(false);
        break;
    }
  }

  /**
   * Any score board response event overwrites both views, so device-side changes show up here; a
   * null event is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void mSubscribe(ToolsGetScoreBoardResponse response) {
    if (response == null) {
      return;
    }
    this.redScoreView.setText(this.formatScore(response.getRedScore()));
    this.blueScoreView.setText(this.formatScore(response.getBlueScore()));
  }

  @Override
  public void onDestroy() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
  }

  @Override
  protected void standardLoad() {
    itb.setTitleBarVisibility(View.GONE);
    // Loads the ARCADE font from assets for both score views.
    Typeface typeface =
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/ARCADE.ttf");

    blueScoreView.setTypeface(typeface);
    redScoreView.setTypeface(typeface);

    // Same read as reloadScores, filling both views from the device on first load.
    ToolModel.getInstance().requestScoreBoard().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
      @Override public void accept(Boolean aBoolean) throws Exception {
        blueScoreView.setText(
            formatScore(ToolModel.getInstance().getScoreBoardResponse().getBlueScore()));
        redScoreView.setText(
            formatScore(ToolModel.getInstance().getScoreBoardResponse().getRedScore()));
      }
    }, new Consumer<Throwable>() {
      @Override public void accept(Throwable throwable) throws Exception {
        // Empty text blocks changes until the device reports its scores.
        blueScoreView.setText("");
        redScoreView.setText("");
      }
    });
    // Registers for ToolsGetScoreBoardResponse events after starting the read; onDestroy
    // unregisters it.
    EventBus.getDefault().register(this);
  }

  @Override protected void lazyLoad() {
  }

  @Override
  protected void returnLoad(boolean isInteractionInitial) {
  }
}
