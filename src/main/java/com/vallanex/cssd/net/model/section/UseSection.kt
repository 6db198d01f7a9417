/*
 * Header rows come from the String constructor, which passes true as the header flag; item rows
 * wrap a Use.
 */
package com.vallanex.cssd.net.model.section

import com.chad.library.adapter.base.entity.SectionEntity
import com.vallanex.cssd.net.model.response.Use

/**
 * A row of the Use list: a date header, or a Use under it.
 */
class UseSection : SectionEntity<Use> {
    constructor(header: String) : super(true, header)
    constructor(t: Use) : super(t)
}
