package com.dormetec.Dormetec.http.request.user;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class UserDeleteRequest extends BaseRequestJson {
}
