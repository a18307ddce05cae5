/*
 * Empty chat view contract; implementing it requires no methods.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.iview;

public interface ICloudChatView {
}
