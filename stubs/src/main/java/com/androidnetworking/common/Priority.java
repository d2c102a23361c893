/*
 * Stand-in for com.androidnetworking.common.Priority (see AndroidNetworking). OkHttp sends requests
 * in the order they come, so the priority is only kept on the request.
 */
package com.androidnetworking.common;

/**
 * Only HIGH and IMMEDIATE exist here; AndroidNetworking's Priority also has LOW and MEDIUM.
 */
public enum Priority {
    HIGH,
    IMMEDIATE
}
