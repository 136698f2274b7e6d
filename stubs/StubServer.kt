// Stand-in school server: a small working replacement of the real school server, for local runs
// and tests only. It serves the POST endpoints of data/remote/ApiService.kt with the JSON keys of
// the app's DTOs, on the loopback address only, from the seed data in seed.json, and keeps what the
// app saves in memory while it runs (nothing is written to disk). Not the real server.
//
// Run:   main class com.garlano.eimboxpremium.stubs.StubServerKt, args [port, default 18765]
//        [seed file, default seed.json on the class path]; it prints the base URL and blocks.
// Tests: val server = StubServer().start()  ...  server.baseUrl  ...  server.stop()
package com.garlano.eimboxpremium.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64

class StubServer(seedJson: String = defaultSeedJson()) {

    companion object {
        /** The "iss" claim of the ID tokens made by GoogleSignInStandIn; google_login.php checks it. */
        const val GOOGLE_ISSUER = "stub-google-sign-in"

        fun defaultSeedJson(): String = StubServer::class.java.getResource("/seed.json")?.readText()
            ?: error("seed.json is not on the class path")

        private val ENDPOINTS = setOf(
            "login.php", "google_login.php", "set_session.php", "get_dashboard_info.php", "sync_data.php",
            "get_classes_sections_by_session_slot.php", "get_slots.php", "get_exams.php",
            "get_subjects_for_mark_entry.php", "get_gpa_scale.php", "get_marks_entry_data.php", "save_marks.php",
            "change_password.php", "update_mfa.php", "get_attendance_list.php", "save_attendance.php"
        )
        private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }

    // Seed rows; property names are the seed.json keys.
    private class School(val sccode: Int, val scname: String?, val scadd1: String?, val ps: String?, val dist: String?, val logo: String?)
    private class User(val id: Int, val userid: Long, val email: String, var password: String, val profilename: String,
                       val mobile: String?, val userlevel: String, val photourl: String?, var mfa_enabled: Int)
    private class Slot(val id: Int, val slotname: String, val merit: Int, val decimal_mark: Int)
    private class ClassRow(val sessionyear: String, val slot: String, val classname: String, val sectionname: String?, val classteacher: Long?)
    private class Assignment(val userid: Long, val sessionyear: String, val slot: String, val classname: String, val sectionname: String?)
    private class Student(val stid: String, val rollno: Int, val stnameeng: String, val stnameben: String?, val photo: String?,
                          val sessionyear: String, val slot: String, val classname: String, val sectionname: String?)
    private class Subject(val subcode: Int, val subname: String, val fullmarks: Double, val ctest: Double, val mtest: Double,
                          val subj: Double, val obj: Double, val pra: Double, val ca: Double, val camanual: Int, val ctmt: Int,
                          val pass_algorithm: Int)
    private class SubjectSetup(val id: Int, val sessionyear: String, val slot: String, val classname: String,
                               val sectionname: String?, val subcode: Int, val tid: Long?)
    private class Exam(val id: Int, val sessionyear: String, val slot: String, val examtitle: String, val examcode: String?,
                       val exam_type: String?, val datestart: String?)
    private class Gpa(val slot: String?, val minvalues: Double, val maxvalues: Double, val gp: Double, val gl: String,
                      val remark: String?, val colorcode: String?)
    private class Period(val sessionyear: String, val slots: String, val shift: String?, val period: Int, val timestart: String,
                         val timeend: String, val duration: Int)
    private class Seed(val modifieddate: String, val school: School, val users: List<User>, val sessions: List<String>,
                       val slots: List<Slot>, val classes: List<ClassRow>, val assignments: List<Assignment>,
                       val students: List<Student>, val subjects: List<Subject>, val subsetup: List<SubjectSetup>,
                       val exams: List<Exam>, val gpa: List<Gpa>, val schedule: List<Period>)

    /** One issued token: its user and the session and slot chosen by set_session.php. */
    private class Login(val user: User, var sessionyear: String? = null, var slot: String? = null)

    /** A handled request's HTTP status and JSON body. */
    private class Reply(val code: Int, val body: Any)

    /** Ends a request with this HTTP status and an error body. */
    private class Fail(val code: Int, message: String) : Exception(message)

    private val gson = GsonBuilder().serializeNulls().create()
    private val seed: Seed = gson.fromJson(seedJson, Seed::class.java)
    private val sccode = seed.school.sccode
    private val random = SecureRandom()
    private var server: HttpServer? = null

    // What the app sent while the server runs: tokens, stattnd rows by "stid|adate", marks by
    // "session|slot|examid|subcode|stid".
    private val logins = HashMap<String, Login>()
    private val attendance = LinkedHashMap<String, MutableMap<String, Any?>>()
    private val marks = LinkedHashMap<String, MutableMap<String, Any?>>()
    private var nextAttendanceId = 1
    private var nextMarkId = 1

    val port: Int get() = server?.address?.port ?: error("StubServer is not started")
    val baseUrl: String get() {
        val host = server!!.address.address.hostAddress
        return "http://${if (':' in host) "[$host]" else host}:$port/"
    }

    /** Starts on the loopback address; port 0 picks a free port. */
    fun start(port: Int = 0): StubServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    // ---- request plumbing: read body, check auth, write JSON ----

    private fun handle(ex: HttpExchange) {
        val reply = try {
            if (ex.requestMethod != "POST") throw Fail(405, "Only POST is served")
            val name = ex.requestURI.path.substringAfterLast('/')
            if (name !in ENDPOINTS) throw Fail(404, "Unknown endpoint $name")
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            // One request at a time, so the stored data needs no further locking.
            synchronized(this) { route(name, ex, body) }
        } catch (f: Fail) {
            Reply(f.code, err(f.message ?: "Error"))
        } catch (e: Exception) {
            Reply(400, err("Bad request: ${e.message}"))
        }
        val bytes = gson.toJson(reply.body).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(reply.code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
        ex.close()
    }

    /** The login of "Authorization: Bearer <token>", whose school must match X-SCCode. */
    private fun auth(ex: HttpExchange): Login {
        val token = ex.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Bearer ") }?.substring(7)?.trim()
        val login = token?.let { logins[it] } ?: throw Fail(401, "Not logged in: missing or unknown token")
        if (ex.requestHeaders.getFirst("X-SCCode")?.trim() != sccode.toString()) throw Fail(401, "Missing or wrong X-SCCode")
        return login
    }

    private fun ok(message: String) = mapOf("status" to "success", "message" to message)
    private fun ok(message: String, data: Any?) = mapOf("status" to "success", "message" to message, "data" to data)
    private fun err(message: String) = mapOf("status" to "error", "message" to message)
    private fun now(): String = LocalDateTime.now().format(TIME)

    // The first present key wins; JSON null counts as absent.
    private fun JsonObject.str(vararg keys: String): String? =
        keys.firstNotNullOfOrNull { k -> get(k)?.takeUnless { it.isJsonNull }?.asString }
    private fun JsonObject.int(vararg keys: String): Int? =
        keys.firstNotNullOfOrNull { k -> get(k)?.takeUnless { it.isJsonNull }?.asDouble?.toInt() }
    private fun JsonObject.dbl(key: String): Double = get(key)?.takeUnless { it.isJsonNull }?.asDouble ?: 0.0
    private fun JsonObject.req(vararg keys: String): String = str(*keys) ?: throw Fail(400, "Missing ${keys[0]}")
    private fun JsonObject.reqInt(key: String): Int = int(key) ?: throw Fail(400, "Missing $key")
    private fun JsonObject.list(vararg keys: String): List<JsonObject> =
        keys.firstNotNullOfOrNull { k -> get(k)?.takeIf { it.isJsonArray }?.asJsonArray }?.map { it.asJsonObject } ?: emptyList()

    // ---- seed queries ----

    /** Null and "" are the same section, as in the app's local queries. */
    private fun sameSection(a: String?, b: String?) = (a ?: "") == (b ?: "")

    private fun roster(session: String, slot: String?, cls: String, section: String?) = seed.students
        .filter { it.sessionyear == session && (slot == null || it.slot == slot) && it.classname == cls && sameSection(it.sectionname, section) }
        .sortedBy { it.rollno }

    /** The user's classes as (class, section): those they are class teacher of, then their assignments. */
    private fun assigned(userid: Long, session: String?, slot: String?): List<Triple<String, String, Pair<String, String?>>> =
        (seed.classes.filter { it.classteacher == userid }.map { Triple(it.sessionyear, it.slot, it.classname to it.sectionname) } +
            seed.assignments.filter { it.userid == userid }.map { Triple(it.sessionyear, it.slot, it.classname to it.sectionname) })
            .filter { (session == null || it.first == session) && (slot == null || it.second == slot) }
            .distinct()

    private fun exam(session: String, slot: String, id: Int) =
        seed.exams.find { it.id == id && it.sessionyear == session && it.slot == slot } ?: throw Fail(400, "Unknown exam $id")

    /** The subject rows set up for a class, joined with their mark parts. */
    private fun setups(session: String, slot: String, cls: String, section: String?) = seed.subsetup
        .filter { it.sessionyear == session && it.slot == slot && it.classname == cls && (it.sectionname.isNullOrEmpty() || it.sectionname == section) }
        .map { row -> row to seed.subjects.first { it.subcode == row.subcode } }

    // ---- endpoints ----

    private fun route(name: String, ex: HttpExchange, b: JsonObject): Reply {
        if (name == "login.php") {
            val user = seed.users.find { it.email.equals(b.str("email")?.trim(), ignoreCase = true) }
            return if (user == null || user.password != b.str("password")) Reply(200, err("Invalid email or password"))
            else loginReply(user)
        }
        if (name == "google_login.php") {
            val email = googleEmail(b.str("id_token")) ?: return Reply(200, err("Invalid Google ID token"))
            val user = seed.users.find { it.email.equals(email, ignoreCase = true) }
                ?: return Reply(200, err("No account for $email"))
            return loginReply(user)
        }
        val login = auth(ex)
        val user = login.user
        return Reply(200, when (name) {
            "set_session.php" -> {
                val session = b.req("sessionyear")
                val slot = b.req("slotname")
                if (session !in seed.sessions || seed.slots.none { it.slotname == slot }) return Reply(200, err("Unknown session $session or slot $slot"))
                login.sessionyear = session
                login.slot = slot
                ok("Session set to $session, $slot")
            }
            "get_dashboard_info.php" -> ok("Dashboard loaded", mapOf("assigned_classes" to
                assigned(user.userid, b.req("sessionyear"), b.req("slotname")).map { mapOf("areaname" to it.third.first, "subarea" to it.third.second) }))
            "get_classes_sections_by_session_slot.php" -> {
                val session = b.req("sessionyear")
                val slot = b.req("slot")
                ok("Classes loaded", seed.classes.filter { it.sessionyear == session && it.slot == slot }
                    .map { mapOf("classname" to it.classname, "sectionname" to it.sectionname) })
            }
            "get_slots.php" -> ok("Slots loaded", seed.slots.map {
                mapOf("id" to it.id, "slotname" to it.slotname, "merit" to it.merit, "decimal_mark" to it.decimal_mark)
            })
            "get_exams.php" -> {
                val session = b.req("sessionyear")
                val slot = b.req("slot")
                ok("Exams loaded", seed.exams.filter { it.sessionyear == session && it.slot == slot }.map {
                    mapOf("id" to it.id, "examtitle" to it.examtitle, "examcode" to it.examcode, "exam_type" to it.exam_type, "datestart" to it.datestart)
                })
            }
            "get_subjects_for_mark_entry.php" -> ok("Subjects loaded",
                setups(b.req("sessionyear"), b.req("slot"), b.req("classname"), b.str("sectionname")).map { (row, s) ->
                    mapOf("subsetup_id" to row.id, "subcode" to s.subcode, "subname" to s.subname, "fullmarks" to s.fullmarks,
                        "ctest" to s.ctest, "mtest" to s.mtest, "subj" to s.subj, "obj" to s.obj, "pra" to s.pra, "ca" to s.ca,
                        "camanual" to s.camanual, "ctmt" to s.ctmt, "pass_algorithm" to s.pass_algorithm)
                })
            "get_gpa_scale.php" -> {
                val slot = b.req("slot")
                ok("GPA scale loaded", seed.gpa.filter { it.slot.isNullOrEmpty() || it.slot == slot }.map {
                    mapOf("sccode" to sccode, "slot" to it.slot, "minvalues" to it.minvalues, "maxvalues" to it.maxvalues,
                        "gp" to it.gp, "gl" to it.gl, "remark" to it.remark, "colorcode" to it.colorcode)
                })
            }
            "get_marks_entry_data.php" -> {
                val session = b.req("sessionyear")
                val slot = b.req("slot")
                val examid = b.reqInt("examid")
                val subcode = b.reqInt("subcode")
                exam(session, slot, examid)
                ok("Marks loaded", roster(session, slot, b.req("classname"), b.str("sectionname")).map { st ->
                    val m = marks["$session|$slot|$examid|$subcode|${st.stid}"]
                    val row = mutableMapOf<String, Any?>("stid" to st.stid, "rollno" to st.rollno, "stnameeng" to st.stnameeng,
                        "stnameben" to st.stnameben, "photo" to st.photo, "mark_id" to m?.get("mark_id"))
                    for (k in listOf("ctest", "mtest", "subj", "obj", "pra", "ca", "sub_final", "obj_final", "pra_final", "markobt", "on100", "gp")) {
                        row[k] = m?.get(k) ?: 0.0
                    }
                    row["gl"] = m?.get("gl")
                    row
                })
            }
            "save_marks.php" -> {
                val session = b.req("sessionyear")
                val slot = b.req("slot")
                val examid = b.reqInt("examid")
                val subject = b.reqInt("subject")
                val cls = b.req("classname")
                val section = b.str("sectionname")
                exam(session, slot, examid)
                if (setups(session, slot, cls, section).none { it.second.subcode == subject }) throw Fail(400, "Subject $subject is not set up for $cls")
                val enrolled = roster(session, slot, cls, section).map { it.stid }.toSet()
                val input = b.list("marks")
                input.map { it.req("stid") }.filter { it !in enrolled }.let { if (it.isNotEmpty()) throw Fail(400, "Not in $cls $section: $it") }
                for (m in input) {
                    val key = "$session|$slot|$examid|$subject|${m.req("stid")}"
                    val row = mutableMapOf<String, Any?>("mark_id" to (marks[key]?.get("mark_id") ?: nextMarkId++))
                    for (k in listOf("ctest", "mtest", "subj", "obj", "pra", "ca", "sub_final", "obj_final", "pra_final", "markobt", "on100", "gp")) {
                        row[k] = m.dbl(k)
                    }
                    row["gl"] = m.str("gl")
                    row["entryby"] = user.userid.toString()
                    row["modifieddate"] = now()
                    marks[key] = row
                }
                ok("Saved marks of ${input.size} students")
            }
            "change_password.php" -> {
                val password = b.str("new_password") ?: ""
                when {
                    password.isEmpty() -> return Reply(200, err("The new password must not be empty"))
                    password != b.str("confirm_password") -> return Reply(200, err("The passwords do not match"))
                }
                user.password = password
                ok("Password changed")
            }
            "update_mfa.php" -> {
                user.mfa_enabled = if (b.reqInt("enabled") != 0) 1 else 0
                ok(if (user.mfa_enabled == 1) "MFA enabled" else "MFA disabled")
            }
            "get_attendance_list.php" -> {
                val date = b.req("adate")
                val cls = b.req("classname")
                val section = b.str("sectionname")
                ok("Attendance loaded", mapOf("date" to date, "class" to cls, "section" to section,
                    "students" to roster(b.req("sessionyear"), b.req("slotname"), cls, section).map { st ->
                        val a = attendance["${st.stid}|$date"]
                        mapOf("stid" to st.stid, "rollno" to st.rollno, "stnameeng" to st.stnameeng, "stnameben" to st.stnameben,
                            "photo" to st.photo, "status" to a?.get("yn"), "bunk" to a?.get("bunk")) +
                            (1..8).associate { "period$it" to a?.get("period$it") }
                    }))
            }
            "save_attendance.php" -> saveAttendance(b, user)
            "sync_data.php" -> syncData(b, user)
            else -> throw Fail(404, "Unknown endpoint $name")
        })
    }

    private fun loginReply(user: User): Reply {
        val token = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        logins[token] = Login(user)
        val school = seed.school
        // The class teacher entry is the first class the user is class teacher of, in seed order.
        val ct = seed.classes.firstOrNull { it.classteacher == user.userid }
        return Reply(200, ok("Login successful", mapOf(
            "user" to mapOf("id" to user.id, "userid" to user.userid, "email" to user.email, "profilename" to user.profilename,
                "mobile" to user.mobile, "sccode" to sccode, "userlevel" to user.userlevel, "token" to token,
                "photourl" to user.photourl, "mfa_enabled" to user.mfa_enabled),
            "institution" to mapOf("scname" to school.scname, "logo" to school.logo, "scadd1" to school.scadd1, "ps" to school.ps, "dist" to school.dist),
            "class_teacher" to ct?.let { mapOf("areaname" to it.classname, "subarea" to it.sectionname) },
            "sessions" to seed.sessions,
            "slots" to seed.slots.map { it.slotname }
        )))
    }

    /** The email of a GoogleSignInStandIn ID token (unsigned "header.payload."), or null if it is not one. */
    private fun googleEmail(token: String?): String? = try {
        val parts = token!!.split('.')
        val payload = JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]), Charsets.UTF_8)).asJsonObject
        // Google's own ID tokens are signed JWTs whose iss is accounts.google.com, and a verifier
        // checks their signature, audience and expiry. This accepts only the GOOGLE_ISSUER issuer
        // and checks none of those, so a token that ends in a dot, leaving an empty third part,
        // passes.
        if (parts.size == 3 && payload.str("iss") == GOOGLE_ISSUER) payload.str("email") else null
    } catch (e: Exception) {
        null
    }

    /** The stattnd row of a student and date, created present for the whole day when new. */
    private fun attendanceRow(stid: String, date: String) = attendance.getOrPut("$stid|$date") {
        mutableMapOf<String, Any?>("sccode" to sccode, "stid" to stid, "adate" to date, "id" to nextAttendanceId++, "yn" to 1, "bunk" to 0)
            .apply { (1..8).forEach { put("period$it", 1) } }
    }

    private fun student(stid: String) = seed.students.find { it.stid == stid } ?: throw Fail(400, "Unknown student $stid")

    // The keys of SaveAttendanceRequest (date, sessionName, className, sectionName, period, students
    // of AttendanceItem).
    private fun saveAttendance(b: JsonObject, user: User): Map<String, Any?> {
        val date = b.req("date")
        val session = b.req("sessionName")
        val cls = b.req("className")
        val section = b.str("sectionName")
        val period = b.int("period")
        if (period != null && period !in 1..8) throw Fail(400, "Period must be 1 to 8 or absent")
        val items = b.list("students")
        val enrolled = roster(session, null, cls, section).map { it.stid }.toSet()
        items.map { it.req("stid") }.filter { it !in enrolled }.let { if (it.isNotEmpty()) throw Fail(400, "Not in $cls $section: $it") }
        val time = now()
        for (item in items) {
            val st = student(item.req("stid"))
            val row = attendanceRow(st.stid, date)
            // The full-day status goes to yn, a period's status to that period's column.
            row[if (period == null) "yn" else "period$period"] = item.int("status") ?: 1
            item.int("bunk")?.let { row["bunk"] = it }
            row.putAll(mapOf("sessionyear" to session, "classname" to cls, "sectionname" to section, "rollno" to (item.int("rollno") ?: st.rollno),
                "stname" to (item.str("stname") ?: st.stnameeng), "entryby" to user.userid.toString(), "entrytime" to time, "modifieddate" to time))
        }
        return ok("Saved attendance of ${items.size} students for $date")
    }

    // Stores the uploaded stattnd rows (OfflineAttendanceRecord: the table's column names), then
    // answers every row changed at or after last_sync, in the entity field names SyncWorker parses.
    private fun syncData(b: JsonObject, user: User): Map<String, Any?> {
        val lastSync = b.str("last_sync") ?: "2000-01-01 00:00:00"
        val time = now()
        val uploads = b.list("attendance_updates")
        // Checked first, so a bad record stores nothing.
        uploads.forEach { student(it.req("stid")); it.req("adate"); (listOf("yn", "bunk") + (1..8).map { p -> "period$p" }).forEach { k -> it.int(k) } }
        for (r in uploads) {
            val st = student(r.req("stid"))
            val row = attendanceRow(st.stid, r.req("adate"))
            r.int("yn")?.let { row["yn"] = it }
            r.int("bunk")?.let { row["bunk"] = it }
            (1..8).forEach { p -> r.int("period$p")?.let { row["period$p"] = it } }
            row.putAll(mapOf("sessionyear" to (r.str("sessionyear") ?: st.sessionyear), "classname" to (r.str("classname") ?: st.classname),
                "sectionname" to (r.str("sectionname") ?: st.sectionname), "rollno" to (r.int("rollno") ?: st.rollno),
                "stname" to (r.str("stname") ?: st.stnameeng), "entryby" to user.userid.toString(), "entrytime" to (r.str("modifieddate") ?: time),
                "modifieddate" to time))
        }
        // Seeded rows count as changed at the seed's modifieddate; stored attendance at its last save.
        val seedChanged = seed.modifieddate >= lastSync
        val m = seed.modifieddate
        val updates = mapOf(
            "stattnd" to attendance.values.filter { ((it["modifieddate"] as String?) ?: "") >= lastSync },
            // Same id as DataRepository.saveAssignedClasses gives the row, so both write one row.
            "areas" to if (!seedChanged) emptyList() else assigned(user.userid, null, null).map { (session, slot, c) ->
                mapOf("id" to "${sccode}_${user.userid}_${session}_${slot}_${c.first}_${c.second}".hashCode(), "slot" to slot,
                    "areaname" to c.first, "subarea" to c.second, "sessionyear" to session, "classteacher" to user.userid,
                    "sccode" to sccode, "modifieddate" to m)
            },
            "students" to if (!seedChanged) emptyList() else seed.students.map {
                mapOf("stid" to it.stid, "sccode" to sccode, "stnameeng" to it.stnameeng, "stnameben" to it.stnameben, "photo" to it.photo, "modifieddate" to m)
            },
            "classschedule" to if (!seedChanged) emptyList() else seed.schedule.mapIndexed { i, p ->
                mapOf("id" to i + 1, "sccode" to sccode, "sessionyear" to p.sessionyear, "slots" to p.slots, "shift" to p.shift, "period" to p.period,
                    "timestart" to p.timestart, "timeend" to p.timeend, "duration" to p.duration, "modifieddate" to m)
            },
            "sessioninfo" to if (!seedChanged) emptyList() else seed.students.map {
                mapOf("stid" to it.stid, "sccode" to sccode, "sessionyear" to it.sessionyear, "slot" to it.slot, "classname" to it.classname,
                    "sectionname" to it.sectionname, "rollno" to it.rollno, "status" to 1, "modifieddate" to m)
            },
            "subsetup" to if (!seedChanged) emptyList() else seed.subsetup.map { row ->
                val s = seed.subjects.first { it.subcode == row.subcode }
                mapOf("id" to row.id, "sccode" to sccode, "sessionyear" to row.sessionyear, "slot" to row.slot, "classname" to row.classname,
                    "sectionname" to row.sectionname, "subcode" to s.subcode, "subname" to s.subname, "fullmarks" to s.fullmarks,
                    "ctest" to s.ctest, "mtest" to s.mtest, "subj" to s.subj, "obj" to s.obj, "pra" to s.pra, "ca" to s.ca,
                    "camanual" to s.camanual, "ctmt" to s.ctmt, "pass_algorithm" to s.pass_algorithm, "tid" to row.tid, "modifieddate" to m)
            }
        )
        return ok("Stored ${uploads.size} attendance records", mapOf("updates" to updates, "server_time" to time))
    }
}

/** Starts the stand-in server: args [port, default 18765] [seed file, default seed.json on the class path]. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 18765
    val seed = args.getOrNull(1)?.let { File(it).readText() } ?: StubServer.defaultSeedJson()
    val server = StubServer(seed).start(port)
    println("Stub school server listening at ${server.baseUrl}")
    Thread.currentThread().join()
}
