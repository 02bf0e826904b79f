package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.BaseMessageReciver;

/** The reply to a reply comment. */
public class ReplyListHelper extends BaseMessageReciver {
}
