package com.fenralia.app.nav2

import com.fenralia.app.appfactory.activity.home.HomeActivityBase

/** A home style: the home screen's tabs of root catalogs. */
class AppHome22Style : HomeActivityBase()
