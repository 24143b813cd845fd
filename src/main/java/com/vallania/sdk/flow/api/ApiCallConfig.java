package com.vallania.sdk.flow.api;

/** An API call written as "@{Module.method()}", run in the background when async. */
public class ApiCallConfig {
    public final String expression;
    public final boolean async;

    public ApiCallConfig(String expression, boolean async) {
        this.expression = expression;
        this.async = async;
    }
}
