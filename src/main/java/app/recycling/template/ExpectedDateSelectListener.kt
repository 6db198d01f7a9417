package app.recycling.template

import com.vallanex.cssd.ui.activity.recycling.RecyclingAdditionConfirmActivity
import d.f.a.a.m_2
import kotlinx.android.synthetic.main.activity_recycling_addition_confirm.*

internal class ExpectedDateSelectListener(private val activity: RecyclingAdditionConfirmActivity) : d.n.a.f.a {

    override fun a(picker: d.n.a.a?, timestamp: Long) {
        with(activity) {
            // The raw timestamp stays in the tag, apart from the formatted text shown.
            expectedReceiptDateText.tag = timestamp
            expectedReceiptDateText.c(m_2.a(timestamp))
        }
    }
}
