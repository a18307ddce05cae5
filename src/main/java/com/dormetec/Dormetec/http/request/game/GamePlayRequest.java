/*
 * Request type with no fields; its whole body comes from BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.game;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class GamePlayRequest extends BaseRequestJson {

    public GamePlayRequest()
    {
        super();
    }
}
