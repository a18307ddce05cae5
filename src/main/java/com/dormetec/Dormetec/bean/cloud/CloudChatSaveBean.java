/*
 * Holds a map from integer keys to lists of letter entries; the setter stores the given map as is
 * and the getter returns that same reference.
 */
package com.dormetec.Dormetec.bean.cloud;

import com.dormetec.Dormetec.http.response.cloudV2.GetNewLetterListV2Response;

import java.util.HashMap;
import java.util.List;

public class CloudChatSaveBean {
    private HashMap<Integer, List<GetNewLetterListV2Response.LetterListBean>> mListHashMap;

    public HashMap<Integer, List<GetNewLetterListV2Response.LetterListBean>> getListHashMap() {
        return mListHashMap;
    }

    public void setListHashMap(HashMap<Integer, List<GetNewLetterListV2Response.LetterListBean>> listHashMap) {
        mListHashMap = listHashMap;
    }
}
