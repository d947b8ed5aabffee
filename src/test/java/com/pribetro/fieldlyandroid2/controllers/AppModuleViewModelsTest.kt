package com.pribetro.fieldlyandroid2.controllers

import android.os.Looper
import com.google.gson.JsonObject
import com.pribetro.core.ui.PagedListViewModel
import com.pribetro.core.ui.ViewState
import com.pribetro.fieldlyandroid2.controllers.client_search.ClientSearchViewModel
import com.pribetro.fieldlyandroid2.controllers.colleagues.ColleaguesViewModel
import com.pribetro.fieldlyandroid2.controllers.reporting.FieldReportingViewModel
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.extensions.realmTransaction
import com.pribetro.fieldlyandroid2.models.Person
import com.pribetro.test.waitUntil
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * View models as AppModule gives them to their screens (the manifest's Application starts Koin),
 * with anna logged in, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class AppModuleViewModelsTest {

    /**
     * Started anew for each test, since JUnit makes a new instance per test method; stopped in
     * tearDown.
     */
    private val server = StandInServer.start()

    @Before
    fun setUp() {
        System.setProperty("pribetro.api.host", server.url())
        // A failed login gives a null body, so setUp fails here with a NullPointerException.
        val user = PribetroApiService.instance().login("anna@example.com", "secret1").execute().body()!!
        realmTransaction { it.copyToRealmOrUpdate(user) }
    }

    @After
    fun tearDown() {
        // Koin can be started only once at a time, so the next test's Application needs it stopped
        // here.
        stopKoin()
        server.stop()
        System.clearProperty("pribetro.api.host")
    }

    /** Types [query] (a page of 50 comes), then scrolls to the end once; returns both results shown. */
    private fun <T> PagedListViewModel<T>.searchTwoPages(query: String): List<PagedListViewModel<T>.Result> {
        // Keeps the LiveData active so it delivers its states while the test reads value.
        viewStateLiveData.observeForever { }
        fun shown() = (viewStateLiveData.value as? ViewState.Success)?.data
        queryLiveData.value = query
        // Advances the main looper's clock by 300 ms so work posted with a delay after the query
        // change gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        waitUntil { shown()?.items?.size == 50 }
        val first = shown()!!
        loadNextPage()
        // Compares by identity: the wait ends only when a new Success object is shown, not one
        // equal to the first.
        waitUntil { shown()?.let { it !== first } == true }
        return listOf(first, shown()!!)
    }

    @Test
    fun `colleagues - the next page is appended to the first and the found colleagues are stored`() {
        // 51 colleagues with ids 100 to 150: a page of 50, then one more on the second page.
        repeat(51) { i -> server.put("employees", JsonObject().apply { addProperty("id", 100 + i); addProperty("full_name", "Fitter $i") }) }

        val (first, second) = get(ColleaguesViewModel::class.java).searchTwoPages("fitter")

        assertTrue(first.hasNextPage)
        assertEquals((0..50).map { "Fitter $it" }.sorted(), second.items.map { it.fullName }.sorted())
        assertFalse(second.hasNextPage)
        // Id 150 is Fitter 50, the 51st, which only the second page brings; storing it may end
        // after it is shown, hence the wait.
        waitUntil { Person.getPerson(150) != null }
        assertEquals("Fitter 50", Person.getPerson(150).fullName)
    }

    @Test
    fun `clients - paging ends once the last page is shown`() {
        // 60 clients: 50 on the first page and 10 on the second, after which there is no next
        // page.
        repeat(60) { i -> server.put("clients", JsonObject().apply { addProperty("id", 100 + i); addProperty("title", "Acme $i") }) }

        val (first, second) = get(ClientSearchViewModel::class.java).searchTwoPages("acme")

        assertTrue(first.hasNextPage)
        assertEquals(60, second.items.size)
        assertFalse(second.hasNextPage)
    }

    @Test
    fun `field reports - a refused state change is a failure and keeps the state, an accepted one changes it`() {
        val viewModel = get(FieldReportingViewModel::class.java)
        viewModel.changeState.observeForever { }
        val workOrder = WorkItem(id = 2, state = "pending")

        viewModel.changeState(workOrder, "no_such_state", false)
        waitUntil { viewModel.changeState.value is ViewState.Failure }
        // The refused change leaves the local object untouched.
        assertEquals("pending", workOrder.state)

        viewModel.changeState(workOrder, "activated", false)
        waitUntil { viewModel.changeState.value is ViewState.Success }
        assertEquals("activated", workOrder.state)
        // The accepted change shows on both the local object and the server's stored copy of item
        // 2.
        assertEquals("activated", server.list("work_items").first { it["id"].asInt == 2 }["state"].asString)
    }
}
