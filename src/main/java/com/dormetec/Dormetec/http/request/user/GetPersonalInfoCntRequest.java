/*
 * Adds no fields of its own, so its body holds only what BaseRequestJson carries.
 */
package com.dormetec.Dormetec.http.request.user;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class GetPersonalInfoCntRequest extends BaseRequestJson{
}
