package com.fenralia.app.newsmodule.activity

/** The navigation screen opened from a title that searches. */
class SearchNavigateActivity : NavigateActivity()
