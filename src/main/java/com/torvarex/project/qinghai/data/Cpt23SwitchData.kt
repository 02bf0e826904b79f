package com.torvarex.project.qinghai.data

/** A live component's channel was chosen: its article, whether its page shows the default news, and the catalog whose list it shows. */
data class Cpt23SwitchData(val articleId: String, val showDefaultNews: String, val catalogId: String)
