/*
 * Mutable property reference to Episode.paymentLink, casting the untyped receiver to Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object PaymentLinkField : MutablePropertyReference1Impl(Episode::class.java, "paymentLink", "getPaymentLink()Ljava/lang/String;", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).paymentLink
    /**
     * Null passes the nullable cast, and other non-String values throw.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).paymentLink = value as String? }
}
