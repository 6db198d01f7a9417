/*
 * Tests two repositories against the test server after signing in. The first adds rows through the
 * API and then pages through the recycling list until the reported last page, which checks the
 * page sizes and the total page count. The second saves an address through one repository and
 * reads it back through another. Each result comes from the repository's LiveData through `next`,
 * which runs the load and waits for the first value it produces.
 */
package com.vallanex.cssd.repository

import app.net.api.CssdApi
import app.net.api.SessionStore
import app.net.api.result.ListResult
import com.vallanex.cssd.net.model.request.RecyclingAdditionRequest
import com.vallanex.cssd.net.model.request.RecyclingPackageTypeInfoRequest
import com.vallanex.cssd.repository.recycling.RecyclingListRepository
import com.vallanex.cssd.repository.user.AddressAdditionRepository
import com.vallanex.cssd.repository.user.AddressRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ListRepositoryTest : ServerTest() {
    @Test
    fun pagedListStopsAtLastPage() {
        // The sign-in fills `SessionStore`, and the `!!` reads of the hospital and the login
        // response below depend on it.
        signIn("alice", "123456")
        // 3 seeded recyclings and 13 more make 16 rows: a full page of 15 and a last page of 1
        runBlocking {
            repeat(13) {
                CssdApi.addRecycling(RecyclingAdditionRequest().apply {
                    departmentId = SessionStore.hospital!!.departments.first().id
                    createdUserId = SessionStore.loginResponse!!.userId
                    recyclingPackageTypeInfoRequestList = listOf(RecyclingPackageTypeInfoRequest().apply {
                        definitionId = 1002L
                        quantity = 1
                    })
                })
            }
        }
        val repository = RecyclingListRepository()
        val pages = mutableListOf<ListResult<*>>()
        var page = 1
        // The page to ask for comes from the previous result. With 16 rows, page 1 reports
        // totalPages 2, so the loop asks for page 2. Page 2 reports page 2, and 2 < 2 is false, so
        // the loop ends after two results.
        do {
            // `next` subscribes before the load is started, so this result belongs to this page's
            // request.
            val result = repository.pagedResult.next { repository.loadItemRecyclingList(0, page) } as ListResult
            assertEquals(0, result.errorCode)
            pages.add(result)
            page = result.pageInfo.page + 1
        } while (result.pageInfo.page < result.pageInfo.totalPages)
        // Each page's data is a list. Its size shows that the server cut the rows into pages of
        // 15.
        assertEquals(listOf(15, 1), pages.map { (it.data as List<*>).size })
        assertEquals(2, pages.last().pageInfo.totalPages)
    }

    @Test
    fun createdAddressIsFoundInTheList() {
        signIn("alice", "123456")
        val addition = AddressAdditionRepository()
        // The save result's `data` is a Boolean, and `assertTrue` checks it.
        val saved = addition.saveResultLiveData.next {
            addition.addOrUpdateAddress(null, "Bob", "13900000000", "Zhejiang", "Ningbo", "Haishu", "2 River Road", false)
        }
        assertTrue(saved.data)
        // A new `AddressRepository` loads the list from the server, so a match shows that the save
        // was stored and not only cached in the adding repository.
        val list = AddressRepository().run { addressListResult.next { loadAddressList() } }
        assertTrue(list.data.any { it.contactName == "Bob" && it.line1 == "2 River Road" && it.city == "Ningbo" })
    }
}
