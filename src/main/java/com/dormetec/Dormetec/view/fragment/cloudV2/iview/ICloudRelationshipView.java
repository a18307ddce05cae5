package com.dormetec.Dormetec.view.fragment.cloudV2.iview;

import java.util.List;

/**
 * Relationship view callbacks for fan and follow lists, both given as an untyped List.
 */
public interface ICloudRelationshipView {

    void showFanList(List items);

    void showFollowList(List items);
}
