package com.vallanex.cssd.net.model.response;

import d.k.b.y.c;

/**
 * Declaration order keeps each ordinal equal to its annotated value, 0 through 2.
 */
public enum Gender {
    @c("0") UNKNOWN,
    @c("1") MALE,
    @c("2") FEMALE
}
