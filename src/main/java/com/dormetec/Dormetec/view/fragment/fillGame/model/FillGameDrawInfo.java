/*
 * Serializable bundle of score, completion flag, gallery id and task-mode flag passed to the
 * drawing screen.
 */
package com.dormetec.Dormetec.view.fragment.fillGame.model;

import java.io.Serializable;

public class FillGameDrawInfo implements Serializable {
    public int score;
    public boolean isFinish;
    public int galleryId;
    public boolean taskMode;
}
