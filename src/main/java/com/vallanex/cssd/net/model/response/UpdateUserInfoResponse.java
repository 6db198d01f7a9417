package com.vallanex.cssd.net.model.response;

/**
 * Answer of a profile update; only the envelope's code is read.
 */
public final class UpdateUserInfoResponse {
}
