/*
 * Holds the daily mission and level status: the current level, two experience numbers and one int
 * per mission type, each with a plain getter and setter. The only logic is toString, which prints
 * the seven fields from the sample in declaration order.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class EveryDayMissionResponse extends BaseResponseJson {
    /**
     * MissionAI, MissionFillGame and MissionFollow are declared apart from the sample fields. They
     * have getters and setters like the rest, but toString leaves them out, so a logged instance
     * does not show them.
     */
    private int MissionAI;
    private int MissionFillGame;
    private int MissionFollow;

    /**
     * CurLevel : 2
     * NextLevelTotalExp : 295
     * DiffExp : 105
     * MissionLogin : 1
     * MissionDesign : 0
     * MissionShare : 0
     * MissionComment : 0
     */

    private int CurLevel;
    /**
     * CurLevel, NextLevelTotalExp and DiffExp are stored as received, 2, 295 and 105 in the
     * sample. Nothing here computes one from the others, so a setter call on one leaves the other
     * two unchanged.
     */
    private int NextLevelTotalExp;
    private int DiffExp;
    /**
     * Each Mission field is a raw int, 1 or 0 in the sample. No boolean helper exists, so callers
     * compare the number.
     */
    private int MissionLogin;
    private int MissionDesign;
    private int MissionShare;
    private int MissionComment;

    public int getCurLevel() {
        return CurLevel;
    }

    public void setCurLevel(int CurLevel) {
        this.CurLevel = CurLevel;
    }

    public int getNextLevelTotalExp() {
        return NextLevelTotalExp;
    }

    public void setNextLevelTotalExp(int NextLevelTotalExp) {
        this.NextLevelTotalExp = NextLevelTotalExp;
    }

    public int getDiffExp() {
        return DiffExp;
    }

    public void setDiffExp(int DiffExp) {
        this.DiffExp = DiffExp;
    }

    public int getMissionLogin() {
        return MissionLogin;
    }

    public void setMissionLogin(int MissionLogin) {
        this.MissionLogin = MissionLogin;
    }

    public int getMissionDesign() {
        return MissionDesign;
    }

    public void setMissionDesign(int MissionDesign) {
        this.MissionDesign = MissionDesign;
    }

    public int getMissionShare() {
        return MissionShare;
    }

    public void setMissionShare(int MissionShare) {
        this.MissionShare = MissionShare;
    }

    public int getMissionComment() {
        return MissionComment;
    }

    public void setMissionComment(int MissionComment) {
        this.MissionComment = MissionComment;
    }

    @Override
    public String toString() {
        return "EveryDayMissionResponse{" +
                "CurLevel=" + CurLevel +
                ", NextLevelTotalExp=" + NextLevelTotalExp +
                ", DiffExp=" + DiffExp +
                ", MissionLogin=" + MissionLogin +
                ", MissionDesign=" + MissionDesign +
                ", MissionShare=" + MissionShare +
                ", MissionComment=" + MissionComment +
                '}';
    }

    public int getMissionAI() {
        return MissionAI;
    }

    public int getMissionFillGame() {
        return MissionFillGame;
    }

    public int getMissionFollow() {
        return MissionFollow;
    }

    public void setMissionAI(int MissionAI) {
        this.MissionAI = MissionAI;
    }

    public void setMissionFillGame(int MissionFillGame) {
        this.MissionFillGame = MissionFillGame;
    }

    public void setMissionFollow(int MissionFollow) {
        this.MissionFollow = MissionFollow;
    }
}
