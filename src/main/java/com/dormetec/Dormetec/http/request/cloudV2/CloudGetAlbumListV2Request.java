/*
 * Adds nothing to GetCloudBaseRequestV2, so it sends the same paging and filter keys.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

public class CloudGetAlbumListV2Request extends GetCloudBaseRequestV2 {
}
