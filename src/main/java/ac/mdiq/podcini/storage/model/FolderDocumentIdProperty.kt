/*
 * Gives get and set access to the String folderDocumentId of a PlayQueue passed as an untyped
 * receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderDocumentIdProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "folderDocumentId", "getFolderDocumentId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).folderDocumentId
    }

    /**
     * Must be a non-null String; any other value makes the cast throw before assignment.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).folderDocumentId = value as String
    }

}
