// Stand-in for the database library io.github.zentelin.krdb, which no registry serves: in-memory,
// only the members the app calls. This file parses and evaluates the query language: comparisons
// (==, =, !=, <>, >, <, >=, <=, BEGINSWITH, ENDSWITH, CONTAINS, LIKE, BETWEEN, IN) with [c], ANY/ALL/NONE,
// AND/OR/NOT (&&, ||, !), parentheses, TRUEPREDICATE/FALSEPREDICATE, and SORT(...)/DISTINCT(...)/LIMIT(n)
// at the end; literals are '…'/"…" strings, B64"…", numbers, true/false, nil/null, {…} lists and $n arguments.
package io.github.zentelin.krdb.query

import io.github.zentelin.krdb.Reflect
import io.github.zentelin.krdb.types.BaseRealmObject
import java.util.Base64

internal sealed interface Ordering {
    fun apply(rows: List<Any>): List<Any>
}

internal class SortBy(private val keys: List<Pair<List<String>, Sort>>) : Ordering {
    override fun apply(rows: List<Any>): List<Any> =
        rows.map { row -> row to keys.map { Reflect.resolve(row, it.first) } }
            .sortedWith { (_, a), (_, b) -> compareKeys(a, b) }
            .map { it.first }

    private fun compareKeys(a: List<Any?>, b: List<Any?>): Int {
        for (i in keys.indices) {
            val c = sortOrder(a[i], b[i])
            if (c != 0) return if (keys[i].second == Sort.DESCENDING) -c else c
        }
        return 0
    }
}

internal class Limit(private val count: Int) : Ordering {
    override fun apply(rows: List<Any>) = rows.take(count)
}

internal class Distinct(private val paths: List<List<String>>) : Ordering {
    override fun apply(rows: List<Any>) = rows.distinctBy { row -> paths.map { Reflect.resolve(row, it) } }
}

internal class ParsedQuery(val test: (Any) -> Boolean, val orderings: List<Ordering>)

/** Checks that [path]'s first step is a property of [type], then splits it. */
internal fun propertyPath(type: Class<*>, path: String, query: String? = null): List<String> {
    val parts = path.split('.')
    require(Reflect.has(type, parts[0])) {
        "'${parts[0]}' is not a property of ${type.simpleName}" + (query?.let { " (query '$it')" } ?: "")
    }
    return parts
}

internal fun parseQuery(text: String, args: Array<out Any?>, type: Class<*>): ParsedQuery = Parser(text, args, type).parse()

private enum class Kind { WORD, STRING, NUMBER, ARG, SYMBOL }

private class Token(val kind: Kind, val text: String, val value: Any? = null)

private val SYMBOLS = listOf("==", "!=", "<>", ">=", "=>", "<=", "=<", "&&", "||", "=", ">", "<", "!", "(", ")", ",", "{", "}")
private val COMPARATORS = setOf("==", "!=", "<>", ">=", "=>", "<=", "=<", "=", ">", "<")
private val WORD_OPERATORS = setOf("IN", "BEGINSWITH", "ENDSWITH", "CONTAINS", "LIKE", "BETWEEN")
private val OPERATOR_ALIASES = mapOf("=" to "==", "<>" to "!=", "=>" to ">=", "=<" to "<=")

private fun tokenize(s: String): List<Token> {
    val out = ArrayList<Token>()
    var i = 0
    fun readString(quote: Char): String {
        val sb = StringBuilder()
        i++
        while (i < s.length && s[i] != quote) {
            if (s[i] == '\\' && i + 1 < s.length) {
                i++
                sb.append(when (s[i]) { 'n' -> '\n'; 't' -> '\t'; 'r' -> '\r'; else -> s[i] })
            } else sb.append(s[i])
            i++
        }
        require(i < s.length) { "Unterminated string in query '$s'" }
        i++
        return sb.toString()
    }
    while (i < s.length) {
        val c = s[i]
        val next = s.getOrNull(i + 1)
        when {
            c.isWhitespace() -> i++
            c == '\'' || c == '"' -> readString(c).let { out += Token(Kind.STRING, it, it) }
            c == '$' && next?.isDigit() == true -> {
                val start = ++i
                while (i < s.length && s[i].isDigit()) i++
                out += Token(Kind.ARG, s.substring(start - 1, i), s.substring(start, i).toInt())
            }
            c.isDigit() || (c == '-' || c == '+' || c == '.') && next?.isDigit() == true -> {
                val start = i++
                while (i < s.length && (s[i].isDigit() || s[i] == '.' || s[i] in "eE" ||
                        s[i] in "+-" && s[i - 1] in "eE")) i++
                val num = s.substring(start, i)
                val value: Number = if (num.any { it in ".eE" }) num.toDouble() else num.toLongOrNull() ?: num.toDouble()
                out += Token(Kind.NUMBER, num, value)
            }
            c.isLetter() || c == '_' || c == '@' -> {
                val start = i
                while (i < s.length && (s[i].isLetterOrDigit() || s[i] in "_.@")) i++
                val word = s.substring(start, i)
                if (word.equals("B64", true) && s.getOrNull(i) == '"') {
                    val decoded = String(Base64.getDecoder().decode(readString('"')), Charsets.UTF_8)
                    out += Token(Kind.STRING, decoded, decoded)
                } else out += Token(Kind.WORD, word)
            }
            c == '[' -> {
                val end = s.indexOf(']', i)
                require(end > i) { "Unclosed '[' in query '$s'" }
                out += Token(Kind.SYMBOL, s.substring(i, end + 1).lowercase())
                i = end + 1
            }
            else -> {
                val sym = SYMBOLS.firstOrNull { s.startsWith(it, i) } ?: throw IllegalArgumentException("Unexpected '$c' in query '$s'")
                out += Token(Kind.SYMBOL, sym)
                i += sym.length
            }
        }
    }
    return out
}

private class Operand(val path: List<String>?, val value: Any?) {
    fun eval(obj: Any): Any? = if (path == null) value else Reflect.resolve(obj, path)
}

private class Parser(val text: String, val args: Array<out Any?>, val type: Class<*>) {
    val tokens = tokenize(text)
    var pos = 0

    fun peek(offset: Int = 0) = tokens.getOrNull(pos + offset)
    fun isWord(w: String, t: Token? = peek()) = t?.kind == Kind.WORD && t.text.equals(w, true)
    fun isSymbol(s: String, t: Token? = peek()) = t?.kind == Kind.SYMBOL && t.text == s
    fun fail(message: String): Nothing = throw IllegalArgumentException("$message in query '$text'")
    fun next(): Token = tokens.getOrNull(pos++) ?: fail("Unexpected end")
    fun expect(s: String) { if (!isSymbol(s)) fail("Expected '$s'"); pos++ }
    fun atTail() = (isWord("SORT") || isWord("DISTINCT") || isWord("LIMIT")) && isSymbol("(", peek(1))

    fun <R> items(item: () -> R): List<R> {
        expect("(")
        val out = mutableListOf(item())
        while (isSymbol(",")) { pos++; out += item() }
        expect(")")
        return out
    }

    fun parse(): ParsedQuery {
        val always: (Any) -> Boolean = { true }
        val test = if (peek() == null || atTail()) always else or()
        val orderings = ArrayList<Ordering>()
        while (peek() != null) {
            if (!atTail()) fail("Unexpected '${peek()!!.text}'")
            when (next().text.uppercase()) {
                "SORT" -> orderings += SortBy(items {
                    val path = propertyPath(type, next().text, text)
                    val dir = next().text.uppercase()
                    path to when (dir) { "ASC", "ASCENDING" -> Sort.ASCENDING; "DESC", "DESCENDING" -> Sort.DESCENDING; else -> fail("Bad sort order '$dir'") }
                })
                "DISTINCT" -> orderings += Distinct(items { propertyPath(type, next().text, text) })
                else -> orderings += Limit(items { (next().value as? Number)?.toInt() ?: fail("LIMIT needs a number") }.single())
            }
        }
        return ParsedQuery(test, orderings)
    }

    fun or(): (Any) -> Boolean {
        var left = and()
        while (isWord("OR") || isSymbol("||")) {
            pos++
            val a = left; val b = and()
            left = { a(it) || b(it) }
        }
        return left
    }

    fun and(): (Any) -> Boolean {
        var left = not()
        while (isWord("AND") || isSymbol("&&")) {
            pos++
            val a = left; val b = not()
            left = { a(it) && b(it) }
        }
        return left
    }

    fun not(): (Any) -> Boolean {
        if (isWord("NOT") || isSymbol("!")) {
            pos++
            val inner = not()
            return { !inner(it) }
        }
        return primary()
    }

    fun primary(): (Any) -> Boolean {
        if (isSymbol("(")) {
            pos++
            val inner = or()
            expect(")")
            return inner
        }
        if (isWord("TRUEPREDICATE")) { pos++; return { true } }
        if (isWord("FALSEPREDICATE")) { pos++; return { false } }
        return comparison()
    }

    fun comparison(): (Any) -> Boolean {
        val quantifier = listOf("ANY", "SOME", "ALL", "NONE").firstOrNull { isWord(it) }?.also { pos++ }
        val left = operand()
        val opToken = next()
        val op = when {
            opToken.kind == Kind.SYMBOL && opToken.text in COMPARATORS -> OPERATOR_ALIASES[opToken.text] ?: opToken.text
            opToken.kind == Kind.WORD && opToken.text.uppercase() in WORD_OPERATORS -> opToken.text.uppercase()
            else -> fail("Expected an operator, found '${opToken.text}'")
        }
        var caseInsensitive = false
        while (peek()?.let { it.kind == Kind.SYMBOL && it.text.startsWith("[") } == true) if (next().text == "[c]") caseInsensitive = true
        val right = operand()
        return { obj ->
            val a = left.eval(obj)
            val b = right.eval(obj)
            if (quantifier != null || left.path != null && a is Collection<*>) {
                // A list or set property, or a path through one, matches element by element (ANY unless told).
                val items = a as? Collection<*> ?: listOf(a)
                when (quantifier?.uppercase()) {
                    "ALL" -> items.all { matches(it, op, b, caseInsensitive) }
                    "NONE" -> items.none { matches(it, op, b, caseInsensitive) }
                    else -> items.any { matches(it, op, b, caseInsensitive) }
                }
            } else matches(a, op, b, caseInsensitive)
        }
    }

    fun operand(): Operand {
        val t = next()
        return when (t.kind) {
            Kind.STRING, Kind.NUMBER -> Operand(null, t.value)
            Kind.ARG -> {
                val i = t.value as Int
                if (i >= args.size) fail("No argument for ${t.text}")
                Operand(null, argument(args[i]))
            }
            Kind.SYMBOL -> {
                if (t.text != "{") fail("Unexpected '${t.text}'")
                val values = ArrayList<Any?>()
                while (!isSymbol("}")) {
                    values += operand().value
                    if (isSymbol(",")) pos++ else if (!isSymbol("}")) fail("Expected ',' or '}'")
                }
                pos++
                Operand(null, values)
            }
            Kind.WORD -> when (t.text.lowercase()) {
                "true" -> Operand(null, true)
                "false" -> Operand(null, false)
                "nil", "null" -> Operand(null, null)
                else -> Operand(propertyPath(type, t.text, text), null)
            }
        }
    }

    fun argument(value: Any?): Any? = when (value) {
        is Array<*> -> value.toList()
        is LongArray -> value.toList()
        is IntArray -> value.toList()
        is Collection<*> -> value
        is Iterable<*> -> value.toList()
        is Sequence<*> -> value.toList()
        else -> value
    }
}

private fun Number.isIntegral() = this is Long || this is Int || this is Short || this is Byte

private fun compareNumbers(a: Number, b: Number) =
    if (a.isIntegral() && b.isIntegral()) a.toLong().compareTo(b.toLong()) else a.toDouble().compareTo(b.toDouble())

private fun primaryKeyOf(obj: Any) = Reflect.primaryKey(obj.javaClass)?.get(obj)

internal fun same(a: Any?, b: Any?, caseInsensitive: Boolean = false): Boolean = when {
    a == null || b == null -> a == null && b == null
    a is Number && b is Number -> compareNumbers(a, b) == 0
    a is String && b is String -> a.equals(b, caseInsensitive)
    a is Enum<*> || b is Enum<*> -> same((a as? Enum<*>)?.name ?: a, (b as? Enum<*>)?.name ?: b, caseInsensitive)
    a is BaseRealmObject && b is BaseRealmObject -> a === b || a.javaClass == b.javaClass && primaryKeyOf(a)?.let { it == primaryKeyOf(b) } == true
    a is Char || b is Char -> a.toString() == b.toString()
    else -> a == b
}

/** Orders two non-null values, or null when they cannot be ordered. */
@Suppress("UNCHECKED_CAST")
internal fun order(a: Any, b: Any, caseInsensitive: Boolean = false): Int? = when {
    a is Number && b is Number -> compareNumbers(a, b)
    a is String && b is String -> a.compareTo(b, caseInsensitive)
    a is Boolean && b is Boolean -> a.compareTo(b)
    a is Comparable<*> && a.javaClass == b.javaClass -> (a as Comparable<Any>).compareTo(b)
    else -> null
}

/** Sort order: null first, then by value; values that cannot be ordered count as equal. */
internal fun sortOrder(a: Any?, b: Any?): Int = when {
    a == null || b == null -> if (a == null) (if (b == null) 0 else -1) else 1
    else -> order(a, b) ?: 0
}

internal fun matches(a: Any?, op: String, b: Any?, caseInsensitive: Boolean): Boolean = when (op) {
    "==" -> same(a, b, caseInsensitive)
    "!=" -> !same(a, b, caseInsensitive)
    "IN" -> (b as? Collection<*> ?: listOf(b)).any { same(a, it, caseInsensitive) }
    "BETWEEN" -> b is List<*> && b.size == 2 && matches(a, ">=", b[0], caseInsensitive) && matches(a, "<=", b[1], caseInsensitive)
    "<", ">", "<=", ">=" -> {
        val c = if (a == null || b == null) null else order(a, b, caseInsensitive)
        c != null && when (op) { "<" -> c < 0; ">" -> c > 0; "<=" -> c <= 0; else -> c >= 0 }
    }
    else -> {
        val s = a as? String
        val t = b as? String
        s != null && t != null && when (op) {
            "BEGINSWITH" -> s.startsWith(t, caseInsensitive)
            "ENDSWITH" -> s.endsWith(t, caseInsensitive)
            "CONTAINS" -> s.contains(t, caseInsensitive)
            else -> { // LIKE: * any run of characters, ? one character
                val pattern = t.split("*").joinToString(".*") { part -> part.split("?").joinToString(".") { Regex.escape(it) } }
                Regex(pattern, if (caseInsensitive) setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL) else setOf(RegexOption.DOT_MATCHES_ALL)).matches(s)
            }
        }
    }
}
