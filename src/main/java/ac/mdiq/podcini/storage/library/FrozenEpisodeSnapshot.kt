/*
 * An episode list that does not change after it is made, as the ordered and paged views of a
 * query hand it on.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.model.Episode

/** A fixed list of episodes; subclasses say how an element is read. */
abstract class FrozenEpisodeSnapshot : AbstractList<Episode>()
