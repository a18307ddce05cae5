/*
 * Scoreboard query with no fields beyond those inherited from BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.tool;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class ToolsGetScoreBoardRequest extends BaseRequestJson {
}
