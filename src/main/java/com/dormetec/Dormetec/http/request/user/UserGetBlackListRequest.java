/*
 * Adds no members, so its request body is entirely whatever BaseLoadMoreRequest defines.
 */
package com.dormetec.Dormetec.http.request.user;

import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class UserGetBlackListRequest extends BaseLoadMoreRequest {
}
