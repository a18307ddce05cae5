/*
 * Scans the device's external media store for audio flagged as music and keeps the results as a
 * list of Track entries in query order. createScanned returns the retriever at once and fills its
 * list on an RxJava IO thread, then posts a ReceiverEvent through EventBusUtils. Until that event
 * arrives, the list may still be empty or only partly filled. getTrack and getTracks read the same
 * list that queryMusic appends to.
 */
package com.dormetec.Dormetec.receiver;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Audio.Media;
import android.util.Log;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.event.music.ReceiverEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicRetriever {
	final String logTag = "octopus.MusicRetriever";
	ContentResolver resolver;
	/**
	 * Public, and getTracks returns it as-is, so callers share this list and can change it.
	 */
	public List<Track> tracks = new ArrayList<Track>();
	public Random random = new Random();

	public MusicRetriever(ContentResolver cr) {
		this.resolver = cr;
	}


	/**
	 * Factory method to create a new MusicRetriever and have it scan for music on the device.
	 */
	@SuppressLint("CheckResult")
	public static MusicRetriever createScanned(){
		MusicRetriever retriever = new MusicRetriever(GlobalApplication.getInstance().getContentResolver());
		// Subscribed with no observer, so the emitted value is not consumed, and listeners learn
		// that the scan is done from the ReceiverEvent.
		Observable.create(new ObservableOnSubscribe<MusicRetriever>() {
			@Override
			public void subscribe(ObservableEmitter<MusicRetriever> emitter) throws Exception {
				retriever.queryMusic();
				// Posted after queryMusic returns, including after its early returns, so the event
				// can carry an empty list when the query failed or found no music.
				EventBusUtils.post(new ReceiverEvent(retriever));
				emitter.onNext(retriever);
				emitter.onComplete();
			}
		}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
		return retriever;
	}

	/**
	 * 根据下标获取歌曲信息
	 * @param index
	 * @return
	 */
	public Track getTrack(int index) {
		// Out-of-range indexes give null rather than throwing, so with three tracks, index 3 or -1
		// returns null.
		if (this.tracks.size() > 0 && index >= 0 && index < this.tracks.size()) {
			return this.tracks.get(index);
		}
		return null;
	}

	public List<Track> getTracks() {
		return this.tracks;
	}

	/**
	 * 查询音乐
	 */
	public void queryMusic() {
		Uri uri=Media.EXTERNAL_CONTENT_URI;
		Log.i(logTag, "Querying media...");
		Log.i(logTag, "URI: " + uri.toString());
		Cursor cursor = null;

		// Perform a query on the content resolver. The URI we're passing specifies that we want to query for all audio media on external storage (e.g. SD card)
		String selection = AudioColumns.IS_MUSIC + " = 1";
		// Any exception from the query is only logged, for example a SecurityException without
		// storage permission. The cursor then stays null and the method returns below.
		try {
			cursor= resolver.query(uri, null, selection, null, null);
		} catch (Exception e) {
			LogUtils.logDebug("------->e==" + e.toString());
		}
		Log.i(logTag, "Query finished. " + (cursor == null ? "Returned NULL." : "Returned a cursor. , 查询到个数 : " + cursor.getCount()));

		if (cursor == null) {
			// Query failed...
			Log.e(logTag, "Failed to retrieve music: cursor is null :-(");
			return;
		}
		// moveToFirst returns false for an empty result, and the cursor is closed before leaving.
		if (!cursor.moveToFirst()) {
			// Nothing to query. There is no music on the device.
			Log.e(logTag, "Failed to move cursor to first row (no query results).");
			cursor.close();
			return;
		}

		Log.i(logTag, "Listing...");

		// retrieve the indices of the columns where the ID, title, etc. of the song are
		int artistColumn = cursor.getColumnIndex(Media.ARTIST);
		int titleColumn = cursor.getColumnIndex(Media.TITLE);
		int albumColumn = cursor.getColumnIndex(Media.ALBUM);
		int durationColumn = cursor.getColumnIndex(Media.DURATION);
		int idColumn = cursor.getColumnIndex(Media._ID);

		Log.i(logTag, "Title column index: " + String.valueOf(titleColumn));
		Log.i(logTag, "ID column index: " + String.valueOf(idColumn));

		// add each song to tracks
		do {
			Log.i(logTag, "ID: " + cursor.getString(idColumn) + " Title: " + cursor.getString(titleColumn));
			// Rows are appended without clearing the list, so a second call to queryMusic adds
			// every track again.
			this.tracks.add(new Track(cursor.getLong(idColumn),
					cursor.getString(artistColumn),
					cursor.getString(titleColumn),
					cursor.getString(albumColumn),
					cursor.getLong(durationColumn)));
		} while (cursor.moveToNext());

		cursor.close();
		Log.i(logTag, "Done querying media. MusicRetriever is ready.");
	}

	/**
	 * 歌曲信息封装类
	 */
	public static class Track {
		long id;
		String artist;
		String title;
		String album;
		long duration;

		public Track(long id, String artist, String title, String album, long duration) {
			this.id = id;
			this.artist = artist;
			this.title = title;
			this.album = album;
			this.duration = duration;
		}

		public String getArtist() {
			return artist;
		}

		public long getDuration() {
			return duration;
		}

		public String getTitle() {
			return title;
		}

		/**
		 * Builds the media store URI for this row's id by appending the id as the last path
		 * segment of the external audio content URI; for example, id 42 ends in /42.
		 */
		public Uri getUri() {
			return ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id);
		}
	}
}
