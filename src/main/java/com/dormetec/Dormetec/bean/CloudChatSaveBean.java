/*
 * Holds one HashMap from an Integer key to lists of letter entries from the V2 new-letter
 * response; the getter returns the stored map itself, so changes made through it affect this bean.
 */
package com.dormetec.Dormetec.bean;

import com.dormetec.Dormetec.http.response.cloudV2.GetNewLetterListV2Response;

import java.util.HashMap;
import java.util.List;

public class CloudChatSaveBean {

    private HashMap<Integer,List<GetNewLetterListV2Response.LetterListBean>> mListHashMap;

    public HashMap<Integer, List<GetNewLetterListV2Response.LetterListBean>> getListHashMap() {
        return mListHashMap;
    }

    public void setListHashMap(HashMap<Integer, List<GetNewLetterListV2Response.LetterListBean>> listHashMap) {
        mListHashMap = listHashMap;
    }
}
