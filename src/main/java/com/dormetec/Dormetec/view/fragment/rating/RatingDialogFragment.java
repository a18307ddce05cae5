/*
 * Shows a non-cancelable dialog asking for an app rating and keeps the user's answer as a single
 * RatingBean row through DBFlow. showIfDue reads that row to decide whether to show the dialog.
 * onClick replaces the row with the chosen state and, for the good button, opens the store page. A
 * missing row shows the dialog, states 0 and 1 suppress it, and state 2 ("not now") holds it back
 * for 15 days from the stored seconds timestamp.
 */
package com.dormetec.Dormetec.view.fragment.rating;

import com.dormetec.Dormetec.utils.WindowUtil;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.rating.RatingBean;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.xutils.common.util.LogUtil;

public class RatingDialogFragment extends DialogFragment implements View.OnClickListener {

    private void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindButtons(View view) {
        View good = view.findViewById(R.id.rating_good);
        good.setOnClickListener(this);
        View bad = view.findViewById(R.id.rating_bad);
        bad.setOnClickListener(this);
        View no = view.findViewById(R.id.rating_no);
        no.setOnClickListener(this);
    }

    public static void showIfDue(FragmentManager manager) {
        // querySingle yields one row or null; onClick deletes the whole table before saving, so at
        // most one row exists.
        RatingBean ratingBean = SQLite.select().from(RatingBean.class).querySingle();
        if (ratingBean != null) {
            // States 0 (good) and 1 (bad) mean the user already answered, so the dialog never
            // shows again.
            if (ratingBean.getState() != 2) {
                return;
            }
            LogUtil.e("time ==============   " + ratingBean.getTime() + "   " + (System.currentTimeMillis() / 1000 - ratingBean.getTime()));
            // 15 * 24 * 3600 = 1,296,000 seconds. With time 1,000,000 and now 2,000,000, the
            // elapsed 1,000,000 is not greater, so it returns; the dialog shows only once the gap
            // exceeds 1,296,000.
            if (System.currentTimeMillis() / 1000 - ratingBean.getTime() <= 15 * 24 * 3600) {
                return;
            }
        }
        // show() commits a fragment transaction, which throws after the state is saved, so it is
        // attempted only on a live, unsaved manager.
        if (!manager.isDestroyed() && !manager.isStateSaved()) {
            try {
                new RatingDialogFragment().show(manager, "");
            }catch (Exception e){
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clears every earlier answer so the table holds just the one written below.
        SQLite.delete().from(RatingBean.class).execute();
        RatingBean ratingBean = new RatingBean();
        switch (view.getId()) {
            case R.id.rating_bad:
                ratingBean.setState(1);
                break;
            case R.id.rating_good:
                ratingBean.setState(0);
                openMarket();
                break;
            case R.id.rating_no:
                ratingBean.setState(2);
                // Stored in seconds to match the seconds arithmetic in showIfDue.
                ratingBean.setTime(System.currentTimeMillis()/1000);
                break;
        }
        // Saved before dismissing, so the choice persists even if the dialog is torn down right
        // after.
        ratingBean.save();
        this.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the window size is set separately in onStart.
        View view = inflater.inflate(R.layout.fragment_rating, null);
        bindButtons(view);
        return view;
    }

    @Override
    public void onStart() {
        // The transparent window background lets the layout's own background show, and the width
        // is 80% of the screen, for example 864 px on a 1080 px screen. Cancel and outside touch
        // are off, so back presses and taps outside don't close it without an answer being saved.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout((int) (WindowUtil.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        super.onStart();
    }
}
