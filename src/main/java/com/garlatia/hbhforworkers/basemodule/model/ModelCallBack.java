package com.garlatia.hbhforworkers.basemodule.model;

/**
 * How a model hands its results to its presenter: success with the request tag and what the model
 * made of the answer (the raw JSON or a parsed bean), fail with a message to show.
 */
public interface ModelCallBack {

    void success(String tag, Object data);

    void fail(String message);
}
