/*
 * Holds the clock-edit catalogue data for the app as one process-wide instance: the display-item
 * classify response and the font classify response, plus lookups by classify ID. The nested
 * Function classes store a response through the package-level static setters and return 1. A
 * further Consumer opens ClockEditFragment, a BiFunction always returns 1, and another Consumer
 * only logs the user dial list. Every getter returns null until the matching response has been
 * stored.
 */
package com.dormetec.Dormetec.view.fragment.clockEdit.model;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.clockEdit.ClockGetFontInfoRequest;
import com.dormetec.Dormetec.http.response.clockEdit.ClockClassifyItemListResponse;
import com.dormetec.Dormetec.http.response.clockEdit.ClockFontResponse;
import com.dormetec.Dormetec.http.response.clockEdit.ClockGetFontInfoResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import com.dormetec.Dormetec.utils.LogUtils;
import io.reactivex.functions.Function;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.clockEdit.ClockEditFragment;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.BiFunction;
import com.dormetec.Dormetec.http.response.clockEdit.DeviceGetUserDialListResponse;

public class ClockEditModel {

    public String logTag = this.getClass().getSimpleName();

    /**
     * Created lazily by getInstance.
     */
    static ClockEditModel instance;

    private ClockClassifyItemListResponse classifyItemList = null;

    private ClockFontResponse fontResponse = null;

    // Used by the response callbacks to store the loaded data
    static void setClassifyItemList(ClockEditModel model, ClockClassifyItemListResponse classifyItemList) {
        // The nested callback classes store loaded data through these two setters rather than
        // through the fields.
        model.classifyItemList = classifyItemList;
    }

    static void setFontResponse(ClockEditModel model, ClockFontResponse fontResponse) {
        model.fontResponse = fontResponse;
    }

    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized ClockEditModel getInstance() {
        if (instance == null) {
            instance = new ClockEditModel();
        }
        return instance;
    }

    /**
     * Null means the classify response has not been stored yet.
     */
    public List getClassifyList() {
        if (classifyItemList != null) {
            return classifyItemList.getClassifyList();
        }
        return null;
    }

    public List getFontClassifyList() {
        if (fontResponse != null) {
            return fontResponse.getClassifyList();
        }
        return null;
    }

    /**
     * Linear scan returning the first classify whose ID equals classId. With classifies of IDs 1,
     * 3 and 3, classId 3 returns the first ID-3 classify's display items. It returns null when
     * there is no response, the list is null or nothing matches.
     */
    public List getItemListByClassId(int classId) {
        if (classifyItemList != null) {
            List<ClockClassifyItemListResponse.ClassifyListJson> itemList = classifyItemList.getClassifyList();
            if (itemList != null) {
                for (ClockClassifyItemListResponse.ClassifyListJson classify : itemList) {
                    if (classify.getID() == classId) {
                        return classify.getDispItemList();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getItemListByClassId, but over the font classifies, returning their font
     * lists.
     */
    public List getFontList(int classId) {
        if (fontResponse != null) {
            List<ClockFontResponse.FontClassifyListJson> classifyList = fontResponse.getClassifyList();
            if (classifyList != null) {
                for (ClockFontResponse.FontClassifyListJson classify : classifyList) {
                    if (classify.getID() == classId) {
                        return classify.getFontList();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Wraps the single fontId in a one-element FontIdsJson list, since the request carries a list
     * of IDs.
     */
    public Observable requestFontInfo(int fontId) {
        ClockGetFontInfoRequest request = new ClockGetFontInfoRequest();
        request.setCommand("Device/GetSomeFontInfo");
        List<ClockGetFontInfoRequest.FontIdsJson> fontIds = new ArrayList<>();
        ClockGetFontInfoRequest.FontIdsJson json = new ClockGetFontInfoRequest.FontIdsJson();
        json.setId(fontId);
        fontIds.add(json);
        request.setFontIds(fontIds);
        // Returns a raw Observable; the caller must subscribe for the request to run.
        return BaseParams.postRxCache("Device/GetSomeFontInfo", request, ClockGetFontInfoResponse.class);
    }

/**
 * Logs the classify response, stores it in model and returns 1; model must be set before apply
 * runs.
 */
class ClockEditModel$1 implements Function<ClockClassifyItemListResponse, Integer> {
    ClockEditModel model;

    @Override
    public Integer apply(ClockClassifyItemListResponse clockClassifyItemListResponse) {
        LogUtils.logDebug(model.logTag, "getDisplayItemList " + clockClassifyItemListResponse);
        ClockEditModel.setClassifyItemList(model, clockClassifyItemListResponse);
        return 1;
    }
}

/**
 * Same pattern for the font response.
 */
class ClockEditModel$2 implements Function<ClockFontResponse, Integer> {
    ClockEditModel model;

    @Override
    public Integer apply(ClockFontResponse clockFontResponse) {
        LogUtils.logDebug(model.logTag, "getFontList " + clockFontResponse);
        ClockEditModel.setFontResponse(model, clockFontResponse);
        return 1;
    }
}

/**
 * On any value, adds a new ClockEditFragment to host.
 */
class ClockEditModel$3 implements Consumer<Integer> {
    FragmentHost host;

    @Override
    public void accept(Integer integer) {
        host.addFragment(BaseFragment.newInstance(host, ClockEditFragment.class));
    }
}

/**
 * Ignores both inputs and always yields 1.
 */
class ClockEditModel$4 implements BiFunction<Integer, Integer, Integer> {
    @Override
    public Integer apply(Integer integer, Integer integer2) {
        return 1;
    }
}

/**
 * Only logs the dial list response; nothing is stored.
 */
class ClockEditModel$5 implements Consumer<DeviceGetUserDialListResponse> {
    ClockEditModel model;

    @Override
    public void accept(DeviceGetUserDialListResponse deviceGetUserDialListResponse) {
        LogUtils.logDebug(model.logTag, "getUserClockList " + deviceGetUserDialListResponse);
    }
}
}
