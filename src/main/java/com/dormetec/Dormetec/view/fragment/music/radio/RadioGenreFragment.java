/*
 * Shows the radio genre list. requestData fetches the top-level genres from ShoutCastUtils and
 * puts a made-up top-stations entry at position 0. It then starts one sub-genre request per entry
 * through loadSecondaryGenres. Each sub-genre reply comes back on the main thread and is written
 * into the adapter row at that entry's index, so rows gain their sub-genres one by one as replies
 * arrive. Paging is turned off, and item clicks do nothing here.
 */
package com.dormetec.Dormetec.view.fragment.music.radio;

import android.annotation.SuppressLint;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.shoutcast.ShoutCastSecondaryGenreListAdapter;
import com.dormetec.Dormetec.bean.radio.Genre;
import com.dormetec.Dormetec.bean.radio.GenreResponseRoot;
import com.dormetec.Dormetec.bean.radio.Root;
import com.dormetec.Dormetec.view.fragment.music.model.ShoutCastUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.fragment.music.base.BaseListFragment;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class RadioGenreFragment extends BaseListFragment<ShoutCastSecondaryGenreListAdapter, Genre> {

    @Override
    public ShoutCastSecondaryGenreListAdapter createAdapter() {
        return new ShoutCastSecondaryGenreListAdapter(null, R.layout.fragment_music_genre_list_item, getContext());
    }

    @Override
    public Observable<List<Genre>> requestData() {
        // The map step runs on the io scheduler, so the list is built and the sub-genre requests
        // are started off the main thread.
        return ShoutCastUtils.getInstance().getSecondaryGenreRoot("0", null)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<GenreResponseRoot, List<Genre>>() {
                    @Override
                    public List<Genre> apply(GenreResponseRoot genreResponseRoot) throws Exception {
                        // If any level of this response chain is missing, this line throws, and
                        // the Observable delivers an error instead of a list.
                        List<Genre> genres = genreResponseRoot.getResponse().getData().getGenrelist().getGenre();
                        // Prepend a "top stations" entry before the genres from the server
                        Genre mainType = new Genre();
                        // The added entry has no children and a zero count. Its id Genre.Top50Id
                        // is what sets it apart from server genres, and its label comes from
                        // string resources.
                        mainType.setGenrelists(null);
                        mainType.setCount(0);
                        mainType.setHaschildren(false);
                        mainType.setId(Genre.Top50Id);
                        mainType.setName(ResourceUtils.getStringRes(R.string.TopStation));
                        // Inserting at index 0 moves every server genre down by one.
                        // loadSecondaryGenres runs after this insert, so each index it captures
                        // matches the row's real position.
                        genres.add(0, mainType);
                        loadSecondaryGenres(genres);
                        return genres;
                    }
                });
    }
    /**
     * Starts one getSecondaryRoot request per genre, including the top entry, and does not wait
     * for any of them, so replies can arrive in any order. The Disposable from each subscribe is
     * thrown away, which is why the CheckResult warning is suppressed.
     */
    @SuppressLint("CheckResult")
    public void loadSecondaryGenres(List<Genre> genreList) {
        for (int i = 0; i < genreList.size(); i++) {
            Genre genre = genreList.get(i);
            // Holds a copy of the loop counter so the callback can use it; it is the adapter row
            // this genre sits in.
            int index = i;
            ShoutCastUtils.getInstance().getSecondaryRoot(genre.getId() + "", null)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Root>() {
                        @Override
                        public void accept(Root root) throws Exception {
                            LogUtils.logDebug(logTag, "get " + index);
                            // Only a reply with status 200 and non-null data changes the row; any
                            // other reply leaves it as it was.
                            if (root.getResponse().getStatusCode()
                                    == 200 && root.getResponse().getData() != null) {
                                genre.setGenrelists(root.getResponse().getData().getGenrelist());
                                // The same Genre object from the list is changed and then set
                                // again at its index.
                                adapter.setData(index, genre);
                            }
                        }
                    }, new Consumer<Throwable>() {

                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Failures are only logged, so a row whose request fails keeps no
                            // sub-genres.
                            LogUtils.logInfo(logTag, throwable.getMessage());
                        }
                    });
        }
    }

    @Override
    public void onItemClick2(View view, int position) {

    }

    @Override
    protected void returnLoad(boolean isFirst) {
        super.returnLoad(isFirst);
        // Each time the screen is returned to, the toolbar shows the plus button, hides the back
        // button and sets the select-genre title.
        itb.setPlusVisibility(View.VISIBLE);
        itb.setBackVisibility(View.GONE);
        itb.setTitle(ResourceUtils.getStringRes(R.string.SelectGenre));
    }

    @Override
    public Observable<List<Genre>> requestPage(int page) {
        return null;
    }
    @Override
    public boolean canLoadMore()
    {
        // Always false, so requestPage, which returns null, has no pages to give.
        return false;
    }
}
