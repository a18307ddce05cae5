/*
 * Two-team scoreboard that keeps red and blue scores in a pair of TextViews and mirrors them to a
 * device through ToolServer. The displayed text is the only local copy of each score. Every change
 * parses the current text, adjusts it, writes it back as three digits, and sends both scores
 * together. Scores are filled from the fetch on load and replaced whenever a
 * ToolsGetScoreBoardResponse event arrives. A reset dialog switches the board off on the device
 * and shows zeros locally.
 */
package com.dormetec.Dormetec.view.fragment.tool;

import com.dormetec.Dormetec.utils.FragmentUtils;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.device.ScoreInfo;
import com.dormetec.Dormetec.http.response.tool.ToolsGetScoreBoardResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.tool.model.ToolServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_scoreboard)
public class ScoreboardFragment extends BaseFragment {

    @ViewInject(R.id.text_tools_red)
    TextView text_tools_red;
    @ViewInject(R.id.text_tools_blue)
    TextView text_tools_blue;

    @Override
    protected void standardLoad() {
        // Hides the title bar and applies the arcade font from assets to both score texts.
        this.itb.setTitleBarVisibility(View.GONE);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ARCADE.ttf");
        text_tools_blue.setTypeface(typeface);
        text_tools_red.setTypeface(typeface);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // On success this reads the scores that ToolServer has cached after the fetch. On failure
        // both texts keep their current content.
        ToolServer.getInstance().fetchScoreBoard().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                text_tools_blue.setText(formatScore(ToolServer.getInstance().getScoreBoard().getBlueScore()));
                text_tools_red.setText(formatScore(ToolServer.getInstance().getScoreBoard().getRedScore()));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean isRefresh) {
        this.itb.setPlusVisibility(View.GONE);
    }

    // add is 1 to check an increase and 2 to check a decrease
    private boolean isRedScoreAdjustable(int add) {
        String score = this.text_tools_red.getText().toString();
        if (TextUtils.isEmpty(score)) {
            return false;
        }
        // parseInt accepts the zero-padded text, so "007" gives 7. Non-numeric text throws
        // NumberFormatException.
        double dScore = Integer.parseInt(score);
        // The nudges let the edges through: 999 with add 2 becomes 998 and passes, and 0 with add
        // 1 becomes 1 and passes. A decrease at 0 or an increase at 999 fails, as does any value
        // above 999.
        if (add == 2 && dScore == 999) {
            dScore = dScore - 1;
        }
        if (add == 1 && dScore == 0) {
            dScore = dScore + 1;
        }
        return dScore > 0 ? dScore < 999 : false;
    }

    // add is 1 to check an increase and 2 to check a decrease
    private boolean isBlueScoreAdjustable(int add) {
        String score = this.text_tools_blue.getText().toString();

        if (TextUtils.isEmpty(score)) {
            return false;
        }
        // Same rule as the red check. Empty text is refused, and only values strictly between 0
        // and 999 after the nudge pass.
        double dScore = Integer.parseInt(score);
        if (add == 2 && dScore == 999) {
            dScore = dScore - 1;
        }
        if (add == 1 && dScore == 0) {
            dScore = dScore + 1;
        }
        return dScore > 0 ? dScore < 999 : false;
    }

    /**
     * Pads to three digits: 7 gives "007" and 42 gives "042". Zero and negatives give "000".
     * Values of 100 and up are returned unchanged, so 1234 stays "1234".
     */
    private String formatScore(int score) {
        if (score > 0 && score < 10) {
            return "00" + score;
        } else if (score >= 10 && score <= 99) {
            return "0" + score + "";
        } else if (score <= 0) {
            return "000";
        } else {
            return score + "";
        }
    }

    /**
     * Reads the score back from the text and adds one. It then shows the result padded and sends
     * it with the current red score.
     */
    private void increaseBlue() {
        if (isBlueScoreAdjustable(1)) {
            int score = Integer.parseInt(this.text_tools_blue.getText().toString());
            score += 1;
            this.text_tools_blue.setText(formatScore(score));
            sendBlueScore(score);
        }
    }

    /**
     * Same as increaseBlue for red; 998 becomes 999, after which further increases are refused.
     */
    private void increaseRed() {
        if (isRedScoreAdjustable(1)) {
            int score = Integer.parseInt(this.text_tools_red.getText().toString());
            score += 1;
            this.text_tools_red.setText(formatScore(score));
            sendRedScore(score);
        }
    }

    /**
     * Lowers blue by one; from 001 it reaches 000, after which the check refuses further
     * decreases.
     */
    private void decreaseBlue() {
        if (isBlueScoreAdjustable(2)) {
            int score = Integer.parseInt(this.text_tools_blue.getText().toString());
            score -= 1;
            this.text_tools_blue.setText(formatScore(score));
            sendBlueScore(score);
        }
    }

    private void decreaseRed() {
        if (isRedScoreAdjustable(2)) {
            int score = Integer.parseInt(this.text_tools_red.getText().toString());
            score -= 1;
            this.text_tools_red.setText(formatScore(score));
            sendRedScore(score);
        }

    }

    /**
     * Sends both scores together. Red is parsed from its text, and on_off is set to true for every
     * score change.
     */
    private void sendBlueScore(int score) {
        int red_score = Integer.parseInt(this.text_tools_red.getText().toString());
        ScoreInfo scoreInfo = new ScoreInfo();
        scoreInfo.blue_score = score;
        scoreInfo.red_score = red_score;
        scoreInfo.on_off = true;
        ToolServer.getInstance().setScoreBoard(scoreInfo).subscribe();
    }

    /**
     * Mirror of sendBlueScore: blue is read from its text and red takes the new value.
     */
    private void sendRedScore(int score) {
        ScoreInfo scoreInfo = new ScoreInfo();
        int blue_score = Integer.parseInt(this.text_tools_blue.getText().toString());
        scoreInfo.red_score = score;
        scoreInfo.blue_score = blue_score;
        scoreInfo.on_off = true;
        ToolServer.getInstance().setScoreBoard(scoreInfo).subscribe();
    }

    @Override
    public void onDestroy() {
        // Unregisters without checking first, unlike the other tool fragments.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }


    /**
     * Device values overwrite both texts on the main thread, padded by formatScore.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mSubscribe(ToolsGetScoreBoardResponse scoreBoardResponse) {
        if (null == scoreBoardResponse) return;
        this.text_tools_red.setText(formatScore(scoreBoardResponse.getRedScore()));
        this.text_tools_blue.setText(formatScore(scoreBoardResponse.getBlueScore()));
    }


    /**
     * The positive button sends a ScoreInfo with only on_off set to false. It then shows 000 for
     * both teams without waiting for a reply. The negative button has no listener and only closes
     * the dialog.
     */
    private void showResetDialog() {
        final TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
        dialog.builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setEdit(false)
                .setMsg(getString(R.string.stopwatch_fragment_msg))
                .setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScoreInfo scoreInfo = new ScoreInfo();
                        scoreInfo.on_off = false;
                        ToolServer.getInstance().setScoreBoard(scoreInfo).subscribe();
                        dialog.setCancelable(true);
                        text_tools_blue.setText("000");
                        text_tools_red.setText("000");
                    }
                })
                .setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), null)
                .show();
    }

    /**
     * One handler for all six controls. Close calls FragmentUtils.setBackEnabled(false), and reset
     * opens the confirm dialog instead of clearing scores directly.
     */
    @Event({R.id.scoreboard_fragment_reset_dialog, R.id.scoreboard_fragment_close, R.id.scoreboard_fragment_increase_blue, R.id.scoreboard_fragment_decrease_blue, R.id.scoreboard_fragment_increase_red, R.id.scoreboard_fragment_decrease_red
    })
    private void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.scoreboard_fragment_decrease_blue:
                this.decreaseBlue();
                break;
            case R.id.scoreboard_fragment_increase_red:
                this.increaseRed();
                break;
            case R.id.scoreboard_fragment_increase_blue:
                this.increaseBlue();
                break;

            case R.id.scoreboard_fragment_decrease_red:
                this.decreaseRed();
                break;
            case R.id.scoreboard_fragment_close:
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.scoreboard_fragment_reset_dialog:
                showResetDialog();
                break;
            default:
                break;
        }
    }
}
