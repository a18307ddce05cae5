/*
 * Carries a list of letter entries from GetNewLetterListV2Response; the list is kept by reference,
 * so later changes made to it by the sender show through getLetters.
 */
package com.dormetec.Dormetec.event.cloud;

import com.dormetec.Dormetec.http.response.cloudV2.GetNewLetterListV2Response;

import java.util.List;

public class CloudLetterListHolder {
    private List<GetNewLetterListV2Response.LetterListBean> letters;

    public CloudLetterListHolder(List<GetNewLetterListV2Response.LetterListBean> letters) {
        this.letters = letters;
    }

    public List<GetNewLetterListV2Response.LetterListBean> getLetters() {
        return this.letters;
    }
}
