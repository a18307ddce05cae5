/*
 * Maps one album from a fastjson payload. Each @JSONField name binds a capitalized JSON key to a
 * lower camel case field, and the album carries its own GalleryListItem list. Getters precede
 * setters, and each is a plain pass-through.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AlbumListItem {

    @JSONField(name = "AlbumId")
    private int albumId;
    @JSONField(name = "AlbumName")
    private String albumName;
    @JSONField(name = "AlbumImageId")
    private String albumImageId;
    /**
     * GalleryCnt is stored as given and is not derived from galleryList, so the two can disagree.
     * For example, a count of 20 can sit beside a list of 5 items.
     */
    @JSONField(name = "GalleryCnt")
    private int galleryCnt;
    /**
     * AlbumImageId and AlbumBigImageId are separate strings, and nothing here relates one to the
     * other.
     */
    @JSONField(name = "AlbumBigImageId")
    private String albumBigImageId;
    @JSONField(name = "LikeCnt")
    private int likeCnt;
    /**
     * Null until set; the setter stores whatever list it is handed.
     */
    @JSONField(name = "GalleryList")
    private List<GalleryListItem> galleryList;

    public String getAlbumBigImageId() {
        return albumBigImageId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumImageId() {
        return albumImageId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getGalleryCnt() {
        return galleryCnt;
    }

    public List<GalleryListItem> getGalleryList() {
        return galleryList;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setAlbumBigImageId(String albumBigImageId) {
        this.albumBigImageId = albumBigImageId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumImageId(String albumImageId) {
        this.albumImageId = albumImageId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setGalleryCnt(int galleryCnt) {
        this.galleryCnt = galleryCnt;
    }

    public void setGalleryList(List<GalleryListItem> galleryList) {
        this.galleryList = galleryList;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }
}
