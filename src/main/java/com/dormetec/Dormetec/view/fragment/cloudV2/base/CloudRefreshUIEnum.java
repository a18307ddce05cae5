/*
 * Enumerates cloud screen kinds, each carrying a fixed integer code from getType; OtherType's code
 * is 0xff, which is 255.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.base;

public enum CloudRefreshUIEnum {
    Galleria(1),
    UserDetails(2),
    SearchWork(3),
    Topic(4),
    AlbumInfo(5),
    MeUpload(6),
    MeFavorite(7),
    PlaylistInfo(8),
    OtherType(0xff);

    private final int type;
    CloudRefreshUIEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
