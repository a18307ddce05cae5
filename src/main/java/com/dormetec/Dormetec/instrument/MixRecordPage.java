/*
 * Shows saved mix recordings in a two-column grid and plays one on tap. pendingSubscription is the
 * only handle to a playback in progress. Tapping the playing item stops it, tapping another item
 * stops the current one and starts the new one, and the playback's emission clears the highlight.
 * A long press asks for confirmation, then deletes the record from the database and from the list;
 * either answer re-applies full-screen landscape after a short delay. onDestroy stops playback and
 * schedules one more stop of all sounds.
 */
package com.dormetec.Dormetec.instrument;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.mix.MixRecordAdapter;
import com.dormetec.Dormetec.audio.mix.MixPlayer;
import com.dormetec.Dormetec.view.fragment.mix.model.MixSoundModel;
import com.dormetec.Dormetec.audio.mix.SpacingDecoration;
import com.dormetec.Dormetec.bean.mixrecord.MixRecordBean;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_instrument_record)
public class MixRecordPage extends BaseFragment {
    @ViewInject(R.id.recycler)
    RecyclerView recordList;
    @ViewInject(R.id.back_button)
    ImageView backButton;
    private MixRecordAdapter adapter;
    /**
     * Non-null only while a playMix subscription is live; cleared by its own callback or disposed
     * in cancelPending.
     */
    private Disposable pendingSubscription=null;

    BaseQuickAdapter.OnItemChildClickListener itemClickListener=new BaseQuickAdapter.OnItemChildClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int selected = MixRecordPage.this.adapter.getSelectedPosition();
            // A second tap on the highlighted item stops playback and drops the highlight. A tap
            // on any other position, or when nothing is selectable, goes to the else branch.
            if(MixRecordPage.this.adapter.isSelectable()&&selected==position){
                cancelPending();
                MixRecordPage.this.adapter.setSelectable(false);
                MixRecordPage.this.adapter.notifyDataSetChanged();
            }
            else {
                final MixRecordBean record= MixRecordPage.this.adapter.getItem(position);
                // Any earlier playback is stopped first, so only one subscription is ever held in
                // pendingSubscription.
                cancelPending();

                // observeOn the main thread because the callback touches the adapter; each emitted
                // value clears the field and the highlight.
                pendingSubscription = MixPlayer.getInstance().playMix(record).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                pendingSubscription =null;
                                MixRecordPage.this.adapter.setSelectable(false);
                                MixRecordPage.this.adapter.notifyDataSetChanged();
                            }
                        });

                // Marks the tapped position as the playing one for the adapter to redraw.
                MixRecordPage.this.adapter.setSelectable(true);
                MixRecordPage.this.adapter.setSelectedPosition(position);
                MixRecordPage.this.adapter.notifyDataSetChanged();
            }
        }
    };
    BaseQuickAdapter.OnItemChildLongClickListener itemLongClickListener=new BaseQuickAdapter.OnItemChildLongClickListener() {
        @Override
        public boolean onItemChildLongClick(final BaseQuickAdapter adapter, View view, final int position) {
            TimeBoxDialog dialog = new TimeBoxDialog(getContext())
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMsg(getString(R.string.ationremoverecord))
                    .setPositiveButton(getString(R.string.isdelete), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletes the adapter's current item at position from the database,
                            // then removes that same position from the adapter.
                            DbUtils.deleteRecord("dibot_db",20, (MixRecordBean) adapter.getData().get(position));
                            adapter.remove(position);
                            // Both dialog buttons re-apply full-screen landscape afterwards.
                            restoreFullScreen();
                        }
                    }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            restoreFullScreen();
                        }
                    });
            dialog.setLayout(300);
            dialog.show();
            return false;
        }
    };

    /**
     * Waits 100 ms, then on the main thread sets full-screen system UI and landscape orientation
     * on whatever activity getActivity returns at that moment.
     */
    @SuppressLint("CheckResult")
    private void restoreFullScreen() {
        io.reactivex.Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
        );
    }

    /**
     * Does nothing unless a playback is live. It stops MixPlayer playback, disposes the
     * subscription so its completion callback never runs, and stops all MixSoundModel sounds. A
     * repeat call finds the subscription disposed and returns.
     */
    private void cancelPending() {
        if(pendingSubscription!=null&&!pendingSubscription.isDisposed()){
            MixPlayer.getInstance().stopPlaying();
            pendingSubscription.dispose();
            MixSoundModel.getInstance().stopAll();
        }
    }

    @Override
    protected void standardLoad() {
        this.adapter = new MixRecordAdapter();
        recordList.setAdapter(adapter);
        recordList.setLayoutManager(new GridLayoutManager(getActivity(),2));
        SpacingDecoration spacingDecoration = new SpacingDecoration();
        recordList.addItemDecoration(spacingDecoration);

        adapter.setOnItemChildClickListener(itemClickListener);
        adapter.setOnItemChildLongClickListener(itemLongClickListener);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Records are loaded here, not in standardLoad, so the grid stays empty until lazyLoad
        // runs.
        this.adapter.loadRecords();
    }

    @Override
    protected void returnLoad(boolean visible) {

    }

    @SuppressLint("CheckResult")
    @Override
    public void onDestroy(){
        super.onDestroy();
        cancelPending();
        // A second stopAll runs 200 ms later on an io thread; unlike the one inside cancelPending,
        // it runs even when no playback was live.
        io.reactivex.Observable.timer(200,TimeUnit.MILLISECONDS).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(
                new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        MixSoundModel.getInstance().stopAll();
                    }
                }
        );
    }
}
