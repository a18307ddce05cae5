/*
 * Empty marker interface implemented by the lyric main screen.
 */
package com.dormetec.Dormetec.view.fragment.lyric.view;

public interface ILyricMainView {
}
