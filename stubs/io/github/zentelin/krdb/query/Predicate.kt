// Stand-in for the database library io.github.zentelin.krdb, which no registry serves (data in memory and in its file),
// only the members the app calls. This file parses and evaluates the part of the query language the
// app's predicates use: comparisons ==, !=, >, <, >= and IN, with [c] and ANY; AND, OR and parentheses;
// TRUEPREDICATE; SORT(field ASC|DESC, …) at the end. Literals are '…' strings, B64"…", integers,
// true/false, nil and $n arguments.
package io.github.zentelin.krdb.query

import io.github.zentelin.krdb.Reflect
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

private val SYMBOLS = listOf("==", "!=", ">=", ">", "<", "(", ")", ",", "[c]")
private val OPERATORS = setOf("==", "!=", ">=", ">", "<", "IN")

private fun tokenize(s: String): List<Token> {
    val out = ArrayList<Token>()
    var i = 0
    fun readString(quote: Char): String {
        val end = s.indexOf(quote, i + 1)
        require(end > i) { "Unterminated string in query '$s'" }
        return s.substring(i + 1, end).also { i = end + 1 }
    }
    while (i < s.length) {
        val c = s[i]
        val next = s.getOrNull(i + 1)
        when {
            c.isWhitespace() -> i++
            c == '\'' -> readString(c).let { out += Token(Kind.STRING, it, it) }
            c == '$' && next?.isDigit() == true -> {
                val start = ++i
                while (i < s.length && s[i].isDigit()) i++
                out += Token(Kind.ARG, s.substring(start - 1, i), s.substring(start, i).toInt())
            }
            c.isDigit() || c == '-' && next?.isDigit() == true -> {
                val start = i++
                while (i < s.length && s[i].isDigit()) i++
                out += Token(Kind.NUMBER, s.substring(start, i), s.substring(start, i).toLong())
            }
            c.isLetter() || c == '_' -> {
                val start = i
                while (i < s.length && (s[i].isLetterOrDigit() || s[i] == '_')) i++
                val word = s.substring(start, i)
                if (word == "B64" && s.getOrNull(i) == '"') {
                    val decoded = String(Base64.getDecoder().decode(readString('"')), Charsets.UTF_8)
                    out += Token(Kind.STRING, decoded, decoded)
                } else out += Token(Kind.WORD, word)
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

private class Parser(val text: String, val args: Array<out Any?>, val type: Class<*>) {
    val tokens = tokenize(text)
    var pos = 0

    fun peek(offset: Int = 0) = tokens.getOrNull(pos + offset)
    fun isWord(w: String, t: Token? = peek()) = t?.kind == Kind.WORD && t.text.equals(w, true)
    fun isSymbol(s: String, t: Token? = peek()) = t?.kind == Kind.SYMBOL && t.text == s
    fun fail(message: String): Nothing = throw IllegalArgumentException("$message in query '$text'")
    fun next(): Token = tokens.getOrNull(pos++) ?: fail("Unexpected end")
    fun expect(s: String) { if (!isSymbol(s)) fail("Expected '$s'"); pos++ }
    fun atSort() = isWord("SORT") && isSymbol("(", peek(1))

    fun parse(): ParsedQuery {
        val test: (Any) -> Boolean = if (peek() == null || atSort()) { _ -> true } else or()
        val orderings = ArrayList<Ordering>()
        while (peek() != null) {
            if (!atSort()) fail("Unexpected '${peek()!!.text}'")
            pos++
            expect("(")
            val keys = ArrayList<Pair<List<String>, Sort>>()
            do {
                if (keys.isNotEmpty()) pos++
                val path = propertyPath(type, next().text, text)
                keys += path to when (val dir = next().text.uppercase()) { "ASC" -> Sort.ASCENDING; "DESC" -> Sort.DESCENDING; else -> fail("Bad sort order '$dir'") }
            } while (isSymbol(","))
            expect(")")
            orderings += SortBy(keys)
        }
        return ParsedQuery(test, orderings)
    }

    fun or(): (Any) -> Boolean {
        var left = and()
        while (isWord("OR")) {
            pos++
            val a = left; val b = and()
            left = { a(it) || b(it) }
        }
        return left
    }

    fun and(): (Any) -> Boolean {
        var left = primary()
        while (isWord("AND")) {
            pos++
            val a = left; val b = primary()
            left = { a(it) && b(it) }
        }
        return left
    }

    fun primary(): (Any) -> Boolean {
        if (isSymbol("(")) {
            pos++
            val inner = or()
            expect(")")
            return inner
        }
        if (isWord("TRUEPREDICATE")) { pos++; return { true } }
        return comparison()
    }

    fun comparison(): (Any) -> Boolean {
        val any = isWord("ANY").also { if (it) pos++ }
        val field = next()
        if (field.kind != Kind.WORD) fail("Expected a property, found '${field.text}'")
        val name = propertyPath(type, field.text, text).single()
        val opToken = next()
        val op = opToken.text.uppercase().takeIf { it in OPERATORS && opToken.kind != Kind.STRING } ?: fail("Expected an operator, found '${opToken.text}'")
        val caseInsensitive = isSymbol("[c]").also { if (it) pos++ }
        val value = value()
        return { obj ->
            val a = Reflect.read(obj, name)
            // ANY tests each element of a list or set property.
            if (any) (a as? Collection<*> ?: listOf(a)).any { matches(it, op, value, caseInsensitive) }
            else matches(a, op, value, caseInsensitive)
        }
    }

    fun value(): Any? {
        val t = next()
        return when {
            t.kind == Kind.STRING || t.kind == Kind.NUMBER -> t.value
            t.kind == Kind.ARG -> (t.value as Int).let { if (it < args.size) args[it] else fail("No argument for ${t.text}") }
            isWord("true", t) -> true
            isWord("false", t) -> false
            isWord("nil", t) -> null
            else -> fail("Expected a value, found '${t.text}'")
        }
    }
}

private fun Number.isIntegral() = this is Long || this is Int || this is Short || this is Byte

private fun compareNumbers(a: Number, b: Number) =
    if (a.isIntegral() && b.isIntegral()) a.toLong().compareTo(b.toLong()) else a.toDouble().compareTo(b.toDouble())

private fun same(a: Any?, b: Any?, caseInsensitive: Boolean): Boolean = when {
    a == null || b == null -> a == null && b == null
    a is Number && b is Number -> compareNumbers(a, b) == 0
    a is String && b is String -> a.equals(b, caseInsensitive)
    else -> a == b
}

/** Orders two non-null values, or null when they cannot be ordered. */
@Suppress("UNCHECKED_CAST")
private fun order(a: Any, b: Any): Int? = when {
    a is Number && b is Number -> compareNumbers(a, b)
    a is Comparable<*> && a.javaClass == b.javaClass -> (a as Comparable<Any>).compareTo(b)
    else -> null
}

/** Sort order: null first, then by value; values that cannot be ordered count as equal. */
internal fun sortOrder(a: Any?, b: Any?): Int = when {
    a == null || b == null -> if (a == null) (if (b == null) 0 else -1) else 1
    else -> order(a, b) ?: 0
}

private fun matches(a: Any?, op: String, b: Any?, caseInsensitive: Boolean): Boolean = when (op) {
    "==" -> same(a, b, caseInsensitive)
    "!=" -> !same(a, b, caseInsensitive)
    "IN" -> (b as? Collection<*> ?: listOf(b)).any { same(a, it, caseInsensitive) }
    else -> {
        val c = if (a == null || b == null) null else order(a, b)
        c != null && when (op) { "<" -> c < 0; ">" -> c > 0; else -> c >= 0 }
    }
}
