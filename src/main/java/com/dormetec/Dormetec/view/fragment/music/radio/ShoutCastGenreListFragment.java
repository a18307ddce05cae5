/*
 * Loads the ShoutCast genre tree for a genre picker list. requestAll fetches the top-level genres
 * for parent "0" and puts a made-up "Top 50" entry in front. Inside the same map step it starts
 * one sub-genre request per entry, so the list appears first and rows fill in as those answers
 * arrive. Each answer is written back into its Genre object and pushed to the adapter at the
 * matching index. Paging is off, and item clicks and onDataLoaded do nothing here; returnLoad sets
 * up the toolbar and passes selectedPosition to the adapter.
 */
package com.dormetec.Dormetec.view.fragment.music.radio;

import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.radio.Genre;
import com.dormetec.Dormetec.bean.radio.GenreResponseRoot;
import com.dormetec.Dormetec.bean.radio.Root;
import com.dormetec.Dormetec.view.fragment.music.base.MusicNetWorkBaseListFragment;
import com.dormetec.Dormetec.view.fragment.music.model.ShoutCastUtils;
import com.dormetec.Dormetec.view.fragment.music.radio.view.ShoutCastSecondaryGenreListAdapter;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class ShoutCastGenreListFragment extends MusicNetWorkBaseListFragment<ShoutCastSecondaryGenreListAdapter, Genre> {
    /**
     * Passed to the adapter as its play-on-select flag each time returnLoad runs; the field is
     * public so other code can set it beforehand.
     */
    public boolean selectedPosition = false;

    @Override
    public Observable requestPage(int page) {
        return null;
    }

    @Override
    public Observable requestAll(boolean isRefresh) {
        // The map runs on the io scheduler, so the list edits and the sub-genre requests it starts
        // stay off the main thread.
        return ShoutCastUtils.getInstance().getSecondaryGenreRoot("0", null).observeOn(Schedulers.io())
                .map(new Function<GenreResponseRoot, List<Genre>>() {
                    @Override
                    public List<Genre> apply(GenreResponseRoot value) {
                        // The server's genre list is changed in place: the Top 50 entry is
                        // inserted at index 0, so each server genre moves up one place.
                        List<Genre> genres = value.getResponse().getData().getGenrelist().getGenre();
                        // Prepend a synthetic "Top 50" entry
                        Genre top50Genre = new Genre();
                        top50Genre.setGenrelists(null);
                        top50Genre.setCount(0);
                        top50Genre.setHaschildren(false);
                        // Genre.Top50Id marks this entry as the Top 50 choice rather than a real
                        // server genre; it has no children and a count of 0.
                        top50Genre.setId(Genre.Top50Id);
                        top50Genre.setName(ResourceUtils.getStringRes(R.string.shoutcast_top_50));
                        genres.add(0, top50Genre);
                        // Called before the list is returned, so the requests are already running
                        // when the adapter gets the data; their answers can come back in any
                        // order.
                        loadSecondaryGenres(genres);
                        return genres;
                    }
                });
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    public void loadSecondaryGenres(List<Genre> genres) {
        for (int index = 0; index < genres.size(); ++index) {
            Genre genre = genres.get(index);
            // Keeps the loop index for the callback, where it must match the adapter row; with Top
            // 50 at 0, the server's first genre is at index 1.
            final int tempIndex = index;
            // Builds the id as a String by adding an empty string; the Top 50 entry is requested
            // too, with Genre.Top50Id.
            ShoutCastUtils.getInstance().getSecondaryRoot(genre.getId() + "", null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Root>() {
                        @Override
                        public void accept(Root root) {
                            LogUtils.logDebug(TAG, "get " + tempIndex);
                            // Only a 200 status with data fills in the sub-genres; any other
                            // answer leaves the row as it was, without logging.
                            if (root.getResponse().getStatusCode() == 200 && root.getResponse().getData() != null) {
                                genre.setGenrelists(root.getResponse().getData().getGenrelist());
                                adapter.setData(tempIndex, genre);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Failed requests are only logged; the genre keeps a null or empty
                            // sub-list and the rest of the list still loads.
                            LogUtils.logError(TAG, throwable.getMessage());
                        }
                    });
        }
    }

    @Override
    public void onDataLoaded(boolean hasData) {

    }

    @Override
    public void onItemClick2(View view, int position) {

    }

    @Override
    public ShoutCastSecondaryGenreListAdapter createAdapter() {
        return new ShoutCastSecondaryGenreListAdapter(null, R.layout.item_shoutcast_main_genre, getContext());
    }

    @Override
    public void returnLoad(boolean isReturn) {
        super.returnLoad(isReturn);
        // Toolbar for this screen: the plus button shows, the back button hides and the title
        // reads "all genres".
        itb.setPlusVisibility(View.VISIBLE);
        itb.setBackVisibility(View.GONE);
        itb.setTitle(ResourceUtils.getStringRes(R.string.shoutcast_all_genre_title));
        adapter.setPlayOnSelect(selectedPosition);
    }
}
