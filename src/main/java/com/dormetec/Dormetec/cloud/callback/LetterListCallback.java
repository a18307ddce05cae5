/*
 * Receives private-letter lists, one method for the first batch and one for further batches;
 * neither carries an offset.
 */
package com.dormetec.Dormetec.cloud.callback;

import com.dormetec.Dormetec.http.response.cloudV2.GetNewLetterListV2Response;

import java.util.List;

public interface LetterListCallback {
   void onLettersLoaded(List<GetNewLetterListV2Response.LetterListBean> result);
   void onMoreLetters(List<GetNewLetterListV2Response.LetterListBean> result);
}
