/*
 * Interface a view implements to display a fetched white-noise response.
 */
package com.dormetec.Dormetec.view.fragment.whiteNoise.view;

import com.dormetec.Dormetec.http.response.whiteNoise.WhiteNoiseGetResponse;

public interface IWhiteNoiseView {

    void showWhiteNoise(WhiteNoiseGetResponse getResponse);

}
