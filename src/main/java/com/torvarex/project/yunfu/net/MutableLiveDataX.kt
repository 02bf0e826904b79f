package com.torvarex.project.yunfu.net

import androidx.lifecycle.MutableLiveData

/** A LiveData that requests post their results to (null when a request failed). */
open class MutableLiveDataX<T> : MutableLiveData<T?>()
