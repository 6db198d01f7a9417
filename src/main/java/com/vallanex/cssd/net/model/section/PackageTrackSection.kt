/*
 * Wraps rows for a sectioned adapter: the String constructor makes a header row, and the
 * PackageTrack constructor makes an item row.
 */
package com.vallanex.cssd.net.model.section

import com.chad.library.adapter.base.entity.SectionEntity
import com.vallanex.cssd.net.model.response.PackageTrack

/**
 * A row of the PackageTrack list: a date header, or a PackageTrack under it.
 */
class PackageTrackSection : SectionEntity<PackageTrack> {
    constructor(header: String) : super(true, header)
    constructor(t: PackageTrack) : super(t)
}
