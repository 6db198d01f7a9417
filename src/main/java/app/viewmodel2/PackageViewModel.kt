/*
 * Holds the package list as observable LiveData that outlives configuration changes of its screen.
 */
package app.viewmodel2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.viewmodel.CountablePackageType

class PackageViewModel : ViewModel() {

    val packages: MutableLiveData<List<CountablePackageType>> = MutableLiveData()

    private val extraLiveData = MutableLiveData<Any>()

}
