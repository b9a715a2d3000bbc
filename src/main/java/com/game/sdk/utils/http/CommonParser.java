/*
 * Parses the response text into a JSONObject; text that is not a JSON object throws JSONException.
 */
package com.game.sdk.utils.http;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParser extends BaseParser<JSONObject> {

	@Override
	public JSONObject parseJSON(String jsonString) throws JSONException {
		return new JSONObject(jsonString);
	}
}
