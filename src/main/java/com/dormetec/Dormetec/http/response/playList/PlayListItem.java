/*
 * Model of one play list entry, filled field by field from capitalized JSON keys through
 * @JSONField. It also carries a local isNew flag that stays out of the JSON fastjson produces.
 * Equality and hashing cover every field, and the play id serves as the item id that
 * BaseLoadMoreAdapter requests through ItemIdProvider.
 */
package com.dormetec.Dormetec.http.response.playList;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.view.base.adapter.BaseLoadMoreAdapter;

import java.util.Objects;

public class PlayListItem implements BaseLoadMoreAdapter.ItemIdProvider {

    @JSONField(name = "AddFlag")
    private int addFlag;
    @JSONField(name = "Count")
    private int count;
    @JSONField(name = "CoverFileId")
    private String coverFileId;
    @JSONField(name = "Describe")
    private String describe;
    @JSONField(name = "HideFlag")
    private int hideFlag;
    @JSONField(name = "Name")
    private String name;
    @JSONField(name = "PlayId")
    private int playId;
    /**
     * Client-side marker only: serialize = false keeps it out of generated JSON, yet it still
     * takes part in equals and hashCode.
     */
    @JSONField(serialize = false)
    private boolean isNew;

    /**
     * Two items are equal only when all eight fields match, so an item flagged isNew differs from
     * an otherwise identical unflagged copy; strings compare null-safely through Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlayListItem)) return false;
        PlayListItem that = (PlayListItem) o;
        return addFlag == that.addFlag &&
                hideFlag == that.hideFlag &&
                count == that.count &&
                playId == that.playId &&
                isNew == that.isNew &&
                Objects.equals(describe, that.describe) &&
                Objects.equals(coverFileId, that.coverFileId) &&
                Objects.equals(name, that.name);
    }

    /**
     * Hashes the same eight fields that equals compares, keeping the two consistent; every field
     * has a setter, so changing an item while it sits in a hash-based collection changes its hash
     * and the collection can no longer find it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(addFlag, hideFlag, count, playId, isNew, describe, coverFileId, name);
    }

    public int getAddFlag() {
        return addFlag;
    }

    public int getCount() {
        return count;
    }

    public String getCoverFileId() {
        return coverFileId;
    }

    public String getDescribe() {
        return describe;
    }

    public int getHideFlag() {
        return hideFlag;
    }

    public String getName() {
        return name;
    }

    public int getPlayId() {
        return playId;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Widens the int play id to long, e.g. play id 42 gives item id 42L.
     */
    @Override
    public long provideItemId() {
        return playId;
    }

    public void setAddFlag(int addFlag) {
        this.addFlag = addFlag;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCoverFileId(String coverFileId) {
        this.coverFileId = coverFileId;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setHideFlag(int hideFlag) {
        this.hideFlag = hideFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }
}
