package ac.mdiq.podcini.utils

private val urlCredentials = Regex("(?<=://)[^/\\s@]+@")
private val urlQuery = Regex("(https?://[^\\s?#]*)\\?[^\\s#]*")
private val email = Regex("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")

/**
 * Hides personal data in a diagnostic text before it is kept or exported: credentials and query
 * strings (tokens, keys) of URLs, and e-mail addresses.
 */
fun redactDiagnostics(text: String): String = text
    .replace(urlCredentials, "<redacted>@")
    .replace(urlQuery, "$1?<redacted>")
    .replace(email, "<email>")
