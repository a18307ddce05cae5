/*
 * Request with no fields of its own, so its JSON holds only what BaseRequestJson supplies.
 */
package com.dormetec.Dormetec.http.request.message;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class MessageGetUnReadCntRequest extends BaseRequestJson {

}
