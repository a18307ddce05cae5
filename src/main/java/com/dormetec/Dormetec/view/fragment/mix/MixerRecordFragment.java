/*
 * Lists saved mix recordings in a two-column grid and plays, stops and deletes them. Tapping an
 * item stops any current playback, subscribes to that record's playback from MixRecordModel, keeps
 * the subscription in disposable and marks the item selected in the adapter; the playback result
 * clears both. stopPlayback ends playback early on a re-tap, on a tap on another item and in
 * onDestroy. A long press opens a confirmation dialog, and either of its buttons restores
 * fullscreen landscape after a short delay.
 */
package com.dormetec.Dormetec.view.fragment.mix;

import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.mixrecord.MixRecordBean;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.mix.model.MixNewItemDecoration;
import com.dormetec.Dormetec.view.fragment.mix.model.MixRecordModel;
import com.dormetec.Dormetec.view.fragment.mix.model.MixSoundModel;
import com.dormetec.Dormetec.view.fragment.mix.view.MixRecordAdapter;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mixer_record)
public class MixerRecordFragment extends BaseFragment {

    private MixRecordAdapter adapter;


    @ViewInject(R.id.mix_record_back)
    ImageView mix_record_back;

    @ViewInject(R.id.recycleView)
    RecyclerView recycleView;

    /**
     * Subscription for the recording now playing, or null; set on each tap and cleared when
     * playback reports its result.
     */
    private Disposable disposable = null;

    BaseQuickAdapter.OnItemChildClickListener itemClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            int selectedPosition = adapter.getSelectedPosition();
            // 如果点击的item处于pressed状态，即还在播放状态，点击之后停止播放。
            if (adapter.isSelectMode() && selectedPosition == position) {
                stopPlayback();
                adapter.setSelectMode(false);
                adapter.notifyDataSetChanged();
                return;
            }
            // Any other tap stops current playback before subscribing again, so this fragment
            // starts one recording at a time.
            MixRecordBean bean = adapter.getItem(position);
            stopPlayback();
            // The result is delivered on the main thread because the handler changes the adapter;
            // the Integer it carries is not used.
            disposable = MixRecordModel.getInstance().playRecord(bean).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer(){
                        public void onResult(Integer id) {
                            disposable = null;
                            adapter.setSelectMode(false);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void accept(Object o) {
                            onResult((Integer) o);
                        }
                    });
            // Selection is shown right after subscribing and is cleared by the result handler or
            // by a re-tap.
            adapter.setSelectMode(true);
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        }
    };

    BaseQuickAdapter.OnItemChildLongClickListener itemLongClickListener = new BaseQuickAdapter.OnItemChildLongClickListener() {
        @Override
        public boolean onItemChildLongClick(BaseQuickAdapter baseAdapter, View view, int position) {
            TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getContext())
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMsg(getString(R.string.string_mix_delete_recond))
                    .setPositiveButton(getString(R.string.string_confirm), view1 -> {
                        // Deletes the row from the database first, then removes it from the
                        // adapter at the position captured when the long press happened.
                        DbUtils.deleteRecord("dibot_db", 45, (MixRecordBean) baseAdapter.getData().get(position));
                        baseAdapter.remove(position);
                        // Both buttons end with enterFullscreen, restoring fullscreen landscape
                        // once the dialog closes.
                        enterFullscreen();
                    }).setNegativeButton(getString(R.string.string_cancel), view2 -> enterFullscreen());
            timeBoxDialog.setLayout(300);
            timeBoxDialog.show();
            return true;
        }
    };


    @Override
    public void returnLoad(boolean isReturn) {
    }

    @Override
    protected void standardLoad()
    {
        adapter = new MixRecordAdapter();
        recycleView.setAdapter(adapter);
        recycleView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        recycleView.addItemDecoration(new MixNewItemDecoration());
        adapter.setOnItemChildClickListener(itemClickListener);
        adapter.setOnItemChildLongClickListener(itemLongClickListener);
        mix_record_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Relies on standardLoad having created adapter, since it is dereferenced here.
        adapter.loadRecords();
    }


    /**
     * Waits 100 ms, then on the main thread sets system UI visibility to View.INVISIBLE, whose
     * value 4 is the same bit as SYSTEM_UI_FLAG_FULLSCREEN, and requests orientation 0, which is
     * SCREEN_ORIENTATION_LANDSCAPE.
     */
    private void enterFullscreen() {
        io.reactivex.Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onResult(Long aLong) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
                getActivity().setRequestedOrientation(0);
            }

            @Override
            public void accept(Object o) {
                onResult((Long) o);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
        // Sounds are stopped again 200 ms later on an io thread, because stopPlayback stops them
        // only when a subscription was still live.
        io.reactivex.Observable.timer(200,TimeUnit.MILLISECONDS).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer() {
            public void onResult(Long aLong) {
                MixSoundModel.getInstance().stopAll();
            }

            @Override
            public void accept(Object o) {
                onResult((Long) o);
            }
        });
    }

    /**
     * Does nothing when there is no subscription or it has already finished. Otherwise it stops
     * the model's playback, disposes the subscription so its result handler never runs, and stops
     * all sounds.
     */
    private void stopPlayback() {
        if (this.disposable != null && !this.disposable.isDisposed()) {
            MixRecordModel.getInstance().stopPlaying();
            this.disposable.dispose();
            MixSoundModel.getInstance().stopAll();
        }
    }

}
