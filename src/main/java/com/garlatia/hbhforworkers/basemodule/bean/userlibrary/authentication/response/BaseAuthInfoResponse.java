package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;

/**
 * The data part of the worker's base authentication info: when the worker started installing,
 * the resident area, the street address and the company, held in UserInfo's fields. Serializable,
 * so it travels between the authentication screens.
 */
public class BaseAuthInfoResponse extends UserInfo {
}
