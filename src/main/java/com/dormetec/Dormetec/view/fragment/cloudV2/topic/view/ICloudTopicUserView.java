/*
 * Receives pages of topic users: setUsers replaces, appendUsers adds.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.topic.view;

import java.util.List;

public interface ICloudTopicUserView {
    void appendUsers(List userList);

    void setUsers(List userList);

}
