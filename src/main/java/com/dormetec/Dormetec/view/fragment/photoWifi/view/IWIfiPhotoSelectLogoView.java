package com.dormetec.Dormetec.view.fragment.photoWifi.view;

/**
 * View contract of the logo picker page; the list page's own hooks are all it needs.
 */
public interface IWIfiPhotoSelectLogoView {
}
