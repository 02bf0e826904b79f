// Stand-in for the app's own server, which can't be had: a small HTTP server on this machine that
// holds its data in memory, filled from a JSON seed file, and answers the paths the app requests.
// Started by the tests and by the start command (stubs/phone/run --seed FILE); see README.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate

/**
 * The seed is a JSON object: "config" (the app's config) and collections, each an array of items:
 * "catalogs" (with "parent", "0" for the root ones, and "float_window", a page's float buttons), "contents" (articles, with "catid"),
 * "components" (with "catid"), "integral_rules" (ways to earn points: id, type, title, integral,
 * limit a day), "logs" (points earned: userid, type, rule, title, integral, date), "members"
 * (userid, nickName, avatar, groupname, orgs: ids, and a signed-in user's realName and mobile), "orgs" (id, name), "politics" (questions to
 * officials: id, title, catid, type, state, author_id, userid), "politics_authors" (authorId,
 * userName), "media_accounts" (self-media accounts: userId, userNickName, userImage), "follows"
 * (userid, author), "comments" (id, item, type, parent, userid, nickname, content), "supports" (likes: id,
 * userid, type), "collections" (favourites: id, userid, source, source_id, title, url), "letter_types" (classifications
 * of questions: catid, key, val), "baoliao" (news tips: userid, title, medias: img, video), "uploads" (files sent: id,
 * filename, size; their bytes are served at uploads/<id>), "live_programs" (a channel's daily schedule: channel, name, start, end as HH:mm:ss, url of its replay), "microlives"
 * (id, lives: content and date, liveTops, livesType3: mainType, content, mainVideopath, imagepath), "hot_words"
 * (word), "org_msgs" (organisation messages: userid the recipient, msgType, nickName, realName, mobile, ofParty,
 * orgName, userStatus, waitRead, logs), "author_menus" (author, top_menu,
 * bottom_menu: items with id, name, type, link, children), "contacts" (the address book: id, realname, phone, showphone,
 * department, position, email, status, usertags, message_id); a content may hold "author" and "menu"; a self-media
 * account "circle" (a tag of "author_tags": authorTagId, authorTagName); a content's "author" is its self-media account
 * and its "video" the video's JSON (vid, address: url, title, cdnConfigEncrypt). "questions" (id, title,
 * content, userId), "answers" (id, interactionId, userId, nickname, content: HTML), "concerns" (follows: id, userid, type),
 * "gx_lives" (a live article's posts: article, avatar, realname, publishdate, content, image: urls, videopath), "red_envelopes" (user_id, red_code, scene_name, receive_price, end_time_format, status 1 once claimed);
 * "declared" and "privacy" are the user agreement's and privacy policy's HTML. A content may hold "reads", and a map's "place", "tenantId" and "publishDate" (yyyy-MM-dd HH:mm:ss,
 * or "-N HH:mm:ss": N days before today). A catalog may name its "department" (catid, catname), the office that answers its questions. A politics item may
 * hold operationStatus ("4" finished), score, interactionprocessList and interactionReplyDtoList. Replies are
 * {"state": true, "data": ...}; lists are pages of {"meta": [...], "paging": {...}}.
 */
class StandInServer(seed: String) {
    private val data: JsonObject = JsonParser.parseString(seed).asJsonObject
    private val routes = mutableMapOf<String, (Map<String, String>) -> JsonObject>()
    /** The bytes of the files sent, by upload id; served at uploads/<id>. */
    private val files = mutableMapOf<String, ByteArray>()
    private var http: HttpServer? = null

    init {
        find("contents").forEach { content ->
            content["publishDate"]?.asString?.takeIf { it.startsWith("-") }?.let {
                content.addProperty("publishDate", "${LocalDate.now().minusDays(it.substringBefore(" ").drop(1).toLong())} ${it.substringAfter(" ")}")
            }
        }
        routes["/app/config"] = { ok(data.getAsJsonObject("config") ?: JsonObject()) }
        routes["/navigate/child"] = { q ->
            val meta = JsonArray()
            if (q["self"] == "1") find("catalogs", "catid" to q["id"]).forEach { meta.add(it) }
            find("catalogs", "parent" to q["id"]).forEach { meta.add(it) }
            ok(JsonObject().apply { add("meta", meta) })
        }
        routes["/content/list"] = content@{ q ->
            if (q["platform"].isNullOrEmpty()) return@content department(q["catid"])
            // cpid, the signed-in user's own catalog, is answered in place of catid where it is sent
            val catid = q["cpid"]?.takeIf { it.isNotEmpty() } ?: q["catid"]
            // each article for the user (if sent): its likes and its account, marked with what the user liked and follows
            ok(page(find("contents", "catid" to catid).map { article(it, q["userid"]) }, q).apply {
                add("component", array(if (page(q) == 1) find("components", "catid" to catid) else emptyList()))
                find("catalogs", "catid" to catid).firstOrNull()?.get("float_window")?.let { add("float_window", it) }
            })
        }
        routes["/integral/sign_status"] = { q ->
            val signed = find("logs", "userid" to q["userid"], "type" to q["type"], "rule" to "1", "date" to q["date"])
            ok(JsonObject().apply { addProperty("status", if (signed.isEmpty()) 0 else 1) })
        }
        routes["/integral/sign"] = { q -> earn(q) }
        routes["/integral/member"] = { q ->
            ok(JsonObject().apply { addProperty("integral", total(q["userid"], q["type"])) })
        }
        routes["/integral/task"] = { q ->
            val today = LocalDate.now().toString()
            ok(JsonObject().apply {
                add("meta", array(find("integral_rules", "type" to q["type"]).map { rule ->
                    rule.deepCopy().apply {
                        val done = find("logs", "userid" to q["userid"], "rule" to rule["id"].asString, "date" to today)
                        addProperty("done", done.size)
                    }
                }))
            })
        }
        routes["/integral/log"] = { q -> ok(page(find("logs", "userid" to q["userid"], "type" to q["type"]).reversed(), q)) }
        routes["/integral/rank"] = { q ->
            val members = find("members").filter { member ->
                q["org_id"].isNullOrEmpty() || member.getAsJsonArray("orgs")?.any { it.asString == q["org_id"] } == true
            }.map { member ->
                member.deepCopy().apply { addProperty("studyintegral", total(member["userid"].asString, "2").toString()) }
            }.sortedByDescending { it["studyintegral"].asInt }
            ok(page(members, q))
        }
        routes["/yft/my_org"] = { q ->
            val ids = find("members", "userid" to q["userid"]).flatMap { m -> m.getAsJsonArray("orgs")?.map { it.asString } ?: emptyList() }
            ok(page(find("orgs").filter { it["id"].asString in ids }, q))
        }
        routes["/politics/list"] = { q ->
            val filters = listOf("catid", "type", "state", "author_id", "userid").filter { !q[it].isNullOrEmpty() && q[it] != "-1" }
            ok(page(find("politics", *filters.map { it to q[it] }.toTypedArray()).reversed(), q))
        }
        routes["/politics/authors"] = { ok(JsonObject().apply { add("meta", array(find("politics_authors"))) }) }
        routes["/member/login"] = { q ->
            // the sign-in service: any name signs in, with the profile the seed's member of that id holds
            val name = q["name"].orEmpty()
            val member = find("members", "userid" to name).firstOrNull()
            if (name.isBlank()) fail("no name") else ok(record("userid" to name, "token" to "t-$name",
                "nickname" to (member?.get("nickName")?.asString ?: name), "realName" to member?.get("realName")?.asString,
                "mobile" to member?.get("mobile")?.asString, "avatar" to member?.get("avatar")?.asString))
        }
        routes["/spider/auth"] = { q ->
            if (q["userid"].isNullOrEmpty() || q["token"].isNullOrEmpty()) fail("not signed in")
            else ok(JsonObject().apply { addProperty("access_token", "at-" + q["userid"]) })
        }
        routes["/selfmedia/follow_list"] = { q ->
            val userid = q["access_token"]?.removePrefix("at-")
            ok(JsonObject().apply {
                add("pageRecords", page(find("media_accounts").map { account(it, userid) }, q)["meta"])
            })
        }
        routes["/politics/detail"] = { q ->
            val item = find("politics", "id" to q["id"]).firstOrNull()
            if (item == null) fail("no such item") else ok(item.deepCopy().apply {
                addProperty("praiseCount", find("supports", "id" to q["id"], "type" to "6").size)
                addProperty("commentCount_format", find("comments", "item" to q["id"], "type" to "6", "parent" to null).size.toString())
            })
        }
        routes["/politics/rate"] = { q ->
            val item = find("politics", "id" to q["id"], "userid" to q["userid"]).firstOrNull()
            item?.addProperty("score", q["score"]?.toIntOrNull() ?: 0)
            if (item == null) fail("only the publisher rates") else ok(JsonObject())
        }
        routes["/comment/add"] = { q -> comment(q, q["id"], q["type"], null) }
        routes["/comment/reply"] = { q ->
            val parent = find("comments", "id" to q["parent_id"]).firstOrNull()
            // the reply's author is the user who replies
            if (parent == null) fail("no such comment")
            else comment(q + ("userid" to (q["author_id"] ?: "")), parent["item"].asString, parent["type"].asString, q["parent_id"])
        }
        routes["/comment/list"] = { q ->
            ok(page(find("comments", "item" to q["id"], "type" to q["type"], "parent" to null).reversed().map { comment ->
                comment.deepCopy().apply { add("replies", array(find("comments", "parent" to comment["id"].asString))) }
            }, q))
        }
        routes["/support/status"] = { q ->
            ok(JsonObject().apply { addProperty("isSupport", find("supports", "id" to q["id"], "userid" to q["userid"], "type" to q["type"]).size) })
        }
        routes["/support"] = { q ->
            if (q["userid"].isNullOrEmpty()) fail("not signed in") else {
                find("supports", "id" to q["id"], "userid" to q["userid"], "type" to q["type"]).forEach { collection("supports").remove(it) }
                if (q["like"] == "1") collection("supports").add(record("id" to q["id"], "userid" to q["userid"], "type" to q["type"]))
                ok(JsonObject())
            }
        }
        routes["/collection/status"] = { q ->
            val kept = find("collections", "userid" to q["userid"], "source" to q["source"], "source_id" to q["source_id"]).firstOrNull()
            ok(JsonObject().apply {
                add("meta", JsonObject().apply {
                    addProperty("is_collection", if (kept == null) 0 else 1)
                    addProperty("id", kept?.get("id")?.asInt ?: 0)
                })
            })
        }
        routes["/collection/add"] = { q ->
            if (q["userid"].isNullOrEmpty()) fail("not signed in") else {
                val id = nextId("collections")
                collection("collections").add(record("id" to "$id", "userid" to q["userid"], "source" to q["source"],
                    "source_id" to q["source_id"], "title" to q["title"], "url" to q["url"]))
                ok(JsonObject().apply { add("meta", JsonObject().apply { addProperty("id", id) }) })
            }
        }
        routes["/collection/delete"] = { q ->
            val kept = find("collections", "id" to q["id"], "userid" to q["userid"])
            kept.forEach { collection("collections").remove(it) }
            if (kept.isEmpty()) fail("no such favourite") else ok(JsonObject())
        }
        routes["/politics/add"] = { q ->
            if (q["userId"].isNullOrEmpty() || q["title"].isNullOrBlank() || q["content"].isNullOrBlank()) fail("missing fields")
            else {
                collection("politics").add(JsonObject().apply {
                    q.forEach { (name, value) -> addProperty(name, value) }
                    addProperty("id", nextId("politics").toString())
                    addProperty("userid", q["userId"])
                    addProperty("catid", q["targetDepartment"])
                    // a question sent without a politics type (0) is a 问政 question (1)
                    addProperty("type", q["type"]?.takeIf { it != "0" } ?: "1")
                    addProperty("state", "0")
                    // pending until it is handled
                    addProperty("status", 0)
                })
                JsonObject().apply {
                    addProperty("state", true)
                    addProperty("message", "提交成功")
                }
            }
        }
        routes["/politics/letter_types"] = { q -> ok(JsonObject().apply { add("meta", array(find("letter_types", "catid" to q["catid"]))) }) }
        // uploads: "file" holds the ids of the files the request carried (see handle)
        routes["/spider/upload_images"] = { q ->
            val ids = q["file"].orEmpty().split(",").filter { it.isNotEmpty() }
            if (ids.isEmpty()) fail("no file") else JsonObject().apply {
                addProperty("state", 200)
                add("data", JsonObject().apply { add("returnIDs", JsonArray().apply { ids.forEach { add(it.toLong()) } }) })
            }
        }
        routes["/servlet/BlUploadServlet"] = { q ->
            val ids = q["file"].orEmpty().split(",").filter { it.isNotEmpty() }
            if (ids.isEmpty()) fail("no file") else ok(array(ids.map { id ->
                record("url" to "uploads/$id", "path" to find("uploads", "id" to id).first()["filename"].asString)
            }))
        }
        routes["/live/program_list"] = { q ->
            // a channel's schedule is the same every day: each programme's start and end are times of the asked date
            val programs = find("live_programs", "channel" to q["id"]).map { program ->
                record("name" to program["name"].asString, "starttime" to "${q["date"]} ${program["start"].asString}",
                    "endtime" to "${q["date"]} ${program["end"].asString}", "url" to program["url"]?.asString)
            }
            JsonObject().apply {
                addProperty("state", true)
                add("programListItems", JsonArray().apply { add(JsonObject().apply { add("programList", array(programs)) }) })
            }
        }
        routes["/microlive/data"] = { q ->
            val live = find("microlives", "id" to q["id"]).firstOrNull()
            if (live == null) fail("no such micro-live") else ok(live.deepCopy().apply {
                val lives = getAsJsonArray("lives")?.map { it.asJsonObject }.orEmpty()
                    .filter { q["refresh_date"].isNullOrEmpty() || it["date"].asString > q["refresh_date"]!! }
                    .sortedBy { it["date"].asString }
                add("lives", array(if (q["order"] == "1") lives else lives.reversed()))
                addProperty("haveMore", false)
            })
        }
        routes["/app/declared"] = { ok(JsonObject().apply { addProperty("statement", data["declared"]?.asString ?: "") }) }
        routes["/app/privacy"] = { ok(JsonObject().apply { add("meta", JsonObject().apply { addProperty("privacy", data["privacy"]?.asString ?: "") }) }) }
        routes["/search/hot"] = { q ->
            // the hot words are the searches (1), the hot articles the titles of the most read contents (2)
            ok(JsonObject().apply {
                if (q["type"] == "2") add("hotArticle", array(find("contents").sortedByDescending { it["reads"]?.asInt ?: 0 }.take(10)
                    .map { record("hotName" to it["title"].asString) }))
                else add("hotWord", array(find("hot_words").map { record("hotName" to it["word"].asString) }))
            })
        }
        routes["/search/articles"] = { q ->
            // the contents whose titles hold each of the keyword's words
            val words = q["keyword"].orEmpty().split(Regex("\\s+")).filter { it.isNotEmpty() }
            ok(page(find("contents").filter { c -> words.isNotEmpty() && words.all { it in c["title"].asString } }.map { article(it, q["userid"]) }, q))
        }
        routes["/member/red_envelopes"] = { q -> ok(JsonObject().apply { add("meta", array(find("red_envelopes", "user_id" to q["user_id"]))) }) }
        routes["/member/receive_red_envelope"] = { q ->
            val envelope = find("red_envelopes", "user_id" to q["user_id"], "red_code" to q["red_code"]).firstOrNull()
            when {
                envelope == null -> refuse("没有这个红包")
                envelope["status"]?.asInt == 1 -> refuse("红包已领取")
                // the end date (MM-dd or yyyy-MM-dd) is compared with the same part of today's date
                envelope["end_time_format"]?.asString?.let { end -> LocalDate.now().toString().takeLast(end.length) > end } == true -> refuse("红包已过期")
                else -> {
                    envelope.addProperty("status", 1)
                    ok(JsonObject())
                }
            }
        }
        routes["/collection/list"] = { q ->
            ok(page(find("collections", "userid" to q["userid"]).reversed(), q).apply {
                getAsJsonObject("paging").addProperty("page", page(q))
            })
        }
        routes["/gxapp/live"] = { q -> ok(array(find("gx_lives", "article" to q["id"]).reversed())) }
        routes["/answer/questions"] = { q ->
            val questions = find("questions").filter { (q["keyword"] ?: "") in it["title"].asString }
                .filter { q["mine"].isNullOrEmpty() || it["userId"]?.asString == q["mine"] }
            ok(page(questions.reversed().map { question(it, q["userid"]) }, q))
        }
        routes["/answer/question"] = { q ->
            val stored = find("questions", "id" to q["id"]).firstOrNull()
            if (stored == null) fail("no such question") else {
                stored.addProperty("hitCount", (stored["hitCount"]?.asInt ?: 0) + 1)
                JsonObject().apply {
                    addProperty("state", true)
                    add("result", JsonObject().apply { add("data", question(stored, q["userid"]).apply {
                        addProperty("concernNumber_format", find("concerns", "id" to q["id"], "type" to "2").size.toString())
                        addProperty("hitCount_format", stored["hitCount"].asString)
                    }) })
                }
            }
        }
        routes["/answer/answers"] = { q -> ok(page(find("answers", "interactionId" to q["id"]), q)) }
        routes["/answer/answer"] = { q -> find("answers", "id" to q["id"]).firstOrNull()?.let { ok(it) } ?: fail("no such answer") }
        routes["/answer/concern"] = { q ->
            if (q["userid"].isNullOrEmpty()) fail("not signed in") else {
                val kept = find("concerns", "id" to q["id"], "userid" to q["userid"], "type" to q["type"])
                kept.forEach { collection("concerns").remove(it) }
                if (kept.isEmpty()) collection("concerns").add(record("id" to q["id"], "userid" to q["userid"], "type" to q["type"]))
                ok(JsonObject())
            }
        }
        routes["/answer/add_question"] = { q ->
            if (q["userid"].isNullOrEmpty() || q["title"].isNullOrBlank()) fail("missing fields") else {
                collection("questions").add(record("id" to nextId("questions").toString(), "title" to q["title"], "content" to q["content"],
                    "textContent" to text(q["content"]), "userId" to q["userid"], "nickname" to q["nickname"]))
                JsonObject().apply { addProperty("state", true); addProperty("message", "提问成功") }
            }
        }
        routes["/answer/add_answer"] = { q ->
            if (q["userid"].isNullOrEmpty() || q["content"].isNullOrBlank() || find("questions", "id" to q["id"]).isEmpty()) fail("missing fields")
            else {
                val html = q["content"]!!
                collection("answers").add(record("id" to nextId("answers").toString(), "interactionId" to q["id"], "userId" to q["userid"],
                    "nickname" to q["nickname"], "content" to html, "textContent" to text(html),
                    "firstMaterial" to (if ("<img" in html) "img" else if ("<video" in html) "video" else null)))
                JsonObject().apply { addProperty("state", true); addProperty("message", "回答成功") }
            }
        }
        routes["/answer/upload"] = { q ->
            if (q["file"].isNullOrEmpty()) fail("no file") else ok(JsonObject().apply { addProperty("url", "uploads/" + q["file"]) })
        }
        routes["/report"] = { q ->
            collection("reports").add(record("userid" to q["userid"], "reason" to q["reason"]))
            ok(JsonObject())
        }
        routes["/selfmedia/accounts"] = { q ->
            val userid = q["access_token"]?.removePrefix("at-")
            val accounts = find("media_accounts").filter { q["circle_id"].isNullOrEmpty() || it["circle"]?.asString == q["circle_id"] }
            ok(page(accounts.map { account(it, userid) }, q))
        }
        routes["/selfmedia/account"] = { q ->
            find("media_accounts", "userId" to q["id"]).firstOrNull()?.let { ok(account(it, null)) } ?: fail("no such account")
        }
        routes["/selfmedia/menu"] = { q ->
            val menu = find("author_menus", "author" to q["author"]).firstOrNull()
            if (menu == null) fail("no menu") else ok(JsonObject().apply { add("meta", menu) })
        }
        routes["/selfmedia/menu_contents"] = { q ->
            ok(page(find("contents", "author" to q["author"], "menu" to q["menu"]).map { article(it, q["access_token"]?.removePrefix("at-")) }, q))
        }
        routes["/zc/contact"] = { q -> find("contacts", "phone" to q["phone"]).firstOrNull()?.let { ok(JsonObject().apply { add("meta", it) }) } ?: fail("no such contact") }
        routes["/zc/show_mobile"] = { q ->
            val contact = find("contacts", "phone" to q["mobile"]).firstOrNull()
            contact?.addProperty("showphone", q["showphone"])
            if (contact == null) fail("no such contact") else ok(JsonObject().apply { add("meta", contact) })
        }
        routes["/content/article"] = { q ->
            find("contents", "id" to q["id"]).firstOrNull()?.let { ok(JsonObject().apply { add("meta", article(it, q["userid"])) }) }
                ?: fail("no such article")
        }
        routes["/shanshipin/related"] = { q ->
            // the other videos of the article's catalog
            val article = find("contents", "id" to q["id"]).firstOrNull()
            ok(page(find("contents", "catid" to article?.get("catid")?.asString).filter { it["id"].asString != q["id"] }, q))
        }
        routes["/statistics/read"] = { q ->
            find("contents", "id" to q["id"]).firstOrNull()?.let { it.addProperty("reads", (it["reads"]?.asInt ?: 0) + 1) }
            ok(JsonObject())
        }
        routes["/selfmedia/attention"] = { q -> follow(q + ("userid" to q["access_token"]?.removePrefix("at-").orEmpty()) + ("token" to q["access_token"].orEmpty()), q["attention"] == "1") }
        routes["/selfmedia/tags"] = { ok(JsonObject().apply { add("meta", array(find("author_tags"))) }) }
        routes["/yft/org_msg_count"] = { q ->
            ok(JsonObject().apply { addProperty("count", find("org_msgs", "userid" to q["userid"]).count { it["waitRead"]?.asBoolean == true }) })
        }
        routes["/yft/org_msgs"] = { q ->
            val msgs = find("org_msgs", "userid" to q["userid"])
            val listed = ok(JsonObject().apply { add("meta", array(msgs.reversed().map { it.deepCopy() })) })
            msgs.forEach { it.addProperty("waitRead", false) }
            listed
        }
        routes["/yft/org_members"] = { q ->
            val orgs = find("members", "userid" to q["userid"]).flatMap { m -> m.getAsJsonArray("orgs")?.map { it.asString } ?: emptyList() }
            ok(JsonObject().apply {
                add("meta", array(find("members").filter { m -> m.getAsJsonArray("orgs")?.any { it.asString in orgs } == true }
                    .map { record("nickname" to it["nickName"].asString, "avatar" to it["avatar"]?.asString) }))
            })
        }
        routes["/baoliao/my_list"] = { q -> ok(JsonObject().apply { add("meta", array(find("baoliao", "userid" to q["userid"]))) }) }
        routes["/api/articles/getArticleList"] = { q ->
            // the tenant's articles published between startTime and endTime, newest first
            val articles = find("contents", "tenantId" to q["tenantId"])
                .filter { it["publishDate"]?.asString.orEmpty() in q["startTime"].orEmpty()..q["endTime"].orEmpty() }
                .sortedByDescending { it["publishDate"].asString }
            JsonObject().apply {
                add("returnData", JsonObject().apply { add("articleList", page(articles, q + ("pagesize" to q["pageSize"].orEmpty()))["meta"]) })
            }
        }
        routes["/selfmedia/follow"] = { q -> follow(q, true) }
        routes["/selfmedia/unfollow"] = { q -> follow(q, false) }
    }

    /** Asked without a platform, the content list names the department that answers the catalog: its "department", or the catalog. */
    private fun department(catid: String?): JsonObject {
        val catalog = find("catalogs", "catid" to catid).firstOrNull() ?: return fail("no such catalog")
        return ok(JsonObject().apply { add("meta", catalog["department"] ?: catalog) })
    }

    /** A question as the Q&A lists it: whether the user follows it, its first answer and how many it has. */
    private fun question(stored: JsonObject, userid: String?) = stored.deepCopy().apply {
        val id = stored["id"].asString
        addProperty("isConcern", find("concerns", "id" to id, "userid" to userid, "type" to "2").isNotEmpty())
        val answers = find("answers", "interactionId" to id)
        answers.firstOrNull()?.let { add("hotInteractionreply", it) }
        addProperty("replayNumber_format", answers.size.toString())
    }

    /** A self-media account as lists show it: its name, its fans, and whether the user follows it. */
    private fun account(stored: JsonObject, userid: String?) = stored.deepCopy().apply {
        val id = stored["userId"].asString
        if (!has("userName")) add("userName", stored["userNickName"])
        if (!has("userNickName")) add("userNickName", stored["userName"])
        addProperty("fansNumber", find("follows", "author" to id).size)
        addProperty("attention", find("follows", "userid" to userid, "author" to id).isNotEmpty())
    }

    /** An article for the user: whether they liked it, and its account with whether they follow it. */
    private fun article(stored: JsonObject, userid: String?) = stored.deepCopy().apply {
        val id = stored["id"].asString
        addProperty("isSupport", find("supports", "id" to id, "userid" to userid).size)
        addProperty("supportCount", find("supports", "id" to id).size)
        val comments = find("comments", "item" to id, "parent" to null).size
        addProperty("commentCount", comments)
        addProperty("commentCount_format", comments.toString())
        addProperty("hitCount_format", (stored["reads"]?.asInt ?: 0).toString())
        stored["publishDate"]?.asString?.let { addProperty("publishdate_format", it.take(10)) }
        find("media_accounts", "userId" to stored["author"]?.asString).firstOrNull()?.let { account ->
            add("spider_user", account(account, userid).apply {
                addProperty("isAttention", if (find("follows", "userid" to userid, "author" to account["userId"].asString).isEmpty()) 0 else 1)
            })
        }
    }

    private fun text(html: String?) = html.orEmpty().replace(Regex("<[^>]*>"), "")

    /** A comment (a reply when parent is set) of the signed-in user on the item of the type. */
    private fun comment(q: Map<String, String>, item: String?, type: String?, parent: String?): JsonObject {
        if (q["userid"].isNullOrEmpty()) return fail("not signed in")
        if (q["content"].isNullOrBlank()) return fail("empty comment")
        val member = find("members", "userid" to q["userid"]).firstOrNull()
        val nickname = member?.get("nickName")?.asString ?: q["nickname"] ?: q["userid"]
        collection("comments").add(record("id" to nextId("comments").toString(), "item" to item, "type" to type, "parent" to parent,
            "userid" to q["userid"], "nickname" to nickname, "avatar" to member?.get("avatar")?.asString, "content" to q["content"]))
        return ok(JsonObject())
    }

    private fun nextId(name: String) = (collection(name).maxOfOrNull { it.asJsonObject["id"]?.asString?.toIntOrNull() ?: 0 } ?: 0) + 1

    /** An item with the fields that have values. */
    private fun record(vararg fields: Pair<String, String?>) = JsonObject().apply {
        fields.forEach { (name, value) -> if (value != null) addProperty(name, value) }
    }

    /** The user follows (or no longer follows) the account. */
    private fun follow(q: Map<String, String>, attention: Boolean): JsonObject {
        if (q["userid"].isNullOrEmpty() || q["token"].isNullOrEmpty()) return fail("not signed in")
        find("follows", "userid" to q["userid"], "author" to q["author"]).forEach { collection("follows").remove(it) }
        if (attention) collection("follows").add(JsonObject().apply {
            addProperty("userid", q["userid"])
            addProperty("author", q["author"])
        })
        return ok(JsonObject().apply { addProperty("attention", attention) })
    }

    /** Earns the points of a rule for the user, at most the rule's limit a day. */
    private fun earn(q: Map<String, String>): JsonObject {
        val rule = find("integral_rules", "id" to q["rule"], "type" to q["type"]).firstOrNull() ?: return fail("no such rule")
        var date = LocalDate.now()
        val done = find("logs", "userid" to q["userid"], "rule" to q["rule"], "date" to date.toString())
        if (done.size >= (rule["limit"]?.asInt ?: 1)) return JsonObject().apply {
            addProperty("state", true)
            addProperty("is_sign", 0)
        }
        collection("logs").add(JsonObject().apply {
            addProperty("userid", q["userid"])
            addProperty("type", q["type"])
            addProperty("rule", q["rule"])
            addProperty("title", rule["title"].asString)
            addProperty("integral", rule["integral"].asInt)
            addProperty("date", date.toString())
        })
        var days = 0
        while (find("logs", "userid" to q["userid"], "rule" to q["rule"], "date" to date.toString()).isNotEmpty()) {
            days++
            date = date.minusDays(1)
        }
        return JsonObject().apply {
            addProperty("state", true)
            addProperty("is_sign", 1)
            addProperty("integral", rule["integral"].asString)
            addProperty("to_integral", total(q["userid"], q["type"]).toString())
            add("data", JsonObject().apply { addProperty("day", days) })
        }
    }

    private fun total(userid: String?, type: String?) = find("logs", "userid" to userid, "type" to type).sumOf { it["integral"].asInt }

    private fun collection(name: String): JsonArray = data.getAsJsonArray(name) ?: JsonArray().also { data.add(name, it) }

    /** The items of a collection whose fields have the given values (null: the field is not set). */
    fun find(name: String, vararg filters: Pair<String, String?>): List<JsonObject> =
        collection(name).map { it.asJsonObject }.filter { item ->
            filters.all { (field, value) -> item.get(field)?.takeIf { !it.isJsonNull }?.asString == value }
        }

    private fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

    private fun ok(data: JsonElement) = JsonObject().apply {
        addProperty("state", true)
        add("data", data)
    }

    /** A refusal the app shows: its reason in error.description. */
    private fun refuse(description: String) = JsonObject().apply {
        addProperty("state", false)
        add("error", JsonObject().apply { addProperty("description", description) })
    }

    private fun fail(message: String) = JsonObject().apply {
        addProperty("state", false)
        addProperty("message", message)
    }

    private fun page(q: Map<String, String>) = q["page"]?.toIntOrNull() ?: 1

    /** One page of the items: "page" (from 1) and "pagesize" from the query. */
    private fun page(items: List<JsonObject>, q: Map<String, String>): JsonObject {
        val size = (q["pagesize"]?.toIntOrNull() ?: 20).coerceAtLeast(1)
        val page = page(q)
        return JsonObject().apply {
            add("meta", array(items.drop((page - 1) * size).take(size)))
            add("paging", JsonObject().apply {
                addProperty("currentPage", page)
                addProperty("lastPage", maxOf(1, (items.size + size - 1) / size))
                addProperty("total", items.size)
            })
        }
    }

    /**
     * The parts of a multipart body: fields go into the query; each file is kept in "uploads"
     * (id, filename, size) and its id added to the query under the part's name.
     */
    @Synchronized
    private fun multipart(body: ByteArray, boundary: String, query: MutableMap<String, String>) {
        // ISO-8859-1 keeps one char a byte, so a file's size is its text's length
        body.toString(Charsets.ISO_8859_1).split("--$boundary").forEach { part ->
            val headers = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: return@forEach
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val filename = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            if (filename == null) {
                query[name] = String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
            } else {
                val id = nextId("uploads").toString()
                collection("uploads").add(record("id" to id, "filename" to filename, "size" to content.length.toString()))
                files[id] = content.toByteArray(Charsets.ISO_8859_1)
                query[name] = listOfNotNull(query[name], id).joinToString(",")
            }
        }
    }

    /** A file sent before, at uploads/<id>, with the type its name tells. */
    private fun serve(exchange: HttpExchange, id: String) {
        val bytes = synchronized(this) { files[id] }
        val name = find("uploads", "id" to id).firstOrNull()?.get("filename")?.asString.orEmpty()
        exchange.responseHeaders.add("Content-Type", java.net.URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream")
        exchange.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
        exchange.responseBody.use { if (bytes != null) it.write(bytes) }
    }

    fun start(port: Int): StandInServer {
        http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        return this
    }

    fun stop() {
        http?.stop(0)
    }

    @Synchronized
    private fun reply(path: String, query: Map<String, String>): JsonObject? = routes[path]?.invoke(query)

    private fun handle(exchange: HttpExchange) {
        if (exchange.requestURI.path.startsWith("/uploads/")) return serve(exchange, exchange.requestURI.path.removePrefix("/uploads/"))
        val query = mutableMapOf<String, String>()
        val posted = if (exchange.requestMethod == "POST") exchange.requestBody.readBytes() else ByteArray(0)
        val boundary = exchange.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        val form = if (boundary.isNullOrEmpty()) posted.decodeToString() else {
            multipart(posted, boundary, query)
            ""
        }
        listOfNotNull(exchange.requestURI.rawQuery, form).joinToString("&").split("&").filter { "=" in it }.forEach {
            val (key, value) = it.split("=", limit = 2)
            query[URLDecoder.decode(key, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
        }
        val reply = try {
            reply(exchange.requestURI.path, query)
        } catch (e: Exception) {
            e.printStackTrace()
            fail(e.toString())
        }
        val body = (reply ?: fail("not found")).toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (reply == null) 404 else 200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
