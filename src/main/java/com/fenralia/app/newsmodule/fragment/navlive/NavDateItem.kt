package com.fenralia.app.newsmodule.fragment.navlive

/** A day of the programme guide's date strip: month/day, weekday and the date the server takes (yyyy-MM-dd). */
class NavDateItem(val summary: String, val title: String, val date: String)
