/*
 * Property reference for the String folderRootId of PlayQueue, reading and writing it on whichever
 * queue is the receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderRootIdProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "folderRootId", "getFolderRootId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).folderRootId
    }

    /**
     * The value is cast to String without trimming or checking, and null throws rather than
     * clearing the field.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).folderRootId = value as String
    }

}
