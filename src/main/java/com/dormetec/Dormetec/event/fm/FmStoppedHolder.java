package com.dormetec.Dormetec.event.fm;

/** Posted sticky by FmManager.postPlayState when the FM search is not playing; the search page hides its loading. */
public class FmStoppedHolder {
}
